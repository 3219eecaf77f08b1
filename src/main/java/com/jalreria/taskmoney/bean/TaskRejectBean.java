/*
 * Holds one rejected submission: who made it, when, the task title and the reward text.
 */
package com.jalreria.taskmoney.bean;

/**
 * A rejected submission; create_time is in seconds.
 */
public class TaskRejectBean extends BaseBean {
    private String head_img;
    private String nickname;
    /**
     * Seconds; multiply by 1000 before formatting with a millisecond date API.
     */
    private long create_time;
    private String task_title;
    private String reward;
    /**
     * Only a getter is declared for this field, so this class offers no way to change it after the
     * object is built.
     */
    private String member_id;

    public String getMember_id() {
        return member_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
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
}
