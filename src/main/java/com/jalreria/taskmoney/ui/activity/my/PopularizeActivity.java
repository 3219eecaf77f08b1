/*
 * Shows a promotion page as a list with exactly one item. A refresh sends request 82 through
 * CommonPresenter. A successful response is parsed into a ShareEWMBean, kept in mShareEWMBean, and
 * then the single item is shown. Taps in the adapter arrive as types 0 to 4: four of them open
 * other pages, and one opens a share window. That share window builds its WeChat web page content
 * from the stored bean. Load-more is switched off, and every refresh repeats the same request.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.ShareEWMBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.PopularizeAdapter;
import com.jalreria.taskmoney.ui.view.window.ShareWindow;
import com.evrirex.other_tencentlibrary.ShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.evrirex.other_tencentlibrary.wx.ShareContentWebpage;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：推广赚钱
 */
public class PopularizeActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        // This registers the view with a CommonPresenter. request() and the share flow both depend
        // on getPresenter returning it.
        setContract(this, new CommonPresenter(getContext()));
        mRefreshLayout.setBackgroundColor(0xFFFF5442);
        // The list always holds one fixed item, so paging has nothing more to load.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void request(int page, int pageSize) {
        // page and pageSize are ignored. Each refresh asks for the same request 82 data.
        getPresenter().getData(82);
    }

    /**
     * Builds the only item the adapter receives. It carries null data and item type 1, so the
     * response itself is not passed in through the item.
     */
    private List<CommonItem> newItems() {
        List<CommonItem> items = new ArrayList<>();
        items.add(new CommonItem(null, 1));
        return items;
    }

    /**
     * Holds the last bean that parsed successfully. It stays null until the first successful
     * response, and a later error or a null parse keeps the previous value.
     */
    ShareEWMBean mShareEWMBean;
    @Override
    public void httpOnSuccess(final int requestCode, JsonElement element, String msg) {
        if(requestCode == 82){
            ShareEWMBean shareEWMBean = JsonTools.fromJson(element,ShareEWMBean.class);
            // If the response cannot be parsed into a bean, the method returns here. refreshData
            // is not called, and the earlier bean stays in place.
            if(shareEWMBean==null){
                return;
            }
            mShareEWMBean = shareEWMBean;
            refreshData(newItems());
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {
        if(requestCode == 82){
            // On failure, null goes to the list base class instead of an item list. mShareEWMBean
            // is left as it was.
            refreshData(null);
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // Maps each adapter tap type to an action. Type 0 opens the text page with argument 2.
        // Type 1 opens the share window. Types 2, 3 and 4 open the share-EWM, friend and reward
        // pages.
        return new PopularizeAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int type, Bundle bundle) {
                switch (type) {
                    case 0:
                        PageJumpManage.startText(getContext(), 2);
                        break;
                    case 1:
                        // Every tap builds a new ShareWindow and replaces the previous reference
                        // in mShareWindow.
                        mShareWindow = new ShareWindow(getContext());
                        mShareWindow.setListener(new OnAppListener.OnWindowListener() {
                            @Override
                            public void onInteractionWindow(int type, int code, Bundle bundle) {
                                switch (type) {
                                    // 0 shares the web page to a WeChat chat, 1 to Moments. The
                                    // nickname and invite URL are read straight from
                                    // mShareEWMBean, so this needs a prior successful response to
                                    // 82.
                                    case 0:
                                        ShareHelper.getInstance().shareWX(new ShareContentWebpage(getString(R.string.app_name),
                                                mShareEWMBean.getNickname() + "邀请您做任务",
                                                mShareEWMBean.getInvite_url(),
                                                R.mipmap.ic_launcher));
                                        break;
                                    case 1:
                                        ShareHelper.getInstance().shareWX(new ShareContentWebpage(getString(R.string.app_name),
                                                mShareEWMBean.getNickname() + "邀请您做任务",
                                                mShareEWMBean.getInvite_url(),
                                                R.mipmap.ic_launcher), SendMessageToWX.Req.WXSceneTimeline);
                                        break;
                                }
                            }
                        });
                        mShareWindow.showPopupWindow();
                        break;
                    case 2:
                        PageJumpManage.startShareEWM(getContext());
                        break;
                    case 3:
                        PageJumpManage.startPopularizeFriend(getContext());
                        break;
                    case 4:
                        PageJumpManage.startPopularizeReward(getContext());
                        break;
                }
            }
        });
    }

    @Override
    protected ITitleBar buildTitleBar() {
        DefaultTitleBar titleBar = new DefaultTitleBar(getContext());
        // setFitsSystemWindows(true) lets the title bar pad itself for the system bars.
        titleBar.setFitsSystemWindows(true);
        titleBar.setTitleText(getText(R.string.推广赚钱));
        return titleBar;
    }

    /**
     * Refers to the share window that was created most recently, or null if none has been opened
     * yet.
     */
    ShareWindow mShareWindow;
}
