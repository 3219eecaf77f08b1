/*
 * Shows one image message in a chat. A local picture is displayed at once and uploaded, while an
 * already uploaded picture is displayed from its network URL. setData must be called first,
 * because it parses the message JSON into mIMMesgBean and picks the branch by the item's type,
 * where 1 means a local file. On a successful upload the item switches to type 0, the bean's
 * content becomes the returned URL, and a new text message carrying the current user's info goes
 * to the listener with code 33. Failures show a retry button that restarts the upload from the
 * same path.
 */
package com.jalreria.taskmoney.ui.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.IMMesgBean;
import com.jalreria.taskmoney.bean.UserInfoBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.net.api.ApiRequestTask;
import com.jalreria.taskmoney.net.listener.HttpJsonListener;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;
import com.evrirex.ui_mvplibrary.utils.FrescoUtils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.HashMap;

/**
 * IM界面上传图片视图，用于显示
 */
public class UpDataImgView extends BaseViewGroup {

    public UpDataImgView(Context context) {
        super(context);
    }

    public UpDataImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpDataImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_up_data_img, this);
        initView();
    }

    /**
     * 封面
     */
    SimpleDraweeView mSimpleDraweeView;

    /**
     * 进度
     */
    ProgressBar mProgressBar;

    /**
     * 进度说明
     */
    TextView progressTV;

    /**
     * 重试按钮
     */
    View errorButton;


    private void initView() {
        mSimpleDraweeView = (SimpleDraweeView) getViewById(R.id.SimpleDraweeView);
        mProgressBar = (ProgressBar) getViewById(R.id.progressBar);
        progressTV = (TextView) getViewById(R.id.progressTV);
        errorButton = getViewById(R.id.button);

        // The start state shows the error button and hides the progress bar; setData then switches
        // to the upload or completed state.
        errorButton.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        progressTV.setText("");
    }


    CommonItem mCommonItem;
    IMMesgBean mIMMesgBean;

    public void setData(CommonItem mCommonItem) {
        this.mCommonItem = mCommonItem;
        // The item's data is expected to be a Message whose content is a TextMessage holding the
        // bean as JSON; other data would fail the casts.
        mIMMesgBean = JsonTools.fromJson(((TextMessage) ((Message) mCommonItem.getData()).getContent()).getContent(), IMMesgBean.class);
        if (this.mCommonItem.getType() == 1) {
            //本地图片
            setImgUrl("file://" + mCommonItem.getPath());
            //开始执行上传
            startUpload(mCommonItem.getPath());
        } else {
            //网络图片
            setCompleteUploadUI();
            setImgUrl(mIMMesgBean.getData().getContent());

        }
        mSimpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // The URL is chosen at click time, so once an upload has set type 0 the viewer
                // opens the network URL instead of the local file.
                if (UpDataImgView.this.mCommonItem.getType() == 1) {
                    //本地图片
                    url = "file://" + UpDataImgView.this.mCommonItem.getPath();
                } else {
                    //网络图片
                    url = mIMMesgBean.getData().getContent();
                }
                PageJumpManage.startImg(getContext(), url);
            }
        });
    }

    ViewGroup.LayoutParams lp;

    private void setImgUrl(String url) {
        // The layout params are read when loading starts and changed in place when the image
        // arrives, so the view must already have them at this point.
        lp = this.getLayoutParams();
        FrescoUtils.setGifImgUrl(mSimpleDraweeView, url, new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                if (imageInfo == null) {
                    return;
                }

                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();


                // The image is fitted into a box 150dp high and screen width minus 150dp wide,
                // keeping its aspect ratio. If dip2px(150) gives 450 px on a 1080 px screen, the
                // box is 630 by 450. A 600 by 1200 portrait image gets width 600 / (1200 / 450) =
                // 225, so it becomes 225 by 450. A 1200 by 600 landscape image gets height 600 /
                // (1200 / 630) = 315, so it becomes 630 by 315. Square images take the else branch
                // and become as tall as the box is wide.
                lp.height = dip2px(150);
                lp.width = getImagViewWidth();
                if (height > width) {
                    width = (int) (width / (height * 1f / lp.height));
                    lp.width = width;
                } else {
                    height = (int) (height / (width * 1f / lp.width));
                    lp.height = height;
                }
                setLayoutParams(lp);

            }

        });
    }

    private int getImagViewWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels - dip2px(150);

    }

    //是否取消了上传
    boolean isDelete;

    private void startUpload(String path) {
        // Each attempt clears isDelete; every callback checks it first and drops the result when
        // it is set.
        isDelete = false;
        setStartUploadUI();
        // A missing path goes straight to the retry state without sending a request.
        if (StringTools.isNull(path)) {
            setErrorUploadUI();
            return;
        }
        File file = new File(path);
        HashMap<String, Object> map = new HashMap<>();
        map.put("file", file);
        // The file goes to the request under the key file, and onSuccess reads the url field of
        // the response.
        ApiRequestTask.request(8, 0, map, new HttpJsonListener() {
            @Override
            public void onSuccess(int code, JsonElement data, String info) {
                if (isDelete) {
                    return;
                }
                // The completed state is shown before the response is parsed; the catch block
                // below switches back to the retry state if parsing fails.
                setCompleteUploadUI();
                try {
                    JsonObject mJsonObject = data.getAsJsonObject();
                    String content = mJsonObject.get("url").getAsString();
                    mCommonItem.setType(0);
                    mIMMesgBean.getData().setContent(content);//修改接收为网络路径

                    // The outgoing message is rebuilt from the updated bean, so it carries the
                    // network URL rather than the local path, and it is tagged with the logged-in
                    // user's id, nickname and avatar.
                    TextMessage mTextMessage = TextMessage.obtain(JsonTools.toJSON(mIMMesgBean));
                    UserInfoBean mUserInfo = UserInfoManage.getInstance().getUserInfo().getUserInfoBean();
                    mTextMessage.setUserInfo(new UserInfo(String.valueOf(mUserInfo.getMember_id()), mUserInfo.getNickname(), Uri.parse(mUserInfo.getHead_img())));
                    getListener().onInteractionView(33, BundleUtils.putParcelable(mTextMessage));
                } catch (Exception e) {
                    // A failure while reading the response or building the message is reported
                    // with status -1, which goes to logInvalid, and the retry view is shown.
                    onError(code, -1, info);
                    setErrorUploadUI();
                }
            }

            @Override
            public void onError(int code, int status, String message) {
                if (isDelete) {
                    return;
                }
                // Status -1 goes to logInvalid; any other error shows the server message and the
                // retry state.
                if (status == -1) {
                    logInvalid();
                } else {
                    ToastUtils.show(message);
                    setErrorUploadUI();
                }
            }
        });

    }

    private void logInvalid() {
    }


    /**
     * 设置开始上传视图
     */
    private void setStartUploadUI() {
        // Clearing the listener while uploading means taps on the button cannot start a second
        // upload.
        errorButton.setOnClickListener(null);
        errorButton.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);
        progressTV.setText("");
    }

    /**
     * 设置上传完成视图
     */
    private void setCompleteUploadUI() {
        progressTV.setText("");
        mProgressBar.setVisibility(GONE);
        errorButton.setVisibility(GONE);
        errorButton.setOnClickListener(null);
    }

    /**
     * 设置上传错误视图
     */
    private void setErrorUploadUI() {
        errorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-runs the upload from the item's stored local path.
                startUpload(mCommonItem.getPath());
            }
        });
        errorButton.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        progressTV.setText("发送失败: 点击重试");
    }

    /**
     * 上传错误
     *
     * @param msg
     */
    private void uploadError(String msg) {
        ToastUtils.show(msg);
        setErrorUploadUI();
    }

}
