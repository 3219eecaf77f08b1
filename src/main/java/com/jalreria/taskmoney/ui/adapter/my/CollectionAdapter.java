/*
 * Lists the user's collected tasks. Each type 1 CommonItem holds a CollectionBean whose image,
 * category, title, reward and remaining count are written into its row. Tapping anywhere on such a
 * row sends event code 1 to the listener passed to the constructor, with the bean serialized into
 * a bundle.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.CollectionBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

/**
 * 我的-收藏
 */
public class CollectionAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public CollectionAdapter(Context context) {
        super(context);
    }

    public CollectionAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        // Adds the layout for type 1 after the base registration; getItemViewType returns each
        // item's stored type to select it.
        super.setItemLayout();
        addItemLayout(1, R.layout.item_collection_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem commonItem) {
        switch (getItemViewType(position)) {
            case 0:
                break;
            case 1:

                // Declared final so the click listener created below can capture this row's bean.
                final CollectionBean bean = commonItem.getData();
                SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
                imgView.setImageURI(bean.getHead_img());

                hoder.setText(R.id.tv1, bean.getCate_name());
                hoder.setText(R.id.tv2, bean.getTask_title());
                // The reward gets a leading plus and the currency suffix; a reward of 5 becomes
                // +5元.
                hoder.setText(R.id.tv4, "+" + bean.getReward() + "元");
                // The remaining count is reward_num minus finish_count: 10 slots with 3 finished
                // show 7. No lower bound is applied to the result.
                hoder.setText(R.id.tv3, "剩余数：" + (bean.getReward_num() - bean.getFinish_count()));

                // The listener goes on the whole row and replaces any listener left from the
                // view's earlier use.
                hoder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getListener().onInteractionAdapter(1, BundleUtils.putSerializable(bean));
                    }
                });
                break;

        }
    }
}
