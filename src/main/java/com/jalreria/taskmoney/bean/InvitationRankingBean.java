/*
 * Holds one invitation ranking row as four text fields, each read and written through its own
 * getter and setter with no checks or conversion. count and balance are strings, so a caller that
 * sorts or sums them must parse them first.
 */
package com.jalreria.taskmoney.bean;

/**
 * A row of the invitation ranking.
 */
public class InvitationRankingBean extends BaseBean {
    private String head_img;
    private String nickname;
    private String count;
    private String balance;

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
