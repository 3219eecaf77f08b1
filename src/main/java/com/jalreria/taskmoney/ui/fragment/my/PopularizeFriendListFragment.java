/*
 * Lists promoted friends for one category, which is read from the fragment arguments as an int and
 * sent as "type" with sign 75. The response is parsed into PopularizeFriendBean objects, and each
 * one becomes a CommonItem of view type 1. This fragment also supplies its own title bar and
 * layout.
 */
package com.jalreria.taskmoney.ui.fragment.my;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.PopularizeFriendBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.PopularizeFriendListAdapter;
import com.jalreria.taskmoney.ui.view.titleBar.PopularizeFriendListTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopularizeFriendListFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    PopularizeFriendListTitleBar mTitleBar;
    /**
     * Category read in onCreate and sent on every request, even when it is 0.
     */
    int id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is bound before id is read, but request only uses both after creation.
        setContract(this, new CommonPresenter(getContext(), this));
        id = BundleUtils.getInt(getArguments());
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type",id);
        getPresenter().getData(75, map);
    }

    /**
     * Every bean gets view type 1. A null list returns empty, and an empty list gives no rows
     * because the loop never runs.
     */
    private List<CommonItem> newItems(List<PopularizeFriendBean> list) {
        List<CommonItem> items = new ArrayList<>();
        if(list == null){
            return items;
        }
        for (PopularizeFriendBean bean : list) {
            items.add(new CommonItem(bean, 1));
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int sign, JsonElement result, String msg) {
        switch (sign) {
            case 75:
                refreshAnimData(newItems(JsonTools.fromJson(result, new TypeToken<List<PopularizeFriendBean>>() {
                })));
                break;
        }
    }

    @Override
    public void httpOnError(int sign, int errorType, String msg) {
        if (sign == 75) {
            // A failed request refreshes with an empty list, so the error page is shown instead of
            // stale rows.
            refreshAnimData(newItems(null));
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // No listener is passed, so rows raise no events back to this fragment.
        return new PopularizeFriendListAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        // Kept in a field as well as returned, so the fragment holds a reference to the title bar
        // it created.
        mTitleBar = new PopularizeFriendListTitleBar(getContext());
        return mTitleBar;
    }

    @Override
    protected int getLayoutId() {
        // Custom layout, which the base list fragment inflates instead of its default.
        return R.layout.fragment_popularize_friend_list;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }
}
