/*
 * Lists invitation reward records in a single row type, showing each InvitationRecordBean's
 * remark, creation time and amount with a unit suffix.
 */
package com.jalreria.taskmoney.ui.adapter.invitation;

import android.content.Context;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.InvitationRecordBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class InvitationRecordAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public InvitationRecordAdapter(Context context) {
        super(context);
    }

    public InvitationRecordAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_incomebill_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1://item布局1
                InvitationRecordBean bean = (InvitationRecordBean) item.getData();
                hoder.setText(R.id.tv1, bean.getRemark());
                // tv2 is always set empty, so a recycled view never shows leftover text there.
                hoder.setText(R.id.tv2, "");
                // create_time is scaled by 1000 as seconds to milliseconds, 1,700 becoming
                // 1,700,000, and the long literal keeps the product in long arithmetic so a large
                // seconds value does not wrap.
                hoder.setText(R.id.tv3, DateUtils.formatDate(bean.getCreate_time() * 1000L, "MM月dd日 HH:mm"));
                hoder.setText(R.id.tv4, String.format("%s元", bean.getBalance()));
                break;
        }
    }
}
