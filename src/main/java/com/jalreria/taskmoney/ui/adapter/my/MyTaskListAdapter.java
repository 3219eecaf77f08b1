package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.MyTaskListBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

/**
 * My task list, with one layout for each item type 1 to 4. Every row shows the same title, reward,
 * category and time fields and opens task details by task_id when the row is clicked.
 */
public class MyTaskListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public MyTaskListAdapter(Context context) {
        super(context);
    }

    public MyTaskListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }


    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_my_task_list_content1);
        addItemLayout(2, R.layout.item_my_task_list_content2);
        addItemLayout(3, R.layout.item_my_task_list_content3);
        addItemLayout(4, R.layout.item_my_task_list_content4);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }


    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {


        // Types outside 1 to 4 are not bound.
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(hoder, position, item);
                break;
            case 2:
                bindItem2(hoder, position, item);
                break;
            case 3:
                bindItem3(hoder, position, item);
                break;
            case 4:
                bindItem4(hoder, position, item);
                break;
        }

    }

    /**
     * For this row type, button2 only shows a status label and gets no click listener here.
     */
    private void bindItem4(BaseViewHoder hoder, int position, CommonItem item) {
        MyTaskListBean data = (MyTaskListBean) item.getData();

        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);

        imgView.setImageURI(data.getHead_img());
        hoder.setText(R.id.tv1, data.getTask_title());
        // The reward is wrapped as "+" and "元", so a reward of 2.5 gives "+2.5元".
        hoder.setText(R.id.tv2, "+" + data.getReward() + "元");
        // Category and task name are joined with "|", e.g. "a|b".
        hoder.setText(R.id.tv3, data.getCate_name() + "|" + data.getTask_name());
        hoder.setText(R.id.tv4, "时间: " + data.getCreate_time());

        // Statuses 4 to 8 each have a label. Any other status leaves button2's text as it was.
        switch (data.getStatus()) {
            case 4:
                hoder.setText(R.id.button2, "已完成");
                break;
            case 5:
                hoder.setText(R.id.button2, "已过期");
                break;
            case 6:
                hoder.setText(R.id.button2, "已放弃");
                break;
            case 7:
                hoder.setText(R.id.button2, "申诉");
                break;
            case 8:
                hoder.setText(R.id.button2, "投诉");
                break;
        }
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.startTaskDetails(getContext(), data.getTask_id());
            }
        });
    }

    /**
     * Here button1 sends code 0 with the bean, and button2 opens the reason page.
     */
    private void bindItem3(BaseViewHoder hoder, int position, CommonItem item) {
        MyTaskListBean data = (MyTaskListBean) item.getData();

        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);

        imgView.setImageURI(data.getHead_img());
        hoder.setText(R.id.tv1, data.getTask_title());
        hoder.setText(R.id.tv2, "+" + data.getReward() + "元");
        hoder.setText(R.id.tv3, data.getCate_name() + "|" + data.getTask_name());
        hoder.setText(R.id.tv4, "时间: " + data.getCreate_time());


        hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(0, BundleUtils.putSerializable(data));
            }
        });

        // The reason page takes the record id from getId, while the row click uses getTask_id. The
        // two are different fields.
        hoder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转查看任务原因
                PageJumpManage.startMyTaskViewReason(getContext(),data.getId());
            }
        });
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.startTaskDetails(getContext(), data.getTask_id());
            }
        });

    }

    /**
     * Only the row itself is clickable in this type.
     */
    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item) {
        MyTaskListBean data = (MyTaskListBean) item.getData();

        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);

        imgView.setImageURI(data.getHead_img());
        hoder.setText(R.id.tv1, data.getTask_title());
        hoder.setText(R.id.tv2, "+" + data.getReward() + "元");
        hoder.setText(R.id.tv3, data.getCate_name() + "|" + data.getTask_name());
        hoder.setText(R.id.tv4, "时间: " + data.getCreate_time());
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.startTaskDetails(getContext(), data.getTask_id());
            }
        });

    }

    /**
     * Here button2 sends code 0 with the bean, the same code button1 sends in type 3. The listener
     * cannot tell the two apart by code alone.
     */
    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {

        MyTaskListBean data = (MyTaskListBean) item.getData();

        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);

        imgView.setImageURI(data.getHead_img());
        hoder.setText(R.id.tv1, data.getTask_title());
        hoder.setText(R.id.tv2, "+" + data.getReward() + "元");
        hoder.setText(R.id.tv3, data.getCate_name() + "|" + data.getTask_name());
        hoder.setText(R.id.tv4, "时间: " + data.getCreate_time());

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.startTaskDetails(getContext(), data.getTask_id());
            }
        });
        hoder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(0, BundleUtils.putSerializable(data));
            }
        });

    }
}
