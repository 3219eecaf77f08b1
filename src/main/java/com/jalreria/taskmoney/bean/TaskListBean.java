/*
 * Holds one task entry for a list (ids, category, title, name, reward text, head image, finish
 * count, reward count, an int red value and a Status object), each behind a getter and setter that
 * store and return it unchanged.
 */
package com.jalreria.taskmoney.bean;

public class TaskListBean extends BaseBean {

    /**
     * red is a plain int with no enforced range; it stays 0 until setRed is called.
     */
    private int red;

    public void setRed(int red) {
        this.red = red;
    }

    public int getRed() {
        return red;
    }

    private int reward_num;
    /**
     * status is typed as Status rather than int, unlike the int status in TaskDetailBean;
     * getStatus returns null until setStatus is called.
     */
    private Status status;

    public void setReward_num(int reward_num) {
        this.reward_num = reward_num;
    }

    public int getReward_num() {
        return reward_num;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    private String task_id;
    private String uid;
    private int cate_id;
    private String task_title;
    private String task_name;
    /**
     * reward is a String and reward_num an int; unlike TaskDetailBean, this class has no helper
     * that parses reward into a number.
     */
    private String reward;
    private String head_img;
    private String cate_name;
    private int finish_count;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public int getFinish_count() {
        return finish_count;
    }

    public void setFinish_count(int finish_count) {
        this.finish_count = finish_count;
    }
}
