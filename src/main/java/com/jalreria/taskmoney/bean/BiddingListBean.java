/*
 * A plain data holder with a getter and setter for each field and no checks, so any field the
 * reply leaves out stays null, or 0 for create_time.
 */
package com.jalreria.taskmoney.bean;

/**
 * A bid for the home page; create_time is in seconds.
 */
public class BiddingListBean extends BaseBean {
    private String head_img;
    private String task_title;
    /**
     * The price is kept as text; it must be parsed before any arithmetic.
     */
    private String price;
    private String cate_name;
    private String task_name;
    /**
     * For millisecond time APIs multiply by 1000, e.g. 60 becomes 60000.
     */
    private long create_time;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
