/*
 * A plain data holder with a getter and setter for each field and no checks, so any field the
 * reply leaves out stays null, or 0 for create_time.
 */
package com.jalreria.taskmoney.bean;

/**
 * A blacklisted member; create_time is in seconds.
 */
public class BlackListBean extends BaseBean {
    private String head_img;
    private String nickname;
    private String member_id;
    /**
     * Multiply by 1000 for millisecond time APIs: 90 becomes 90000.
     */
    private long create_time;
    /**
     * reason and punishment are free text kept as received; nothing here checks or limits them.
     */
    private String reason;
    private String punishment;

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

    public String getPunishment() {
        return punishment;
    }

    public void setPunishment(String punishment) {
        this.punishment = punishment;
    }
}
