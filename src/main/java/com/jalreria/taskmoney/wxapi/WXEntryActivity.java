/*
 * Receives the results WeChat sends back to the app after a login authorization or a share, using
 * the SDK handler from the shared ShareHelper API object. A successful login response is turned
 * into JSON and read back as WXBaseRespEntity to get its code. That code is exchanged for an
 * access token and open id, which are then used to fetch a WXUserInfo that is broadcast to this
 * app's own package as "action.weixin.login". A successful share posts EventBusShareBean(0) on the
 * default EventBus only while Constant.SHARE is set, then clears that flag.
 */
package com.jalreria.taskmoney.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.Constant;
import com.jalreria.taskmoney.net.api.ApiRequestTask;
import com.evrirex.other_tencentlibrary.ShareHelper;
import com.evrirex.other_toolslibrary.tools.JsonTools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.entry);

        // Hands the launching intent to the SDK, which calls back onReq or onResp on this
        // activity.
        ShareHelper.getInstance().getIWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are told apart by type, but no branch acts on them.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.getType()) {
            //微信登录授权回调
            case ConstantsAPI.COMMAND_SENDAUTH:
                try {
                    // Only a successful authorization starts the token exchange; a cancelled or
                    // denied login goes straight on to finish() with no request sent.
                    if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) getToken(baseResp);
                } catch (IOException e) {
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // Clearing the flag right after posting means one successful share posts
                        // one event, and later share responses only log until the flag is set
                        // again.
                        if (Constant.SHARE) {
                            EventBus.getDefault().post(new EventBusShareBean(0));
                            Constant.SHARE = false;
                        }
                        Logger.i("txf 分享成功");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        Logger.i("txf 分享取消");
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        Logger.i("txf 分享被拒绝");
                        break;
                    default:
                        Logger.i("txf 分享返回");
                        break;
                }
                break;
            default:
                break;
        }
        // Runs for every response type, including just after the token request is queued;
        // getUserInfo calls finish() again once the user info broadcast is sent.
        finish();
    }

    private void getToken(BaseResp baseResp) throws IOException {
        // Converting the response to JSON and back lets its fields, including the authorization
        // code, be read through WXBaseRespEntity.
        String exJson = JsonTools.toJSON(baseResp);
        WXBaseRespEntity exEntity = JsonTools.fromJson(exJson, WXBaseRespEntity.class);
        Log.i("TAG", "exEntityCode:" + exEntity.getCode());

        // A GET request sends the code from the login response, together with the app id and
        // secret, as query parameters; the token result arrives in the callback below.
        ApiRequestTask.request("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID" + "&secret=" +
                "YOUR_WX_APP_SECRET" + "&code=" + exEntity.getCode() + "&grant_type=authorization_code", null, "GET", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.i("获取微信token失败1");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A null parse result is logged as a failure, and the chain stops there.
                WXAccessTokenEntity tokenEntity = JsonTools.fromJson(response.body().string(), WXAccessTokenEntity.class);
                if (tokenEntity != null) {
                    getUserInfo(tokenEntity.getAccess_token(), tokenEntity.getOpenid());
                } else {
                    Logger.i("获取微信token失败2");
                }
            }
        });
    }

    private void getUserInfo(String access_token, String openid) {
        // Second request in the chain: the token and open id from the previous response choose
        // whose profile comes back.
        ApiRequestTask.request("https://api.weixin.qq.com/sns/userinfo" + "?access_token=" + access_token + "&openid=" + openid, null, "GET", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.i("获取微信用戶信息失败1");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                WXUserInfo userInfo = JsonTools.fromJson(response.body().string(), WXUserInfo.class);
                if (userInfo != null) {
                    Intent intent = new Intent();
                    // setPackage limits the broadcast to receivers in this app; putExtra accepts
                    // the WXUserInfo object only if it is Serializable or Parcelable.
                    intent.setAction("action.weixin.login");
                    intent.setPackage(getPackageName());
                    intent.putExtra("WXUserInfo", userInfo);
                    sendBroadcast(intent);
                    finish();
                } else {
                    Logger.i("获取微信用戶信息失败2");
                }
            }
        });
    }
}
