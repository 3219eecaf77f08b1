/*
 * Presenter base holding one view reference between attachView and detachView, so a result that
 * arrives after detach finds getView null. The getData overloads narrow down to the abstract
 * four-argument form that subclasses implement.
 */
package com.evrirex.ui_mvplibrary.mvp.presenter;

import com.evrirex.ui_mvplibrary.mvp.view.BaseView;

import java.util.HashMap;
import java.util.Map;

/**
 * MVP 的 Presenter 基类：持有 View，detachView 后 getView() 为 null。
 */
public abstract class BasePresenter<V extends BaseView> {

    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    /**
     * Map 参数复制成 HashMap 后走四参数的 getData，默认显示加载框。
     */
    public void getData(int type, Map<String, Object> params) {
        // With no sort given, type doubles as the sort value.
        getData(type, type, params);
    }

    public void getData(int type, int sort, Map<String, Object> params) {
        getData(type, sort, new HashMap<>(params), true);
    }

    public abstract void getData(int type, int sort, HashMap<String, Object> params, boolean isShowLoading);
}
