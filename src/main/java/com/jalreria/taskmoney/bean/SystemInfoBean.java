/*
 * Bundles many configuration and text values into private String fields, each reached through its
 * own getter and setter with no parsing, defaults or null handling. Fields are declared in three
 * places in the class body: most at the top, kf_url and video beside their accessors, and three
 * task description fields at the end. This placement has no effect on how they are accessed.
 */
package com.jalreria.taskmoney.bean;

public class SystemInfoBean extends BaseBean {

    /**
     * Every field is a String, including ones named for amounts such as reward_money, reward and
     * cash, so numeric use requires parsing by the caller.
     */
    private String avatar;
    private String sign;
    private String read;
    private String reward_money;
    private String reward;
    private String notice;
    private String policy;
    private String agreement;
    private String tg;
    private String disclaimer;
    private String one_reward;
    /**
     * one_reward, two_reward and third_reward are three independent strings; nothing here orders,
     * sums or checks them against each other.
     */
    private String two_reward;
    private String third_reward;
    private String cash;
    private String task_send_rule;

    public String getKf_url() {
        return kf_url;
    }

    public void setKf_url(String kf_url) {
        this.kf_url = kf_url;
    }

    /**
     * kf_url sits between accessors but is an ordinary private field like the rest; its getter
     * returns null until setKf_url is called.
     */
    private String kf_url;

    public String getOne_reward() {
        return one_reward;
    }

    public void setOne_reward(String one_reward) {
        this.one_reward = one_reward;
    }

    public String getTwo_reward() {
        return two_reward;
    }

    public void setTwo_reward(String two_reward) {
        this.two_reward = two_reward;
    }

    public String getThird_reward() {
        return third_reward;
    }

    public void setThird_reward(String third_reward) {
        this.third_reward = third_reward;
    }

    /**
     * video likewise starts null and is returned unchanged by getVideo.
     */
    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getReward_money() {
        return reward_money;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getTg() {
        return tg;
    }

    public void setTg(String tg) {
        this.tg = tg;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }
    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getTask_send_rule() {
        return task_send_rule;
    }

    public void setTask_send_rule(String task_send_rule) {
        this.task_send_rule = task_send_rule;
    }

    public String getTask_title_describe() {
        return task_title_describe;
    }

    public void setTask_title_describe(String task_title_describe) {
        this.task_title_describe = task_title_describe;
    }

    public String getTask_rule() {
        return task_rule;
    }

    public void setTask_rule(String task_rule) {
        this.task_rule = task_rule;
    }

    public String getTask_cate_describe() {
        return task_cate_describe;
    }

    public void setTask_cate_describe(String task_cate_describe) {
        this.task_cate_describe = task_cate_describe;
    }

    /**
     * Although declared last, these three strings are set only through their setters above, and
     * their getters return null until then.
     */
    private String task_title_describe;
    private String task_rule;
    private String task_cate_describe;

}
