package com.jalreria.taskmoney.bean;

/**
 * VIP state of the user (UserInfoBean.member_status): 1 means the user holds that card.
 */
public class MemberStatusBean extends BaseBean {
    private int receive;
    private int release;

    public int getReceive() {
        return receive;
    }

    public void setReceive(int receive) {
        this.receive = receive;
    }

    public int getRelease() {
        return release;
    }

    public void setRelease(int release) {
        this.release = release;
    }
}
