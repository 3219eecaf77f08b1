/*
 * Renders a review entry as a list of CommonItem rows whose item type picks one of three layouts.
 * Type 1 is a header with avatar, review counts, name and ID, and the signup and submit times.
 * Type 2 is a two-column grid of submitted images shown through a nested ExtAdapter, and type 3 is
 * a text content row. Each row casts its item's data to TaskExamineBean, so every item must carry
 * that type. Tapping a header opens that member's shop page.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.TaskExamineBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.adapter.ExtAdapter;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;

import java.util.ArrayList;
import java.util.List;

public class TaskExamineAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    /**
     * Created once on first use and then shared by every grid row, so that remove-then-add can
     * find it on a recycled view.
     */
    ItemDecorationGrid mItemDecorationGrid;
    /**
     * Holds only the adapter of the most recently bound grid row, because each bind replaces it.
     */
    ExtAdapter mExtAdapter1;

    public TaskExamineAdapter(Context context) {
        super(context);
    }

    public TaskExamineAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_task_examine_content1);
        addItemLayout(2, R.layout.item_task_examine_content2);
        addItemLayout(3, R.layout.item_task_examine_content3);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int i, CommonItem item) {
        switch (getItemViewType(i)) {
            case 1:
                bindItem1(hoder, i, item);
                break;
            case 2:
                bindItem2(hoder, i, item);
                break;
            case 3:
                bindItem3(hoder, i, item);
                break;
        }
    }

    private void bindItem3(BaseViewHoder hoder, int i, CommonItem item) {
        // The data is cast without a check; any other data type throws ClassCastException.
        TaskExamineBean data = (TaskExamineBean) item.getData();
        hoder.setText(R.id.tv1, data.getContent());
    }

    private void bindItem1(BaseViewHoder hoder, int i, CommonItem item) {
        TaskExamineBean data = (TaskExamineBean)item.getData();
        SimpleDraweeView imageView = hoder.getViewById(R.id.imgView);
        imageView.setImageURI(data.getHead_img());
        // Both counts are inserted with %s, so they appear however the bean's values turn into
        // strings.
        hoder.setText(R.id.tv1, String.format("已审核：%s个    待审核：%s个", data.getGo_count(), data.getWait_count()));
        hoder.setText(R.id.tv2, String.format("%s(ID:%s)", data.getNickname(), data.getMember_id()));
        // The value is in seconds and is cast to long before multiplying by 1000; in int
        // arithmetic, any value above 2,147,483 would overflow once multiplied.
        hoder.setText(R.id.tv3, String.format("报名时间:%s", DateUtils.formatDate((long) data.getCreate_time() * 1000, "yyyy-MM-dd HH:mm:ss")));
        hoder.setText(R.id.tv4,String.format("提交时间:%s", DateUtils.formatDate((long) data.getUpdate_time() * 1000, "yyyy-MM-dd HH:mm:ss")));
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startMyShop(getContext(), data.getMember_id());
            }
        });
    }

    private void bindItem2(BaseViewHoder hoder, int i, CommonItem item) {
        TaskExamineBean data = (TaskExamineBean) item.getData();
        RecyclerView recyclerView = hoder.getViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        // A new two-column GridLayoutManager is set on every bind.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        if (mItemDecorationGrid == null) {
            // Two columns with a spacing of 15 dp, converted to pixels by dip2px.
            mItemDecorationGrid = new ItemDecorationGrid(2, dip2px(15),false);
        }
        // Removing before adding keeps a recycled RecyclerView from stacking a second copy of the
        // same decoration.
        recyclerView.removeItemDecoration(mItemDecorationGrid);
        recyclerView.addItemDecoration(mItemDecorationGrid);
        // Each bind builds a fresh nested adapter, so no image list leaks between recycled rows.
        mExtAdapter1 = new ExtAdapter(getContext());
        recyclerView.setAdapter(mExtAdapter1);

        List<CommonItem> list = new ArrayList<>();
        // Null or empty imgs leaves the list empty, so the grid is cleared.
        if (data.getImgs() != null && data.getImgs().size() != 0) {
            for (String url: data.getImgs()) {
                // Each URL becomes a CommonItem with item type 102 for the nested adapter.
                list.add(new CommonItem(url, 102));
            }
        }
        mExtAdapter1.setDatas(list);
        mExtAdapter1.notifyDataSetChanged();
    }

}
