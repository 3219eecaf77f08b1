/*
 * Holds invite code, balance, friend, invite rule, nickname and head image as package-private
 * strings, so same-package classes can also reach them without accessors.
 */
package com.jalreria.taskmoney.bean;

public class InvitationBean extends BaseBean {
    String invite_code, balance, friend, invite_rule, nickname, head_img;

    public void setInvite_rule(String invite_rule) {
        this.invite_rule = invite_rule;
    }

    /**
     * Turns a null rule into an empty string so callers can display it without a null check;
     * getHead_img does the same, while the other getters may return null.
     */
    public String getInvite_rule() {
        return invite_rule == null ? "" : invite_rule;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_img() {
        return head_img == null ? "" : head_img;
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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }


}
