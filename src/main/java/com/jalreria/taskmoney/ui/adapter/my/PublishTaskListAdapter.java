/*
 * Binds a list of tasks the user published, with five row kinds picked by each CommonItem's item
 * type. Every payload is cast to TaskManageListBean. All five kinds show the avatar, title,
 * reward, category and an id/name line. They differ in the counters they show and the buttons they
 * wire. Each button sends an action code to the listener, together with the row's bean wrapped by
 * BundleUtils.putSerializable. Some codes are sent by more than one row kind: 3 and 4 from types 1
 * and 2, 1 from their content area, and 0 from types 3 and 4.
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

/**
 * 发布任务列表
 */
public class PublishTaskListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public PublishTaskListAdapter(Context context) {
        super(context);
    }

    public PublishTaskListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // The keys 1 to 5 must match the values getItemViewType returns and the cases in
        // onBindBaseViewHoder.
        addItemLayout(1, R.layout.item_publish_task_list_content1);
        addItemLayout(2, R.layout.item_publish_task_list_content2);
        addItemLayout(3, R.layout.item_publish_task_list_content3);
        addItemLayout(4, R.layout.item_publish_task_list_content4);
        addItemLayout(5, R.layout.item_publish_task_list_content5);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is taken from the row's CommonItem, so the list the caller builds decides each
        // row's kind.
        return getDatas().get(position).getItemType();
    }

    /**
     * @param holder   视图holder
     * @param position 位置
     * @param data     数据
     */
    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem data) {
        // Each type from 1 to 5 has its own bind method. Any other value binds nothing.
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
            case 4:
                bindItem4(holder, position, data);
                break;
            case 5:
                bindItem5(holder, position, data);
                break;
        }
    }

    //region item5

    private void bindItem5(BaseViewHoder holder, int position, CommonItem t) {
        // Type 5 binds the same fields as type 4 but has no status text in tv5 and wires no
        // buttons, so its rows never call the listener.
        TaskManageListBean bean = (TaskManageListBean) t.getData();
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getHead_img());
        holder.setText(R.id.tv1, bean.getTask_title());
        // The reward gets a unit suffix, so 2 shows "2元". tv4 shows the total count, reward_num.
        holder.setText(R.id.tv2, bean.getReward() + "元");
        holder.setText(R.id.tv3, bean.getCate_name());
        holder.setText(R.id.tv4, "总数：" + bean.getReward_num());
        // A task id 17 and task name N show "编号：17 | N".
        holder.setText(R.id.tv6, String.format("编号：%s | %s", bean.getTask_id(), bean.getTask_name()));
    }

    //endregion
    //region item4

    private void bindItem4(BaseViewHoder holder, int position, CommonItem t) {
        TaskManageListBean bean = (TaskManageListBean) t.getData();
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getHead_img());
        holder.setText(R.id.tv1, bean.getTask_title());
        holder.setText(R.id.tv2, bean.getReward() + "元");
        holder.setText(R.id.tv3, bean.getCate_name());
        holder.setText(R.id.tv4, "总数：" + bean.getReward_num());
        // Type 4 always writes the fixed rejected status into tv5 rather than reading it from the
        // bean.
        holder.setText(R.id.tv5, "已驳回");
        holder.setText(R.id.tv6, String.format("编号：%s | %s", bean.getTask_id(), bean.getTask_name()));
        // Here button1 sends code 6 and button2 sends code 0. Each anonymous listener captures the
        // bean bound at this moment.
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(6, BundleUtils.putSerializable(bean));
            }
        });
        holder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(0, BundleUtils.putSerializable(bean));
            }
        });
    }

    //endregion
    //region item3

    private void bindItem3(BaseViewHoder holder, int position, CommonItem t) {
        TaskManageListBean bean = (TaskManageListBean) t.getData();
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getHead_img());
        holder.setText(R.id.tv1, bean.getTask_title());
        holder.setText(R.id.tv2, bean.getReward() + "元");
        holder.setText(R.id.tv3, bean.getCate_name());
        // The remaining count is reward_num minus finish_count. With 10 in total and 4 finished,
        // this shows "4 人已赚 | 剩余数：6".
        holder.setText(R.id.tv4, bean.getFinish_count() + " 人已赚 | 剩余数：" + (bean.getReward_num() - bean.getFinish_count()));
        holder.setText(R.id.tv6, String.format("编号：%s | %s", bean.getTask_id(), bean.getTask_name()));
        // Type 3 wires button1 to code 5 and button3 to code 0. This method sets no listener on
        // button2.
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(5, BundleUtils.putSerializable(bean));
            }
        });
        holder.getViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(0, BundleUtils.putSerializable(bean));
            }
        });
    }

    //endregion
    ///region item2

    private void bindItem2(BaseViewHoder holder, int position, CommonItem t) {
        TaskManageListBean bean = (TaskManageListBean) t.getData();
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getHead_img());
        // In types 1 and 2, tv1 holds the category and tv2 the title, the reverse of types 3 to 5.
        holder.setText(R.id.tv1, bean.getCate_name());
        holder.setText(R.id.tv2, bean.getTask_title());
        // With go_count 2, reward_num 10 and finish_count 4, this shows "进行中：2 | 剩余：6".
        holder.setText(R.id.tv3, String.format("进行中：%s | 剩余：%s", bean.getGo_count(), bean.getReward_num() - bean.getFinish_count()));
        holder.setText(R.id.tv4, bean.getReward() + "元");
        holder.setText(R.id.tv5, "审核: " + bean.getWait_count());
        holder.setText(R.id.tv6, String.format("编号：%s | %s", bean.getTask_id(), bean.getTask_name()));
        // Type 2 sends code 2 from button1, 3 from button2, 4 from button3, and 1 from a tap on
        // contentButton.
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(2, BundleUtils.putSerializable(bean));
            }
        });
        holder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(3, BundleUtils.putSerializable(bean));
            }
        });
        holder.getViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(4, BundleUtils.putSerializable(bean));
            }
        });
        holder.getViewById(R.id.contentButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(1, BundleUtils.putSerializable(bean));
            }
        });


    }

    //endregion
    //region item1
    private void bindItem1(BaseViewHoder holder, int position, CommonItem t) {
        // Binds exactly the same texts as bindItem2. The only difference is that button1 sends
        // code 7 instead of 2, so changes to one layout's text binding usually belong in both
        // methods.
        TaskManageListBean bean = (TaskManageListBean) t.getData();
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getHead_img());
        holder.setText(R.id.tv1, bean.getCate_name());
        holder.setText(R.id.tv2, bean.getTask_title());
        holder.setText(R.id.tv3, String.format("进行中：%s | 剩余：%s", bean.getGo_count(), bean.getReward_num() - bean.getFinish_count()));
        holder.setText(R.id.tv4, bean.getReward() + "元");
        holder.setText(R.id.tv5, "审核: " + bean.getWait_count());
        holder.setText(R.id.tv6, String.format("编号：%s | %s", bean.getTask_id(), bean.getTask_name()));
        // The codes here are 7, 3 and 4 from buttons 1 to 3, and 1 from contentButton, each sent
        // with this row's bean.
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(7, BundleUtils.putSerializable(bean));
            }
        });
        holder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(3, BundleUtils.putSerializable(bean));
            }
        });
        holder.getViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(4, BundleUtils.putSerializable(bean));
            }
        });
        holder.getViewById(R.id.contentButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(1, BundleUtils.putSerializable(bean));
            }
        });


    }

    //endregion
}
