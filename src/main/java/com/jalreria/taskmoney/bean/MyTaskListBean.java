/*
 * Holds one row of the user's own task list: the task's display fields (title, image, reward,
 * category and name) plus the join record's id, time and status. Every value passes through its
 * getter and setter unchanged. Both id and task_id are strings, so they are compared with equals,
 * not ==.
 */
package com.jalreria.taskmoney.bean;

/**
 * A task the user signed up for; id is the join record id, status 1 to submit, 2 under review, 3 rejected, 4 done, 5 expired, 6 given up, 7 appeal, 8 complaint.
 */
public class MyTaskListBean extends BaseBean {
    private String id;
    /**
     * The task itself; a row's task and join record are told apart by these two ids.
     */
    private String task_id;
    private String head_img;
    private String task_title;
    private String reward;
    private String cate_name;
    private String task_name;
    /**
     * Unlike the long seconds kept by TaskManageBean and TaskReasonBean, this time is a string and
     * is shown or parsed as given.
     */
    private String create_time;
    /**
     * An int field starts at 0, a value outside the listed codes, so a status that is never set
     * matches none of them.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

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

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
