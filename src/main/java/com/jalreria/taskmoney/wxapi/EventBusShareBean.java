package com.jalreria.taskmoney.wxapi;

/**
 * EventBus event of a finished WeChat share (type 0).
 */
public class EventBusShareBean {
    private int type;

    public EventBusShareBean(int type) {
        this.type = type;
    }
}
