/*
 * Defines how a model sends a request: one abstract method takes a type, a sort, parameters and an
 * okhttp Callback. The shorter overload passes the type again as the sort.
 */
package com.jalreria.taskmoney.mvp.base;

import android.content.Context;

import com.evrirex.ui_mvplibrary.mvp.model.BaseModel;

import java.util.HashMap;

import okhttp3.Callback;

public abstract class BaseAppModel extends BaseModel {

    public void request(Context context, int type, HashMap<String, Object> params, Callback callback) {
        request(context,type, type, params, callback);
    }

    public abstract void request(Context context, int type, int sort, HashMap<String, Object> params, Callback callback);


}
