/*
 * Shows one submitted user task for review as a list and lets the reviewer step through
 * submissions, approve, reject or chat with the submitter. Each load sends request 51 with the
 * fixed task_id and the current id, and a successful reply is stored in mTaskExamineBean and
 * turned into list rows. The previous and next buttons swap id for the bean's last_id or next_id
 * and reload, so they do nothing until a first load has succeeded. Approval goes through a confirm
 * dialog, then request 52. On success it closes this screen and TaskManageListActivity.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.TaskExamineBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.TaskExamineAdapter;
import com.evrirex.other_toolslibrary.manager.AppManager;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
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
 * 任务审核
 */

public class TaskExamineActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * task_id stays the same for the life of the screen, while id changes as the reviewer moves to
     * the previous or next submission.
     */
    String task_id;//审核任务id
    String id;//审核用户任务id
    /**
     * Set only by a successful request 51 and null before it; the previous, next and chat buttons
     * read it, and a failed load empties the list but leaves this value as it was.
     */
    TaskExamineBean mTaskExamineBean;

    /**
     * The int id is stored as a String extra, so onCreate reads both extras with getStringExtra;
     * for example id 7 travels as "7".
     */
    public static Intent getIntent(Context context, String task_id, int id) {
        Intent intent = new Intent(context, TaskExamineActivity.class);
        intent.putExtra("task_id", task_id);
        intent.putExtra("id", String.valueOf(id));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);

        setContract(this, new CommonPresenter(this.getContext()));

        task_id = getIntent().getStringExtra("task_id");
        id = getIntent().getStringExtra("id");

        // Each load returns a single record, so paging is switched off and the page arguments in
        // request are not used.
        mRefreshLayout.setEnableLoadMore(false);

        setOnClick(
                R.id.button1,
                R.id.button2,
                R.id.button3,
                R.id.button4,
                R.id.button5
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_examine;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.button1:

                // Without a loaded record or a non-empty last_id there is nothing to move to, so
                // the reviewer sees a toast and id is left unchanged.
                if (mTaskExamineBean == null || StringTools.isNull(mTaskExamineBean.getLast_id())) {
                    ToastUtils.show("没有上一个了");
                    return;
                }
                // Only id is replaced; task_id stays, so the next request 51 fetches the earlier
                // submission of the same task.
                id = mTaskExamineBean.getLast_id();
                requestData();
                break;

            case R.id.button2:

                // Rejection uses the current id, which may be one reached with the previous or
                // next buttons.
                PageJumpManage.startTaskReject(getContext(), task_id, id);

                break;

            case R.id.button3:

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("温馨提示！");
                builder.setMessage("确认审核通过吗？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Map<String, Object> m = new HashMap<>();
                        m.put("task_id", task_id);//审核编号
                        m.put("id", id);//用户任务编号
                        // Approves the submission shown now; the reply arrives in httpOnSuccess
                        // under code 52.
                        getPresenter().getData(52, m);
                    }
                });
                builder.create().show();

                break;

            case R.id.button4:

                if (mTaskExamineBean == null || StringTools.isNull(mTaskExamineBean.getNext_id())) {
                    ToastUtils.show("没有下一个了");
                    return;
                }
                id = mTaskExamineBean.getNext_id();
                requestData();
                break;

            case R.id.button5:

                // Only the record itself is checked here; its member id and nickname are passed on
                // as they are.
                if (mTaskExamineBean == null) {
                    ToastUtils.show("打开失败，缺少用户id");
                    return;
                }
                PageJumpManage.startIM(getContext(), mTaskExamineBean.getMember_id(), mTaskExamineBean.getNickname());
                break;
        }
    }

    @Override
    protected void request(int page, int pageSize) {
        requestData();
    }

    private void requestData() {
        Map<String, Object> m = new HashMap<>();
        m.put("task_id", task_id);//审核编号
        m.put("id", id);//用户任务编号
        getPresenter().getData(51, m);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        switch (requestCode) {
            case 51:
                mTaskExamineBean = JsonTools.fromJson(data, TaskExamineBean.class);
                refreshData(newItems(mTaskExamineBean));
                break;
            case 52:
                ToastUtils.show(msg);
                AppManager.getInstance().finishActivity(TaskManageListActivity.class);
                finish();
                break;
        }
    }

    /**
     * Row types 1 and 2 are always added, and type 3 only when content is non-empty; a bean with
     * empty content gives two rows, and null gives an empty list.
     */
    private List<CommonItem> newItems(TaskExamineBean mData) {
        List<CommonItem> datas = new ArrayList<>();
        if (mData == null) {
            return datas;
        }

        datas.add(new CommonItem(mData, 1));
        datas.add(new CommonItem(mData, 2));
        if (!StringTools.isNull(mData.getContent())) {
            datas.add(new CommonItem(mData, 3));
        }

        return datas;
    }

    @Override
    public void httpOnError(int requestCode, int failResultCode, String errorMsg) {
        // Only a failed load is handled, by clearing the list; a failed approval (52) shows
        // nothing here and the screen stays open.
        switch (requestCode) {
            case 51:
                refreshData(newItems(null));
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new TaskExamineAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        DefaultTitleBar mDefaultTitleBar = new DefaultTitleBar(this.getContext());
        mDefaultTitleBar.setTitleText(getString(R.string.任务审核));
        mDefaultTitleBar.setFitsSystemWindows(true);
        return mDefaultTitleBar;
    }
}
