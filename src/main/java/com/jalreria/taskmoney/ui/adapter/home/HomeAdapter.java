/*
 * Builds the home screen list from three row types held in CommonItem. Type 1 is a header with two
 * nested lists: a two-column grid of bid tasks through ExtAdapter and a notice list through
 * AutoAdapter and AutoRecyclerView. The header also has five buttons. Type 2 is a block with one
 * button, and type 3 is a single task row. The buttons report to the outer listener with codes 0
 * to 4 from the header and 5 from the type-2 block, always with null data. The child adapters and
 * the notice view are kept in fields that every header bind overwrites.
 */
package com.jalreria.taskmoney.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.HomeDataBean;
import com.jalreria.taskmoney.bean.HomeNoticeBean;
import com.jalreria.taskmoney.bean.HomeTaskBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.adapter.AutoAdapter;
import com.jalreria.taskmoney.ui.adapter.ExtAdapter;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.GridDividerItemDecoration;
import com.evrirex.ui_mvplibrary.ui.view.AutoRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    /**
     * Holds the grid adapter created by the latest header bind.
     */
    ExtAdapter mBidAdapter;
    GridDividerItemDecoration mItemDecorationGrid1 = new GridDividerItemDecoration(dip2px(0.5f),0xffeeeeee);
    /**
     * mAutoAdapter and mAutoRecyclerView point at the most recently bound header in the same way.
     */
    AutoAdapter mAutoAdapter;
    AutoRecyclerView mAutoRecyclerView;


    public HomeAdapter(Context context) {
        super(context);
    }

    public HomeAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_home_content1);
        addItemLayout(2, R.layout.item_home_content2);

        addItemLayout(3, R.layout.item_home_content3);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own type picks one of the three layouts registered in setItemLayout.
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, item);
                break;
            case 2:
                bindItem2(holder, position, item);
                break;
            case 3:
                bindItem3(holder, position, item);
                break;
        }
    }

    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        // Reports code 5 with no payload; the listener decides what the code means.
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(5, null);
            }
        });
    }

    private void bindItem3(BaseViewHoder holder, int position, CommonItem item) {
        // The cast assumes every type-3 item wraps a HomeTaskBean.
        final HomeTaskBean bean = ((HomeTaskBean) item.getData());
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        View iconView1 = holder.getViewById(R.id.iconView1);
        View cashIcon = holder.getViewById(R.id.iconView2);
        View stickIcon = holder.getViewById(R.id.iconView3);
        View recommendIcon = holder.getViewById(R.id.iconView4);
        TextView textView = holder.getViewById(R.id.tv5);

        imgView.setImageURI(bean.getHead_img());
        holder.setText(R.id.tv1, bean.getTask_title());
        holder.setText(R.id.tv2, "+"+bean.getReward()+"元" );
        holder.setText(R.id.tv3, bean.getCate_name());
        holder.setText(R.id.tv4, bean.getTask_name());
        // Here the remaining count is total_count minus finish_count. For example, 20 and 5 give
        // "5人已赚 | 剩余数：15".
        holder.setText(R.id.tv5, bean.getFinish_count()+"人已赚"+" | "+"剩余数："+(bean.getTotal_count()-bean.getFinish_count()));

        // 状态(cash:现付|stick:置顶|recommend:推荐)
        if(bean.getStatus() == null){
            // A missing status makes the badges INVISIBLE, which keeps their layout space. A
            // present status sets each badge whose flag is not 1 to GONE.
            cashIcon.setVisibility(View.INVISIBLE);
            stickIcon.setVisibility(View.INVISIBLE);
            recommendIcon.setVisibility(View.INVISIBLE);
        }else {
            if(bean.getStatus().getCash() == 1){
                cashIcon.setVisibility(View.VISIBLE);
            }else {
                cashIcon.setVisibility(View.GONE);
            }

            if(bean.getStatus().getStick() == 1){
                stickIcon.setVisibility(View.VISIBLE);
            }else {
                stickIcon.setVisibility(View.GONE);
            }

            if(bean.getStatus().getRecommend() == 1){
                recommendIcon.setVisibility(View.VISIBLE);
            }else {
                recommendIcon.setVisibility(View.GONE);
            }
        }

        // The else branch clears the red-envelope icon, so a recycled row does not keep it.
        if(bean.getRed() == 1){
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_home_hongbao,0);
        }else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.startTaskDetails(getContext(),bean.getTask_id());
            }
        });

        // iconView1 is given a background and then hidden on every bind.
        iconView1.setBackgroundResource(R.drawable.icon_vipcenter_yk);
        iconView1.setVisibility(View.INVISIBLE);
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        HomeDataBean homeDataBean = ((HomeDataBean) item.getData());
        // getBidde feeds the bid grid and getHomeNoticeBeans feeds the notice list; either one is
        // checked for null below.
        List<HomeTaskBean> bidTasks = homeDataBean.getBidde();
        List<HomeNoticeBean> notices = homeDataBean.getHomeNoticeBeans();

        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        // Turning off focus keeps the nested grid from taking focus when the header is bound.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        // A new layout manager and a new ExtAdapter are created on every header bind, and the new
        // adapter replaces the one held in mBidAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(mBidAdapter = new ExtAdapter(getContext()));

        List<CommonItem> bidItems = new ArrayList<>();
        // When there are no bid tasks, no data is set on the new grid adapter.
        if (bidTasks != null && bidTasks.size() !=0){
            for(HomeTaskBean bean : bidTasks){
                // Each task is tagged as type 1 for ExtAdapter.
                bidItems.add(new CommonItem(bean,1));
            }
            mBidAdapter.setDatas(bidItems);
            mBidAdapter.notifyDataSetChanged();
        }

        mAutoRecyclerView = holder.getViewById(R.id.AutoRecyclerView);
        mAutoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAutoRecyclerView.setAdapter(mAutoAdapter=new AutoAdapter(getContext()));
        // Takes 2000 and 48dp converted to pixels, set before any data or start call.
        mAutoRecyclerView.setInterval(2000, dip2px(48));


        List<CommonItem> noticeItems = new ArrayList<>();
        if (notices != null && notices.size() !=0){
            for(HomeNoticeBean bean : notices){
                noticeItems.add(new CommonItem(bean,1));
            }

        }
        // Unlike the grid, the notice list is set even when it is empty, and start is called only
        // after the data is in place.
        mAutoAdapter.setDatas(noticeItems);
        mAutoAdapter.notifyDataSetChanged();
        mAutoRecyclerView.start();


        // The five header buttons map in order to codes 0 through 4, each sent to the outer
        // listener with null data.
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(0,null);
            }
        });
        holder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(1,null);
            }
        });
        holder.getViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(2,null);
            }
        });
        holder.getViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(3,null);
            }
        });
        holder.getViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(4,null);
            }
        });
    }
}
