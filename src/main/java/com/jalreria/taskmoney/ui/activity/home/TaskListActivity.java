/*
 * Shows a refreshable task list whose rows come from request type 33, using the list handling of
 * BaseMvpListActivity. The title depends on the "type" extra that getIntent puts in; only TYPE_1
 * sets a title. Both success and error end in refreshAnimData, and the error path passes an empty
 * list.
 */
package com.jalreria.taskmoney.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.TaskListBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.home.TaskListAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * Default and only recognised value of the "type" extra.
     */
    public static final int TYPE_1 = 1;

    int type;

    DefaultTitleBar titleBar;

    /**
     * The extra key "type" must match the one onCreate reads.
     */
    public static Intent getIntent(Context context, int type){
        Intent intent = new Intent(context, TaskListActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.AppSystemUI(this);

        setContract(this, new CommonPresenter(getContext()));

        // A missing extra falls back to TYPE_1, so the title is also set in that case.
        type = getIntent().getIntExtra("type", TYPE_1);

        if (type == TYPE_1){
            // titleBar is assigned only in buildTitleBar, so this line relies on the base class
            // having built the title bar during super.onCreate; otherwise it would be null here.
            titleBar.setTitleText(getString(R.string.一小时审核));
        }
    }

    @Override
    protected void request(int page, int pageSize) {
        // page and pageSize are not forwarded, so every refresh or load-more sends the same
        // request.
        getPresenter().getData(33);
    }

    private List<CommonItem> newItems(List<TaskListBean> data){
        List<CommonItem> items = new ArrayList<>();

        // Null and empty input both give an empty list, never null, which the error path relies
        // on.
        if (data == null || data.size() == 0)
            return items;

        for (TaskListBean bean : data){
            items.add(new CommonItem(bean, 1));
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int type, JsonElement data, String msg) {
        // This type is the request code and hides the field of the same name.
        switch (type){
            case 33:
                List<TaskListBean> list = JsonTools.fromJson(data, new TypeToken<List<TaskListBean>>(){});
                refreshAnimData(newItems(list));
                break;
        }
    }


    @Override
    public void httpOnError(int type, int code, String msg) {
        switch (type){
            case 33:
                refreshAnimData(newItems(null));
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new TaskListAdapter(getContext());
    }


    @Override
    protected ITitleBar buildTitleBar() {
        titleBar = new DefaultTitleBar(getContext());
        titleBar.setFitsSystemWindows(true);
        return titleBar;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }


}
