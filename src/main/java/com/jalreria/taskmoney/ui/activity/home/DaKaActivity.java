/*
 * Screen that shows the activity_daka layout and nothing more; it sets up no presenter, and both
 * network callbacks are empty, so any reply reaching it changes nothing on screen.
 */
package com.jalreria.taskmoney.ui.activity.home;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

public class DaKaActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daka;
    }

    @Override
    public void httpOnSuccess(int code, JsonElement element, String msg) {

    }

    @Override
    public void httpOnError(int code, int errorCode, String msg) {

    }

}
