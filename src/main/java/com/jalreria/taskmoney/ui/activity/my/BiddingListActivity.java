/*
 * Pages through today's or yesterday's bids using the shared list base class. The type extra set
 * by getIntent(Context,int) picks the title in onCreate and the server type in request: 0 sends
 * type 3, and 1 sends type 2, both under request code 17. Replies are wrapped as type-1 items and
 * passed to refreshAnimData, and a failed request hands it an empty list instead.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.BiddingListBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.BiddingAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 今日竞价 或者 昨日竞价
public class BiddingListActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    int type;// 竞价类型 0-今日 1-昨日
    DefaultTitleBar titleBar;// 标题栏

    /**
     * Builds the launch intent. Callers pass 0 or 1, because any other value leaves the title
     * unset and sends no type key.
     */
    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent(context, BiddingListActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
        // A missing extra falls back to 0, which means today's bids.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                titleBar.setTitleText(getText(R.string.今日竞价));
                break;
            case 1:
                titleBar.setTitleText(getText(R.string.昨日竞价));
                break;
            default:
                break;
        }
    }
    @Override
    protected void request(int page, int size) {// 请求分页数据方法
        // Page and size are not put in the map, so every page request sends the same parameters.
        HashMap<String, Object> hashMap = new HashMap<>();
        switch (type) {
            case 0:// 今日竞价
                hashMap.put("type", 3);
                break;
            case 1:// 昨日竞价
                hashMap.put("type", 2);
                break;
        }
        getPresenter().getData(17, hashMap);
    }

    /**
     * Unlike the home screen's version, this adds no trailing item. It gives one type-1 item per
     * bean, or an empty list for null or empty input.
     */
    private List<CommonItem> newItems(List<BiddingListBean> list) {
        List<CommonItem> items = new ArrayList<>();
        if (list == null || list.size() == 0) {
        } else {
            for (BiddingListBean bean : list) {
                items.add(new CommonItem(bean, 1));
            }
            return items;
        }
        return items;
    }
    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String message) {
        switch (requestCode) {
            case 17:// 竞价
                List<BiddingListBean> list = JsonTools.fromJson(data, new TypeToken<List<BiddingListBean>>() {
                });
                refreshAnimData(newItems(list));
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMessage) {
        switch (requestCode) {
            case 17:
                // newItems(null) yields an empty list, so a failed request ends the refresh with
                // no rows.
                refreshAnimData(newItems(null));
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {// 构建adapter
        return new BiddingAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {// 构建标题栏
        // Kept in the titleBar field so onCreate can set the title once the type is known.
        titleBar = new DefaultTitleBar(getContext());
        titleBar.setFitsSystemWindows(true);
        return titleBar;
    }

    @Override
    protected boolean showErrorPage() {// 是否显示错误显示状态页
        return true;
    }
}
