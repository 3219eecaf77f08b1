/*
 * Lists refresh schedules, one TaskRefreshBean per row of item type 1. Each row shows the title,
 * the start and end times joined by "至", and a line prefixed "刷新频率: " holding the bean's ping
 * string. getItemViewType reads the CommonItem type so the base adapter picks the single
 * registered layout.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.TaskRefreshBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class TaskRefreshAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public TaskRefreshAdapter(Context context) {
        super(context);
    }

    public TaskRefreshAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context,onAdapterListener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_taskrefresh_content);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // Only type 1 is handled; items of any other type are not bound.
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, item);
                break;
        }
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {

        // The cast assumes every item carries a TaskRefreshBean.
        TaskRefreshBean data = (TaskRefreshBean) item.getData();

        holder.setText(R.id.tv1, data.getTitle());
        // Both times are treated as seconds and scaled to milliseconds in long arithmetic; e.g. a
        // start of 1600000000 becomes 1600000000000 before formatting.
        holder.setText(R.id.tv2, DateUtils.formatDate(data.getStart_time()*1000L,"yyyy-MM-dd HH:mm:ss")
                + "至"+ DateUtils.formatDate(data.getEnd_time()*1000L,"yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tv3, "刷新频率: " +  data.getPingString());
    }
}
