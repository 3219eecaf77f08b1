/*
 * Carries one task summary (ids, title, category id and name, reward, reward count, head image and
 * finish count) as private fields reached only through getters and setters that store and return
 * values unchanged.
 */
package com.jalreria.taskmoney.bean;

public class CollectionBean extends BaseBean {
    private String task_title;
    private String task_id;
    private String uid;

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

    /**
     * reward is a String while reward_num is an int, so any arithmetic on the reward needs parsing
     * by the caller.
     */
    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public int getReward_num() {
        return reward_num;
    }

    public void setReward_num(int reward_num) {
        this.reward_num = reward_num;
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

    /**
     * These fields are declared after the accessors that use them; Java resolves field names
     * across the whole class, so moving them changes nothing.
     */
    private int cate_id;
    private String cate_name;
    private int finish_count;
    private String reward;
    private int reward_num;
    private String head_img;
}
