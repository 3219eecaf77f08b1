/*
 * Shows a fixed layout and has no behaviour of its own. It inflates
 * fragment_authentication_success, registers no clicks and makes no requests. Both HTTP callbacks
 * are empty, and the lifecycle overrides only call super.
 */
package com.jalreria.taskmoney.ui.fragment.my;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpFragment;

/**
 * 实名认证
 */
public class AuthenticationSuccessFragment extends BaseMvpFragment<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    @Override
    public void httpOnSuccess(int requestCode, JsonElement json, String info) {

    }

    @Override
    public void httpOnError(int requestCode, int code, String info) {

    }

    public static final String TAG = "AuthenticationSuccessFragment";


    @Override
    protected int getLayoutId() {
        // Everything this screen shows comes from this layout resource.
        return R.layout.fragment_authentication_success;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }




}
