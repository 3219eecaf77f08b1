/*
 * Gson fills these read-only fields from the pay-order reply, and callers read them back through
 * the getters.
 */
package com.jalreria.taskmoney.wxapi;

import com.google.gson.annotations.SerializedName;

/**
 * The "signature" of a WeChat pay order (request 68), the fields of a PayReq.
 */
public class PayWXBean {
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the JSON key "package" is mapped onto packageX.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
