package com.evrirex.other_tencentlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrirex.other_tencentlibrary.wx.ShareContentWebpage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the WeChat API object, registered with the app id. init(Context, appId) must run first
 * (in the Application).
 */
public class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();
    private Context mContext;
    private IWXAPI mIWXAPI;

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appId) {
        INSTANCE.mContext = context.getApplicationContext();
        INSTANCE.mIWXAPI = WXAPIFactory.createWXAPI(INSTANCE.mContext, appId, true);
        INSTANCE.mIWXAPI.registerApp(appId);
    }

    public IWXAPI getIWXAPI() {
        return mIWXAPI;
    }

    /**
     * Sends the web page to a WeChat chat, with the drawable scaled to 150 px as thumbnail.
     */
    public void shareWX(ShareContentWebpage content) {
        shareWX(content, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * The same, to the given scene: a chat (WXSceneSession) or Moments (WXSceneTimeline).
     */
    public void shareWX(ShareContentWebpage content, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = content.getTitle();
        message.description = content.getContent();
        Bitmap picture = BitmapFactory.decodeResource(mContext.getResources(), content.getPictureResource());
        if (picture != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(picture, 150, 150, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        mIWXAPI.sendReq(req);
    }
}
