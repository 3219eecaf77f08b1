/*
 * Shows task rows using the hall's card. View type 1 maps to that card layout, and each row's
 * TaskListBean fields are handed to SearchAdapter.bindTaskCard, which fills the card. Rows in this
 * list and in the hall therefore look alike.
 */
package com.jalreria.taskmoney.ui.adapter.home;

import android.content.Context;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.TaskListBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * 任务列表. Type 1 rows are TaskListBean cards in the hall's card layout; a tap opens the task.
 */
public class TaskListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public TaskListAdapter(Context context) {
        super(context);
    }

    public TaskListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_halllist_content2);
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 is registered here and bound below; an item of another type binds nothing in
        // this class.
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1:
                // The cast expects a TaskListBean in every type-1 item. For example, reward_num 50
                // and finish_count 12 pass 38 as the remaining count; the difference is passed as
                // is, so it is negative when finish_count is larger.
                TaskListBean bean = (TaskListBean) item.getData();
                // Remaining is reward_num minus finish_count, as in the hall.
                SearchAdapter.bindTaskCard(holder, bean.getHead_img(), bean.getTask_title(), bean.getReward(), bean.getCate_name(),
                        bean.getTask_name(), bean.getFinish_count(), bean.getReward_num() - bean.getFinish_count(),
                        bean.getStatus(), bean.getRed(), bean.getTask_id());
                break;
        }
    }
}
