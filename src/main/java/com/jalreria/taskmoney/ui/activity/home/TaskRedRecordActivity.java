/*
 * Shows the red-packet record: request type 43 returns one bean that becomes a summary row
 * followed by one row per record. Load-more is turned off, so the whole record comes from a single
 * response. Both success and error refresh through newItems, the error path with null.
 */
package com.jalreria.taskmoney.ui.activity.home;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.RedRecordListBean;
import com.jalreria.taskmoney.bean.TaskRedRecordBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.home.TaskRedRecordAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultBaiTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskRedRecordActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setStatusBarTransparent(this, 0);

        setContract(this, new CommonPresenter(getContext()));

        // With load-more off, paging never asks for further pages.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void request(int page, int pageSize) {
        // An empty parameter map is sent, and page and pageSize are not used.
        HashMap<String, Object> map = new HashMap<>();
        getPresenter().getData(43, map);
    }


    @Override
    public void httpOnSuccess(int type, JsonElement data, String msg) {
        switch (type){
            case 43:
                TaskRedRecordBean bean = JsonTools.fromJson(data, TaskRedRecordBean.class);
                refreshData(newItems(bean));
                break;
        }
    }

    /**
     * Builds a summary row of type 1 holding the whole bean, then one row of type 2 per record;
     * two records give three rows. A null bean gives no rows, and a null or empty list gives only
     * the summary.
     */
    private List<CommonItem> newItems(TaskRedRecordBean data){
        List<CommonItem> items = new ArrayList<>();
        if (data == null)
            return items;

        items.add(new CommonItem(data, 1));

        if (data.getList() == null || data.getList().size() == 0)
            return items;

        for (RedRecordListBean item : data.getList()){
            items.add(new CommonItem(item, 2));
        }
        return items;
    }

    @Override
    public void httpOnError(int type, int code, String msg) {
        switch (type){
            case 43:
                // On error, the list is refreshed with no rows.
                refreshData(newItems(null));
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new TaskRedRecordAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        DefaultBaiTitleBar titleBar = new DefaultBaiTitleBar(getContext());
        titleBar.setBackgroundColor(0xFFFF353A);
        titleBar.setFitsSystemWindows(true);
        titleBar.setTitleText(getString(R.string.红包记录));
        return titleBar;
    }

}
