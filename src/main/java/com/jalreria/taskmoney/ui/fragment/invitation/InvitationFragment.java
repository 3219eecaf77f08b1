/*
 * Shows the invitation page as a fixed list of five rows built from one InvitationBean, with a
 * floating title bar whose state follows the scroll offset. When checkLoginState returns 0 an
 * empty bean is shown without a network call; otherwise request code 73 is sent and its answer
 * becomes the rows through refreshData. EventBus login events of types 0 to 2 reload from page 1,
 * with registration in onCreate paired with unregistration in onDestroy. Load-more is off and
 * nextPage returns false, so there is only one page; taps in the rows become page jumps by adapter
 * code.
 */
package com.jalreria.taskmoney.ui.fragment.invitation;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.EventBusLoginBean;
import com.jalreria.taskmoney.bean.InvitationBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.invitation.InvitationAdapter;
import com.jalreria.taskmoney.ui.view.titleBar.InvitationTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InvitationFragment extends BaseMvpListFragment<CommonItem, CommonContract.View,
        CommonContract.Presenter>
        implements CommonContract.View {
    public static final String TAG = InvitationFragment.class.getSimpleName();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
        // Registered from creation to destruction, so events that arrive while the fragment is not
        // shown still reload the list.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventBus(EventBusLoginBean mEventBusLoginBean) {
        // Types 0, 1 and 2 all act alike, resetting to page 1 and refetching; any other type is
        // ignored.
        switch (mEventBusLoginBean.getType()) {
            case 0:
                pageIndex = 1;
                request(pageIndex, pageSize);
                break;
            case 1:
                pageIndex = 1;
                request(pageIndex, pageSize);
                break;
            case 2:
                pageIndex = 1;
                request(pageIndex, pageSize);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content is one fixed page, so pulling for more at the bottom is disabled.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setBackgroundColor(0xfff7f7f7);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Switch the title bar state once the list has scrolled 120px
                int scrollYDistance = recyclerView.computeVerticalScrollOffset();
                // For example an offset of 60 gives 0.5 and state 0, while 120 or more is clamped
                // to 1 and gives state 1. This runs on every scroll step, so the same state is set
                // again and again.
                float ratio = scrollYDistance * 1.0f / 120;
                if (ratio > 1) {
                    ratio = 1;
                }
                if (ratio == 1) {
                    setUIState(1);
                } else {
                    setUIState(0);
                }
            }
        });

    }

    InvitationTitleBar mInvitationTitleBar;
    /**
     * Last state passed to the title bar: 0 before the 120px offset, 1 from there on.
     */
    int mUIState;

    private void setUIState(int state) {
        mUIState = state;
        // mInvitationTitleBar is assigned in buildFloatingTitleBar, which must have run before the first
        // scroll event.
        mInvitationTitleBar.setUIState(mUIState);
    }

    @Override
    protected ITitleBar buildFloatingTitleBar() {
        mInvitationTitleBar = new InvitationTitleBar(getContext());
        return mInvitationTitleBar;
    }

    @Override
    protected boolean showErrorPage() {
        // Returning true lets the base list fragment show its error page.
        return true;
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        // A result of 0 is taken as signed out; an empty bean still produces all five rows, so the
        // layout appears without server data.
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            refreshData(newItems(new InvitationBean()));
        } else {
            getPresenter().getData(73);
        }
    }

    /**
     * All five rows share one bean and differ only by type 1 to 5, so the adapter lays out each
     * section from the same object. A null bean, as passed on error, gives no rows.
     */
    private List<CommonItem> newItems(InvitationBean mInvitationBean) {
        List<CommonItem> mCommonItems = new ArrayList<>();
        if (mInvitationBean == null) {
            return mCommonItems;
        }
        mCommonItems.add(new CommonItem(mInvitationBean, 1));
        mCommonItems.add(new CommonItem(mInvitationBean, 2));
        mCommonItems.add(new CommonItem(mInvitationBean, 3));
        mCommonItems.add(new CommonItem(mInvitationBean, 4));
        mCommonItems.add(new CommonItem(mInvitationBean, 5));

        return mCommonItems;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        switch (requestCode) {
            case 73:
                refreshData(newItems(JsonTools.fromJson(data, InvitationBean.class)));
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errCode, String errStr) {
        switch (requestCode) {
            case 73:
                // On failure newItems gets null and builds an empty row list.
                refreshData(newItems(null));
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // Codes 0 to 2 open the ranking, invitation record and friend promotion pages; other codes
        // do nothing.
        return new InvitationAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int requestCode, Bundle bundle) {
                switch (requestCode) {
                    case 0:
                        PageJumpManage.startInvitationRankingManage(getContext());
                        break;
                    case 1:
                        PageJumpManage.startInvitationRecord(getContext());
                        break;
                    case 2:
                        PageJumpManage.startPopularizeFriend(getContext());
                        break;
                    case 3:// 邀请好友
                        PageJumpManage.startShareEWM(getContext());
                        break;
                }
            }
        });
    }

    @Override
    protected boolean nextPage(List<CommonItem> items) {
        // Returning false stops any request for a further page.
        return false;
    }
}
