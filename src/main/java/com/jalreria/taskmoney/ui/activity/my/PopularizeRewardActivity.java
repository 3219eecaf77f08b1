/*
 * Shows a ranking list on the gift-pack activity page. onCreate sends request 81 once, with type
 * 2. The response is parsed into a list of InvitationRankingBean, each bean is wrapped as a type 3
 * CommonItem, and the items go to InvitationRankingListAdapter. The page has no refresh or paging,
 * and a failed request clears the list.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.InvitationRankingBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.invitation.InvitationRankingListAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件描述：推广奖励
 */
public class PopularizeRewardActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_popularize_reward;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);

        // The contract must be set before getPresenter is called further down in onCreate.
        setContract(this,new CommonPresenter(getContext()));

        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getText(R.string.大礼包活动));

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created before the request is sent, so both HTTP callbacks find it
        // assigned.
        recyclerView.setAdapter(mInvitationRankingListAdapter = new InvitationRankingListAdapter(getContext()));

        HashMap<String, Object> map = new HashMap<>();
        // The request sends type 2 as its only parameter.
        map.put("type",2);
        getPresenter().getData(81,map);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        if(requestCode==81){
            // A TypeToken keeps the generic element type, so Gson can build a list of
            // InvitationRankingBean and not a list of untyped maps.
            List<InvitationRankingBean> invitationRankingBeanList = JsonTools.fromJson(data, new TypeToken<List<InvitationRankingBean>>() { });
            mInvitationRankingListAdapter.setDatas(newItems(invitationRankingBeanList));
            mInvitationRankingListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Never returns null. A null or empty list gives an empty result, and three beans give three
     * items of type 3, in the same order.
     */
    private List<CommonItem> newItems(List<InvitationRankingBean> list) {
        List<CommonItem> commonItemList = new ArrayList<>();
        if(list == null || list.size() == 0){
            return commonItemList;
        }
        for(InvitationRankingBean invitationRankingBean:list){
            commonItemList.add(new CommonItem(invitationRankingBean,3));
        }
        return commonItemList;
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {
        if(requestCode==81){
            // On failure, null is passed to setDatas rather than an empty list, and the adapter is
            // redrawn.
            mInvitationRankingListAdapter.setDatas(null);
            mInvitationRankingListAdapter.notifyDataSetChanged();
        }
    }

    DefaultTitleBar mDefaultTitleBar;
    RecyclerView recyclerView;
    InvitationRankingListAdapter mInvitationRankingListAdapter;
}
