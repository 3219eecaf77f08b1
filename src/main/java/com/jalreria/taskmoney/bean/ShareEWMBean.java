/*
 * Holds head image, invite code, nickname and invite URL strings, each with a getter and setter
 * that store and return the value without conversion or null handling.
 */
package com.jalreria.taskmoney.bean;

public class ShareEWMBean extends BaseBean {
    /**
     * All four fields start as null, and the getters return null until a setter is called.
     */
    private String head_img;
    private String invite_code;
    private String nickname;
    private String invite_url;
    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }
}
