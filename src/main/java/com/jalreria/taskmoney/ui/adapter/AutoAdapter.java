/*
 * Feeds a RecyclerView an endless cyclic list of CommonItem rows. With non-empty data it reports
 * Integer.MAX_VALUE rows. Every position maps to data index position % size, both when the view
 * type is chosen and when the row is bound, so scrolling keeps repeating the same items. Type 1
 * rows show a HomeNoticeBean title and open it through PageJumpManage.startText on tap. Type 2
 * rows get no binding, and null or empty data reports zero rows.
 */
package com.jalreria.taskmoney.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.HomeNoticeBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class AutoAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public AutoAdapter(Context context) {
        super(context);
    }

    public AutoAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // These keys must equal the values CommonItem.getItemType returns, because getItemViewType
        // hands those values on unchanged as view types.
        addItemLayout(1, R.layout.item_auto_content1);
        addItemLayout(2, R.layout.item_auto_content2);
    }

    // Endless list: positions wrap around the data cyclically
    @Override
    public int getItemCount() {
        return getDatas() != null && getDatas().size() != 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The modulo wraps the huge position back into the list. For example, with 3 items,
        // position 7 reads index 7 % 3 = 1.
        return getDatas() != null && getDatas().size() != 0 ? getDatas().get(position % getDatas().size()).getItemType() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHoder) {
            // The item is picked with the same modulo as getItemViewType, so the type and the data
            // always come from one row. The raw position is still passed through. Holders that are
            // not BaseViewHoder are left unbound.
            onBindBaseViewHoder((BaseViewHoder) holder, position, getDatas().get(position % getDatas().size()));
        }
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        // Re-deriving the type from the position gives the same wrapped index as the item passed
        // in.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 1:
                bindItem1(hoder, position, item);
                break;
            case 2:
                bindItem2(hoder, position, item);
                break;
        }
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {
        // The cast assumes that type 1 rows carry a HomeNoticeBean.
        HomeNoticeBean bean = (HomeNoticeBean) item.getData();
        hoder.setText(R.id.tv1, bean.getTitle());
        // The listener is set again on every bind, so a recycled row opens the bean it now shows.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startText(getContext(), bean);
            }
        });
    }

    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item) {


    }

}
