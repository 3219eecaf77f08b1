/*
 * Lists red-envelope publishers. View type 1 maps to its row layout, and each row shows the bean's
 * avatar and nickname. A tap loads that row's TaskRedListBean into a single TaskRedListWindow and
 * shows it. The window field is the only state the adapter keeps across binds, so every row's tap
 * reuses the same popup with new data.
 */
package com.jalreria.taskmoney.ui.adapter.home;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.TaskRedListBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.view.window.TaskRedListWindow;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * 红包大厅. Type 1 rows show a publisher's red envelope; a tap opens TaskRedListWindow, which leads
 * to the red envelope details or to the task.
 */
public class TaskRedListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    /**
     * Built on the first tap and reused.
     */
    TaskRedListWindow mTaskRedListWindow;

    public TaskRedListAdapter(Context context) {
        super(context);
    }

    public TaskRedListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_task_red_list_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1:
                // This is final so the click listener below can capture this row's bean; each bind
                // sets a new listener, so a recycled view never opens an earlier row's bean.
                final TaskRedListBean bean = (TaskRedListBean) item.getData();
                SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
                // The string URL goes to the Fresco drawee, which loads the avatar itself.
                imgView.setImageURI(bean.getHead_img());
                hoder.setText(R.id.tv1, bean.getNickname());
                hoder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTaskRedListWindow == null) {
                            // The window is built lazily with the adapter's context, so no popup
                            // exists until the first tap.
                            mTaskRedListWindow = new TaskRedListWindow(getContext());
                        }
                        // setData runs before showPopupWindow on every tap, so the reused window
                        // shows the tapped row and not the previous one.
                        mTaskRedListWindow.setData(bean);
                        mTaskRedListWindow.showPopupWindow();
                    }
                });
                break;
        }
    }
}
