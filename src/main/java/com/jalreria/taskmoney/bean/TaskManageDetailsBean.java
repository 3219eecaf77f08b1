/*
 * Holds one task's details as plain fields: identifiers, title, reward, status, category and
 * several per-state counters, each with a getter and setter. The reward is kept as text, and
 * getRewardDouble turns it into a number when arithmetic is needed; the other getters return
 * stored values unchanged.
 */
package com.jalreria.taskmoney.bean;

import com.evrirex.other_toolslibrary.tools.StringTools;

public class TaskManageDetailsBean extends BaseBean {

    private String task_id;
    private String uid;
    private String task_title;
    /**
     * The reward amount is stored as text, so code that needs a number should use getRewardDouble
     * rather than parsing it in several places.
     */
    private String reward;
    private int reward_num;
    private int status;
    private String head_img;
    /**
     * The finish, wait, go, complaint, reject and appeal counters are independent ints that stay 0
     * until set; nothing here checks that they add up to reward_num or to any other total.
     */
    private int finish_count;
    private int wait_count;
    private int go_count;
    private int complaint_count;
    private int reject_count;
    private int appeal_count;
    private int reading_count;//浏览
    /**
     * The category id and name are stored separately, and nothing here checks that they agree.
     */
    private int cate_id;
    private String cate_name;

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public int getReading_count() {
        return reading_count;
    }

    public void setReading_count(int reading_count) {
        this.reading_count = reading_count;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    /**
     * Returns 0 when StringTools.isNull flags the reward text, and otherwise parses it, so "2.50"
     * yields 2.5. Text that is not a number, such as "abc", makes Double.parseDouble throw
     * NumberFormatException to the caller.
     */
    public double getRewardDouble(){
        if(StringTools.isNull(reward))return 0;
        return Double.parseDouble(reward);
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getFinish_count() {
        return finish_count;
    }

    public void setFinish_count(int finish_count) {
        this.finish_count = finish_count;
    }

    public int getWait_count() {
        return wait_count;
    }

    public void setWait_count(int wait_count) {
        this.wait_count = wait_count;
    }

    public int getGo_count() {
        return go_count;
    }

    public void setGo_count(int go_count) {
        this.go_count = go_count;
    }

    public int getComplaint_count() {
        return complaint_count;
    }

    public void setComplaint_count(int complaint_count) {
        this.complaint_count = complaint_count;
    }

    public int getReject_count() {
        return reject_count;
    }

    public void setReject_count(int reject_count) {
        this.reject_count = reject_count;
    }

    public int getAppeal_count() {
        return appeal_count;
    }

    public void setAppeal_count(int appeal_count) {
        this.appeal_count = appeal_count;
    }
}
