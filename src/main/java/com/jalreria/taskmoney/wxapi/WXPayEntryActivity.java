/*
 * Receives WeChat payment results and posts them on the default EventBus as an EventBusPayBean: 1
 * for success, or 2 for any other error code, which also shows a toast. The activity finishes
 * after every response, including responses of other types.
 */
package com.jalreria.taskmoney.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.evrirex.other_tencentlibrary.ShareHelper;
import com.evrirex.other_toolslibrary.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String ACTION_WX_PAY_RESULT = "action_wx_pay_result";

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ShareHelper.getInstance().getIWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the newest result when the running
        // activity is reused for another launch.
        setIntent(intent);
        ShareHelper.getInstance().getIWXAPI().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type post nothing but still close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode != BaseResp.ErrCode.ERR_OK){
                ToastUtils.show("未完成支付");
                EventBus.getDefault().post(new EventBusPayBean(2));
            }else {
                EventBus.getDefault().post(new EventBusPayBean(1));
            }
        }
        finish();
    }
}
