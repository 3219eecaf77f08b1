/*
 * Builds a paged, pull-to-refresh list screen on top of BaseMvpActivity. The subclass's call to
 * super.onCreate runs this class's onCreate, which finds the list views, adds the optional bars
 * through PageHelper.addBars, installs the adapter from buildAdapter and wires refresh and
 * load-more to the abstract request. The subclass answers each request by calling refreshData or
 * refreshAnimData, which pass the page to PageHelper.fillList. pageIndex is the state shared by
 * the listeners and refreshData, and refreshData reads it to decide between replacing and
 * appending.
 */
package com.evrirex.ui_mvplibrary.ui.activity;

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
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;

import java.util.List;

/**
 * 列表页基类。布局（默认 libs_mvp_list）里要有 RefreshLayout、RecyclerView，
 * 可选 titleRoot、titleRoot2（盖在列表上）、navigationRoot、errorView。
 * 标题栏、底部栏、适配器在 super.onCreate 里建好；第一次请求等子类 onCreate 结束后再发。
 * 下拉刷新从第 1 页开始，上拉加载 pageIndex + 1。
 */
public abstract class BaseMvpListActivity<T, V extends BaseView, P extends BasePresenter<V>> extends BaseMvpActivity<V, P> {

    protected RefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected View mNavigationRoot;
    /**
     * A 1-based page number. It is set to 1 on pull-down and raised on load-more before request is
     * called, and refreshData compares it with 1 to choose between replacing and appending.
     */
    protected int pageIndex = 1;
    /**
     * The expected page length. nextPage reads a page of at least this many items to mean that
     * more may follow.
     */
    protected int pageSize = 10;

    private BaseRecyclerAdapter<T> mListAdapter;
    private TextView mErrorView;
    /**
     * Read only inside the posted first request, so setAutoRequest takes effect when called
     * anywhere in the subclass's onCreate.
     */
    private boolean mAutoRequest = true;

    @Override
    protected int getLayoutId() {
        return R.layout.libs_mvp_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRefreshLayout = findViewById(R.id.RefreshLayout);
        mRecyclerView = findViewById(R.id.RecyclerView);
        mNavigationRoot = findViewById(R.id.navigationRoot);
        mErrorView = findViewById(R.id.errorView);

        // Bars are added before the adapter exists. A null builder result skips that slot, and a
        // layout without the matching container drops the bar.
        PageHelper.addBars(findViewById(android.R.id.content), buildTitleBar(), buildFloatingTitleBar(), buildNavigationBar());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLayoutAnimation(new LayoutAnimationController(
                AnimationUtils.loadAnimation(this, android.R.anim.fade_in)));
        mListAdapter = buildAdapter();
        mRecyclerView.setAdapter(mListAdapter);
        RecyclerView.ItemDecoration decoration = buildItemDecoration();
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            request(pageIndex, pageSize);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageIndex is raised before the request, so refreshData, called later with the reply,
            // sees the new number and appends. Example: once pages 1 and 2 are loaded, the next
            // load-more asks for page 3.
            pageIndex++;
            request(pageIndex, pageSize);
        });

        // 子类在 super.onCreate 之后才 setContract、读参数，所以第一次请求放到消息队列里
        new Handler(Looper.getMainLooper()).post(() -> {
            // isFinishing skips the request if the screen was closed before the queued message
            // ran.
            if (mAutoRequest && !isFinishing()) {
                request(pageIndex, pageSize);
            }
        });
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

    protected RecyclerView.ItemDecoration buildItemDecoration() {
        return null;
    }

    /**
     * 第一页为空时是否显示空页面。
     */
    protected boolean showErrorPage() {
        return false;
    }

    protected String buildErrorString() {
        return getString(R.string.libs_mvp_empty);
    }

    /**
     * 是否还有下一页。
     */
    protected boolean nextPage(List<T> items) {
        // Example with pageSize 10: 7 items gives false, so fillList marks no more data. Exactly
        // 10 gives true, and an empty next page then gives false.
        return items != null && items.size() >= pageSize;
    }

    /**
     * false 时不发第一次自动请求。
     */
    public void setAutoRequest(boolean autoRequest) {
        mAutoRequest = autoRequest;
    }

    /**
     * 第 1 页替换，其它页追加；null 视为空。结束刷新/加载动画，更新空页面。
     */
    public void refreshData(List<T> items) {
        PageHelper.fillList(mListAdapter, items, pageIndex == 1, nextPage(items),
                mRefreshLayout, mErrorView, showErrorPage(), buildErrorString());
    }

    /**
     * 同 refreshData，第 1 页带淡入动画。
     */
    public void refreshAnimData(List<T> items) {
        refreshData(items);
        if (pageIndex == 1) {
            // Runs after the data is set, so the fade-in plays on the new first-page rows.
            // Appended pages are not animated.
            mRecyclerView.scheduleLayoutAnimation();
        }
    }
}
