package com.evrirex.ui_mvplibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * The pull-to-refresh layout of the pages. A refresh started by pulling ends by itself after one
 * second, also for pages that never call finishRefresh.
 */
public class RefreshLayout extends SmartRefreshLayout {

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        if (listener == null) {
            return super.setOnRefreshListener(null);
        }
        return super.setOnRefreshListener(refreshLayout -> {
            listener.onRefresh(refreshLayout);
            refreshLayout.finishRefresh(1000);
        });
    }
}
