/*
 * Describes an appeal or complaint entry (group, reason, order id, two int flags, two long time
 * values and an IMMesgBean), each behind a getter and setter that store and return it unchanged.
 */
package com.jalreria.taskmoney.bean;

public class MyAppealBean extends BaseBean {
    private String group_name;
    private String group_id;
    private String reason;
    private int is_complaint;
    private long create_time;
    /**
     * time is package-private, unlike its neighbours, so classes in this package can change it
     * without setTime; it is kept apart from create_time, and neither is derived from the other.
     */
    long time;
    private IMMesgBean imContent;


    private String order_id;
    /**
     * is_appeal and is_complaint are plain ints; nothing here limits them to particular values.
     */
    private int is_appeal;

    public void setIs_appeal(int is_appeal) {
        this.is_appeal = is_appeal;
    }

    public int getIs_appeal() {
        return is_appeal;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setImContent(IMMesgBean imContent) {
        this.imContent = imContent;
    }

    public IMMesgBean getImContent() {
        return imContent;
    }

    public void setIs_complaint(int is_complaint) {
        this.is_complaint = is_complaint;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getIs_complaint() {
        return is_complaint;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }
}
