/*
 * Shows the proof submitted for one order and lets the user either file a complaint about it or
 * withdraw an existing one. onCreate reads the order id, group id, title and complaint flag, then
 * immediately sends request 55. The content stays hidden until that request's TaskReasonBean
 * arrives and fills the photo, time and text fields. is_complaint decides both the main button's
 * label and which request that button sends: 69 withdraws, and 62 files a complaint. A successful
 * complaint opens a chat room with the group id the server returns.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.TaskReasonBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;

/**
 * 提交任务 申诉 界面
 */

public class TaskComplaintActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * is_complaint set to 1 marks an order that already has a complaint; any other value offers to
     * file one.
     */
    public static Intent getIntent(Context context, String order_id,String targetId,String name,int is_complaint){
        Intent intent = new Intent(context, TaskComplaintActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("targetId", targetId);
        intent.putExtra("name", name);
        intent.putExtra("is_complaint", is_complaint);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
        mOrder_id=getIntent().getStringExtra("order_id");
        mTargetId=getIntent().getStringExtra("targetId");
        mName=getIntent().getStringExtra("name");
        // Without the extra, the flag defaults to 0, so the screen offers to file a complaint.
        is_complaint=getIntent().getIntExtra("is_complaint",0);
        initView();

        // Loading starts right away with the order id as "id"; httpOnSuccess case 55 fills the
        // views from the result.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",mOrder_id);
        getPresenter().getData(55, map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_complaint;
    }

    DefaultTitleBar mDefaultTitleBar;
    String mOrder_id,mTargetId,mName;
    View contentLayout;
    SimpleDraweeView imgView;
    private TextView tv1,tv2,tv3;


    /**
     * Set only by request 55; the complaint branch of button1 reads its task id, so the complaint
     * path depends on that load having succeeded.
     */
    TaskReasonBean mTaskReasonBean;
    int is_complaint;

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(mName);
        mDefaultTitleBar.getRightTV().setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_im_qcy,0,0,0);
        // The title bar's right icon opens the member list for the group id passed in as targetId.
        mDefaultTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startIMMemberList(getContext(),mTargetId);
            }
        });
        contentLayout = findViewById(R.id.contentLayout);
        // The content is hidden so empty fields aren't shown before request 55 succeeds.
        contentLayout.setVisibility(View.GONE);
        imgView = findViewById(R.id.imgView);
        TextView button1 = findViewById(R.id.button1);
        if (is_complaint == 1) {
            button1.setText("撤销");
        } else {
            button1.setText("申诉");
        }
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        setOnClick(R.id.button1, R.id.button2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                // Withdrawing sends the group id to request 69; filing a complaint sends the task
                // id from the loaded bean plus the order id to request 62.
                if (is_complaint==1){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("group_id",mTargetId);
                    getPresenter().getData(69, map);
                }else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("task_id", mTaskReasonBean.getTask_id());
                    map.put("id",mOrder_id);
                    getPresenter().getData(62, map);
                }
                break;
            case R.id.button2:
                // Opens the reason screen for the same order id.
                PageJumpManage.startTaskViewReason(getContext(),mOrder_id);
                break;
        }
    }

    @Override
    public void httpOnSuccess(int what, JsonElement response, String msg) {
        switch (what) {
            case 55:
                mTaskReasonBean= JsonTools.fromJson(response,TaskReasonBean.class);
                // When parsing yields no bean, a message is shown and the content stays hidden.
                if (mTaskReasonBean == null) {
                    ToastUtils.show("服务器数据异常，请稍候再试");
                    return;
                }
                refreshData();
                contentLayout.setVisibility(View.VISIBLE);
                break;
            case 69:
                ToastUtils.show(msg);
                finish();
                break;
            // Requests 69 and 52 are handled alike: show the server message and close.
            case 52:
                ToastUtils.show(msg);
                finish();
                break;
            case 62:
                try {
                    JsonObject object = response.getAsJsonObject();
                    // The room title is built from the returned group id, so a group id "g1" gives
                    // "[g1]-申诉"; a missing or non-text field falls into the catch and only shows
                    // an error message.
                    String groupID = object.get("group_id").getAsString();
                    PageJumpManage.startIMRoom(getContext(), mOrder_id, groupID, String.format("[%s]-申诉", groupID),1,2);
                } catch (Exception e) {
                    ToastUtils.show("服务器数据异常");
                }
                break;
        }
    }

    private void refreshData() {
        imgView.setImageURI(mTaskReasonBean.getPhoto());
        // create_time is multiplied by 1000L to get milliseconds for formatDate, so 60 becomes
        // 60000; the long literal keeps the product in long arithmetic.
        tv1.setText(DateUtils.formatDate(mTaskReasonBean.getCreate_time()*1000L, "yyyy-MM-dd HH:mm:ss"));
        tv2.setText(mTaskReasonBean.getTc());
        tv3.setText(mTaskReasonBean.getReason());
    }

    /**
     * Errors are ignored, so a failed load leaves the content hidden with no message.
     */
    @Override
    public void httpOnError(int what, int errorCode, String msg) {
    }
}
