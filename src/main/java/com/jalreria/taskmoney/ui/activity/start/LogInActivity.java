/*
 * A sign-in screen with two routes: a phone number plus SMS code, or WeChat authorization. The
 * phone route sends request type 2 for a code, with a 60-second countdown on the button. It then
 * sends request type 1 to log in, after checking both fields and the agreement checkbox. The
 * WeChat route sends an authorization request and waits for an "action.weixin.login" broadcast;
 * the profile it carries is stored in wxMaps and sent as request type 79. If type 79 fails asking
 * for a phone binding, wxMaps goes to BindPhoneActivity, which closes this screen once binding
 * succeeds. Successful logins store the user, post a login event and finish.
 */
package com.jalreria.taskmoney.ui.activity.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.EventBusLoginBean;
import com.jalreria.taskmoney.bean.UserBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.wxapi.WXUserInfo;
import com.evrirex.other_tencentlibrary.ShareHelper;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.PreferenceTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LogInActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    EditText editText1, editText2;
    AppCompatCheckBox checkBox;
    TextView sendCodeTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.weixin.login");
        // Registered before any WeChat request can be sent and unregistered in onDestroy; being
        // not exported, other apps cannot deliver this action to it.
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        initViews();
        // Prefills the phone number saved by the last successful code login.
        setUserName();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        stopCountTimer();
        super.onDestroy();
    }

    private void initViews() {
        editText1 = findViewById(R.id.editText1);
        editText2 = findViewById(R.id.editText2);
        checkBox = findViewById(R.id.AppCompatCheckBox);
        sendCodeTV = findViewById(R.id.codeTV);
        setOnClick(R.id.tv_tourist_xieyi1, R.id.tv_tourist_xieyi2, R.id.codeTV, R.id.button1, R.id.backButton, R.id.wxLogin);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.button1:
                if (StringTools.isNull(editText1.getText().toString())) {
                    ToastUtils.show(editText1.getHint().toString());
                    return;
                } else if (StringTools.isNull(editText2.getText().toString())) {
                    ToastUtils.show(editText2.getHint().toString());
                    return;
                } else if (!checkBox.isChecked()) {
                    ToastUtils.show("请查看并同意用户协议和隐私政策");
                    return;
                }
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("mobile", editText1.getText().toString());
                maps.put("code", editText2.getText().toString());
                getPresenter().getData(1, maps);
                break;
            case R.id.codeTV:
                if (StringTools.isNull(editText1.getText().toString())) {
                    ToastUtils.show(editText1.getHint().toString());
                    return;
                }
                startCode();
                // The label shows seconds left rounded up, e.g. 30,500 ms gives 30 + 1 = 31s;
                // onFinish restores the button through stopCode.
                startCountTimer(60 * 1000, 1000, new TimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int times = (int) (millisUntilFinished / 1000) + 1;
                        sendCodeTV.setText(times + "s");
                    }

                    @Override
                    public void onFinish() {
                        stopCode();
                    }
                });
                HashMap<String, Object> mapCode = new HashMap<>();
                mapCode.put("phone", editText1.getText().toString());
                mapCode.put("type", "reg");
                getPresenter().getData(2, mapCode);
                break;
            case R.id.tv_tourist_xieyi1:
                // Opens the text pages numbered 3 and 4 through PageJumpManage, which decides
                // their content.
                PageJumpManage.startText(getContext(), 3);
                break;
            case R.id.tv_tourist_xieyi2:
                PageJumpManage.startText(getContext(), 4);
                break;
            case R.id.wxLogin:
                // Agreement comes first, then WeChat must be installed, since the request is
                // handed to the WeChat app.
                if (!checkBox.isChecked()) {
                    ToastUtils.show("请查看并同意用户协议和隐私政策");
                    return;
                } else if (!ShareHelper.getInstance().getIWXAPI().isWXAppInstalled()) {
                    ToastUtils.show("未安装微信");
                    return;
                }
                // Resets the guard so a bind-phone error from this new attempt can open the bind
                // screen again.
                isShow = false;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_music_login";
                // The authorization reply is not read here; this screen continues only when
                // mReceiver gets its broadcast.
                ShareHelper.getInstance().getIWXAPI().sendReq(req);
                break;
        }
    }


    @Override
    public void httpOnSuccess(int type, JsonElement response, String message) {
        UserBean bean;
        switch (type) {
            case 1:
                ToastUtils.show("登录成功");
                // Saved on success so setUserName can prefill the number on the next visit.
                PreferenceTools.getInstance().writePreferences("USER_NAME", editText1.getText().toString());
                bean = JsonTools.fromJson(response, UserBean.class);
                UserInfoManage.getInstance().setUserInfo(bean);
                EventBus.getDefault().post(new EventBusLoginBean(0));
                finish();
                break;
            // Same handling as type 1 without the toast or saved phone number, since no number was
            // typed for WeChat.
            case 79:
                bean = JsonTools.fromJson(response, UserBean.class);
                UserInfoManage.getInstance().setUserInfo(bean);
                EventBus.getDefault().post(new EventBusLoginBean(0));
                finish();
                break;
            case 2:
                ToastUtils.show(message);
                break;
        }
    }

    @Override
    public void httpOnError(int type, int errorCode, String error) {
        switch (type) {
            case 2:
                // Ends the countdown so a new code can be requested at once.
                stopCode();
                break;
            case 79:
                // Only an error with code 0 whose text contains "请绑定手机" leads to binding; other
                // type-79 failures produce no action here.
                if (errorCode == 0 && error.contains("请绑定手机")) {
                    // Stops repeated errors from stacking several bind screens; the flag is
                    // cleared only when the user starts a new WeChat login.
                    if (isShow) {
                        return;
                    }
                    isShow = true;
                    // Passes the map that was sent as type 79, so the bind screen resends
                    // nickname, head_img and openid along with the phone and code.
                    startActivity(BindPhoneActivity.getIntent(getContext(), wxMaps));
                }
                break;
        }
    }

    private void setUserName() {
        editText1.setText(PreferenceTools.getInstance().readPreferences("USER_NAME", ""));
        // Moves the cursor after the restored text.
        editText1.setSelection(editText1.getText().length());
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects a WXUserInfo extra; a profile without a nickname or openid is ignored and no
            // request is sent.
            if (intent.getAction().equals("action.weixin.login")) {
                WXUserInfo wxInfo = (WXUserInfo) intent.getSerializableExtra("WXUserInfo");
                if (wxInfo.getNickname() == null) {
                    return;
                }
                if (wxInfo.getOpenid() == null) {
                    return;
                }

                // A fresh map for each broadcast, replacing the previous attempt's data before it
                // is sent and possibly handed to the bind screen.
                wxMaps = new HashMap<>();
                wxMaps.put("nickname", wxInfo.getNickname());
                wxMaps.put("head_img", wxInfo.getHeadimgurl());
                wxMaps.put("openid", wxInfo.getOpenid());
                getPresenter().getData(79, wxMaps);
            }
        }
    };


    /**
     * Written by mReceiver and read by httpOnError when opening the bind screen.
     */
    HashMap<String, Object> wxMaps;
    /**
     * Limits each WeChat attempt to opening the bind screen once.
     */
    boolean isShow;

    public void startCode() {
        sendCodeTV.setClickable(false);
        sendCodeTV.setText("60s");
    }

    public void stopCode() {
        stopCountTimer();
        sendCodeTV.setClickable(true);
        sendCodeTV.setText("获取验证码");
    }

    protected interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    TimerListener mlistener;

    CountDownTimer mTimer;

    /**
     * Replaces any running timer; ticks read mlistener when they fire, so stopCountTimer silences
     * them by nulling it.
     */
    public void startCountTimer(long millisInFuture, long countDownInterval, TimerListener listener) {
        mlistener = listener;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mlistener != null) {
                    mlistener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mlistener != null) {
                    mlistener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    public void stopCountTimer() {
        // Cleared before cancelling so a tick already queued does nothing.
        mlistener = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
