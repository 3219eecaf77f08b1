/*
 * Sends every request straight to ApiRequestTask.request with the type, sort, parameters and
 * callback. The Context argument is accepted but not passed on.
 */
package com.jalreria.taskmoney.mvp.model;

import android.content.Context;

import com.jalreria.taskmoney.mvp.base.BaseAppModel;
import com.jalreria.taskmoney.net.api.ApiRequestTask;

import java.util.HashMap;

import okhttp3.Callback;

public class CommonModel extends BaseAppModel {


    @Override
    public void request(Context context, int type, int sort, HashMap<String, Object> params, Callback callback) {
        ApiRequestTask.request(type, sort, params, callback);
    }
}
