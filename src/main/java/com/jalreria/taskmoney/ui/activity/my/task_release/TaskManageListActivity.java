/*
 * Lists the records of one published task that share a status, where the status value comes from
 * the launching intent. request sends the task id and that status under sign 50. The reply is
 * parsed into a list of TaskManageBean, and newItems turns it into adapter items whose view type
 * depends on the status. Tapping a row opens the examine screen only for status TYPE_1. A flag
 * makes the list reload once when the user returns from that screen.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.TaskManageBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.TaskManageAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskManageListActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Each constant is a status value sent to the server; newItems maps it to an adapter view
     * type. For example, TYPE_2 (status 4) gives view type 2, and TYPE_4 (status 8) gives view
     * type 4.
     */
    public static final int TYPE_1 = 2;
    public static final int TYPE_2 = 4;
    public static final int TYPE_3 = 1;
    public static final int TYPE_4 = 8;
    public static final int TYPE_5 = 3;
    public static final int TYPE_6 = 7;

    DefaultTitleBar titleBar;

    /**
     * Status filter from the intent; it defaults to 0, which matches no constant, so every parsed
     * record is dropped and the list stays empty.
     */
    int type;
    String task_id;

    public static Intent getIntent(Context context, int type, String task_id) {
        Intent intent = new Intent(context, TaskManageListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("task_id", task_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        this.setContract(this, new CommonPresenter(this.getContext()));
        type = this.getIntent().getIntExtra("type", 0);
        // titleBar is only assigned in buildTitleBar, so this line needs that method to have run
        // before this point.
        titleBar.setTitleText("发单管理");
        task_id = this.getIntent().getStringExtra("task_id");
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("task_id", task_id);
        hashMap.put("status", type);
        getPresenter().getData(50, hashMap);
    }

    /**
     * Null or empty input returns an empty list. Otherwise each record becomes one item whose view
     * type is chosen by type, not by the record's own fields. For example, type 1 (TYPE_3) turns
     * three records into three items of view type 3.
     */
    private List<CommonItem> newItems(List<TaskManageBean> mDatas) {
        List<CommonItem> items = new ArrayList<>();
        if (mDatas == null || mDatas.size() == 0) {
            return items;
        }
        for (TaskManageBean data : mDatas) {
            switch (type) {
                case TYPE_1:
                    items.add(new CommonItem(data, 1));
                    break;
                case TYPE_2:
                    items.add(new CommonItem(data, 2));
                    break;
                case TYPE_3:
                    items.add(new CommonItem(data, 3));
                    break;
                case TYPE_4:
                    items.add(new CommonItem(data, 4));
                    break;
                case TYPE_5:
                    items.add(new CommonItem(data, 5));
                    break;
                case TYPE_6:
                    items.add(new CommonItem(data, 6));
                    break;
            }
        }
        return items;
    }


    @Override
    public void httpOnSuccess(int sign, JsonElement data, String msg) {
        switch (sign) {
            case 50:
                // The TypeToken keeps the generic element type, so the JSON array is parsed into
                // TaskManageBean objects.
                List<TaskManageBean> mData = JsonTools.fromJson(data, new TypeToken<List<TaskManageBean>>() {
                });
                this.refreshAnimData(newItems(mData));
                break;
        }
    }


    @Override
    public void httpOnError(int sign, int errorCode, String msg) {
        switch (sign) {
            case 50:
                this.refreshAnimData(newItems(null));
                break;
        }
    }


    @Override
    protected boolean showErrorPage() {
        return true;
    }

    /**
     * Set before opening the examine screen; onResume clears it and reloads once.
     */
    int onResume;

    @Override
    public void onResume() {
        super.onResume();
        if (onResume == 1) {
            onResume = 0;
            pageIndex = 1;
            request(pageIndex, pageSize);
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        TaskManageAdapter mAdapter;

        mAdapter = new TaskManageAdapter(this.getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int position, Bundle data) {
                TaskManageBean mTmpBean = BundleUtils.getSerializable(data);

                // Only the status-2 list (TYPE_1) reacts to taps. It passes the task id and the
                // tapped record's id, and sets the flag so the list reloads after the examine
                // screen closes.
                switch (type) {
                    case TYPE_1:
                        onResume = 1;
                        PageJumpManage.startTaskExamine(TaskManageListActivity.this.getContext(), task_id, mTmpBean.getId());
                        break;
                }
            }
        });
        return mAdapter;
    }

    @Override
    protected ITitleBar buildTitleBar() {
        titleBar = new DefaultTitleBar(getContext());
        titleBar.setFitsSystemWindows(true);
        return titleBar;
    }
}
