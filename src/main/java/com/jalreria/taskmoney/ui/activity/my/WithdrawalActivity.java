/*
 * Lets the user pick between two withdrawal routes. The int "type" from the launching intent is
 * read once in onCreate, with 0 as the default, and passed unchanged to whichever PageJumpManage
 * route is tapped.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

public class WithdrawalActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    DefaultTitleBar mDefaultTitleBar;

    private int type;

    /**
     * The extra key "type" must match the one read in onCreate.
     */
    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent(context, WithdrawalActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        type = getIntent().getIntExtra("type", 0);
        mDefaultTitleBar = (DefaultTitleBar) findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.提现方式));
        // Registering these ids with setOnClick is what routes their taps to onClick below.
        setOnClick(R.id.button1, R.id.button2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                // button1 opens the ZFB withdrawal and button2 the WX withdrawal. Both receive the
                // same type.
                PageJumpManage.startWithdrawalZFB(getContext(), type);
                break;
            case R.id.button2:
                PageJumpManage.startWithdrawalWX(getContext(), type);
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal;
    }


    @Override
    public void httpOnSuccess(int type, JsonElement result, String message) {

    }

    @Override
    public void httpOnError(int type, int code, String message) {

    }
}
