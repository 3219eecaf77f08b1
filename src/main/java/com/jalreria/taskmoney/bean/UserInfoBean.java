/*
 * Carries a user's profile in plain fields: balances, identity and contact details, parent and
 * invite codes, a nested member status, and two periods that each have a name. Most getters return
 * the stored value as is, which can be null. getHead_img, getBirthday and getParent_head_img
 * instead return an empty string for missing values, so callers can use them directly as text.
 */
package com.jalreria.taskmoney.bean;

import com.evrirex.other_toolslibrary.tools.StringTools;

public class UserInfoBean extends BaseBean {

    /**
     * All three balances are strings, so any sum or comparison needs the caller to parse them;
     * this class does no conversion.
     */
    private String balance;                //总账户余额
    private String commission_balance;      //佣金余额
    private String tg_balance;         //推广收益余额

    private String member_id;
    private String nickname;
    private String head_img;
    private int sex;
    private String birthday;
    private String mobile;
    private String wx_nickname;
    private String parent_nickname;
    private String parent_head_img;
    /**
     * Kept as text, unlike the int counters in the other beans, so parse it before comparing or
     * counting with it.
     */
    private String refresh_count;
    private String parent_id;
    private String parent_invite;
    private String invite;
    /**
     * This field is package-private, unlike the others, so classes in this package can read it
     * directly as well as through getMember_status. It stays null until set.
     */
    MemberStatusBean member_status;
    /**
     * Both period values are longs that stay 0 until set, and each is paired with a name field
     * below.
     */
    private long release_period_time;
    private long receive_period_time;
    private String release_name;
    private String receive_name;

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public void setRelease_name(String release_name) {
        this.release_name = release_name;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public String getRelease_name() {
        return release_name;
    }

    public void setReceive_period_time(long receive_period_time) {
        this.receive_period_time = receive_period_time;
    }

    public long getReceive_period_time() {
        return receive_period_time;
    }

    public void setRelease_period_time(long release_period_time) {
        this.release_period_time = release_period_time;
    }

    public long getRelease_period_time() {
        return release_period_time;
    }

    public void setMember_status(MemberStatusBean member_status) {
        this.member_status = member_status;
    }

    public MemberStatusBean getMember_status() {
        return member_status;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getInvite() {
        return invite;
    }

    public void setParent_invite(String parent_invite) {
        this.parent_invite = parent_invite;
    }

    public String getParent_invite() {
        return parent_invite;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getRefresh_count() {
        return refresh_count;
    }

    public void setRefresh_count(String refresh_count) {
        this.refresh_count = refresh_count;
    }

    public String getParent_nickname() {
        return parent_nickname;
    }

    public void setParent_nickname(String parent_nickname) {
        this.parent_nickname = parent_nickname;
    }

    /**
     * Checks only for null, so an empty string is returned unchanged; getHead_img instead relies
     * on StringTools.isNull.
     */
    public String getParent_head_img() {
        if (parent_head_img == null) return "";
        return parent_head_img;
    }

    public void setParent_head_img(String parent_head_img) {
        this.parent_head_img = parent_head_img;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCommission_balance() {
        return commission_balance;
    }

    public void setCommission_balance(String commission_balance) {
        this.commission_balance = commission_balance;
    }

    public String getTg_balance() {
        return tg_balance;
    }

    public void setTg_balance(String tg_balance) {
        this.tg_balance = tg_balance;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns an empty string whenever StringTools.isNull flags the stored value, and otherwise
     * returns the value unchanged.
     */
    public String getHead_img() {
        if(StringTools.isNull(head_img))return "";
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Applies the same substitution as getHead_img. Any value that StringTools.isNull flags
     * becomes an empty string, and other date text is returned without parsing or format checks.
     */
    public String getBirthday() {
        if(StringTools.isNull(birthday))return "";
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public void setWx_nickname(String wx_nickname) {
        this.wx_nickname = wx_nickname;
    }

}
