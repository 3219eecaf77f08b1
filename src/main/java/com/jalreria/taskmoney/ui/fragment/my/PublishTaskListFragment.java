/*
 * Manages the tasks the user has published, for one status tab chosen by the fragment arguments.
 * The list comes from sign 14, and after the view is created, VIP pricing is fetched once with
 * sign 31. Adapter events lead to delete (18), publish (29), topping or recommending (30), refresh
 * (34), or to other pages. A successful publish posts an EventBusTaskManageBean of type 0, and
 * every registered instance, this one included, reloads page 1 in onEventBus. Because of that, the
 * fragment registers on the bus in onCreate and unregisters in onDestroy.
 */
package com.jalreria.taskmoney.ui.fragment.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.EventBusTaskManageBean;
import com.jalreria.taskmoney.bean.TaskManageListBean;
import com.jalreria.taskmoney.bean.VipInfoBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.PublishTaskListAdapter;
import com.jalreria.taskmoney.ui.view.window.BottomDialog;
import com.jalreria.taskmoney.ui.view.window.ToppingWindow;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublishTaskListFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Tab value: it is sent as "status" in request and also chooses how newItems maps rows. It
     * stays 0 when there are no arguments.
     */
    int id;
    BottomDialog mBottomInputDialog;
    //发布任务VIP信息
    List<VipInfoBean> mVipInfoBeans;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonPresenter presenter = new CommonPresenter(getContext(), this);
        // The presenter is set up with sign 30 before it is bound. Sign 30 is also the request
        // sent by taskTopping and taskRecommend, and its errors are handled in httpOnError.
        presenter.setSign(30);
        setContract(this, presenter);
        if (getArguments() != null) {
            id = BundleUtils.getInt(getArguments());
        }
        // Must be paired with the unregister in onDestroy, or the bus keeps delivering events to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventBus(EventBusTaskManageBean bean) {
        // Only type 0 is handled. This class posts it after a publish succeeds, so every open tab
        // that is registered refreshes together.
        switch (bean.getType()) {
            case 0:
                pageIndex = 1;
                request(pageIndex, pageSize);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, separately from the paged list requests, so prices are ready
        // before a topping or recommend window opens.
        requestVipInfo();
    }

    private void requestVipInfo() {
        getPresenter().getData(31);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", id);
        getPresenter().getData(14, map);
    }

    /**
     * With id 1 every bean becomes type 1, and with id 2 type 2. With id 3 the bean status
     * decides: 0 gives 5, 2 gives 4, and 4 or 5 give 3, while any other status adds no row. For
     * example, id 3 with statuses [0, 1, 4] yields two items, of types 5 and 3. Any id other than
     * 1 to 3 yields an empty list.
     */
    private List<CommonItem> newItems(List<TaskManageListBean> list) {
        List<CommonItem> items = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return items;
        }
        switch (id) {
            case 1:
                for (TaskManageListBean bean : list) {
                    items.add(new CommonItem(bean, 1));
                }
                break;
            case 2:
                for (TaskManageListBean bean : list) {
                    items.add(new CommonItem(bean, 2));
                }
                break;
            case 3:
                for (TaskManageListBean bean : list) {
                    switch (bean.getStatus()) {
                        case 0:
                            items.add(new CommonItem(bean, 5));
                            break;
                        case 2:
                            items.add(new CommonItem(bean, 4));
                            break;
                        case 4:
                            items.add(new CommonItem(bean, 3));
                            break;
                        case 5:
                            items.add(new CommonItem(bean, 3));
                            break;
                    }
                }
                break;
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int sign, JsonElement result, String msg) {
        switch (sign) {
            case 14:
                refreshAnimData(newItems(JsonTools.fromJson(result, new TypeToken<List<TaskManageListBean>>() {
                })));
                break;
            case 30:
                ToastUtils.show(msg);
                break;
            case 29:
                ToastUtils.show(msg);
                // The reload goes through the event bus rather than a direct request, so other
                // registered tabs update as well as this one.
                EventBus.getDefault().post(new EventBusTaskManageBean(0));
                break;
            case 18:
                ToastUtils.show(msg);
                // A successful delete reloads only this fragment, starting again at page 1.
                pageIndex = 1;
                request(pageIndex, pageSize);
                break;
            case 31:
                // Stored for taskTopping and taskRecommend, which use it only when it holds
                // exactly two entries.
                mVipInfoBeans = JsonTools.fromJson(result, new TypeToken<List<VipInfoBean>>() {
                });
                break;
            case 34:
                ToastUtils.show(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void httpOnError(int sign, int errorType, String msg) {
        switch (sign) {
            case 14:
                refreshAnimData(null);
                break;
            // Only failures of sign 14 and sign 30 get a response; failures for every other sign
            // are ignored.
            case 30:
                // 10005: balance insufficient, offer to open the recharge page
                if(errorType == 10005){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("温馨提示！");
                    builder.setMessage("余额不足，是否去充值页面？");
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PageJumpManage.startRecharge(getContext());
                                }
                            });
                    builder.create().show();
                }else{
                    ToastUtils.show(msg);
                }
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new PublishTaskListAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int eventSign, Bundle bundle) {
                // Event signs: 0 deletes after a confirmation, 1 opens details, 2 and 5 both send
                // sign 29 with status 1, 3 tops, 4 recommends, 6 opens the editor and 7 refreshes.
                switch (eventSign) {
                    case 0:
                        // The bean is captured here so the positive button can delete it later;
                        // nothing is sent unless the user confirms.
                        TaskManageListBean finalBean = (TaskManageListBean) BundleUtils.getSerializable(bundle);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("温馨提示！");
                        builder.setMessage("确认删除该任务吗？");
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        delTask(finalBean.getTask_id());
                                    }
                                });
                        builder.create().show();
                        break;
                    case 1:
                        TaskManageListBean manageListBean = (TaskManageListBean) BundleUtils.getSerializable(bundle);
                        PageJumpManage.startPublishTaskManageDetails(getContext(), manageListBean.getTask_id());
                        break;
                    case 2:
                        TaskManageListBean taskManageListBean = (TaskManageListBean) BundleUtils.getSerializable(bundle);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("task_id", taskManageListBean.getTask_id());
                        // Same request as taskPublish, so its success also triggers the event-bus
                        // reload.
                        map.put("status", 1);
                        getPresenter().getData(29, map);
                        break;
                    case 3:
                        taskTopping(bundle);
                        break;
                    case 6:
                        TaskManageListBean listBean = (TaskManageListBean) BundleUtils.getSerializable(bundle);
                        PageJumpManage.startEditTask(getContext(), listBean.getTask_id());
                        break;
                    case 5:
                        taskPublish(bundle);
                        break;
                    case 4:
                        taskRecommend(bundle);
                        break;
                    case 7:
                        TaskManageListBean refreshBean = (TaskManageListBean) BundleUtils.getSerializable(bundle);
                        taskRefresh(refreshBean.getTask_id());
                        break;
                }
            }
        });
    }

    /**
     * Asks for confirmation before sending sign 34. On success only a toast is shown, and the list
     * is not reloaded.
     */
    private void taskRefresh(String task_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("温馨提示！");
        builder.setMessage("刷新任务，将消耗刷新次数,确认吗？");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("task_id", task_id);
                        getPresenter().getData(34, map);
                    }
                });
        builder.create().show();
    }

    private void taskRecommend(Bundle bundle) {
        TaskManageListBean bean = (TaskManageListBean) BundleUtils.getSerializable(bundle);
        ToppingWindow window = new ToppingWindow(getContext());
        // A release value of 1 takes the price from the VIP entry with type 1; any other value
        // takes it from entries whose type is not 1.
        int release = UserInfoManage.getInstance().getUserInfo().getUserInfoBean().getMember_status().getRelease();
        // Default used when the VIP list is missing or does not have exactly two entries. For
        // example, with entries of types 1 and 2 and a release of 0, the price comes from the type
        // 2 entry's recommend value.
        double price = 5;
        if (release == 1) {
            if (mVipInfoBeans != null && mVipInfoBeans.size() == 2) {
                for (VipInfoBean vip : mVipInfoBeans) {
                    if (vip.getType() == 1) {
                        price = vip.getRecommendDouble();
                    }
                }
            }
        } else {
            if (mVipInfoBeans != null && mVipInfoBeans.size() == 2) {
                for (VipInfoBean vip : mVipInfoBeans) {
                    if (vip.getType() != 1) {
                        price = vip.getRecommendDouble();
                    }
                }
            }
        }
        // Window type 1 goes with request "type" 2 here, while taskTopping uses window type 0 with
        // request "type" 1.
        window.setType(1, price);
        window.setListener(new OnAppListener.OnWindowListener(){
            @Override
            public void onInteractionWindow(int eventSign, int type, Bundle bundle) {
                // The hour count chosen in the window comes back in the bundle and is sent with
                // the task id as sign 30.
                int hour = BundleUtils.getInt(bundle);
                HashMap<String, Object> map = new HashMap<>();
                map.put("task_id", bean.getTask_id());
                map.put("type", 2);
                map.put("hour", hour);
                getPresenter().getData(30, map);
            }
        });
        window.showPopupWindow();
    }

    /**
     * Works like taskRecommend but uses the stick price, with a default of 10 when the VIP data
     * can't be used.
     */
    private void taskTopping(Bundle bundle) {
        TaskManageListBean bean = (TaskManageListBean) BundleUtils.getSerializable(bundle);
        ToppingWindow window = new ToppingWindow(getContext());
        int release = UserInfoManage.getInstance().getUserInfo().getUserInfoBean().getMember_status().getRelease();
        double price = 10;
        if (release == 1) {
            if (mVipInfoBeans != null && mVipInfoBeans.size() == 2) {
                for (VipInfoBean vip : mVipInfoBeans) {
                    if (vip.getType() == 1) {
                        price = vip.getStickDouble();
                    }
                }
            }
        } else {
            if (mVipInfoBeans != null && mVipInfoBeans.size() == 2) {
                for (VipInfoBean vip : mVipInfoBeans) {
                    if (vip.getType() != 1) {
                        price = vip.getStickDouble();
                    }
                }
            }
        }
        window.setType(0, price);
        window.setListener(new OnAppListener.OnWindowListener(){

            @Override
            public void onInteractionWindow(int eventSign, int type, Bundle bundle) {
                int hour = BundleUtils.getInt(bundle);
                HashMap<String, Object> map = new HashMap<>();
                map.put("task_id", bean.getTask_id());
                map.put("type", 1);
                map.put("hour", hour);
                getPresenter().getData(30, map);
            }
        });
        window.showPopupWindow();
    }

    /**
     * Sets the task to status 1 through sign 29. The reload comes later, through the event bus,
     * once the request succeeds.
     */
    private void taskPublish(Bundle bundle) {
        TaskManageListBean bean = (TaskManageListBean) BundleUtils.getSerializable(bundle);
        HashMap<String, Object> map = new HashMap<>();
        map.put("task_id", bean.getTask_id());
        map.put("status", 1);
        getPresenter().getData(29, map);
    }

    /**
     * 删除任务
     *
     * @param task_id
     */
    private void delTask(String task_id) {
        // Only reached from the confirmation dialog for event 0. A successful response (sign 18)
        // reloads page 1.
        HashMap<String, Object> map = new HashMap<>();
        map.put("task_id", task_id);
        getPresenter().getData(18, map);
    }

    @Override
    protected boolean showErrorPage() {
        // Shows the error page, with the text from buildErrorString, instead of an empty list.
        return true;
    }

    @Override
    protected String buildErrorString() {
        return "您还没有相关的任务";
    }
}
