/*
 * A plain holder for one group member with unchecked getters and setters; absent fields stay null.
 */
package com.jalreria.taskmoney.bean;

/**
 * A member of a chat group.
 */
public class IMMemberListBean extends BaseBean {
    private String head_img;
    private String nickname;
    /**
     * A String id, the same form IMUtils passes to Rong's UserInfo.
     */
    private String member_id;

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
}
