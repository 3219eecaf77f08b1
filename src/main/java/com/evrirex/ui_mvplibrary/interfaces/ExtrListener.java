/*
 * Implemented by BaseMvpActivity to show and hide its loading dialog.
 */
package com.evrirex.ui_mvplibrary.interfaces;

/**
 * 请求时的加载框。
 */
public interface ExtrListener {

    void showILoading();

    void hideILoading();
}
