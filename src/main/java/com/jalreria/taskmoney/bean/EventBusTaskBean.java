package com.jalreria.taskmoney.bean;

/**
 * EventBus event carrying a picked task name (id and name).
 */
public class EventBusTaskBean {
    private int type;
    private int id;
    private String name;

    public EventBusTaskBean(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
