/*
 * Holds one submission together with its proof and the people and task involved: the task's
 * display fields, the submitter's image, nickname and member id, the creation time, the rejection
 * reason and two short ids. Every field is a plain value with a getter and setter. The proof's
 * text sits in content and its image URLs in imgs.
 */
package com.jalreria.taskmoney.bean;

import java.util.List;

/**
 * A submission with its proof (content, imgs) and, when rejected, the reason; create_time is in seconds.
 */
public class TaskReasonBean extends BaseBean {
    private String task_id;
    private String content;
    /**
     * Null until set; a screen that loops over the proof images must check for null before
     * iterating.
     */
    private List<String> imgs;
    private String photo;
    private String task_title;
    private String reward;
    private String cate_name;
    private String task_name;
    private String head_img;
    private String nickname;
    private String member_id;
    /**
     * Seconds; multiply by 1000 for APIs that take milliseconds.
     */
    private long create_time;
    /**
     * A caller should expect null or empty text when there is no rejection.
     */
    private String reason;
    private String uid;
    private String tc;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, not a copy, so a change made through it also changes this
     * bean.
     */
    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Keeps the given list as it is, without copying it.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }
}
