/*
 * Binds search results. Each CommonItem's itemType picks the layout, and only type 1 is registered
 * and bound. bindTaskCard is static and package-visible, so other adapters fill the same task card
 * with the same rules. It sets the texts and the status icons, adds a red packet marker on tv5,
 * and installs a tap that opens the task by id.
 */
package com.jalreria.taskmoney.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.HomeTaskBean;
import com.jalreria.taskmoney.bean.Status;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * 搜索结果. Type 1 rows are HomeTaskBean cards in the home page's card layout; a tap opens the
 * task.
 */
public class SearchAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public SearchAdapter(Context context) {
        super(context);
    }

    public SearchAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Any other itemType has no registered layout here, so only type 1 rows should be added.
        addItemLayout(1, R.layout.item_home_content3);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // Types other than 1 fall through, so their views keep whatever a recycled holder last
        // showed.
        switch (getItemViewType(position)) {
            case 1:
                HomeTaskBean bean = (HomeTaskBean) item.getData();
                // Remaining places are total minus finished, e.g. 50 and 12 give 38; nothing
                // clamps it, so a finished count above the total shows a negative number.
                bindTaskCard(holder, bean.getHead_img(), bean.getTask_title(), bean.getReward(), bean.getCate_name(),
                        bean.getTask_name(), bean.getFinish_count(), bean.getTotal_count() - bean.getFinish_count(),
                        bean.getStatus(), bean.getRed(), bean.getTask_id());
                break;
        }
    }

    /**
     * Fills a task card (ids of item_home_content3 / item_halllist_content2), as HomeAdapter and
     * HallListAdapter do; TaskListAdapter uses it too.
     */
    static void bindTaskCard(BaseViewHoder holder, String headImg, String title, String reward, String cateName,
                             String taskName, int finishCount, int remaining, Status status, int red, final String taskId) {
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        View cashIcon = holder.getViewById(R.id.iconView2);
        View stickIcon = holder.getViewById(R.id.iconView3);
        View recommendIcon = holder.getViewById(R.id.iconView4);
        // This is the same tv5 whose text is set below, so the red packet drawable sits beside
        // that line.
        TextView textView = holder.getViewById(R.id.tv5);

        imgView.setImageURI(headImg);
        holder.setText(R.id.tv1, title);
        // E.g. reward "1.5" shows "+1.5元".
        holder.setText(R.id.tv2, "+" + reward + "元");
        holder.setText(R.id.tv3, cateName);
        holder.setText(R.id.tv4, taskName);
        // E.g. 12 finished and 38 left shows "12人已赚 | 剩余数：38".
        holder.setText(R.id.tv5, finishCount + "人已赚" + " | " + "剩余数：" + remaining);

        // 状态(cash:现付|stick:置顶|recommend:推荐)
        if (status == null) {
            // With no status, INVISIBLE keeps the icons' space, while a flag of 0 below uses GONE
            // and collapses it.
            cashIcon.setVisibility(View.INVISIBLE);
            stickIcon.setVisibility(View.INVISIBLE);
            recommendIcon.setVisibility(View.INVISIBLE);
        } else {
            // Every branch sets every icon, so a recycled row never keeps an icon from its earlier
            // task.
            cashIcon.setVisibility(status.getCash() == 1 ? View.VISIBLE : View.GONE);
            stickIcon.setVisibility(status.getStick() == 1 ? View.VISIBLE : View.GONE);
            recommendIcon.setVisibility(status.getRecommend() == 1 ? View.VISIBLE : View.GONE);
        }

        // red == 1 puts the packet icon at the right end; any other value clears it, which
        // recycled views need.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, red == 1 ? R.drawable.icon_home_hongbao : 0, 0);
        // This icon is hidden on every card this method fills.
        holder.getViewById(R.id.iconView1).setVisibility(View.INVISIBLE);

        // A new listener replaces the recycled row's old one; taskId is final so the listener can
        // capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the tapped view's context, because this static method has no adapter
                // context of its own.
                PageJumpManage.startTaskDetails(view.getContext(), taskId);
            }
        });
    }
}
