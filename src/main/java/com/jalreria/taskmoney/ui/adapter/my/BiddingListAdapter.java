/*
 * List adapter over CommonItem rows whose bind step is empty: it adds no layouts and writes no
 * data into the view holders it is given.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;

import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class BiddingListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public BiddingListAdapter(Context context) {
        super(context);
    }

    public BiddingListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    /**
     * Leaves every view holder untouched, so items of any type pass through without their data
     * being read.
     */
    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem commonItem) {

    }
}
