/*
 * Builds the same paged, pull-to-refresh list as BaseMvpListActivity inside a fragment, using the
 * root passed to onViewCreated for view lookups and bar placement. Pull-down resets pageIndex to 1
 * and load-more raises it, and both then call the abstract request. The subclass replies through
 * refreshData or refreshAnimData, which pass the page to PageHelper.fillList. The first request is
 * queued to run after the subclass's onViewCreated, through the package-private autoRequest hook
 * that BaseMvpListLjzFragment replaces.
 */
package com.evrirex.ui_mvplibrary.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.ui_mvplibrary.R;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;
import com.evrirex.ui_mvplibrary.ui.activity.PageHelper;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;

import java.util.List;

/**
 * 列表 Fragment 基类，与 BaseMvpListActivity 相同：标题栏、底部栏、适配器在 super.onViewCreated 里建好，
 * 第一次请求等子类 onViewCreated 结束后再发。
 */
public abstract class BaseMvpListFragment<T, V extends BaseView, P extends BasePresenter<V>> extends BaseMvpFragment<V, P> {

    protected RefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected View mNavigationRoot;
    /**
     * refreshData reads this to choose between replacing (1) and appending (any other value). The
     * listeners change it before each request.
     */
    protected int pageIndex = 1;
    protected int pageSize = 10;

    private BaseRecyclerAdapter<T> mListAdapter;
    private TextView mErrorView;

    @Override
    protected int getLayoutId() {
        return R.layout.libs_mvp_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.RefreshLayout);
        mRecyclerView = view.findViewById(R.id.RecyclerView);
        mNavigationRoot = view.findViewById(R.id.navigationRoot);
        mErrorView = view.findViewById(R.id.errorView);

        // The fragment's own root is searched, so the bar containers must be in this fragment's
        // layout and not the host's.
        PageHelper.addBars(view, buildTitleBar(), buildFloatingTitleBar(), buildNavigationBar());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setLayoutAnimation(new LayoutAnimationController(
                AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in)));
        mListAdapter = buildAdapter();
        mRecyclerView.setAdapter(mListAdapter);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            request(pageIndex, pageSize);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Example: after a full page 1, load-more sets pageIndex to 2 and the reply is
            // appended.
            pageIndex++;
            request(pageIndex, pageSize);
        });

        // 子类 onViewCreated 之后才找自己的控件，所以第一次请求放到消息队列里
        new Handler(Looper.getMainLooper()).post(this::autoRequest);
    }

    /**
     * 第一次自动请求；BaseMvpListLjzFragment 改为页面第一次可见时请求。
     */
    void autoRequest() {
        // getView is null if the view was destroyed before the queued message ran, and the request
        // is then skipped.
        if (getView() != null) {
            request(pageIndex, pageSize);
        }
    }

    protected abstract void request(int pageIndex, int pageSize);

    protected abstract BaseRecyclerAdapter<T> buildAdapter();

    protected ITitleBar buildTitleBar() {
        return null;
    }

    /**
     * 悬浮在列表上方的标题栏。
     */
    protected ITitleBar buildFloatingTitleBar() {
        return null;
    }

    protected INavigationBar buildNavigationBar() {
        return null;
    }

    protected boolean showErrorPage() {
        return false;
    }

    protected String buildErrorString() {
        return getString(R.string.libs_mvp_empty);
    }

    protected boolean nextPage(List<T> items) {
        // Example with pageSize 10: 10 items keeps load-more on, and 9 marks no more data.
        return items != null && items.size() >= pageSize;
    }

    /**
     * 第 1 页替换，其它页追加；null 视为空。结束刷新/加载动画，更新空页面。
     */
    public void refreshData(List<T> items) {
        // firstPage is true only when pageIndex is 1, so a subclass that sets pageIndex itself
        // decides whether the reply replaces the list.
        PageHelper.fillList(mListAdapter, items, pageIndex == 1, nextPage(items),
                mRefreshLayout, mErrorView, showErrorPage(), buildErrorString());
    }

    public void refreshAnimData(List<T> items) {
        refreshData(items);
        if (pageIndex == 1) {
            // Only the first page gets the fade-in, which starts after the new rows are set.
            mRecyclerView.scheduleLayoutAnimation();
        }
    }
}
