/*
 * Adapter for CommonItem rows that registers no layouts of its own and binds no data, so rows
 * appear only as the base adapter sets them up, with no click handling added here.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;

import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class TaskNameAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public TaskNameAdapter(Context context) {
        super(context);
    }

    public TaskNameAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context,onAdapterListener);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {

    }

}
