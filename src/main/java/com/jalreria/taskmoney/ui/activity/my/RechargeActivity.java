/*
 * Lets the user type an amount, pick WeChat Pay or Alipay, and send request 68 through the shared
 * presenter, then passes the returned "signature" to the chosen payment SDK. The choice is kept in
 * pay_method and read twice: once when the request is built and again when the response arrives.
 * WeChat results come back later as an EventBusPayBean through EventBus, which is registered in
 * onCreate and unregistered in onDestroy. Alipay results are posted from a worker thread to
 * mHandler. Both paths end in paySuccess or payError.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.ZFBPayResult;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.wxapi.EventBusPayBean;
import com.jalreria.taskmoney.wxapi.PayWXBean;
import com.evrirex.other_tencentlibrary.ShareHelper;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>description：充值页面</p>
 */
public class RechargeActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    TextView et1;
    RadioGroup radioGroup;

    /**
     * Only 0 and 1 are ever assigned, through setPayType from the radio listener, and initView
     * starts it at 1.
     */
    int pay_method;//支付类型0微信1支付宝
    boolean isPaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
        // Registration has to happen before any payment starts so that the WeChat result event can
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        et1 = findViewById(R.id.et1);
        radioGroup = findViewById(R.id.radioGroup);

        mDefaultTitleBar.setTitleText(getString(R.string.充值));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkbox_id) {
                // sexButton1 selects Alipay (1) and sexButton2 selects WeChat (0).
                switch (checkbox_id) {
                    case R.id.sexButton1:
                        setPayType(1);
                        break;
                    case R.id.sexButton2:
                        setPayType(0);
                        break;
                    default:
                        break;
                }
            }
        });
        setOnClick(R.id.button1);
        radioGroup.check(R.id.sexButton1);
        // This sets the default directly, because check() only fires the listener when the checked
        // state actually changes.
        setPayType(1);
    }

    private void setPayType(int type) {
        pay_method = type;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.button1) {
            // With an empty amount, the field's hint is shown as the toast and no request is sent;
            // the amount is sent as raw text, not parsed.
            if (StringTools.isNull(et1.getText().toString())) {
                ToastUtils.show(et1.getHint().toString());
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            switch (pay_method) {
                case 0:
                    map.put("pay_method", "wx");
                    break;
                case 1:
                    map.put("pay_method", "zfb");
                    break;
            }
            // Every recharge request uses type 1 under request id 68, and the same id is matched
            // in httpOnSuccess.
            map.put("type", 1);
            map.put("balance", et1.getText().toString());
            getPresenter().getData(68, map);
        }
    }

    @Override
    public void httpOnError(int requestType, int errorCode, String message) {

    }

    @Override
    public void httpOnSuccess(int requestType, JsonElement result, String message) {
        if (requestType == 68) {
            // The payment method is read again at response time, so the SDK used is whatever is
            // selected when the response lands.
            switch (pay_method) {
                case 0:
                    wxPay(result);
                    break;
                case 1:
                    zfbPay(result);
                    break;
            }
        }
    }

    private void wxPay(JsonElement result) {
        // The "signature" member is parsed into PayWXBean; a missing bean or empty sign is treated
        // as bad server data and nothing is sent to WeChat.
        PayWXBean bean = JsonTools.fromJson(result.getAsJsonObject().get("signature"), PayWXBean.class);
        if (bean == null || StringTools.isNull(bean.getSign())) {
            ToastUtils.show("服务器数据异常");
            return;
        }

        // Only the request is sent here; the outcome arrives later as an EventBusPayBean.
        payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = "YOUR_WX_APP_ID";
                req.partnerId = bean.getPartnerid();
                req.prepayId = bean.getPrepayid();
                req.packageValue = bean.getPackageX();
                req.nonceStr = bean.getNoncestr();
                // The numeric timestamp is concatenated into a string because PayReq fields are
                // strings.
                req.timeStamp = bean.getTimestamp() + "";
                req.sign = bean.getSign();
                ShareHelper.getInstance().getIWXAPI().sendReq(req);
            }
        };
        new Thread(payRunnable).start();
    }

    private String zfb_key;

    Runnable payRunnable;

    private void zfbPay(JsonElement result) {
        // For Alipay the "signature" member is a single string, which is passed unchanged to
        // payV2.
        zfb_key = JsonTools.fromJson(result.getAsJsonObject().get("signature"), String.class);
        if (StringTools.isNull(zfb_key)) {
            ToastUtils.show("服务器数据异常");
            return;
        }
        payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(RechargeActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(zfb_key, true);
                // payV2 blocks until the user finishes paying, which is why it runs on a worker
                // thread; its result map is handed to mHandler so that toasts and navigation run
                // on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }


    /**
     * This tag lets handleMessage recognise the message carrying the Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1001;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    ZFBPayResult payResult = new ZFBPayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    Log.i("Pay", "Pay:" + payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    Log.i("TAG", "resultStatus:" + resultStatus);
                    // "9000" counts as success, "8000" shows a pending toast but is handled like a
                    // failure, and any other status is a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show("支付成功");
                        paySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.show("支付结果确认中");
                        payError();
                    } else {
                        ToastUtils.show("支付失败");
                        payError();
                    }
                    break;
                }
            }
        }
    };





    /**
     * The recharge screen is finished so that pressing back from the success screen does not
     * return to the form.
     */
    private void paySuccess() {
        isPaying = false;
        startActivity(new Intent(getContext(), PaySuccessActivity.class));
        finish();
    }

    private void payError() {
        isPaying = false;
    }

    @Subscribe
    public void onEventMainThread(EventBusPayBean event) {
        // Type 1 means success; any other type goes to payError.
        if (event.getType() == 1) {
            paySuccess();
        } else {
            payError();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops EventBus from keeping a reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
