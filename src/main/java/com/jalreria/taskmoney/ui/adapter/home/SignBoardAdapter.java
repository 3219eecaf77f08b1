/*
 * Renders sign-in day cells. setItemLayout maps view type 1 to its layout, and getItemViewType
 * returns each CommonItem's stored type so the base adapter inflates that layout.
 * onBindBaseViewHoder then styles the cell from its CommonBean. The background, label colour and
 * label text are set on every bind, and the click listener is added only for the state-1 cell, so
 * a recycled view shows nothing left over from its previous day.
 */
package com.jalreria.taskmoney.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

/**
 * 签到天数. Type 1 cells hold CommonBean(day, "第n天", state): state 0 signed, 1 today, 2 later.
 * Only today's cell is clickable; it reports code 0 with the day to the listener.
 */
public class SignBoardAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public SignBoardAdapter(Context context) {
        super(context);
    }

    public SignBoardAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_sign_board_content1);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the data, not the position, so types may appear in any order; only
        // type 1 is bound below.
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1:
                // The cast expects every type-1 item to carry a CommonBean; any other payload
                // throws ClassCastException here.
                final CommonBean bean = (CommonBean) item.getData();
                TextView tv2 = hoder.getViewById(R.id.tv2);
                hoder.setText(R.id.tv1, bean.getText());
                // A recycled cell drops the click of an earlier "today" cell.
                hoder.itemView.setOnClickListener(null);
                switch (bean.getState()) {
                    case 0:
                        hoder.itemView.setBackgroundResource(R.drawable.icon_rect_f5f5f5_10);
                        tv2.setTextColor(0xFF999999);
                        tv2.setText("已签到");
                        break;
                    case 1:
                        hoder.itemView.setBackgroundResource(R.drawable.icon_rect_ffe6a3_10);
                        tv2.setTextColor(0xFFFF3552);
                        tv2.setText("签到");
                        hoder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends code 0 with the bean's id as an int bundle; the state-1
                                // cell is the only one that gets this listener.
                                getListener().onInteractionAdapter(0, BundleUtils.putInt(bean.getId()));
                            }
                        });
                        break;
                    // Any state other than 0 or 1, including unexpected values, falls here and
                    // shows as not yet signed.
                    default:
                        hoder.itemView.setBackgroundResource(R.drawable.icon_rect_f5f5f5_10);
                        tv2.setTextColor(0xFF333333);
                        tv2.setText("未签到");
                        break;
                }
                break;
        }
    }
}
