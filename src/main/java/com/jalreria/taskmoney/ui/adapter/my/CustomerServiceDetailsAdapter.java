/*
 * Shows a customer service notice as a list with one filled type. Type 1 rows put a
 * HomeNoticeBean's title in tv1 and its detail, rendered by RichText, in tv2. Rows of type 0 or
 * any other type are left unbound, and no click handling is attached.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.widget.TextView;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.HomeNoticeBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.zzhoujay.richtext.RichText;

public class CustomerServiceDetailsAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public CustomerServiceDetailsAdapter(Context context) {
        super(context);
    }

    public CustomerServiceDetailsAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Only type 1 gets a layout here; getItemViewType passes each item's stored type straight
        // through.
        addItemLayout(1, R.layout.item_customer_service_details_content1);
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
        }
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem commonItem) {
        HomeNoticeBean bean = commonItem.getData();
        hoder.setText(R.id.tv1, bean.getTitle());
        TextView tv = hoder.getViewById(R.id.tv2);

        // A null detail clears tv2 rather than being handed to RichText, and this also keeps a
        // reused view from showing stale text.
        if (bean.getDetail() != null) {
            RichText.from(bean.getDetail()).into(tv);
        } else {
            tv.setText("");
        }
    }
}
