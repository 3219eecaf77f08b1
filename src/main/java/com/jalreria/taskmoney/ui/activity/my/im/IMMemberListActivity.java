/*
 * Shows the members of one IM group, whose id comes from the targetId extra. Each load sends
 * presenter request 58 with that id as group_id. The reply is parsed into IMMemberListBean objects
 * and wrapped as type-1 CommonItems for refreshData. A failed request refreshes with an empty
 * list.
 */
package com.jalreria.taskmoney.ui.activity.my.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.IMMemberListBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.IMMemberListAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMMemberListActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    String mTargetId;

    /**
     * Packs the group id, which onCreate reads into mTargetId.
     */
    public static Intent getIntent(Context context, String targetId) {
        Intent intent = new Intent(context, IMMemberListActivity.class);
        intent.putExtra("targetId", targetId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.AppSystemUI(this);

        setContract(this, new CommonPresenter(getContext()));

        mTargetId = getIntent().getStringExtra("targetId");
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new IMMemberListAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        DefaultTitleBar titleBar = new DefaultTitleBar(getContext());
        titleBar.setFitsSystemWindows(true);
        titleBar.setTitleText(getText(R.string.成员列表));
        return titleBar;
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        // pageIndex and pageSize are ignored: every load asks for the whole member list of this
        // group.
        HashMap<String, Object> map = new HashMap<>();
        map.put("group_id", mTargetId);
        getPresenter().getData(58, map);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String message) {
        switch (requestCode) {
            case 58:
                refreshData(newItems(JsonTools.fromJson(result, new TypeToken<List<IMMemberListBean>>() {
                })));
                break;

        }
    }

    /**
     * A null list, from a failed parse or an error, or an empty one yields an empty item list so
     * refreshData still runs; otherwise each member becomes a type-1 row.
     */
    private List<CommonItem> newItems(List<IMMemberListBean> imMemberListBeans) {
        List<CommonItem> items = new ArrayList<>();
        if (imMemberListBeans == null || imMemberListBeans.size() == 0) {//请求失败或无数据
            return items;
        }

        for (IMMemberListBean member : imMemberListBeans
        ) {
            items.add(new CommonItem(member, 1));
        }

        return items;
    }

    @Override
    public void httpOnError(int requestCode, int httpCode, String message) {
        // Only request 58 is handled here; a failed load refreshes with an empty list, the same as
        // an empty reply.
        switch (requestCode) {
            case 58:
                refreshData(newItems(null));
                break;
        }
    }


}
