/*
 * Completes a WeChat sign-in by adding a phone number and SMS code to the WeChat profile map
 * passed in the launching intent, then submitting it. The send-code button starts a 60-second
 * countdown and sends request type 2. The submit button adds "mobile" and "code" to the same map
 * and sends request type 80. When type 80 succeeds, the screen stores the returned user, posts a
 * login event, and closes both LogInActivity and itself; when type 2 fails, the countdown ends
 * early. The countdown timer and its listener are fields shared by startCountTimer,
 * stopCountTimer, stopCode and onDestroy.
 */
package com.jalreria.taskmoney.ui.activity.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.EventBusLoginBean;
import com.jalreria.taskmoney.bean.UserBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.evrirex.other_toolslibrary.manager.AppManager;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    EditText editText1, editText2;
    TextView sendCodeTV;

    /**
     * Profile fields received from the caller; submit writes into this same map, so the request-80
     * body holds the caller's entries plus the phone and code.
     */
    HashMap<String, Object> wxMaps;

    /**
     * The map travels as a Serializable extra under "data", which onCreate reads back.
     */
    public static Intent getIntent(Context context, HashMap<String, Object> map) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("data", map);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews, since a submit click writes into this map.
        wxMaps = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        setContract(this, new CommonPresenter(getContext()));
        initViews();
    }

    private void initViews() {
        editText1 = findViewById(R.id.editText1);
        editText2 = findViewById(R.id.editText2);
        sendCodeTV = findViewById(R.id.codeTV);
        setOnClick(R.id.backButton, R.id.codeTV, R.id.button2, R.id.button3);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
            case R.id.button3:
                finish();
                break;
            case R.id.button2://提交
                if (StringTools.isNull(editText1.getText().toString())) {
                    ToastUtils.show(editText1.getHint().toString());
                    return;
                } else if (StringTools.isNull(editText2.getText().toString())) {
                    ToastUtils.show(editText2.getHint().toString());
                    return;
                }
                // Writes into the caller's map rather than a new one, so keys set on the login
                // screen, such as openid, go out with the phone and code.
                wxMaps.put("mobile", editText1.getText().toString());
                wxMaps.put("code", editText2.getText().toString());
                getPresenter().getData(80, wxMaps);
                break;
            case R.id.codeTV://获取验证码
                if (StringTools.isNull(editText1.getText().toString())) {
                    ToastUtils.show(editText1.getHint().toString());
                    return;
                }
                // The button is disabled and labelled 60s at once, before the first tick arrives.
                startCode();
                startCountTimer(60 * 1000, 1000, new TimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Adds one because integer division rounds down: 59,990 ms left gives 59 +
                        // 1 = 60s, and 400 ms left gives 0 + 1 = 1s, so the label never shows 0s
                        // before onFinish.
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
        }
    }

    @Override
    public void httpOnSuccess(int type, JsonElement response, String message) {
        switch (type) {
            case 2:
                ToastUtils.show(message);
                break;
            case 80:
                UserBean bean = JsonTools.fromJson(response, UserBean.class);
                UserInfoManage.getInstance().setUserInfo(bean);
                EventBus.getDefault().post(new EventBusLoginBean(0));
                // Also closes the login screen underneath, so the user leaves both sign-in screens
                // together.
                AppManager.getInstance().finishActivity(LogInActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void httpOnError(int type, int errorCode, String error) {
        switch (type) {
            case 2:
                // Ends the countdown at once so a new code can be requested without waiting out
                // the 60 seconds.
                stopCode();
                break;
        }
    }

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
     * Cancels any running timer first, so only one countdown drives the label; the anonymous timer
     * calls whatever mlistener holds at each tick, not the listener it was created with.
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
        // Cleared before cancelling so a tick already queued from this timer finds no listener and
        // does nothing.
        mlistener = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no tick updates views after the activity is gone.
        stopCountTimer();
        super.onDestroy();
    }

}
