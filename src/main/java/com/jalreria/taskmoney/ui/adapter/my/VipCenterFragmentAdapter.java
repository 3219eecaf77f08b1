/*
 * Builds a membership-center list from three row types that each carry a VipCenterBean. Type 1
 * shows user info plus a three-column grid of release plans, type 2 a vertical list of CommonBean
 * entries, and type 3 user info plus a two-column grid of receive plans. Each bind creates a fresh
 * ExtAdapter for its nested list and stores it in a field. getSelItem10 and getSelItem11 read the
 * selected plan back from the grids of the last bound type 1 and type 3 rows.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.VipCenterBean;
import com.jalreria.taskmoney.bean.VipTypeBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.adapter.ExtAdapter;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;

import java.util.ArrayList;
import java.util.List;

public class VipCenterFragmentAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    /**
     * Each field holds the nested adapter from the most recent bind of its row type and is null
     * until that row type has been bound.
     */
    ExtAdapter mVipInfoAdapter;
    ExtAdapter mReleasePlanAdapter;
    ExtAdapter mReceivePlanAdapter;

    /**
     * Kept as fields so the same instance can be removed and re-added on each bind; the first
     * argument matches the span count of the grid each decorates, 2 for type 3 and 3 for type 1.
     */
    ItemDecorationGrid mItemDecorationGrid2 = new ItemDecorationGrid(2, dip2px(9), false);
    ItemDecorationGrid mItemDecorationGrid3 = new ItemDecorationGrid(3, dip2px(9), false);

    public VipCenterFragmentAdapter(Context context) {
        super(context);
    }

    public VipCenterFragmentAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context,onAdapterListener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_vipcenter_content1);
        addItemLayout(2, R.layout.item_vipcenter_content2);
        // Type 3 reuses the type 1 layout, so both rows rely on the same view ids and differ only
        // in the fields they read.
        addItemLayout(3, R.layout.item_vipcenter_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // Items of any type other than 1 to 3 are left unbound.
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, item);
                break;
            case 2:
                bindItem2(holder, position, item);
                break;
            case 3:
                bindItem3(holder, position, item);
                break;
        }
    }

    /**
     * Valid only after a type-3 row has been bound, since mReceivePlanAdapter is assigned in
     * bindItem3.
     */
    public CommonItem getSelItem11() {
        return mReceivePlanAdapter.getSelItem11();
    }

    private void bindItem3(BaseViewHoder holder, int position, CommonItem item) {


        VipCenterBean data = (VipCenterBean) item.getData();

        // Without user info the header is skipped and only the plan grid is bound.
        if(data.mUserInfoBean != null){

            View hyLayout = holder.getViewById(R.id.hyLayout);
            // A receive status of 1 shows the membership banner with its name and expiry; any
            // other value hides it, and the explicit GONE is needed because a recycled view may
            // still show the banner from an earlier bind.
            if(data.mUserInfoBean.getMember_status().getReceive() == 1){
                hyLayout.setVisibility(View.VISIBLE);
                holder.setText(R.id.hyTv1, data.mUserInfoBean.getReceive_name());
                holder.setText(R.id.hyTv2, String.format("到期时间：%s",
                        DateUtils.formatDate(data.mUserInfoBean.getReceive_period_time()*1000L,"yyyy-MM-dd")));

                holder.getViewById(R.id.hybutton1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The banner button reports code 0 with no Bundle; bindItem1 sends the
                        // same code.
                        getListener().onInteractionAdapter(0, null);
                    }
                });
            }else {
                hyLayout.setVisibility(View.GONE);
            }

            SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
            imgView.setImageURI(data.mUserInfoBean.getHead_img());

            holder.setText(R.id.tv1, data.mUserInfoBean.getNickname());
            holder.setText(R.id.tv2, "ID："+data.mUserInfoBean.getMember_id());
        }

        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // Removing before adding keeps a rebound RecyclerView from stacking a second copy of the
        // same decoration.
        recyclerView.removeItemDecoration(mItemDecorationGrid2);
        recyclerView.addItemDecoration(mItemDecorationGrid2);

        recyclerView.setAdapter(mReceivePlanAdapter = new ExtAdapter(getContext()));

        List<CommonItem> datas = new ArrayList<>();

        // Each VipTypeBean becomes a type 11 item. The size check keeps datas.get(0) from throwing
        // on an empty list, and the first plan starts checked so a selection exists as soon as any
        // plans do.
        if(data.mVipTypeBeans != null && data.mVipTypeBeans.size() != 0){
            for (VipTypeBean bean : data.mVipTypeBeans){
                datas.add(new CommonItem(bean,11));
            }
            datas.get(0).setCheck(true);
        }

        mReceivePlanAdapter.setDatas(datas);
        mReceivePlanAdapter.notifyDataSetChanged();
    }

    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {

        VipCenterBean data = (VipCenterBean) item.getData();

        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(mVipInfoAdapter = new ExtAdapter(getContext()));

        List<CommonItem> datas = new ArrayList<>();

        // Each CommonBean becomes a type 2 nested item; a null or empty list leaves the nested
        // list empty.
        if(data.mCommonBeans != null && data.mCommonBeans.size() != 0){
            for (CommonBean bean : data.mCommonBeans){
                datas.add(new CommonItem(bean,2));
            }
        }

        mVipInfoAdapter.setDatas(datas);
        mVipInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Valid only after a type-1 row has been bound, since mReleasePlanAdapter is assigned in
     * bindItem1.
     */
    public CommonItem getSelItem10() {
        return mReleasePlanAdapter.getSelItem10();
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {

        VipCenterBean data = (VipCenterBean) item.getData();

        if(data.mUserInfoBean != null){

            View hyLayout = holder.getViewById(R.id.hyLayout);
            // Same banner logic as bindItem3, but driven by the release status, release name and
            // release expiry.
            if(data.mUserInfoBean.getMember_status().getRelease() == 1){
                hyLayout.setVisibility(View.VISIBLE);
                holder.setText(R.id.hyTv1, data.mUserInfoBean.getRelease_name());
                holder.setText(R.id.hyTv2, String.format("到期时间：%s",
                        DateUtils.formatDate( data.mUserInfoBean.getRelease_period_time()*1000L,"yyyy-MM-dd")));

                holder.getViewById(R.id.hybutton1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getListener().onInteractionAdapter(0, null);
                    }
                });
            }else {
                hyLayout.setVisibility(View.GONE);
            }


            SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
            imgView.setImageURI(data.mUserInfoBean.getHead_img());

            holder.setText(R.id.tv1, data.mUserInfoBean.getNickname());
            holder.setText(R.id.tv2, "ID："+data.mUserInfoBean.getMember_id());
        }

        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // Same remove-then-add step, for the three-column decoration.
        recyclerView.removeItemDecoration(mItemDecorationGrid3);
        recyclerView.addItemDecoration(mItemDecorationGrid3);

        recyclerView.setAdapter(mReleasePlanAdapter = new ExtAdapter(getContext()));

        List<CommonItem> datas = new ArrayList<>();

        // Type 10 items feed the release grid, with the first plan checked, as in bindItem3.
        if(data.mVipTypeBeans != null && data.mVipTypeBeans.size() != 0){
            for (VipTypeBean bean : data.mVipTypeBeans){
                datas.add(new CommonItem(bean,10));
            }
            datas.get(0).setCheck(true);
        }

        mReleasePlanAdapter.setDatas(datas);
        mReleasePlanAdapter.notifyDataSetChanged();
    }
}
