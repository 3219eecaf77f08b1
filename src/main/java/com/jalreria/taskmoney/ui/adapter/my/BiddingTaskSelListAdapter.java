/*
 * Shows a list of tasks to choose from, each a TaskManageListBean held in a CommonItem.
 * setItemLayout maps view type 1 to a content layout, getItemViewType returns each item's own
 * stored type, and onBindBaseViewHoder fills only type 1 rows through bindItem1. Tapping a row's
 * content button hands that task back to the listener given at construction, serialized into a
 * bundle under event code 0.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.TaskManageListBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

public class BiddingTaskSelListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public BiddingTaskSelListAdapter(Context context) {
        super(context);
    }

    public BiddingTaskSelListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        // Runs the base registration first, then adds the layout for type 1, the only type this
        // adapter fills in.
        super.setItemLayout();
        addItemLayout(1, R.layout.item_bidding_task_sel_list_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem commonItem) {
        // Type 0 rows get no binding, and a type with no case is skipped the same way.
        switch (getItemViewType(position)) {
            case 0:
                break;
            case 1:
                bindItem1(hoder, position, commonItem);
                break;
        }
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem commonItem) {
        // Type 1 items are expected to hold a TaskManageListBean.
        TaskManageListBean bean = commonItem.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getHead_img());

        hoder.setText(R.id.tv1, bean.getCate_name());
        hoder.setText(R.id.tv2, bean.getTask_title());
        // tv3 is set to empty on every bind, so a reused view never keeps text from an earlier
        // row.
        hoder.setText(R.id.tv3, "");

        hoder.setText(R.id.tv4, "选择");

        hoder.setText(R.id.tv6, String.format("编号：%s | %s", bean.getTask_id(), bean.getTask_name()));

        hoder.getViewById(R.id.contentButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Event code 0, with the bean serialized into a Bundle, is how the host learns
                // which task was chosen.
                getListener().onInteractionAdapter(0, BundleUtils.putSerializable(bean));
            }
        });

    }
}
