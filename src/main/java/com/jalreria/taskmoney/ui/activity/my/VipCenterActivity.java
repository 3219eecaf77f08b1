/*
 * A list screen that shows two fixed items built locally, a header (type 1) and a second section
 * (type 2), both with null data. Nothing is fetched over the network, and both HTTP callbacks are
 * empty. Load-more is turned off, the floating title bar switches to state 1 after scrolling 50
 * dp, and an adapter event of type 1 opens a PayWindow.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.adapter.my.VipCenterAdapter;
import com.jalreria.taskmoney.ui.view.titleBar.VipCenterTitleBar;
import com.jalreria.taskmoney.ui.view.window.PayWindow;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipCenterActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    private VipCenterTitleBar mTitleBar;
    private int scrollOffset;
    private PayWindow mPayWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTransparent(this, 0);
        // Converts 50 dp to pixels once, before the scroll listener is attached, because scroll
        // offsets are in pixels. At density 2.0 this gives about 100 px.
        scrollOffset = dip2px(50.0F);
        initView();
    }

    private void initView() {
        // Load-more is disabled because request always produces the same two items, so there is no
        // next page.
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                float offset = recyclerView.computeVerticalScrollOffset();
                float threshold = scrollOffset;
                // The alpha is offset / scrollOffset, clamped to 1. With scrollOffset at 100 px,
                // an offset of 40 px gives 0.4 and state 0, while 100 px or more gives state 1.
                float alpha = offset / threshold > 1 ? 1 : offset / threshold;
                if (alpha == 1) {
                    setUIState(1);
                } else {
                    setUIState(0);
                }
            }
        });
    }

    private int mUIState;

    private void setUIState(int uiState) {
        mUIState = uiState;
        mTitleBar.setUIState(mUIState);
    }

    @Override
    protected void request(int pageNumber, int pageSize) {
        refreshData(newItems());
    }

    private List<CommonItem> newItems() {
        List<CommonItem> items = new ArrayList<>();
        // The items carry no data, so the adapter must render both view types from null.
        items.add(new CommonItem(null, 1));
        items.add(new CommonItem(null, 2));
        return items;
    }

    @Override
    public void httpOnSuccess(int type, JsonElement result, String message) {

    }

    @Override
    public void httpOnError(int type, int code, String message) {

    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new VipCenterAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int type, Bundle bundle) {
                switch (type) {
                    // Only adapter type 1 is handled. A fresh PayWindow is created each time, and
                    // its listener is empty, so nothing chosen in the window reaches this
                    // activity.
                    case 1:
                        mPayWindow = new PayWindow(getContext());
                        mPayWindow.setListener(new OnAppListener.OnWindowListener() {
                            @Override
                            public void onInteractionWindow(int type, int position, Bundle bundle) {
                            }
                        });
                        mPayWindow.showPopupWindow();
                        break;
                }
            }

        });
    }

    @Override
    protected ITitleBar buildFloatingTitleBar() {
        mTitleBar = new VipCenterTitleBar(getContext());
        mTitleBar.setTitleText(getString(R.string.会员中心));
        return mTitleBar;
    }
}
