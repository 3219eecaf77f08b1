/*
 * Binds task-hall rows for a RecyclerView. Each CommonItem carries its own view type,
 * setItemLayout maps type 2 to a layout, and onBindBaseViewHoder sends type-2 rows to bindItem2.
 * bindItem2 unpacks a HallTaskBean and fills in the image, the texts, the status badges and the
 * red-envelope marker. Rows of any other type get no binding here. Tapping a bound row opens the
 * task details page for that task's id.
 */
package com.jalreria.taskmoney.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.HallTaskBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * 任务大厅
 */
public class HallListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {


    public HallListAdapter(Context context) {
        super(context);
    }

    /**
     * The listener goes to the base adapter; no code in this class calls it.
     */
    public HallListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(2, R.layout.item_halllist_content2);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the item itself, so the base adapter can pick the layout
        // registered for that key (only 2 here).
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 2:
                bindItem2(holder, position, item);
                break;
        }
    }

    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        // The cast assumes every type-2 item wraps a HallTaskBean.
        final HallTaskBean bean = ((HallTaskBean) item.getData());
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        View iconView1 = holder.getViewById(R.id.iconView1);
        View cashIcon = holder.getViewById(R.id.iconView2);
        View stickIcon = holder.getViewById(R.id.iconView3);
        View recommendIcon = holder.getViewById(R.id.iconView4);
        TextView textView = holder.getViewById(R.id.tv5);

        imgView.setImageURI(bean.getHead_img());
        holder.setText(R.id.tv1, bean.getTask_title());
        holder.setText(R.id.tv2, "+" + bean.getReward() + "元");
        holder.setText(R.id.tv3, bean.getCate_name());
        holder.setText(R.id.tv4, bean.getTask_name());
        // The remaining count is reward_num minus finish_count. For example, 10 and 3 give "3人已赚 |
        // 剩余数：7".
        holder.setText(R.id.tv5, bean.getFinish_count() + "人已赚" + " | " + "剩余数：" + (bean.getReward_num()-bean.getFinish_count()));

        // 状态(cash:现付|stick:置顶|recommend:推荐)
        if (bean.getStatus() == null) {
            // With no status object the three badges are INVISIBLE and keep their space. When a
            // status is present, each flag other than 1 sets its badge to GONE, which frees the
            // space.
            cashIcon.setVisibility(View.INVISIBLE);
            stickIcon.setVisibility(View.INVISIBLE);
            recommendIcon.setVisibility(View.INVISIBLE);
        } else {
            if (bean.getStatus().getCash() == 1) {
                cashIcon.setVisibility(View.VISIBLE);
            } else {
                cashIcon.setVisibility(View.GONE);
            }

            if (bean.getStatus().getStick() == 1) {
                stickIcon.setVisibility(View.VISIBLE);
            } else {
                stickIcon.setVisibility(View.GONE);
            }

            if (bean.getStatus().getRecommend() == 1) {
                recommendIcon.setVisibility(View.VISIBLE);
            } else {
                recommendIcon.setVisibility(View.GONE);
            }
        }

        // A red value of 1 puts the red-envelope drawable at the end of tv5. Any other value
        // clears all compound drawables, so a reused holder does not keep an icon from an earlier
        // row.
        if (bean.getRed() == 1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_home_hongbao, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // A new listener is set on every bind, so the captured final bean is always the task the
        // row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.startTaskDetails(getContext(), bean.getTask_id());
            }
        });

        // iconView1 gets a background but is hidden on every bind, so it only takes up its layout
        // space.
        iconView1.setBackgroundResource(R.drawable.icon_vipcenter_yk);
        iconView1.setVisibility(View.INVISIBLE);
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {

    }

}
