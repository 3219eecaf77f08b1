/*
 * Builds a membership screen from two row types, chosen per item through getItemViewType and the
 * layouts keyed in setItemLayout. Type 1 rows wire three buttons that report a choice to the
 * listener. Type 2 rows host a nested vertical list driven by an ExtAdapter. Each bind of a type 2
 * row creates a fresh ExtAdapter and stores it in mExtAdapter1, replacing the one from the
 * previous bind.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.adapter.ExtAdapter;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class VipCenterAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    /**
     * Points at the nested adapter of whichever type 2 row was bound last; null until one has been
     * bound.
     */
    ExtAdapter mExtAdapter1;

    public VipCenterAdapter(Context context) {
        super(context);
    }

    public VipCenterAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context,onAdapterListener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_vipcenter_content1);
        addItemLayout(2, R.layout.item_vipcenter_content2);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // Items of any type other than 1 or 2 are left unbound.
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, item);
                break;
            case 2:
                bindItem2(holder, position, item);
                break;
        }
    }

    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {

        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);

        // Making the nested list non-focusable keeps it from taking focus from the outer list.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // A new adapter is set on every bind, so no nested state from an earlier bind of a
        // recycled view carries over.
        recyclerView.setAdapter(mExtAdapter1 = new ExtAdapter(getContext()));

        List<CommonItem> datas = new ArrayList<>();

        // The nested list always gets seven type 2 items with null data, whatever the outer item
        // holds.
        datas.add(new CommonItem(null,2));
        datas.add(new CommonItem(null,2));
        datas.add(new CommonItem(null,2));
        datas.add(new CommonItem(null,2));
        datas.add(new CommonItem(null,2));
        datas.add(new CommonItem(null,2));
        datas.add(new CommonItem(null,2));

        mExtAdapter1.setDatas(datas);
        mExtAdapter1.notifyDataSetChanged();
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {

        // All three buttons send listener code 1; the Bundle's int (1, 2 or 3) tells which button
        // was tapped.
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(1, BundleUtils.putInt(1));
            }
        });

        holder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(1, BundleUtils.putInt(2));
            }
        });

        holder.getViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(1, BundleUtils.putInt(3));
            }
        });
    }
}
