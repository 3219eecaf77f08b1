package com.jalreria.taskmoney.bean;

/**
 * EventBus event, type 0 reload the follow lists.
 */
public class EventBusFollowBean {
    private int type;

    public EventBusFollowBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
