/*
 * Renders a published task's detail screen as a list of CommonItem rows, where each item's own
 * type (1 to 4) picks both the layout and the bind method. Type 1 shows the task header and passes
 * its three buttons to the adapter listener as codes 3, 0 and 1, each with the bean serialized
 * into a Bundle. Type 2 builds a nested four-column ExtAdapter grid of action icons and forwards
 * every icon click to the listener as code 2. Type 3 shows per-status counts and opens the task
 * management list directly, setting the resume flag that callers read through getResume. Type 4 is
 * inflated but nothing in it is bound.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.TaskManageDetailsBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskManageListActivity;
import com.jalreria.taskmoney.ui.adapter.ExtAdapter;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishTaskManageDetailsAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    /**
     * One decoration instance for every type-2 grid: 4 columns with 15dp converted to pixels as
     * spacing; bindItem2 removes it before adding it so a rebound view never carries it twice.
     */
    ItemDecorationGrid mItemDecorationGrid1 = new ItemDecorationGrid(4, dip2px(15), true);


    public PublishTaskManageDetailsAdapter(Context context) {
        super(context);
    }

    public PublishTaskManageDetailsAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }


    /**
     * Each type registered here must match the getItemType values of the items passed in, since
     * getItemViewType returns that value unchanged.
     */
    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_publish_task_manage_details1);
        addItemLayout(2, R.layout.item_publish_task_manage_details2);
        addItemLayout(3, R.layout.item_publish_task_manage_details3);
        addItemLayout(4, R.layout.item_publish_task_manage_details4);
    }

    @Override
    public int getItemViewType(int position) {
        // The data list alone decides the layout of each row; the adapter does no mapping of its
        // own.
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        // Type 4 has no bind step, so its layout shows exactly as inflated; any other type is
        // skipped.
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
                break;
        }
    }

    private void bindItem3(BaseViewHoder hoder, int position, CommonItem item) {
        // The cast requires type-3 items to carry a TaskManageDetailsBean; other data here throws
        // ClassCastException.
        TaskManageDetailsBean bean = (TaskManageDetailsBean) item.getData();
        hoder.setText(R.id.button1, "待审核: " + bean.getWait_count());
        hoder.setText(R.id.button2, "已完成: " + bean.getFinish_count());
        hoder.setText(R.id.button3, "进行中: " + bean.getGo_count());
        hoder.setText(R.id.button4, "投诉: " + bean.getComplaint_count());
        hoder.setText(R.id.button5, "已驳回: " + bean.getReject_count());
        hoder.setText(R.id.button6, "申诉: " + bean.getAppeal_count());
        // Each count button opens task management with its status and the task id: buttonN passes
        // TYPE_N, whose values are not in button order (TYPE_1 is 2, TYPE_3 is 1, and so on).
        hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startTaskManage(getContext(), TaskManageListActivity.TYPE_1, bean.getTask_id());
                // Raises the resume flag to 1 as the list page is opened; all six buttons do the
                // same.
                setResume(1);
            }
        });
        hoder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startTaskManage(getContext(), TaskManageListActivity.TYPE_2, bean.getTask_id());
                setResume(1);
            }
        });
        hoder.getViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startTaskManage(getContext(), TaskManageListActivity.TYPE_3, bean.getTask_id());
                setResume(1);
            }
        });
        hoder.getViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startTaskManage(getContext(), TaskManageListActivity.TYPE_4, bean.getTask_id());
                setResume(1);
            }
        });
        hoder.getViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startTaskManage(getContext(), TaskManageListActivity.TYPE_5, bean.getTask_id());
                setResume(1);
            }
        });
        hoder.getViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PageJumpManage.startTaskManage(getContext(), TaskManageListActivity.TYPE_6, bean.getTask_id());
                setResume(1);
            }
        });
    }

    /**
     * Starts at 0 and only changes through setResume; this adapter sets it to 1 and never clears
     * it.
     */
    int resume = 0;

    public int getResume(){
        return resume;
    }
    public void setResume( int resume){
        this.resume = resume;
    }

    /**
     * Replaced by a new instance on every bindItem2 call, so it always refers to the grid of the
     * most recently bound type-2 row.
     */
    ExtAdapter mExtAdapter1;

    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item) {
        TaskManageDetailsBean data = (TaskManageDetailsBean) item.getData();
        RecyclerView recyclerView = hoder.getViewById(R.id.recyclerView);
        // Turning focus off on the nested grid keeps it from taking focus inside the outer list.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The inner click position is ignored: every grid action reaches the outer listener as
        // code 2, with the inner adapter's bundle telling which action was tapped.
        mExtAdapter1 = new ExtAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int position, Bundle bundle) {
                getListener().onInteractionAdapter(2, bundle);
            }
        });
        recyclerView.setAdapter(mExtAdapter1);
        // Removing first makes repeated binds of a recycled view idempotent, keeping a single copy
        // of the spacing.
        recyclerView.removeItemDecoration(mItemDecorationGrid1);
        recyclerView.addItemDecoration(mItemDecorationGrid1);
        List<CommonItem> list = new ArrayList<>();
        // Every entry uses item type 9 and carries its action id in the CommonBean; the list
        // always holds 10 entries, which the 4-column grid lays out as rows of 4, 4 and 2.
        list.add(new CommonItem(new CommonBean(0, "自动刷新", "", R.drawable.icon_task_manage_details_sx),9));
        // When status equals 3 the second slot becomes id 10 (上架); otherwise it is id 1 (暂停), so
        // ids 1 and 10 never appear together.
        if(data.getStatus() == 3){
            //上架
            list.add(new CommonItem(new CommonBean(10, "上架", "", R.drawable.icon_task_manage_details_sj),9));
        }else{
            //暂停
            list.add(new CommonItem(new CommonBean(1, "暂停", "", R.drawable.icon_task_manage_details_zt),9));
        }

        list.add(new CommonItem(new CommonBean(2, "修改", "", R.drawable.icon_task_manage_details_xg),9));
        list.add(new CommonItem(new CommonBean(3, "下架", "", R.drawable.icon_task_manage_details_xj),9));
        list.add(new CommonItem(new CommonBean(4, "发红包", "", R.drawable.icon_task_manage_details_hb),9));
        list.add(new CommonItem(new CommonBean(5, "发视频", "", R.drawable.icon_task_manage_details_fsp),9));
        list.add(new CommonItem(new CommonBean(6, "导出数据", "", R.drawable.icon_task_manage_details_dcsj),9));
        list.add(new CommonItem(new CommonBean(7, "分享", "", R.drawable.icon_task_manage_details_fx),9));
        list.add(new CommonItem(new CommonBean(8, "批量审核", "", R.drawable.icon_task_manage_details_sh),9));
        list.add(new CommonItem(new CommonBean(9, "上线\n1小时审核", "", R.drawable.icon_task_manage_details_sxsh),9));

        // The fresh adapter gets its data and is redrawn at once, since it was just attached with
        // no items.
        mExtAdapter1.setDatas(list);
        mExtAdapter1.notifyDataSetChanged();

    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {
        // Same cast rule as bindItem3: type-1 items must carry a TaskManageDetailsBean.
        TaskManageDetailsBean bean = (TaskManageDetailsBean) item.getData();

        SimpleDraweeView simpleDraweeView = hoder.getViewById(R.id.imgView);
        simpleDraweeView.setImageURI(bean.getHead_img());
        hoder.setText(R.id.tv1, bean.getTask_title());
        // The price line uses getRewardDouble with a leading "+" and a "元" suffix, while tv6 below
        // shows getReward unchanged.
        hoder.setText(R.id.tv2, "+" + bean.getRewardDouble() + "元");
        hoder.setText(R.id.tv3, bean.getCate_name());

        hoder.setText(R.id.tv4, "浏览次数：" + bean.getReading_count());
        // Remaining quantity is reward_num minus finish_count, e.g. 50 - 12 shows 38; nothing
        // clamps the result.
        hoder.setText(R.id.tv5, "剩余数量：" + (bean.getReward_num() - bean.getFinish_count()));
        hoder.setText(R.id.tv6, "佣金：" + bean.getReward());


        // The three header buttons use codes 3, 0 and 1, distinct from the grid's code 2, so the
        // host can tell all four sources apart by code alone.
        hoder.getViewById(R.id.taskButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(3, BundleUtils.putSerializable(bean));
            }
        });

        hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(0, BundleUtils.putSerializable(bean));
            }
        });

        hoder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(1, BundleUtils.putSerializable(bean));
            }
        });

    }
}
