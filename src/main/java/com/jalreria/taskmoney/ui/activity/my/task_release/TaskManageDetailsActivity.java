/*
 * Shows and manages one task the current user has published: it loads the task's details and
 * offers controls to raise the reward, add quantity, pause, take offline, put online, bulk-audit,
 * switch on one-hour auto-audit, and open related screens. Every server call goes through the
 * presenter's getData with an integer sign, and the result returns to httpOnSuccess or httpOnError
 * under that same sign, which picks the follow-up. Most successful actions reload the details by
 * calling request again. Some also post an EventBusTaskManageBean so other subscribers can
 * refresh. When another screen is opened, the onResume flag or the adapter's resume flag is set,
 * and the details reload once on return.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.EventBusTaskManageBean;
import com.jalreria.taskmoney.bean.TaskManageDetailsBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.PublishTaskManageDetailsAdapter;
import com.jalreria.taskmoney.ui.view.window.BottomDialog;
import com.jalreria.taskmoney.ui.view.window.ShareWindow;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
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

import org.greenrobot.eventbus.EventBus;

public class TaskManageDetailsActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Task id read from the launching intent in onCreate and sent as "task_id" with every request
     * this screen makes.
     */
    String task_id;
    /**
     * Shared by addPrice and addQuantity; each call replaces it with a new dialog, and the confirm
     * handler dismisses whichever dialog is current.
     */
    BottomDialog mBottomInputDialog;
    /**
     * Last parsed details, null until a sign-25 load succeeds; taskManage reads its status to
     * decide whether editing is allowed.
     */
    TaskManageDetailsBean mHttpBean;
    PublishTaskManageDetailsAdapter mAdapter;
    ShareWindow mShareWindow;

    /**
     * Stores the task id under the "data" key, which is the key onCreate reads back.
     */
    public static Intent getIntent(Context context, String task_id) {
        Intent intent = new Intent(context, TaskManageDetailsActivity.class);
        intent.putExtra("data", task_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        // The presenter is bound through setContract, so later getPresenter calls return this
        // instance.
        CommonPresenter mPresenter = new CommonPresenter(this.getContext());
        mPresenter.setSign(26);
        this.setContract(this, mPresenter);
        task_id = this.getIntent().getStringExtra("data");
        // The screen shows one task's details, not a paged list, and request ignores pageIndex and
        // pageSize, so load-more is turned off.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("task_id", task_id);
        getPresenter().getData(25, hashMap);
    }

    /**
     * Wraps the same bean in four items with view types 1 to 4, so the adapter shows one card per
     * section of the details. A null bean gives an empty list, which the error path uses to clear
     * the page.
     */
    private List<CommonItem> newItems(TaskManageDetailsBean data) {
        List<CommonItem> items = new ArrayList<>();
        if (data == null) {
            return items;
        }
        items.add(new CommonItem(data, 1));
        items.add(new CommonItem(data, 2));
        items.add(new CommonItem(data, 3));
        items.add(new CommonItem(data, 4));
        return items;
    }

    @Override
    public void httpOnSuccess(int sign, JsonElement data, String msg) {
        switch (sign) {
            case 44:
                // pageIndex goes back to 1 before the reload, so the base list treats the reply as
                // a fresh load rather than a next page.
                pageIndex = 1;
                request(pageIndex, pageSize);
                ToastUtils.show(msg);
                break;
            case 25:
                // A null result from parsing still works, because newItems turns null into an
                // empty list.
                mHttpBean = JsonTools.fromJson(data, TaskManageDetailsBean.class);
                this.refreshData(newItems(mHttpBean));
                break;
            case 26:
                pageIndex = 1;
                request(pageIndex, pageSize);
                ToastUtils.show(msg);
                // The broadcast is posted after the reload has only been started, so subscribers
                // are told of the change before this screen's new details arrive.
                EventBus.getDefault().post(new EventBusTaskManageBean(0));
                break;
            case 27:
                ToastUtils.show(msg);
                EventBus.getDefault().post(new EventBusTaskManageBean(0));
                // After a task goes offline there is nothing to manage here, so the screen closes
                // rather than reloading.
                finish();
                break;
            case 28:
                pageIndex = 1;
                request(pageIndex, pageSize);
                ToastUtils.show(msg);
                break;
            // taskPause sends 200 along with sign 27, and this separate case reloads and stays
            // open where plain sign 27 would finish the screen.
            case 200:
                pageIndex = 1;
                request(pageIndex, pageSize);
                ToastUtils.show(msg);
                EventBus.getDefault().post(new EventBusTaskManageBean(0));
                break;
            case 29:
                pageIndex = 1;
                request(pageIndex, pageSize);
                ToastUtils.show(msg);
                EventBus.getDefault().post(new EventBusTaskManageBean(0));
                break;
        }
    }

    @Override
    public void httpOnError(int sign, int errorCode, String msg) {
        switch (sign) {
            case 25:
                this.refreshData(newItems(null));
                break;
            case 26:
                // Error code 10005 is treated as insufficient balance: the dialog asks whether to
                // open the recharge page, and confirming both dismisses it and starts that page.
                if (errorCode == 10005) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("温馨提示！");
                    builder.setMessage("余额不足，是否去充值页面？");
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
                            PageJumpManage.startRecharge(getContext());
                        }
                    });
                    builder.create().show();
                } else {
                    ToastUtils.show(msg);
                }
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        mAdapter = new PublishTaskManageDetailsAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int action, Bundle data) {
                // The adapter's action code: 0 adds quantity, 1 adds price, 2 carries a CommonBean
                // for taskManage, and 3 carries the task bean.
                switch (action) {
                    case 0:
                        addQuantity();
                        break;
                    case 1:
                        addPrice();
                        break;
                    case 2:
                        taskManage(data);
                        break;
                    case 3:
                        TaskManageDetailsBean mBean = BundleUtils.getSerializable(data);
                        PageJumpManage.startTaskDetails(getContext(), mBean.getTask_id());
                        // The flag is set after launching the task details page, so the details
                        // reload once when the user comes back.
                        onResume = 1;
                        break;
                }
            }
        });
        return mAdapter;
    }

    @Override
    protected ITitleBar buildTitleBar() {
        DefaultTitleBar mTitleBar = new DefaultTitleBar(getContext());
        mTitleBar.setFitsSystemWindows(true);
        mTitleBar.setTitleText(getString(R.string.发单管理));
        mTitleBar.getRightTV().setTextColor(Color.parseColor("#999999"));
        mTitleBar.getRightTV().setText(getString(R.string.清空做单));
        mTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return mTitleBar;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    /**
     * One-shot reload flag: set to 1 just before another screen is launched, then cleared by
     * onResume after it triggers a single reload.
     */
    int onResume;

    @Override
    public void onResume() {
        super.onResume();
        if (onResume == 1) {
            // The flag is reset before the request, so later resumes without a fresh launch do not
            // reload again.
            onResume = 0;
            pageIndex = 1;
            request(pageIndex, pageSize);
        }
        // The adapter has its own resume flag for screens it opens itself; it is handled the same
        // way.
        if (mAdapter.getResume() == 1) {
            mAdapter.setResume(0);
            pageIndex = 1;
            request(pageIndex, pageSize);
        }
    }

    /**
     * Routes a menu choice by the CommonBean id. Ids 0, 2, 4, 5 and 6 open another screen and set
     * the reload flag. Ids 1, 3, 8, 9 and 10 open a confirmation dialog that sends a request. Id 7
     * shows the share window.
     */
    private void taskManage(Bundle data) {
        CommonBean mBean = BundleUtils.getSerializable(data);
        switch (mBean.getId()) {
            case 0:
                PageJumpManage.startTaskRefreshList(this.getContext(), task_id);
                onResume = 1;
                break;
            case 1:
                taskPause();
                break;
            case 2:
                // Editing is allowed only when the loaded status is 3. Otherwise the toast asks
                // the user to pause the task first. For example, status 1 shows the toast and
                // opens nothing.
                if (mHttpBean.getStatus() == 3) {
                    onResume = 1;
                    PageJumpManage.startEditTask(this.getContext(), task_id);
                } else {
                    ToastUtils.show("请先暂停任务");
                }
                break;
            case 3:
                taskOffline();
                break;
            case 4:
                onResume = 1;
                PageJumpManage.startAddTaskRed(this.getContext(), task_id);
                break;
            case 5:
                onResume = 1;
                PageJumpManage.startAddTaskVideo(this.getContext(), task_id);
                break;
            case 6:
                onResume = 1;
                PageJumpManage.startTaskGetData(this.getContext(), task_id);
                break;
            case 7:
                // A new ShareWindow is made on each tap and kept in mShareWindow.
                mShareWindow = new ShareWindow(getContext());
                mShareWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int action, int control, Bundle data) {
                    }
                });
                mShareWindow.showPopupWindow();
                break;
            case 8:
                taskAuditAll();
                break;
            case 9:
                taskOneHourAudit();
                break;
            case 10:
                taskOnline();
                break;
        }
    }

    /**
     * On confirm, sends sign 29 with status 1 for this task; success reloads, shows the message
     * and broadcasts. Cancel just closes the dialog.
     */
    private void taskOnline() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle("温馨提示！");
        builder.setMessage("确认上架该任务吗？");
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
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("task_id", task_id);
                hashMap.put("status", 1);
                getPresenter().getData(29, hashMap);
            }
        });
        builder.create().show();
    }

    /**
     * On confirm, sends sign 44 with only the task id; success reloads and shows the message but
     * posts no broadcast.
     */
    private void taskAuditAll() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle("温馨提示！");
        builder.setMessage("批量审核，所有提交验证的任务都将通过审核。确认批量审核吗？");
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
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("task_id", task_id);
                getPresenter().getData(44, hashMap);
            }
        });
        builder.create().show();
    }


    /**
     * On confirm, sends sign 28 with the task id; handled on success like sign 44, with a reload
     * and a message.
     */
    private void taskOneHourAudit() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle("温馨提示！");
        builder.setMessage("1小时审核，提交验证一小时未审核，将自动审核通过。确认上线1小时审核吗？");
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
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("task_id", task_id);
                getPresenter().getData(28, hashMap);
            }
        });
        builder.create().show();
    }

    /**
     * On confirm, sends sign 27 with type 2; success broadcasts and closes this screen.
     */
    private void taskOffline() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle("温馨提示！");
        builder.setMessage("确认下架该任务吗？");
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
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("task_id", task_id);
                hashMap.put("type", 2);
                getPresenter().getData(27, hashMap);
            }
        });
        builder.create().show();
    }

    /**
     * Also uses sign 27, but with type 1, and passes 200 as well so that success goes to the case
     * 200 branch, which reloads instead of closing.
     */
    private void taskPause() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle("温馨提示！");
        builder.setMessage("确认暂停该任务吗？");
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
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("task_id", task_id);
                hashMap.put("type", 1);
                getPresenter().getData(27, 200, hashMap);
            }
        });
        builder.create().show();
    }

    /**
     * Opens a bottom input dialog for a reward amount. It stays open on empty or unparsable input
     * and is dismissed only after a request has been sent.
     */
    private void addPrice() {
        mBottomInputDialog = new BottomDialog(getContext(), R.style.BottomSheetEdit, true);
        View mDialogView = View.inflate(getContext(), R.layout.view_input, null);
        final EditText editText1 = mDialogView.findViewById(R.id.editText1);
        editText1.setHint("请输入新增价格");
        View button1 = mDialogView.findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both empty and invalid input show the field's hint as the toast, so the hint
                // doubles as the error message.
                if (StringTools.isNull(editText1.getText().toString())) {
                    ToastUtils.show(editText1.getHint().toString());
                    return;
                }
                double price;
                // No number-only input type is set here, so text such as "abc" can arrive and is
                // rejected here; "1.5" parses to 1.5.
                try {
                    price = Double.parseDouble(editText1.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.show(editText1.getHint().toString());
                    return;
                }
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("task_id", task_id);
                hashMap.put("reward", price);
                // The price is sent as a double under "reward" with sign 26; a balance error comes
                // back through httpOnError case 26.
                getPresenter().getData(26, hashMap);
                mBottomInputDialog.dismiss();
            }
        });
        mBottomInputDialog.setContentView(mDialogView);
        mBottomInputDialog.show();
    }

    /**
     * Same flow as addPrice, but for a whole-number quantity sent under "reward_num" with sign 26.
     */
    private void addQuantity() {
        mBottomInputDialog = new BottomDialog(getContext(), R.style.BottomSheetEdit, true);
        View mDialogView = View.inflate(getContext(), R.layout.view_input, null);
        final EditText editText1 = mDialogView.findViewById(R.id.editText1);
        editText1.setHint("请输入新增数量");
        // The keyboard limits input to digits, but the value can still be too large for an int.
        editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
        View button1 = mDialogView.findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringTools.isNull(editText1.getText().toString())) {
                    ToastUtils.show(editText1.getHint().toString());
                    return;
                }
                int num;
                try {
                    // A value beyond int range, such as "99999999999", throws
                    // NumberFormatException and gets the hint toast; "10" is sent as 10.
                    num = Integer.parseInt(editText1.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.show(editText1.getHint().toString());
                    return;
                }
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("task_id", task_id);
                hashMap.put("reward_num", num);
                getPresenter().getData(26, hashMap);
                mBottomInputDialog.dismiss();
            }
        });
        mBottomInputDialog.setContentView(mDialogView);
        mBottomInputDialog.show();
    }
}
