package com.jalreria.taskmoney.bean;

/**
 * EventBus event, type 0 logged in, 1 logged out, 2 profile changed.
 */
public class EventBusLoginBean {
    private int type;

    public EventBusLoginBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
