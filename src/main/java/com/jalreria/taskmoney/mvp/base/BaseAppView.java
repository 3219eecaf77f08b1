/*
 * Declares the two callbacks a view receives for each request, with type telling which request
 * finished.
 */
package com.jalreria.taskmoney.mvp.base;

import com.google.gson.JsonElement;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;

public interface BaseAppView extends BaseView {

    void httpOnSuccess(int type, JsonElement result, String message);

    void httpOnError(int type, int code, String message);

}
