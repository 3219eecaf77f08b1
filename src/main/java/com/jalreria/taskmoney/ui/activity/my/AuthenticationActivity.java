/*
 * Runs a three-step identity check whose current step is held in count: 0 for the photo upload, 1
 * for the ID upload, 2 for the success page. setCount repaints the step indicators, choosing full
 * white for done steps and half-transparent white for steps still ahead, and swaps the matching
 * fragment into R.id.FrameLayout. The step fragments report uploaded or cleared URLs through
 * onInteractionFragment, and button1 moves forward only when the URL for the current step is set.
 * Back moves from step 1 to step 0, while at step 0 or 2 it leaves the screen. The camera
 * permission is requested, and onRepeat's dialog either asks again or closes the screen.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.ui.fragment.my.AuthenticationOneFragment;
import com.jalreria.taskmoney.ui.fragment.my.AuthenticationSuccessFragment;
import com.jalreria.taskmoney.ui.fragment.my.AuthenticationTwoFragment;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseActivity;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultBaiTitleBar;

public class AuthenticationActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnFragmentListener {

    /* 默认标题栏 */
    DefaultBaiTitleBar mDefaultBaiTitleBar;
    View icon21;
    TextView tv22;
    TextView tv23;
    View icon31;
    TextView tv32;
    TextView tv33;
    TextView button1;
    /**
     * Each step fragment is created on first use in setCount and reused when the user goes back
     * and forth.
     */
    AuthenticationOneFragment mAuthenticationOneFragment;
    AuthenticationTwoFragment mAuthenticationTwoFragment;
    AuthenticationSuccessFragment mAuthenticationSuccessFragment;

    /**
     * Set when a fragment reports type 1 and cleared by type 0; step 0 can't be passed while it is
     * unset.
     */
    String imgUrl;
    /**
     * Set by type 3 and cleared by type 2; gates leaving step 1.
     */
    String userUrl;

    /**
     * _onCreate
     *
     * @param savedInstanceState 保存对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTransparent(this, Color.TRANSPARENT);
        initView();
        // count is still its default of 0 here, so the screen opens on the photo step.
        setCount(count);
    }

    /**
     * The current step, 0 to 2; kept in step with the screen only by going through setCount.
     */
    int count;
    /**
     * 初始化权限
     */
    @Override
    protected String[] buildPermissions() {
        // Only the camera permission is asked for, used for the photo and ID pictures.
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void requestPermissionsResult() {
    }

    /**
     * 提示需要相机权限
     */
    @Override
    protected void onRepeat() {
        /**
         *
         * 会话构建器
         */
        new BaseActivity.Builder()
                .setContent("该页面需要相机权限拍照 上传头像,上传身份证")
                .setButton2("取消").setButton3("确定")
                .setDialogListener(new BaseActivity.DialogListener(null, -1) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the screen, while confirm asks for the permission again;
                        // the dialog is dismissed in both cases.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                finish();
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                initPermissions();
                                break;
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // At step 1 back returns to step 0; at step 0 or step 2 it leaves the screen normally.
        if (count == 0 || count == 2) {
            super.onBackPressed();
        } else {
            // Pre-decrement passes the new value, e.g. count 1 becomes 0 and setCount shows the
            // photo step.
            setCount(--count);
        }
    }

    private void initView() {
        mDefaultBaiTitleBar = findViewById(R.id.DefaultBaiTitleBar);
        mDefaultBaiTitleBar.setTitleText(getText(R.string.实名认证));

        icon21 = findViewById(R.id.icon21);
        tv22 = findViewById(R.id.tv22);
        tv23 = findViewById(R.id.tv23);
        icon31 = findViewById(R.id.icon31);
        tv32 = findViewById(R.id.tv32);
        tv33 = findViewById(R.id.tv33);
        button1 = findViewById(R.id.button1);// 下一步

        setOnClick(R.id.button1);
    }

    /**
     * setOnClick
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.button1) {
            switch (count) {
                case 0:
                    // Blocks the move to the ID step until a photo URL has been reported by the
                    // first fragment.
                    if (StringTools.isNull(imgUrl)) {
                        ToastUtils.show("请先上传您的头像");
                        return;
                    }
                    // Pre-increment both stores and passes the next step, e.g. 0 becomes 1.
                    setCount(++count);
                    break;
                case 1:
                    // Same gate for the ID picture before the success step.
                    if (StringTools.isNull(userUrl)) {
                        ToastUtils.show("请先上传您的身份证");
                        return;
                    }
                    setCount(++count);
                    break;
                case 2:
                    finish();
                    break;
            }
        }
    }

    /**
     * Stores the step, logs it and redraws; values other than 0, 1 and 2 are only stored and
     * logged, and nothing on screen changes.
     */
    public void setCount(int count) {
        this.count = count;
        Logger.i("count页码 : " + count);

        switch (count) {
            case 1:// 上传证件
                button1.setText("下一步");
                button1.setVisibility(View.VISIBLE);
                icon21.setBackgroundColor(Color.WHITE);
                tv22.setBackgroundResource(R.drawable.icon_radius_ffffff_50);
                tv23.setTextColor(Color.WHITE);

                // 0x80FFFFFF is white at about half opacity and marks a step not yet reached.
                icon31.setBackgroundColor(0x80FFFFFF);
                tv32.setBackgroundResource(R.drawable.icon_radius_50ffffff_50);
                tv33.setTextColor(0x80FFFFFF);

                if (mAuthenticationTwoFragment == null) {
                    mAuthenticationTwoFragment = new AuthenticationTwoFragment();
                }
                showFragment(R.id.FrameLayout, mAuthenticationTwoFragment, "AuthenticationTwoFragment");
                break;
            case 2://认证成功
                button1.setText("确认");
                // Hides the button on the success step, so leaving from there goes through back.
                button1.setVisibility(View.GONE);
                icon21.setBackgroundColor(Color.WHITE);
                tv22.setBackgroundResource(R.drawable.icon_radius_ffffff_50);
                tv23.setTextColor(Color.WHITE);

                icon31.setBackgroundColor(Color.WHITE);
                tv32.setBackgroundResource(R.drawable.icon_radius_ffffff_50);
                tv33.setTextColor(Color.WHITE);

                if (mAuthenticationSuccessFragment == null) {
                    mAuthenticationSuccessFragment = new AuthenticationSuccessFragment();
                }
                showFragment(R.id.FrameLayout, mAuthenticationSuccessFragment, "AuthenticationSuccessFragment");
                break;
            case 0:
                button1.setText("下一步");
                button1.setVisibility(View.VISIBLE);
                icon21.setBackgroundColor(0x80FFFFFF);
                tv22.setBackgroundResource(R.drawable.icon_radius_50ffffff_50);
                tv23.setTextColor(0x80FFFFFF);

                icon31.setBackgroundColor(0x80FFFFFF);
                tv32.setBackgroundResource(R.drawable.icon_radius_50ffffff_50);
                tv33.setTextColor(0x80FFFFFF);

                if (mAuthenticationOneFragment == null) {
                    mAuthenticationOneFragment = new AuthenticationOneFragment();
                }
                // showFragment gets a separate tag for each step so each fragment can be told
                // apart.
                showFragment(R.id.FrameLayout, mAuthenticationOneFragment, "AuthenticationOneFragment");
                break;
        }

    }

    /**
     * 指定所使用的布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    /**
     * Http请求成功
     *
     * @param requestCode 区分请求id
     * @param response    服务器返回Json对象
     */
    @Override
    public void httpOnSuccess(int requestCode, JsonElement response, String msg) {
    }

    /**
     * Http请求失败
     *
     * @param requestCode 请求id
     * @param errorCode   http相应码
     * @param errorMsg    错误Json内容
     */
    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {

    }

    /**
     * Fragment交互回调
     *
     * @param type         需要区分类型
     * @param data         不定业务参数
     * @param args         extra bundle
     */
    @Override
    public void onInteractionFragment(int type, Object data, Bundle args) {
        // Type 1 and type 3 carry a String URL in data, for the photo and the ID; types 0 and 2
        // clear the matching URL so the step's gate closes again.
        switch (type) {
            case 0:
                imgUrl = null;
                break;
            case 1:
                imgUrl = (String) data;
                break;
            case 2:
                userUrl = null;
                break;
            case 3:
                userUrl = (String) data;
                break;
        }
    }

}
