/*
 * Builds a chat-style list in which the newest message sits at adapter position 0 and a reversed
 * LinearLayoutManager draws it at the bottom. onCreate creates a MesgRecyclerView in code, sets it
 * as the RefreshLayout's content, maps pull-down to a request for older messages and turns
 * load-more off. The subclass replies with refreshData for a first or older page and with
 * appendData for a single new message. pageIndex is the cursor that is passed to request and read
 * by refreshData, and the subclass keeps it current.
 */
package com.evrirex.ui_mvplibrary.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.ui_mvplibrary.R;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表基类。列表最新的在前、倒序显示（最新的在底部）；下拉加载更早的消息。
 * pageIndex 是子类维护的消息游标（-1 表示第一页），基类从不修改它，pageSize 为消息条数。
 * 布局（默认 libs_mvp_list）里要有 RefreshLayout，可选 titleRoot、navigationRoot；
 * 列表控件由基类创建放进 RefreshLayout。
 */
public abstract class BaseMvpMesgListActivity<T, V extends BaseView, P extends BasePresenter<V>> extends BaseMvpActivity<V, P> {

    protected RefreshLayout mRefreshLayout;
    protected MesgRecyclerView mRecyclerView;
    protected int pageIndex = -1;
    protected int pageSize = 20;

    private BaseRecyclerAdapter<T> mListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.libs_mvp_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRefreshLayout = findViewById(R.id.RefreshLayout);
        mRecyclerView = new MesgRecyclerView(this);
        // The list is created in code rather than looked up in the layout, and it becomes the
        // refresh layout's content.
        mRefreshLayout.setRefreshContent(mRecyclerView);

        PageHelper.addBars(findViewById(android.R.id.content), buildTitleBar(), null, buildNavigationBar());

        // reverseLayout true places position 0 at the bottom, so index 0 is the newest message and
        // higher indexes are older ones above it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, true));
        mListAdapter = buildAdapter();
        mRecyclerView.setAdapter(mListAdapter);

        mRefreshLayout.setEnableLoadMore(false);
        // Pull-down requests with the cursor as it stands. The subclass has to move pageIndex when
        // a page arrives, or the same page is requested again.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> request(pageIndex, pageSize));

        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isFinishing()) {
                request(pageIndex, pageSize);
            }
        });
    }

    protected abstract void request(int pageIndex, int pageSize);

    protected abstract BaseRecyclerAdapter<T> buildAdapter();

    protected ITitleBar buildTitleBar() {
        return null;
    }

    protected INavigationBar buildNavigationBar() {
        return null;
    }

    /**
     * pageIndex 为 -1 时替换列表并回到最新，否则把更早的消息追加到末尾。
     */
    public void refreshData(List<T> items) {
        mRefreshLayout.finishRefresh();
        if (items == null) {
            items = new ArrayList<>();
        }
        if (pageIndex == -1) {
            // A copy is stored, so later appends change only the adapter's list and not the
            // caller's.
            mListAdapter.setDatas(new ArrayList<>(items));
            mListAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToHead();
        } else {
            // Example: with 20 messages shown and 20 older ones arriving, start is 20 and rows 20
            // to 39 are inserted, which the reversed layout draws above the current top.
            int start = mListAdapter.getDatas().size();
            mListAdapter.getDatas().addAll(items);
            mListAdapter.notifyItemRangeInserted(start, items.size());
        }
    }

    /**
     * 新消息插到最前面（屏幕最下方）并滚过去。
     */
    public void appendData(T item) {
        // Inserting at 0 moves every existing index up by one. The cursor in pageIndex is left as
        // it is.
        mListAdapter.getDatas().add(0, item);
        mListAdapter.notifyItemInserted(0);
        mRecyclerView.scrollToHead();
    }

    /**
     * 聊天列表控件，scrollToHead() 滚到最新一条。
     */
    public static class MesgRecyclerView extends RecyclerView {

        public MesgRecyclerView(Context context) {
            super(context);
        }

        /**
         * Position 0 is the newest item, which the reversed layout shows at the bottom.
         */
        public void scrollToHead() {
            scrollToPosition(0);
        }
    }
}
