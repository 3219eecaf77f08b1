/*
 * Shows the signed-in user's invite card and lets it be saved as an image or shared. onCreate
 * wires the presenter, binds the views and sends request 82; httpOnSuccess fills the avatar,
 * nickname and invite code, draws a QR image of the invite URL and only then reveals the card. The
 * parsed bean is kept in mShareEWMBean, which the share window reads later, so sharing does
 * nothing until that request has succeeded. Saving captures contentLayout as a bitmap, writes it
 * to the app's directory and asks the gallery to pick it up.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.ShareEWMBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.view.window.ShareWindow;
import com.evrirex.other_tencentlibrary.ShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.evrirex.other_tencentlibrary.wx.ShareContentWebpage;
import com.evrirex.other_toolslibrary.tools.FileTools;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.evrirex.ui_mvplibrary.utils.BitMapUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class ShareEWMActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    /**
     * A new window is built on each tap of button2, replacing the previous reference.
     */
    ShareWindow mShareWindow;

    /**
     * 截图区域
     */
    View contentLayout;

    /**
     * Hidden in initView and made visible only after request 82 returns a bean, so an empty card
     * is never shown.
     */
    View contentLayout1;

    SimpleDraweeView imgView1;

    TextView tv1;

    TextView tv2;

    SimpleDraweeView
            imgView2;

    DefaultTitleBar mDefaultTitleBar;

    /**
     * Null until request 82 succeeds. The share listener checks it before reading the nickname and
     * invite URL.
     */
    private ShareEWMBean mShareEWMBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shareewm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        // The presenter must be attached before getData at the end of onCreate, and initView must
        // run first because the success callback writes into the bound views.
        setContract(this, new CommonPresenter(getContext()));
        initView();
        getPresenter().getData(82);
    }

    private void initView() {
        contentLayout = findViewById(R.id.contentLayout);
        mDefaultTitleBar = (DefaultTitleBar) findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getText(R.string.二维码邀请));
        contentLayout1 = findViewById(R.id.contentLayout1);
        contentLayout1.setVisibility(View.GONE);
        imgView1 = (SimpleDraweeView) findViewById(R.id.imgView1);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        imgView2 = (SimpleDraweeView) findViewById(R.id.imgView2);
        setOnClick(R.id.button1, R.id.button2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.button1:
                // Renders the screenshot area as it is drawn right now. If request 82 has not
                // succeeded yet, the capture lacks the card contents.
                Bitmap viewBitmap = BitMapUtils.getBitmapFromView(contentLayout);
                if (viewBitmap == null) {
                    ToastUtils.show("保存失败,获取图片为空");
                    return;
                }
                // A null bitmap or an empty path stops the save with a toast, before anything is
                // written.
                String dirPath = FileTools.getDirPath(getPackageName()).getAbsolutePath();
                if (StringTools.isNull(dirPath)) {
                    ToastUtils.show("保存失败,获取储存地址为空");
                    return;
                }
                String saveBitmap = BitMapUtils.saveBitmap(dirPath, viewBitmap);
                // Tells the media store about the saved file so it shows up in the system gallery.
                BitMapUtils.notifyImgUpdate(saveBitmap, getContext());
                ToastUtils.show("保存成功,可进入系统相册查看");
                // The bitmap is not used after saving, so its memory is released straight away.
                viewBitmap.recycle();
                break;
            case R.id.button2:
                mShareWindow = new ShareWindow(getContext());
                mShareWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int type, int position, Bundle bundle) {
                        // Share data is not loaded yet
                        if (mShareEWMBean == null) {
                            return;
                        }
                        // Window type 0 shares the invite page with the default scene, and type 1
                        // shares it with WXSceneTimeline. Any other type and the position are
                        // ignored.
                        switch (type) {
                            case 0:
                                ShareHelper.getInstance().shareWX(new ShareContentWebpage(
                                        getString(R.string.app_name),
                                        mShareEWMBean.getNickname() + "邀请您",
                                        mShareEWMBean.getInvite_url(),
                                        R.mipmap.ic_launcher
                                ));
                                break;
                            case 1:
                                ShareHelper.getInstance().shareWX(new ShareContentWebpage(
                                        getString(R.string.app_name),
                                        mShareEWMBean.getNickname() + "邀请您",
                                        mShareEWMBean.getInvite_url(),
                                        R.mipmap.ic_launcher
                                ), SendMessageToWX.Req.WXSceneTimeline);
                                break;
                        }
                    }
                });
                mShareWindow.showPopupWindow();
                break;
        }
    }

    @Override
    public void httpOnSuccess(int type, JsonElement result, String message) {
        switch (type) {
            case 82:
                // If parsing yields null, the method returns early, so the card stays hidden and
                // sharing stays disabled.
                ShareEWMBean shareEWMBean = JsonTools.fromJson(result, ShareEWMBean.class);
                if (shareEWMBean == null) {
                    return;
                }
                mShareEWMBean = shareEWMBean;
                imgView1.setImageURI(shareEWMBean.getHead_img());
                tv1.setText(shareEWMBean.getNickname());
                tv2.setText(shareEWMBean.getInvite_code());
                // Encodes the invite URL into a square QR bitmap of 200 dp per side, with the
                // launcher icon as the centre logo. On a screen with density 3.0 this is about 600
                // × 600 px.
                Bitmap image = CodeUtils.createImage(shareEWMBean.getInvite_url(), dip2px(200.0F), dip2px(200.0F), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                imgView2.setImageBitmap(image);
                contentLayout1.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Failures are ignored, so the card simply stays hidden.
     */
    @Override
    public void httpOnError(int type, int code, String message) {

    }
}
