package com.jalreria.taskmoney.wxapi;

/**
 * The authorisation code of a WeChat SendAuth.Resp, read from its JSON.
 */
public class WXBaseRespEntity {
    private String code;

    public String getCode() {
        return code;
    }
}
