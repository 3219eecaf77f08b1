/*
 * Shows one web page given by URL, under a title bar whose text comes from the intent or, when
 * that is empty, from the loaded page.
 */
package com.evrirex.ui_mvplibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrirex.ui_mvplibrary.R;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

/**
 * 通用网页页面；title 为空时用网页自己的标题。
 */
public class DeftWebActivity extends BaseActivity {

    private WebView mWebView;

    /**
     * Builds the intent that onCreate reads back under the keys url and title. Launching through
     * it sets both extras.
     */
    public static Intent getIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, DeftWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.libs_mvp_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DefaultTitleBar titleBar = findViewById(R.id.DefaultTitleBar);
        final String title = getIntent().getStringExtra("title");
        titleBar.setTitleText(title);

        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is captured once from the intent, so a non-empty intent title is never
                // replaced by page titles.
                if (TextUtils.isEmpty(title)) {
                    titleBar.setTitleText(pageTitle);
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources when the screen is destroyed.
        mWebView.destroy();
        super.onDestroy();
    }
}
