/*
 * Builds and sends every backend call asynchronously over one shared OkHttp client. request(type,
 * ...) copies the caller's params, adds the session token when there is one, tags a BaseListener
 * with sort, and posts to the api path for that type. The outside-address overload skips the token
 * and the tagging. body() chooses between a URL-encoded form and a multipart form, depending on
 * whether any value is a File.
 */
package com.jalreria.taskmoney.net.api;

import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.UserBean;
import com.evrirex.net_okhttp3library.listener.BaseListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends a request type as POST {BASE_URL}api/{type}: its params as form fields (multipart when one
 * is a File), with the logged-in user's token. The reply is reported under sort.
 */
public class ApiRequestTask {
    /**
     * The backend's address; the system property taskmoney.baseUrl or this machine.
     */
    public static String BASE_URL = System.getProperty("taskmoney.baseUrl", "http://127.0.0.1:8080/");

    /**
     * A single client is reused for every call, so all calls share its connection pool and
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void request(int type, int sort, Map<String, Object> params, Callback callback) {
        // A copy, so putting the token in never changes the caller's map; params must not be null,
        // or the HashMap constructor throws.
        Map<String, Object> fields = new HashMap<>(params);
        UserBean user = UserInfoManage.getInstance().getUserInfo();
        // With no user or no token, the request is still sent, just without a token field.
        if (user != null && user.getToken() != null) {
            fields.put("token", user.getToken());
        }
        // setWhat(sort) tells the listener which request the reply belongs to; a callback that is
        // not a BaseListener gets no tag.
        if (callback instanceof BaseListener) {
            ((BaseListener<?>) callback).setWhat(sort);
        }
        client.newCall(new Request.Builder().url(BASE_URL + "api/" + type).post(body(fields)).build()).enqueue(callback);
    }

    /**
     * A call to an outside address (the WeChat web API).
     */
    public static void request(String url, Map<String, Object> params, String method, Callback callback) {
        // A null params map gives a null body, which OkHttp accepts for GET but rejects for
        // methods such as POST that require one.
        client.newCall(new Request.Builder().url(url).method(method, params == null ? null : body(params)).build()).enqueue(callback);
    }

    private static RequestBody body(Map<String, Object> params) {
        // A single File value anywhere makes the whole body multipart.
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof File;
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Null values are dropped; any other value is sent as String.valueOf, e.g. Integer
                // 5 becomes "5".
                if (e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof File) {
                File file = (File) e.getValue();
                // The part's filename is the file's own name, sent as generic binary data.
                multi.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")));
            } else if (e.getValue() != null) {
                multi.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return multi.build();
    }
}
