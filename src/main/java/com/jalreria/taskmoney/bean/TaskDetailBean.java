/*
 * Holds full detail for one task as private fields with getters and setters, plus a few derived
 * getters that format values for display. getPeriod_timeString and getAudit_timeString turn a
 * second count into whole days, hours or minutes, getRewardDouble parses the reward text, and
 * getTask_numString treats -1 as unlimited. The derived getters read the fields at call time, so
 * they reflect the latest setter calls.
 */
package com.jalreria.taskmoney.bean;

import com.evrirex.other_toolslibrary.tools.StringTools;

import java.util.List;

public class TaskDetailBean extends BaseBean {
    /**
     * collect and red are plain ints set from outside; no value range is enforced here.
     */
    private int collect;
    private int red;
    private String next_task;

    public void setRed(int red) {
        this.red = red;
    }

    public int getRed() {
        return red;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getCollect() {
        return collect;
    }

    public void setNext_task(String next_task) {
        this.next_task = next_task;
    }

    public String getNext_task() {
        return next_task;
    }

    private String task_id;
    private int cate_id;
    private String device;
    private String task_name;
    private String task_title;
    private String explain;
    private int period_time;
    private int audit_time;
    private int task_type;
    private String reward;
    private int reward_num;
    /**
     * create_time is an int here, unlike the long create_time in MyAppealBean.
     */
    private int create_time;
    private String uid;
    private int status;
    private int task_num;
    private int refresh_time;
    private int stick_time;
    private int recommend_time;
    private String head_img;
    private String cate_name;
    private String video;
    /**
     * operation holds the StepBean list by reference; getOperation returns the same list object
     * that setOperation received, or null.
     */
    private List<StepBean> operation;
    private YangZhengBean yanzheng;
    private int finish_count;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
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

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getPeriod_time() {
        return period_time;
    }

    /**
     * Picks one unit by threshold and truncates, never combining units: 90000 gives 1天 (25 hours),
     * 5400 gives 1小时, 150 gives 2分钟, and anything under 60 gives 0分钟.
     */
    public String getPeriod_timeString() {
        if (getPeriod_time() >= 86400) {
            return String.format("%d天", getPeriod_time() / 60 / 60 / 24);
        } else if (getPeriod_time() >= 3600) {
            // In this branch the value is below 86400, so the hour count is already under 24 and %
            // 24 leaves it unchanged.
            return String.format("%d小时", getPeriod_time() / 60 / 60 % 24);
        } else {
            // Below 3600 seconds the minute count is at most 59, so % 60 does not change it;
            // negative inputs also land here and give a negative minute count through Java's
            // truncating division, e.g. -120 gives -2分钟.
            return String.format("%d分钟", getPeriod_time() / 60 % 60);
        }
    }

    public void setPeriod_time(int period_time) {
        this.period_time = period_time;
    }

    public int getAudit_time() {
        return audit_time;
    }

    /**
     * Formats audit_time with the same thresholds and truncation as getPeriod_timeString, e.g.
     * 7200 gives 2小时 and 172800 gives 2天.
     */
    public String getAudit_timeString() {
        if (getAudit_time() >= 86400) {
            return String.format("%d天", getAudit_time() / 60 / 60 / 24);
        } else if (getAudit_time() >= 3600) {
            return String.format("%d小时", getAudit_time() / 60 / 60 % 24);
        } else {
            return String.format("%d分钟", getAudit_time() / 60 % 60);
        }
    }

    public void setAudit_time(int audit_time) {
        this.audit_time = audit_time;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public String getReward() {
        return reward;
    }

    /**
     * Returns 0.00 when StringTools.isNull flags reward; otherwise Double.parseDouble reads the
     * text, so "12.5" gives 12.5 and non-numeric text throws NumberFormatException.
     */
    public double getRewardDouble() {
        return StringTools.isNull(reward) ? 0.00 : Double.parseDouble(reward);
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

    public void setOperation(List<StepBean> operation) {
        this.operation = operation;
    }

    public List<StepBean> getOperation() {
        return operation;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTask_num() {
        return task_num;
    }

    /**
     * Maps the sentinel -1 to 不限; any other value, including 0, is shown as a count, e.g. 5 gives
     * 5次.
     */
    public String getTask_numString() {
        return task_num == -1 ? "不限" : task_num + "次";
    }


    public void setTask_num(int task_num) {
        this.task_num = task_num;
    }

    public int getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(int refresh_time) {
        this.refresh_time = refresh_time;
    }

    public int getStick_time() {
        return stick_time;
    }

    public void setStick_time(int stick_time) {
        this.stick_time = stick_time;
    }

    public int getRecommend_time() {
        return recommend_time;
    }

    public void setRecommend_time(int recommend_time) {
        this.recommend_time = recommend_time;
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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public YangZhengBean getYanzheng() {
        return yanzheng;
    }

    public void setYanzheng(YangZhengBean yanzheng) {
        this.yanzheng = yanzheng;
    }

    public int getFinish_count() {
        return finish_count;
    }

    public void setFinish_count(int finish_count) {
        this.finish_count = finish_count;
    }
}
