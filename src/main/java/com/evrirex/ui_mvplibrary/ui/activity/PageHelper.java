/*
 * Holds static helpers that the activity and fragment base classes share: a reusable loading
 * dialog, placing bar views into fixed containers, and applying a loaded page of list data. The
 * callers own all the state. Each helper receives the dialog, adapter, refresh layout and views it
 * works on and keeps nothing between calls.
 */
package com.evrirex.ui_mvplibrary.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.ui_mvplibrary.R;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 与 Fragment 基类共用的页面操作。
 */
public final class PageHelper {

    private PageHelper() {
    }

    /**
     * 显示加载框，返回（第一次时新建的）对话框。
     */
    public static Dialog showLoading(Context context, Dialog dialog) {
        // The caller stores the returned dialog and passes it back, so one dialog is built per
        // screen and later calls only show it again.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.libs_mvp_loading_dialog);
            dialog.setContentView(R.layout.libs_mvp_loading);
            dialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing check stops repeated calls from showing the dialog twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void hideLoading(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 标题栏、悬浮标题栏、底部栏分别加到 titleRoot、titleRoot2、navigationRoot 里。
     */
    public static void addBars(View root, ITitleBar titleBar, ITitleBar floatingTitleBar, INavigationBar navigationBar) {
        if (titleBar != null) {
            addBar(root, R.id.titleRoot, titleBar.getView(), titleBar.getViewLayoutParams());
        }
        if (floatingTitleBar != null) {
            addBar(root, R.id.titleRoot2, floatingTitleBar.getView(), floatingTitleBar.getViewLayoutParams());
        }
        if (navigationBar != null) {
            addBar(root, R.id.navigationRoot, navigationBar.getView(), navigationBar.getViewLayoutParams());
        }
    }

    private static void addBar(View root, int rootId, View view, ViewGroup.LayoutParams params) {
        // If the given root has no view with this id, the bar is skipped without error.
        ViewGroup group = root.findViewById(rootId);
        if (group != null) {
            group.addView(view, params);
        }
    }

    /**
     * 第 1 页替换、其它页追加（null 视为空），结束刷新/加载动画，没有下一页时标记没有更多，
     * showErrorPage 且列表为空时显示空页面。
     */
    public static <T> void fillList(BaseRecyclerAdapter<T> adapter, List<T> items, boolean firstPage, boolean nextPage,
                                    RefreshLayout refreshLayout, TextView errorView, boolean showErrorPage, String errorText) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (firstPage) {
            // The first page is stored as a copy, so appends for later pages don't change the
            // caller's list.
            adapter.setDatas(new ArrayList<>(items));
        } else {
            adapter.getDatas().addAll(items);
        }
        // Both cases do a full refresh, so appended rows get no insert animation.
        adapter.notifyDataSetChanged();

        refreshLayout.finishRefresh();
        // Example: a full page clears the no-more flag, so load-more works again after a refresh.
        // A short page calls finishLoadMoreWithNoMoreData and stops further load-more.
        if (nextPage) {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        if (errorView != null) {
            errorView.setText(errorText);
            // Visibility depends on the adapter's whole list, so an empty later page leaves the
            // empty view hidden while earlier rows exist.
            errorView.setVisibility(showErrorPage && adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
