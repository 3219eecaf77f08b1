/*
 * Lists the user's tasks that can be bid on and returns the tapped one to the caller. request
 * sends code 15 with no parameters, and the reply is wrapped as type-1 items for the list base
 * class; a failure hands it an empty list. When the adapter reports position 0 with a bean in its
 * Bundle, the bean goes back as the extra data with RESULT_OK and the screen closes, and
 * BiddingPayActivity reads it in onActivityResult.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.TaskManageListBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.BiddingTaskSelListAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

// 竞价任务列表
public class BiddingTaskSelListActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    DefaultTitleBar titleBar;// 标题栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
        // The title is fixed here because this screen has a single mode.
        titleBar.setTitleText(getText(R.string.我的任务));
    }

    @Override
    protected void request(int page, int size) {// 请求分页数据方法
        // Page and size are not used, so every load asks for the same list.
        getPresenter().getData(15);// 竞价任务列表
    }

    /**
     * Gives one type-1 item per task; null or empty input gives an empty list.
     */
    private List<CommonItem> newItems(List<TaskManageListBean> list) {
        List<CommonItem> items = new ArrayList<>();
        if (list == null || list.size() == 0) {
        } else {
            for (TaskManageListBean bean : list) {
                items.add(new CommonItem(bean, 1));
            }
            return items;
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String message) {
        switch (requestCode) {
            case 15://  竞价任务列表
                List<TaskManageListBean> list = JsonTools.fromJson(data, new TypeToken<List<TaskManageListBean>>() {
                });
                refreshAnimData(newItems(list));
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMessage) {
        switch (requestCode) {
            case 15:
                refreshAnimData(newItems(null));
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {// 构建adapter
        return new BiddingTaskSelListAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int position, Bundle data) {
                // Position 0 is the adapter's select action, not a row index; the chosen row's
                // bean arrives in the Bundle.
                if (position == 0) {// 选中任务并返回
                    TaskManageListBean bean = (TaskManageListBean) BundleUtils.getSerializable(data);
                    Intent intent = new Intent();
                    // The key data must match the one BiddingPayActivity reads with
                    // getSerializableExtra.
                    intent.putExtra("data", bean);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected ITitleBar buildTitleBar() {// 构建标题栏
        // Kept in a field so onCreate can set the title on it.
        titleBar = new DefaultTitleBar(getContext());
        titleBar.setFitsSystemWindows(true);
        return titleBar;
    }

    @Override
    protected boolean showErrorPage() {// 是否显示错误显示状态页
        return true;
    }
}
