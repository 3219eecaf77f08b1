package com.evrirex.ui_mvplibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;

/**
 * The pull-to-refresh layout of the pages. A refresh started by pulling ends by itself after one
 * second, also for pages that never call finishRefresh.
 */
public class RefreshLayout extends SmartRefreshLayout {

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The kernel loads more only with a footer: a plain text one.
        TextView footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setText("正在加载…");
        setRefreshFooter(new RefreshFooterWrapper(footer) {
            @Override
            public boolean setNoMoreData(boolean noMoreData) {
                footer.setText(noMoreData ? "没有更多了" : "正在加载…");
                return true;
            }
        });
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
