/*
 * Holds one task the user published, with its display fields and several progress counters. The
 * counters are ints and the reward is text, and each is returned exactly as it was set, with no
 * derived totals. A caller that wants a figure such as how many places remain must compute it from
 * these fields itself.
 */
package com.jalreria.taskmoney.bean;

/**
 * A task the user published, with its counts and status.
 */
public class TaskManageListBean extends BaseBean {
    private String task_id;
    private String task_name;
    private String task_title;
    private String cate_name;
    private String head_img;
    /**
     * Text, not a number, so the page can show it as the server formats it.
     */
    private String reward;
    /**
     * The int counters start at 0, so any count that is never set reads as 0 rather than failing.
     */
    private int reward_num;
    private int finish_count;
    private int go_count;
    private int wait_count;
    /**
     * Also starts at 0 when never set, so a screen that switches on it needs a branch for 0.
     */
    private int status;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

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

    public int getFinish_count() {
        return finish_count;
    }

    public void setFinish_count(int finish_count) {
        this.finish_count = finish_count;
    }

    public int getGo_count() {
        return go_count;
    }

    public void setGo_count(int go_count) {
        this.go_count = go_count;
    }

    public int getWait_count() {
        return wait_count;
    }

    public void setWait_count(int wait_count) {
        this.wait_count = wait_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
