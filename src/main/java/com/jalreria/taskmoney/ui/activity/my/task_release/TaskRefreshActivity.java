/*
 * Shows the refresh records of one task in a list, fetched under request code 36 for the task_id
 * passed in with the launch intent. request is the list's fetch hook, the presenter answers
 * through httpOnSuccess or httpOnError, and both paths end in refreshData, with an error turning
 * into an empty list. The navigation view's add action opens the add screen and sets the onResume
 * flag, which makes the next resume reload page one.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.TaskRefreshBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.TaskRefreshAdapter;
import com.jalreria.taskmoney.ui.view.TaskRefreshNavigationView;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 刷新记录
 */
public class TaskRefreshActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Set once in onCreate from the "data" extra and sent both with every request and with the
     * jump to the add screen; it is null if the extra is missing.
     */
    String task_id;
    /**
     * Acts as a one-shot flag: it is 1 after the add screen is launched and is reset to 0 on the
     * next onResume, so later resumes do not refetch.
     */
    int onResume;

    /**
     * Builds the launch intent; the id travels under the "data" key that onCreate reads back.
     */
    public static Intent getIntent(Context context, String task_id) {
        Intent intents = new Intent(context, TaskRefreshActivity.class);
        intents.putExtra("data", task_id);
        return intents;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));// 把 V 与 P 进行绑定
        // task_id picks this task's plans (36) and opens the add-refresh screen for it.
        task_id = getIntent().getStringExtra("data");

    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        // pageIndex and pageSize are not sent, so every call fetches this task's whole list under
        // request code 36.
        HashMap<String, Object> map = new HashMap<>();
        map.put("task_id", task_id);
        getPresenter().getData(36, map);
    }

    /**
     * Wraps each bean in a CommonItem with type 1 for the adapter. Null or empty input gives an
     * empty list rather than null, so refreshData always receives a list.
     */
    private List<CommonItem> newItems(List<TaskRefreshBean> taskRefreshBeans) {
        List<CommonItem> commonItems = new ArrayList<>();
        if (taskRefreshBeans == null || taskRefreshBeans.size() == 0) return commonItems;

        for (TaskRefreshBean bean : taskRefreshBeans) {
            CommonItem item = new CommonItem(bean, 1);
            commonItems.add(item);
        }
        return commonItems;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String hint) {
        if (requestCode == 36) {
            // A null parse result is handled by newItems, which turns it into an empty list.
            List<TaskRefreshBean> result = JsonTools.fromJson(data, new TypeToken<List<TaskRefreshBean>>() {
            });
            //加载数据
            refreshData(newItems(result));
        }
    }

    @Override
    public void httpOnError(int requestCode, int code, String hint) {
        if (requestCode == 36) {
            // A failed fetch passes an empty list to refreshData instead of skipping the call.
            refreshData(newItems(null));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onResume == 1) {
            onResume = 0;
            // pageIndex goes back to 1 so the reload starts from the first page. For example,
            // returning from the add screen with the flag at 1 clears the flag and loads the fresh
            // list exactly once.
            pageIndex = 1;
            request(pageIndex, pageSize);
        }
    }

    @Override
    protected String buildErrorString() {
        return "还没有刷新记录，现在去添加";
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new TaskRefreshAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        DefaultTitleBar bar = new DefaultTitleBar(getContext());
        //设置标题栏文本
        bar.setTitleText(getString(R.string.刷新列表));
        //设置标题栏是否适应系统窗口
        bar.setFitsSystemWindows(true);
        return bar;
    }

    @Override
    protected INavigationBar buildNavigationBar() {
        TaskRefreshNavigationView navigationView = new TaskRefreshNavigationView(getContext());
        navigationView.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int type, @Nullable Bundle data) {
                // Type 0 from the navigation view means "add". The flag makes onResume
                // reload the list after the add screen closes.
                if (type == 0) {
                    PageJumpManage.startAddTaskRefresh(getContext(),task_id);
                    onResume = 1;
                }
            }
        });
        return navigationView;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

}
