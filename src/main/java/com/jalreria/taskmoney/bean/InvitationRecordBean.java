/*
 * Holds one commission record: a remark, a balance kept as text and a creation time, each read and
 * written through a plain getter and setter.
 */
package com.jalreria.taskmoney.bean;

/**
 * A commission record; create_time is in seconds.
 */
public class InvitationRecordBean extends BaseBean {
    private String remark;
    /**
     * Seconds, not milliseconds: multiply by 1000 before handing it to a millisecond API, e.g. 60
     * becomes 60000.
     */
    private long create_time;
    private String balance;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
