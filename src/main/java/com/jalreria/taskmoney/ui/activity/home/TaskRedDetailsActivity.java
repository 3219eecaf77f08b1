/*
 * Shows the red-packet details for one task. The task id arrives through the "data" extra and is
 * sent as "task_id" with request type 41. The response becomes one header row followed by one row
 * per list entry, and ExtAdapter renders them. An error refreshes the list with no rows.
 */
package com.jalreria.taskmoney.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.RedDetailsListBean;
import com.jalreria.taskmoney.bean.TaskRedDetailsBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.ExtAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultBaiTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskRedDetailsActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * The task id travels under the key "data", which onCreate reads back.
     */
    public static Intent getIntent(Context context, String task_id){
        Intent intent = new Intent(context, TaskRedDetailsActivity.class);
        intent.putExtra("data", task_id);
        return intent;
    }

    String task_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setStatusBarTransparent(this, 0);

        setContract(this, new CommonPresenter(getContext()));

        // Read after the presenter is attached; request needs it as soon as a load starts.
        task_id = getIntent().getStringExtra("data");
    }

    @Override
    protected void request(int page, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        // If the extra was absent, task_id is null and is put into the map as is.
        map.put("task_id", task_id);
        getPresenter().getData(41, map);
    }

    @Override
    public void httpOnSuccess(int type, JsonElement data, String msg) {
        switch (type){
            case 41:
                TaskRedDetailsBean bean = JsonTools.fromJson(data, TaskRedDetailsBean.class);
                refreshData(newItems(bean));
                break;
        }
    }

    /**
     * Flattens one response into adapter rows: a header row of view type 101 holding the whole
     * bean, then one row of type 100 per list entry. A bean with three entries gives four rows. A
     * null bean gives no rows, and a null or empty list gives only the header.
     */
    private List<CommonItem> newItems(TaskRedDetailsBean data){
        List<CommonItem> items = new ArrayList<>();
        if (data == null)
            return items;

        items.add(new CommonItem(data, 101));

        if (data.getList() == null || data.getList().size() == 0)
            return items;

        for (RedDetailsListBean item : data.getList()){
            items.add(new CommonItem(item, 100));
        }
        return items;
    }

    @Override
    public void httpOnError(int type, int code, String msg) {
        switch (type){
            case 41:
                // On error, the list is refreshed with no rows.
                refreshData(newItems(null));
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new ExtAdapter(getContext());
    }


    @Override
    protected ITitleBar buildTitleBar() {
        DefaultBaiTitleBar titleBar = new DefaultBaiTitleBar(getContext());
        titleBar.setBackgroundColor(0xFFFF353A);
        titleBar.setFitsSystemWindows(true);
        titleBar.setTitleText(getString(R.string.红包详情));
        return titleBar;
    }

}
