package com.jalreria.taskmoney.wxapi;

import java.io.Serializable;

/**
 * WeChat's sns/userinfo reply, passed to the login screen in a broadcast.
 */
public class WXUserInfo implements Serializable {
    private String nickname;
    private String headimgurl;
    private String openid;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getOpenid() {
        return openid;
    }
}
