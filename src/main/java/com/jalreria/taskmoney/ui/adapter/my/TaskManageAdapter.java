/*
 * Shows a list of member entries, each with an avatar, nickname, creation time and ID, and reports
 * a tapped row to the adapter listener. setItemLayout maps item types 1 to 6 to six separate row
 * layouts. getItemViewType reads each CommonItem's type so the base adapter picks the matching
 * layout. onBindBaseViewHoder then sends every one of those types through the same bindItem1, so
 * all six layouts must contain imgView, tv1, tv2 and tv3.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.TaskManageBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

public class TaskManageAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public TaskManageAdapter(Context context) {
        super(context);
    }

    public TaskManageAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context,onAdapterListener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_task_manage_content1);
        addItemLayout(2, R.layout.item_task_manage_content2);
        addItemLayout(3, R.layout.item_task_manage_content3);
        addItemLayout(4, R.layout.item_task_manage_content4);
        addItemLayout(5, R.layout.item_task_manage_content5);
        addItemLayout(6, R.layout.item_task_manage_content6);
    }

    @Override
    public int getItemViewType(int position) {
        // Taking the type from the stored item ties each row's layout to its data rather than to
        // its position.
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // Types outside 1 to 6 fall through the switch and are left unbound.
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, item);
                break;
            case 2:
                bindItem1(holder, position, item);
                break;
            case 3:
                bindItem1(holder, position, item);
                break;
            case 4:
                bindItem1(holder, position, item);
                break;
            case 5:
                bindItem1(holder, position, item);
                break;
            case 6:
                bindItem1(holder, position, item);
                break;

        }
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {

       // The cast assumes every item in this adapter carries a TaskManageBean.
       final TaskManageBean bean = (TaskManageBean) item.getData();

        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getHead_img());

        holder.setText(R.id.tv1, bean.getNickname());
        // create_time is treated as seconds and scaled by 1000L in long arithmetic before
        // formatting as yyyy-MM-dd HH:mm:ss; e.g. 1600000000 becomes 1600000000000 milliseconds.
        holder.setText(R.id.tv2, DateUtils.formatDate(bean.getCreate_time()*1000L,"yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tv3, String.format("ID：%s", bean.getMember_id()));

        // The listener is set again on each bind, so a recycled view reports the bean it currently
        // shows; a tap sends code 0 with that bean serialized into a Bundle.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(0, BundleUtils.putSerializable(bean));
            }
        });
    }
}
