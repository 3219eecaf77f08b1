/*
 * Shows the red-packet hall, a single-column list loaded by request type 42 and drawn by
 * TaskRedListAdapter. The title bar's right-hand text opens the red-packet record page through
 * PageJumpManage. Success and error both go through newItems and refreshData, the error path with
 * null, which becomes an empty list.
 */
package com.jalreria.taskmoney.ui.activity.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.TaskRedListBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.home.TaskRedListAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultBaiTitleBar;

import java.util.ArrayList;
import java.util.List;

public class TaskRedListActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContract(this, new CommonPresenter(getContext()));

        AppUtils.setStatusBarTransparent(this, 0);

        // Uses the base class's mRefreshLayout, so it has to come after super.onCreate.
        mRefreshLayout.setBackgroundColor(0xfff5f5f5);
    }

    @Override
    protected void request(int page, int pageSize) {
        // page and pageSize are ignored, so refresh and load-more send the same request.
        getPresenter().getData(42);
    }

    private List<CommonItem> newItems(List<TaskRedListBean> data){
        List<CommonItem> items = new ArrayList<>();

        // Null and empty input both give an empty list, never null.
        if (data == null || data.size() == 0)
            return items;

        for (TaskRedListBean bean : data){
            // Every entry uses view type 1.
            items.add(new CommonItem(bean, 1));
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int type, JsonElement data, String msg) {
        switch (type){
            case 42:
                List<TaskRedListBean> list = JsonTools.fromJson(data, new TypeToken<List<TaskRedListBean>>(){});
                refreshData(newItems(list));
                break;
        }
    }

    @Override
    public void httpOnError(int type, int code, String msg) {
        switch (type){
            case 42:
                refreshData(newItems(null));
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new TaskRedListAdapter(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // A single column with 15dp spacing, which dip2px converts to pixels.
        return new ItemDecorationGrid(1, dip2px( 15f), true);
    }

    @Override
    protected ITitleBar buildTitleBar() {
        DefaultBaiTitleBar titleBar = new DefaultBaiTitleBar(getContext());
        titleBar.getRightTV().setText("红包记录");
        // The right-hand text opens the red-packet record page.
        titleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startTaskRedRecord(getContext());
            }
        });

        titleBar.setBackgroundColor(0xFFFF353A);
        titleBar.setFitsSystemWindows(true);
        titleBar.setTitleText(getString(R.string.红包大厅));

        return titleBar;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }
}
