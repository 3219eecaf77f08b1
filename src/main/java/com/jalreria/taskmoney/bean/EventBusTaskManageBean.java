package com.jalreria.taskmoney.bean;

/**
 * EventBus event, type 0 reload the published task lists.
 */
public class EventBusTaskManageBean {
    private int type;

    public EventBusTaskManageBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
