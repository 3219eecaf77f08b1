/*
 * Shows income bill rows from type 1 items holding an IncomeBillListBean. Each row has a
 * description, a time, a remark and a signed amount whose sign and color come from the bill's
 * type. Nothing on a row is clickable, and other item types are skipped.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.IncomeBillListBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class IncomeBillAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public IncomeBillAdapter(Context context) {
        super(context);
    }

    public IncomeBillAdapter(Context context, OnAppListener.OnAdapterListener listener) {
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
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem commonItem) {
        switch (getItemViewType(position)) {
            case 0:
                break;
            case 1:
                IncomeBillListBean bean = commonItem.getData();

                SimpleDraweeView iconView = hoder.getViewById(R.id.iconView);
                TextView tv4 = hoder.getViewById(R.id.tv4);

                hoder.setText(R.id.tv1, bean.getAction_described());

                // create_time is in seconds, so it is scaled to milliseconds and shown as month,
                // day, hour and minute, with no year.
                hoder.setText(R.id.tv2, DateUtils.formatDate(bean.getCreate_time() * 1000L, "MM月dd日 HH:mm"));
                hoder.setText(R.id.tv3, bean.getRemark());

                // Type 1 shows a plus amount and type 2 a minus amount, each with its own text
                // color; a balance of 12.5 with type 2 reads -12.5元. Any other type sets neither
                // the text nor the color of tv4.
                switch (bean.getType()) {
                    case 1:
                        tv4.setTextColor(0xFFFF5532);
                        hoder.setText(R.id.tv4, String.format("+%s元", bean.getBalance()));
                        break;
                    case 2:
                        tv4.setTextColor(0xFF999999);
                        hoder.setText(R.id.tv4, String.format("-%s元", bean.getBalance()));

                        break;
                }
                break;
        }
    }
}
