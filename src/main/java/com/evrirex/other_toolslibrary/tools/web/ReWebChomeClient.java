/*
 * Routes every file-input request from a WebView page to one OpenFileChooserCallBack. The two
 * openFileChooser overloads pass a single-uri callback and the accept type, and onShowFileChooser
 * passes a uri-array callback with the chooser params.
 */
package com.evrirex.other_toolslibrary.tools.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands a page's file inputs to the callback: the hidden openFileChooser of old WebViews and
 * onShowFileChooser from Android 5.0 on.
 */
public class ReWebChomeClient extends WebChromeClient {

    private final OpenFileChooserCallBack mCallBack;

    public ReWebChomeClient(OpenFileChooserCallBack callBack) {
        mCallBack = callBack;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    /**
     * The capture hint is dropped, so the callback gets the same two values as from the shorter
     * overload.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView the callback has taken charge and will answer
        // filePathCallback, even with null, before another chooser can open; false lets the
        // WebView cancel the request.
        return mCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
    }

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                WebChromeClient.FileChooserParams fileChooserParams);
    }
}
