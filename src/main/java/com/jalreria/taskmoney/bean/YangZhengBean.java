package com.jalreria.taskmoney.bean;

/**
 * The user's own join record of a task (TaskDetailBean.yanzheng). status: 1 to submit, 2 under review, 3 rejected; period_time is seconds left.
 */
public class YangZhengBean extends BaseBean {
    private String id;
    private int status;
    private long period_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getPeriod_time() {
        return period_time;
    }

    public void setPeriod_time(long period_time) {
        this.period_time = period_time;
    }
}
