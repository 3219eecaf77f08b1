/*
 * Lists bids on tasks with two row kinds picked by each CommonItem's item type. Type 1 shows a
 * BiddingListBean's avatar, task title and name, category, price with a unit suffix and the bid
 * time. Type 2 carries no data and only forwards a tap on the whole row to the host as code 0.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.BiddingListBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class BiddingAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public BiddingAdapter(Context context) {
        super(context);
    }

    public BiddingAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_bidding_content1);
        addItemLayout(2, R.layout.item_bidding_content2);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1://item布局1
                BiddingListBean bean = (BiddingListBean) item.getData();
                SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
                imgView.setImageURI(bean.getHead_img());
                hoder.setText(R.id.tv1, bean.getTask_title());
                hoder.setText(R.id.tv2, bean.getPrice() + "元");
                hoder.setText(R.id.tv3, bean.getCate_name());
                hoder.setText(R.id.tv4, bean.getTask_name());
                // create_time is read as seconds and scaled by 1000L before formatting as full
                // date and time, so 60 becomes 60,000.
                hoder.setText(R.id.tv5, "竞价时间: " + DateUtils.formatDate(bean.getCreate_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                break;
            case 2://item布局2
                // The listener sits on itemView, so a tap anywhere on the row counts.
                hoder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getListener().onInteractionAdapter(0, null);
                    }
                });
                break;
        }
    }

}
