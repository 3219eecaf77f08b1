/*
 * Shows the details of a task application that was turned down, as a list whose rows come in kinds
 * chosen by each CommonItem's item type. Every row's payload is cast to TaskReasonBean. Type 1
 * shows the task, the applicant and the reason, with two buttons that open a shop page. Type 2
 * shows the bean's images in a nested two-column grid, and type 3 shows its content text. Type 4
 * has a layout registered, but onBindBaseViewHoder binds nothing into it.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.TaskReasonBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.adapter.ExtAdapter;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请驳回原因适配器
 */
public class MyTaskViewReasonAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public MyTaskViewReasonAdapter(Context context) {
        super(context);
    }

    public MyTaskViewReasonAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // The keys 1 to 4 must match the item types that getItemViewType returns, because the same
        // number picks both the layout to inflate and the bind branch below.
        addItemLayout(1, R.layout.item_mytask_viewreason_content1);
        addItemLayout(2, R.layout.item_mytask_viewreason_content2);
        addItemLayout(3, R.layout.item_mytask_viewreason_content3);
        addItemLayout(4, R.layout.item_mytask_viewreason_content4);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is read straight from the row's CommonItem, so the caller chooses each
        // row's layout and binding by the type it gives the item when it builds the data list.
        return getDatas().get(position).getItemType();
    }

    /**
     * @param holder   视图holder
     * @param position 位置
     * @param data     数据
     */
    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem data) {
        // Any type other than 1, 2 and 3, including the registered type 4, falls through with
        // nothing bound.
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, data);
                break;
            case 2:
                bindItem2(holder, position, data);
                break;
            case 3:
                bindItem3(holder, position, data);
                break;
        }
    }

    private void bindItem3(BaseViewHoder holder, int position, CommonItem t) {
        // The cast assumes the row's data is a TaskReasonBean and throws for any other object.
        TaskReasonBean data = (TaskReasonBean) t.getData();
        holder.setText(R.id.tv1, data.getContent());
    }

    //region  item2
    private void bindItem2(BaseViewHoder holder, int position, CommonItem t) {
        TaskReasonBean data = (TaskReasonBean) t.getData();
        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        // Turning focus off keeps the nested list from taking focus from the outer list when the
        // row is bound.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The decoration is built only on the first type 2 bind, and later binds of every type 2
        // row reuse this same instance.
        if (mItemDecorationGrid == null) {
            mItemDecorationGrid = new ItemDecorationGrid(2, dip2px(15), false);
        }
        // A recycled row's RecyclerView may already carry this decoration from an earlier bind.
        // Removing it first, which does nothing when it is absent, keeps the spacing from being
        // added twice.
        recyclerView.removeItemDecoration(mItemDecorationGrid);
        recyclerView.addItemDecoration(mItemDecorationGrid);
        // A new ExtAdapter is made on every bind, so mExtAdapter1 refers only to the adapter of
        // the most recently bound type 2 row.
        recyclerView.setAdapter(mExtAdapter1 = new ExtAdapter(getContext()));
        List<CommonItem> tmpList = new ArrayList<>();
        // A null or empty image list leaves tmpList empty, so the grid is cleared rather than
        // keeping images from the row this view last showed.
        if (data.getImgs() != null && data.getImgs().size() != 0) {
            for (String url : data.getImgs()) {
                // 102: image item type of ExtAdapter
                tmpList.add(new CommonItem(url, 102));
            }
        }
        mExtAdapter1.setDatas(tmpList);
        mExtAdapter1.notifyDataSetChanged();
    }

    //endregion

    //region  item1
    ItemDecorationGrid mItemDecorationGrid;
    ExtAdapter mExtAdapter1;

    private void bindItem1(BaseViewHoder holder, int position, CommonItem t) {
        TaskReasonBean details = (TaskReasonBean) t.getData();
        //region
        SimpleDraweeView imgView1 = holder.getViewById(R.id.imgView1);
        imgView1.setImageURI(details.getPhoto());
        holder.setText(R.id.tv1, details.getTask_title());
        // The reward gets a leading plus and a unit, so a reward of 5 shows "+5元".
        holder.setText(R.id.tv2, String.format("+%s元", details.getReward()));
        holder.setText(R.id.tv3, details.getCate_name());
        holder.setText(R.id.tv4, details.getTask_name());
        //endregion
        //region user
        SimpleDraweeView imgView2 = holder.getViewById(R.id.imgView2);
        imgView2.setImageURI(details.getHead_img());
        // A nickname A with member id 88 shows "A（ID: 88）".
        holder.setText(R.id.tv5, String.format("%s（ID: %s）", details.getNickname(), details.getMember_id()));
        // create_time is treated as seconds and multiplied by the long literal 1000L, so the
        // product is computed as a long. For example, 100 becomes 100000 ms before formatting.
        holder.setText(R.id.tv6, String.format("提交时间: %s", DateUtils.formatDate(details.getCreate_time() * 1000L, "yyyy-MM-dd HH:mm:ss")));
        //endregion
        holder.setText(R.id.tv7, details.getReason());
        // The two buttons open the same shop page for different ids: button1 uses the bean's uid
        // and button2 the applicant's member_id. Each listener captures the bean bound at that
        // moment.
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startMyShop(getContext(), details.getUid());
            }
        });
        holder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startMyShop(getContext(), details.getMember_id());
            }
        });


    }

    //endregion
}
