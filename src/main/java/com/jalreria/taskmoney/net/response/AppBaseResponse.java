package com.jalreria.taskmoney.net.response;

import com.google.gson.JsonElement;

/**
 * The server's reply envelope {code, msg, data}; code 1 is success.
 */
public class AppBaseResponse {
    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
