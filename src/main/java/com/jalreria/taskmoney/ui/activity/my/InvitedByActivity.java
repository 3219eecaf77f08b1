/*
 * Shows the user's inviter, or lets the user enter an inviter's promotion code when there is none.
 * onCreate binds the views, sends request 6 and hides both layouts with setUIType(0) until a reply
 * arrives. A reply with an empty parent nickname switches to entry mode, where the title bar's
 * save text sends request 67 with the typed code. Any other reply switches to display mode and
 * fills in the avatar, nickname and invite code. After 67 succeeds, the message is toasted and
 * request 6 is sent again, so the screen follows what the server now holds.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.UserInfoBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的邀请人
 */
public class InvitedByActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * All view fields are bound in onCreate before any request can answer.
     */
    DefaultTitleBar mDefaultTitleBar;
    View layoutView1;
    SimpleDraweeView imgView;
    TextView tv1;
    TextView tv2;
    View layoutView2;
    EditText et1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));


        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.我的邀请人));
        layoutView1 = findViewById(R.id.layoutView1);
        imgView = findViewById(R.id.imgView);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        layoutView2 = findViewById(R.id.layoutView2);
        et1 = findViewById(R.id.et1);

        getPresenter().getData(6);
        // Both layouts stay hidden until reply 6 decides which mode to show.
        setUIType(0);
    }

    /**
     * Type 1 shows the entry layout, 2 shows the display layout, and any other value hides both.
     * The right title text and its click listener are set together. Case 2 clears both, so the
     * save action cannot fire while an inviter is being shown.
     */
    private void setUIType(int type) {
        switch (type) {
            case 1: {
                layoutView1.setVisibility(View.GONE);
                layoutView2.setVisibility(View.VISIBLE);

                mDefaultTitleBar.setRightTVString(getString(R.string.保存));
                mDefaultTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input shows a toast and returns without sending request 67.
                        if (StringTools.isNull(et1.getText().toString())) {
                            ToastUtils.show("请输入您的邀请人推广码");
                            return;
                        }
                        Map<String, Object> param = new HashMap<>();
                        // The text is sent as typed; no trimming is done here.
                        param.put("invite", et1.getText().toString());
                        getPresenter().getData(67, param);
                    }
                });
                break;
            }
            case 2: {
                layoutView1.setVisibility(View.VISIBLE);
                layoutView2.setVisibility(View.GONE);

                mDefaultTitleBar.setRightTVString("");
                mDefaultTitleBar.getRightTV().setOnClickListener(null);
                break;
            }
            default: {
                layoutView1.setVisibility(View.GONE);
                layoutView2.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void httpOnSuccess(int type, JsonElement result, String message) {
        switch (type) {
            case 6: {
                UserInfoBean bean = JsonTools.fromJson(result, UserInfoBean.class);
                // A null bean matches neither branch, so the layouts keep their current
                // visibility. That is both hidden on the first load.
                if (bean != null && StringTools.isNull(bean.getParent_nickname())) {
                    setUIType(1);
                } else if (bean != null) {
                    setUIType(2);
                    imgView.setImageURI(bean.getParent_head_img());
                    tv1.setText(bean.getParent_nickname());
                    tv2.setText(bean.getParent_invite());
                }
                break;
            }
            case 67: {
                // The message argument is shown to the user as the toast text.
                ToastUtils.show(message);
                // Reloading user info after binding normally moves the screen from entry mode to
                // display mode.
                getPresenter().getData(6, false);
                break;
            }
        }
    }

    /**
     * Errors for requests 6 and 67 are both ignored. A failed first load leaves both layouts
     * hidden.
     */
    @Override
    public void httpOnError(int type, int code, String message) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitedby;
    }
}
