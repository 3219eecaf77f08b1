/*
 * Shows the rejection reason for the task record given by the "id" extra, as three rows built from
 * one TaskReasonBean. request sends type 55, and the parsed reply is stored in mTaskReasonBean,
 * which all three buttons depend on. The bottom navigation with its buttons appears only when the
 * "type" extra is 0. button1 sends 62 and opens the appeal group chat. button2 sends 56, then
 * opens the task details and closes this screen. button3 sends 57 and opens the task consultation
 * chat.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.TaskReasonBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.MyTaskViewReasonAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看驳回原因
 */
public class MyTaskViewReasonActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * The record id: sent with request 55 and with every button request.
     */
    String id;
    /**
     * Decides whether the bottom buttons are shown: 0 shows them, anything else hides them.
     */
    int type;

    public static Intent getIntent(Context context, String id) {
        // The two-argument form passes type 0, so screens started through it show the buttons.
        return getIntent(context, id, 0);
    }

    public static Intent getIntent(Context context, String id, int type) {
        Intent intent = new Intent(context, MyTaskViewReasonActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
        id = getIntent().getStringExtra("id");
        // An Intent without the "type" extra defaults to 1, which hides the buttons. Only the
        // getIntent helpers set 0 explicitly.
        type = getIntent().getIntExtra("type", 1);
        if (type != 0) {
            // mNavigationRoot is provided by the base list activity and holds the three buttons.
            mNavigationRoot.setVisibility(View.GONE);
        } else {
            mNavigationRoot.setVisibility(View.VISIBLE);
            setOnClick(R.id.button1, R.id.button2, R.id.button3);
        }
    }

    TaskReasonBean mTaskReasonBean;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every branch needs the loaded reason (the task_id, or for 56 the follow-up jump), so
        // clicks before reply 55 are ignored. super.onClick still runs first.
        if (mTaskReasonBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.button1: {
                Map<String, Object> param = new HashMap<>();
                param.put("task_id", mTaskReasonBean.getTask_id());
                param.put("id", id);
                getPresenter().getData(62, param);
                break;
            }
            case R.id.button2: {
                Map<String, Object> param = new HashMap<>();
                // Unlike the other two buttons, this request sends only the record id, without
                // task_id.
                param.put("id", id);
                getPresenter().getData(56, param);
                break;
            }
            case R.id.button3: {
                Map<String, Object> param = new HashMap<>();
                param.put("task_id", mTaskReasonBean.getTask_id());
                param.put("id", id);
                getPresenter().getData(57, param);
                break;
            }
        }
    }


    @Override
    protected void request(int page, int pageSize) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        getPresenter().getData(55, param);
    }

    private List<CommonItem> newItems(TaskReasonBean bean) {
        List<CommonItem> items = new ArrayList<>();
        if (bean == null) {
            return items;
        }
        // Three rows share the same bean and differ only in the second argument: 1, 2 and 3.
        items.add(new CommonItem(bean, 1));
        items.add(new CommonItem(bean, 2));
        items.add(new CommonItem(bean, 3));

        return items;
    }

    @Override
    public void httpOnSuccess(int type, JsonElement result, String message) {
        switch (type) {
            case 55: {
                mTaskReasonBean = JsonTools.fromJson(result, TaskReasonBean.class);
                // An unparseable reply shows a toast and leaves the list as it was, not emptied.
                if (mTaskReasonBean == null) {
                    ToastUtils.show("服务器数据异常，请稍候再试");
                    return;
                }
                refreshData(newItems(mTaskReasonBean));
                break;
            }
            case 62: {
                // 打开申诉群聊
                try {
                    // The group id is read into groupId, passed on together with id, and also
                    // placed in the title. For example, group 12 gives "[12]-申诉". A missing or
                    // non-string group_id ends in the toast below.
                    String groupId = result.getAsJsonObject().get("group_id").getAsString();
                    PageJumpManage.startIMRoom(getContext(), id, groupId, String.format("[%s]-申诉", groupId), 1, 2);
                } catch (Exception e) {
                    ToastUtils.show("服务器数据异常");
                }
                break;
            }
            case 56: {
                ToastUtils.show(message);
                // mTaskReasonBean cannot be null here, because request 56 is only sent after the
                // click guard passed.
                PageJumpManage.startTaskDetails(getContext(), mTaskReasonBean.getTask_id());
                finish();
                break;
            }
            case 57: {
                try {
                    // Same flow as 62, but with the title suffix "任务咨询". Group 12 gives
                    // "[12]-任务咨询", and a missing group_id shows the toast.
                    String groupId = result.getAsJsonObject().get("group_id").getAsString();
                    PageJumpManage.startIMRoom(getContext(), id, groupId, String.format("[%s]-任务咨询", groupId), -1, 1);
                } catch (Exception e) {
                    ToastUtils.show("服务器数据异常");
                }
                break;
            }
        }
    }


    @Override
    public void httpOnError(int type, int code, String message) {
        // Only a failed reason load empties the list. Errors on 62, 56 and 57 show nothing.
        if (type == 55) {
            refreshData(newItems(null));
        }
    }


    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new MyTaskViewReasonAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        DefaultTitleBar titleBar = new DefaultTitleBar(getContext());
        titleBar.setTitleText(getString(R.string.驳回原因));
        titleBar.setFitsSystemWindows(true);
        return titleBar;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mytask_viewreason;
    }
}
