package com.evrirex.ui_mvplibrary.mvp.view;

/**
 * MVP 的 View 标记接口。
 */
public interface BaseView {
}
