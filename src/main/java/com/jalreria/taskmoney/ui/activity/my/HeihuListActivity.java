/*
 * Shows a one-column list of black-list entries fetched with request type 72. The base list class
 * calls request, which always asks the presenter for type 72. On success, httpOnSuccess parses the
 * JSON array into BlackListBean objects, and newItems wraps them for the adapter before
 * refreshAnimData shows them. On failure, httpOnError refreshes with an empty list instead.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.BlackListBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.HeihuListAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 */
public class HeihuListActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
        // 0xfff7f7f7 is an ARGB colour: fully opaque light grey behind the refresh layout.
        mRefreshLayout.setBackgroundColor(0xfff7f7f7);
    }

    @Override
    protected void request(int page, int pageSize) {
        // page and pageSize are not sent, so a first load, a refresh and a load-more all fetch the
        // same whole list.
        getPresenter().getData(72);
    }

    /**
     * A null list gives an empty result, not null. Otherwise each bean becomes one CommonItem with
     * the fixed value 1, so three beans give three items.
     */
    private List<CommonItem> newItems(List<BlackListBean> list) {
        List<CommonItem> items = new ArrayList<>();
        if (list == null) {
            return items;
        }

        for (BlackListBean bean : list) {
            items.add(new CommonItem(bean, 1));
        }

        return items;
    }

    @Override
    public void httpOnSuccess(int type, JsonElement result, String message) {
        if (type == 72) {
            // The empty anonymous subclass keeps the generic List<BlackListBean> type at runtime,
            // which Gson needs to build typed elements instead of generic maps.
            TypeToken<List<BlackListBean>> typeToken = new TypeToken<List<BlackListBean>>() {
            };
            List<BlackListBean> list = JsonTools.fromJson(result, typeToken);
            refreshAnimData(newItems(list));
        }
    }

    @Override
    public void httpOnError(int type, int code, String message) {
        if (type == 72) {
            // Refreshing with an empty list on error keeps rows from an earlier success from
            // staying on screen.
            refreshAnimData(newItems(null));
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new HeihuListAdapter(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // dip2px converts 15 dp to pixels for the current screen density before it is handed to
        // the decoration.
        return new ItemDecorationGrid(1, dip2px(15), true);
    }

    @Override
    protected ITitleBar buildTitleBar() {
        DefaultTitleBar titleBar = new DefaultTitleBar(getContext());
        titleBar.setFitsSystemWindows(true);
        titleBar.setTitleText(getString(R.string.黑户名单));
        return titleBar;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

}
