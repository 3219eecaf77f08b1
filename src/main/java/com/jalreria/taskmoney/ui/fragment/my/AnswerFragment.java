/*
 * Shows a single answer object, passed in through the fragment arguments, as a one-row list.
 * onCreate reads the serialized bean; request ignores paging and always gives the base list one
 * item of view type 1 that wraps that bean. Taps reported by the adapter are passed on to the host
 * listener. No network calls are made, and both HTTP callbacks are empty.
 */
package com.jalreria.taskmoney.ui.fragment.my;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.bean.AnswerBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.adapter.my.AnswerAdapter;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    @Override
    public void httpOnSuccess(int requestCode, JsonElement json, String info) {

    }

    @Override
    public void httpOnError(int requestCode, int code, String info) {

    }

    AnswerBean bean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean read here is the only data the list ever shows, so it must be in the arguments
        // before onCreate runs.
        bean = (AnswerBean) BundleUtils.getSerializable(getArguments());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        // pageIndex and pageSize are ignored, so every refresh or load rebuilds the same single
        // row.
        refreshData(newItems());
    }

    private List<CommonItem> newItems()
    {
        List<CommonItem> list = new ArrayList<CommonItem>();
        list.add(new CommonItem(bean, 1));
        return  list;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new AnswerAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int type, Bundle args) {
                // The adapter's own type is dropped: the host always receives type 0 together with
                // the adapter's args.
                getListener().onInteractionFragment(0, null, args);
            }
        });
    }
}
