package com.jalreria.taskmoney.wxapi;

/**
 * EventBus event of a WeChat payment result: type 1 paid, 2 failed.
 */
public class EventBusPayBean {
    private int type;

    public EventBusPayBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
