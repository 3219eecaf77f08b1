/*
 * Holds one friend entry's member id, head image, nickname, sign count and balance as
 * package-private strings; sign_count and balance stay text, not numbers.
 */
package com.jalreria.taskmoney.bean;

public class PopularizeFriendBean extends BaseBean {
    String member_id, head_img, nickname, sign_count, balance;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    /**
     * Only this getter maps null to an empty string; the other getters return null when the field
     * was never set.
     */
    public String getHead_img() {
        return head_img == null ? "" : head_img;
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

    public String getSign_count() {
        return sign_count;
    }

    public void setSign_count(String sign_count) {
        this.sign_count = sign_count;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
