/*
 * Lists customer service notices. Two view types get layouts, but only type 1 is filled. For those
 * rows, the HomeNoticeBean title goes into tv1 and its detail, rendered as rich text, into tv2.
 * Tapping the row opens the notice's detail page through PageJumpManage. Type 2 rows keep their
 * layout as it is.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.HomeNoticeBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.zzhoujay.richtext.RichText;

public class CustomerServiceAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public CustomerServiceAdapter(Context context) {
        super(context);
    }

    public CustomerServiceAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Types 1 and 2 each get their own layout, and getItemViewType returns the stored item
        // type to choose between them.
        addItemLayout(1, R.layout.item_customer_service_content1);
        addItemLayout(2, R.layout.item_customer_service_content2);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem commonItem) {
        switch (getItemViewType(position)) {
            case 0:
                break;
            case 1:
                bindItem1(hoder, position, commonItem);
                break;
            case 2:
                bindItem2(hoder, position, commonItem);
                break;
        }
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem commonItem) {
        // Declared final so the click handler can pass this same bean on to the detail page.
        final HomeNoticeBean bean = commonItem.getData();
        hoder.setText(R.id.tv1, bean.getTitle());

        TextView tv = hoder.getViewById(R.id.tv2);

        // RichText renders a non-null detail. A null detail instead empties tv2, so a reused view
        // does not keep the previous notice's text.
        if (bean.getDetail() != null) {
            RichText.from(bean.getDetail()).into(tv);
        } else {
            tv.setText("");
        }

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.startCustomerServiceDetails(getContext(), bean);
            }
        });
    }

    /**
     * Binds nothing, so type 2 rows show only what their layout holds.
     */
    private void bindItem2(BaseViewHoder hoder, int position, CommonItem commonItem) {
    }
}
