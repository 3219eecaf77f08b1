package com.evrirex.net_okhttp3library.listener;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An OkHttp callback that reports on the main thread, with the request's number (what) set by
 * the caller through setWhat before the call is enqueued. Every HTTP reply goes to onSuccess with
 * its status and body; a failed transport goes to onError with code -2.
 */
public abstract class BaseListener<T> implements Callback {

    /**
     * Reported to onError when no reply arrives (no connection, timeout, unreadable body).
     */
    private static final int CODE_NETWORK_ERROR = -2;

    private int what;

    public BaseListener<T> setWhat(int what) {
        this.what = what;
        return this;
    }

    public abstract void onSuccess(int what, int code, String message, String response);

    public abstract void onError(int what, int statuCode, String message);

    @Override
    public void onFailure(Call call, IOException e) {
        final String message = e.getMessage() == null ? e.toString() : e.getMessage();
        new Handler(Looper.getMainLooper()).post(() -> onError(what, CODE_NETWORK_ERROR, message));
    }

    @Override
    public void onResponse(Call call, Response response) {
        final int code = response.code();
        final String message = response.message();
        final String body;
        try (ResponseBody responseBody = response.body()) {
            body = responseBody == null ? "" : responseBody.string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> onSuccess(what, code, message, body));
    }
}
