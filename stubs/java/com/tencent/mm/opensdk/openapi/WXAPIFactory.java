// Stand-in for the WeChat SDK (com.tencent.mm.opensdk.openapi.WXAPIFactory). The API it makes plays
// the WeChat app, which is there but completes nothing: payment answers unpaid (user cancel),
// sign-in is refused (auth denied), a share is not sent (user cancel). As in WeChat, each answer
// starts the app's own <package>.wxapi.WXPayEntryActivity / WXEntryActivity with the answer in
// the Intent (extra RESP_EXTRA, a BaseResp), and handleIntent() hands it to the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    public static final String RESP_EXTRA = "_wxapi_baseresp";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                BaseResp resp;
                String entry;
                if (req instanceof PayReq) {
                    PayResp payResp = new PayResp();
                    payResp.prepayId = ((PayReq) req).prepayId;
                    payResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                    resp = payResp;
                    entry = ".wxapi.WXPayEntryActivity";
                } else if (req instanceof SendAuth.Req) {
                    SendAuth.Resp authResp = new SendAuth.Resp();
                    authResp.state = ((SendAuth.Req) req).state;
                    authResp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                    resp = authResp;
                    entry = ".wxapi.WXEntryActivity";
                } else if (req instanceof SendMessageToWX.Req) {
                    resp = new SendMessageToWX.Resp();
                    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                    entry = ".wxapi.WXEntryActivity";
                } else {
                    return false;
                }
                resp.transaction = req.transaction;
                final Intent intent = new Intent()
                        .setClassName(app, app.getPackageName() + entry)
                        .putExtra(RESP_EXTRA, resp)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler(Looper.getMainLooper()).post(() -> app.startActivity(intent));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = intent == null ? null : (BaseResp) intent.getSerializableExtra(RESP_EXTRA);
                if (resp == null) {
                    return false;
                }
                handler.onResp(resp);
                return true;
            }
        };
    }
}
