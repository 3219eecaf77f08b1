/*
 * Gives presenters a family of getData overloads that all lead to one abstract method, filling in
 * defaults along the way: an empty HashMap when no parameters are given, the type itself as sort
 * when no sort is given, and true for showing loading. Map-typed parameters are first copied into
 * a new HashMap, so the abstract method always receives that type.
 */
package com.jalreria.taskmoney.mvp.base;

import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAppPresenter<V extends BaseView> extends BasePresenter<V> {

    public void getData(int type) {
        getData(type, new HashMap<String, Object>(), true);
    }

    public void getData(int type, HashMap<String, Object> params) {
        getData(type, params, true);
    }

    public void getData(int type, int sort, HashMap<String, Object> params) {
        getData(type, sort, params, true);
    }

    public void getData(int type, Map<String, Object> params) {
        getData(type, new HashMap<>(params));
    }

    public void getData(int type, int sort, Map<String, Object> params) {
        getData(type, sort, new HashMap<>(params));
    }

    public void getData(int type, HashMap<String, Object> params, boolean isShowLoading) {
        getData(type, type, params, isShowLoading);
    }

    public void getData(int type, boolean isShowLoading) {
        getData(type, type, new HashMap<String, Object>(), isShowLoading);
    }
    public abstract void getData(int type, int sort, HashMap<String, Object> params, boolean isShowLoading);
}
