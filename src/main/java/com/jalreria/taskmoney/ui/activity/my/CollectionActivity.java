/*
 * Pages the user's saved tasks through the list base class. request sends code 24, the reply is
 * wrapped as type-1 items, and buildErrorString supplies the text for the base class's error page.
 * Tapping a row, which the adapter reports as position 1, opens that task's details and sets
 * resume. onResume then resets pageIndex to 1 and reloads once on return.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.CollectionBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.CollectionAdapter;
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

//我的收藏
public class CollectionActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * Set only after the task details screen is opened; onResume clears it.
     */
    int resume;// 恢复刷新 0-不刷  1-刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
    }

    @Override// 请求分页数据方法
    protected void request(int page, int size) {
        // Page and size are not sent, so each call asks for the same list.
        getPresenter().getData(24);// 收藏列表
    }

    private List<CommonItem> newItems(List<CollectionBean> list) {
        List<CommonItem> items = new ArrayList<>();
        if (list == null || list.size() == 0) {
        } else {
            for (CollectionBean bean : list) {
                items.add(new CommonItem(bean, 1));
            }
            return items;
        }
        return items;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resume == 1) {
            resume = 0;
            // pageIndex and pageSize belong to the base class; resetting pageIndex to 1 starts the
            // reload from the first page.
            pageIndex = 1;
            request(pageIndex, pageSize);
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {// 构建adapter
        return new CollectionAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int position, Bundle data) {
                // Position 1 is the adapter's open action; the tapped row's bean arrives in the
                // Bundle.
                if (position == 1) {
                    CollectionBean bean = (CollectionBean) BundleUtils.getSerializable(data);
                    PageJumpManage.startTaskDetails(getContext(), bean.getTask_id());// 任务详情
                    // Set after starting the details screen, so the list reloads when this screen
                    // resumes.
                    resume = 1;
                }
            }
        });
    }

    @Override
    protected ITitleBar buildTitleBar() {// 构建标题栏
        DefaultTitleBar mDefaultTitleBar = new DefaultTitleBar(getContext());
        mDefaultTitleBar.setFitsSystemWindows(true);
        mDefaultTitleBar.setTitleText(getString(R.string.我的收藏));
        return mDefaultTitleBar;
    }

    @Override// 创建异常页面的文本
    protected String buildErrorString() {
        return "没有收藏的任务";
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String message) {
        switch (requestCode) {
            case 24:// 收藏列表
                List<CollectionBean> list = JsonTools.fromJson(data, new TypeToken<List<CollectionBean>>() {
                });
                refreshAnimData(newItems(list));
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMessage) {
        // A failed list request ends the refresh as an empty page does.
        if (requestCode == 24) {
            refreshData(newItems(null));
        }
    }

    @Override
    protected boolean showErrorPage() {// 是否显示错误显示状态页
        return true;
    }
}
