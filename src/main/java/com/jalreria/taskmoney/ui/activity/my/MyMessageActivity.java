/*
 * Shows the message screen: it sets the title and binds a RefreshLayout with pull-to-refresh and
 * load-more both turned off. It sends no requests, and both HTTP callbacks are empty.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    DefaultTitleBar mDefaultTitleBar;
    RefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);


        initView();
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.我的消息));

        mRefreshLayout = findViewById(R.id.RefreshLayout);
        // With both gestures turned off, the refresh layout acts only as a static container for
        // its content.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void httpOnSuccess(int type, JsonElement result, String message) {

    }

    @Override
    public void httpOnError(int type, int code, String message) {

    }
}
