/*
 * Live search over tasks: every edit to the et1 field sends a code-64 request with the text, and
 * each reply is shown as CommonItem rows in the list. searchSort numbers the requests, and
 * httpOnSuccess and httpOnError act only on a reply whose code equals its current value, so a late
 * reply for older text is discarded. request is empty and setAutoRequest(false) is called in
 * onCreate, so the list fills only from typing.
 */
package com.jalreria.taskmoney.ui.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.HomeTaskBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.home.SearchAdapter;
import com.jalreria.taskmoney.ui.view.titleBar.SearchTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter>implements CommonContract.View {

    SearchTitleBar titleBar;//标题

    EditText et1;

    /**
     * The sort of the latest search; a reply under an earlier one is for text no longer entered.
     */
    int searchSort = 64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTransparent(this,0xFF3496F4);
        setContract(this, new CommonPresenter(getContext()));
        et1 = findViewById(R.id.et1);
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field empties the list locally without a request. Every other edit
                // sends one code-64 request with the full current text, under a new sort.
                if (s.length()==0){
                    // Moving the sort on also orphans any request still in flight, so a late reply
                    // cannot refill the cleared list.
                    searchSort++;
                    refreshData(newItem(null));
                } else {
                    HashMap<String, Object> mMap = new HashMap<>();
                    mMap.put("search", s.toString());
                    // Example: typing a then ab sends sorts 65 and 66; if the reply for 65 comes
                    // back last, it no longer matches searchSort and is ignored.
                    getPresenter().getData(64, ++searchSort, mMap);
                }
            }
        });

        // Nothing loads when the screen opens.
        setAutoRequest(false);
    }

    /**
     * Left empty: results are never paged, and each reply replaces the whole list.
     */
    @Override
    protected void request(int pageNum, int pageSize) {

    }

    /**
     * Null or empty input gives an empty list, used both for a cleared field and for a failed
     * search; each task becomes a row tagged 1.
     */
    private List<CommonItem> newItem(List<HomeTaskBean> datas){
        List<CommonItem> items = new ArrayList<>();
        if (datas == null || datas.size() == 0) return items;
        for(HomeTaskBean bean:datas){
            items.add(new CommonItem(bean,1));
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {
        if (code == searchSort) {
            List<HomeTaskBean> homeTaskBeans = JsonTools.fromJson(data, new TypeToken<List<HomeTaskBean>>() {});
            refreshData(newItem(homeTaskBeans));
        }
    }

    @Override
    public void httpOnError(int code, int errorCode, String msg) {
        if (code == searchSort) {
            refreshData(newItem(null));
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new SearchAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        titleBar = new SearchTitleBar(getContext());
        titleBar.setFitsSystemWindows(true);
        return titleBar;
    }
}
