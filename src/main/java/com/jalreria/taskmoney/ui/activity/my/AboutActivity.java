/*
 * Shows the About screen: it titles the bar "关于我们" and fills tv2 with the installed version name
 * read from the PackageManager. It registers a CommonPresenter to satisfy the MVP base but starts
 * no request, so both HTTP callbacks are empty.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

/**
 * 关于我们: the app's name (in the layout) and its version.
 */
public class AboutActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    DefaultTitleBar mDefaultTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));

        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("关于我们");

        TextView tv2 = findViewById(R.id.tv2);
        try {
            // Reads this app's own package info, e.g. versionName "1.2" shows "版本 1.2".
            tv2.setText(String.format("版本 %s", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            tv2.setText("");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * No request is made from this screen, so there is nothing to handle here.
     */
    @Override
    public void httpOnSuccess(int type, JsonElement data, String msg) {

    }

    @Override
    public void httpOnError(int type, int code, String msg) {

    }
}
