/*
 * Drives the user's own profile page: a header plus a fixed four-row list, with a floating title
 * bar. onCreate attaches the presenter, registers with EventBus and adds an IM message listener.
 * request checks the login state: a logged-in user triggers request 6, and otherwise the rows are
 * built with no user and the header is cleared. Taps from the adapter and from the title bar both
 * go through onInteractionAdapter, which maps types 0–20 to page jumps; some jumps set
 * reloadOnResume so onResume reloads once. Scrolling 120 px switches the title bar to state 1, and
 * each incoming private IM message refreshes the row of view type 2.
 */
package com.jalreria.taskmoney.ui.fragment.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.IMManage;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.EventBusLoginBean;
import com.jalreria.taskmoney.bean.UserInfoBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.MyAdapter;
import com.jalreria.taskmoney.ui.view.titleBar.MyTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View, OnAppListener.OnAdapterListener {
    public static final String TAG = "MyFragment";

    /**
     * Set by each successful request 6; an error does not clear it, and case 1 of
     * onInteractionAdapter needs it for the member id.
     */
    UserInfoBean mUserInfoBean;
    /**
     * Created in buildFloatingTitleBar; setUIState uses it.
     */
    MyTitleBar mMyTitleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
        // Matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Matched by removal in onDetach, not onDestroy.
        IMManage.getInstance().addOnReceiveMessageListener(mMessageListener);
    }

    @Subscribe
    public void onEventBus(EventBusLoginBean eventBusLoginBean){
        // Login events of types 0, 1 and 2 all reset to the first page and reload; other types are
        // ignored.
        switch (eventBusLoginBean.getType()){
            case 0:
                pageIndex=1;
                request(pageIndex,pageSize);
                break;
            case 1:
                pageIndex=1;
                request(pageIndex,pageSize);
                break;
            case 2:
                pageIndex=1;
                request(pageIndex,pageSize);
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
        // setTitleData writes to these three header views.
        imgView = (SimpleDraweeView) findViewById(R.id.imgView);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        // The list is a fixed four rows, so load-more is turned off; nextPage also returns false.
        mRefreshLayout.setEnableLoadMore(false);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int h = 120;
                // The ratio is the scroll offset over 120 px: an offset of 60 gives 0.5 and state
                // 0, while 120 or more is clamped to 1 and gives state 1.
                float ratio = recyclerView.computeVerticalScrollOffset() * 1.0f / h;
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

    /**
     * Holds 0 for the top state or 1 for the scrolled state, as last sent to the title bar.
     */
    int mUIState;

    /**
     * Relies on buildFloatingTitleBar having created mMyTitleBar. Runs on every scroll event, even when
     * the state is unchanged.
     */
    private void setUIState(int state) {
        mUIState = state;
        mMyTitleBar.setUIState(mUIState);
    }

    /**
     * Set to 1 by the jumps of cases 3, 4, 6–8 and 11; onResume uses it once to reload.
     */
    int reloadOnResume;

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume == 1) {
            // Cleared before the request, so each return from a marked page reloads only once.
            reloadOnResume = 0;
            pageIndex = 1;
            request(pageIndex, pageSize);
        }
    }


    @Override
    protected void request(int pageIndex, int pageSize) {
        int login = UserInfoManage.getInstance().checkLoginState();
        // Only 1 counts as logged in; any other value shows the logged-out rows and header.
        if (login == 1) {
            getPresenter().getData(6);
        } else {
            refreshData(newItems(null));
            setTitleData(null);
        }

    }

    private List<CommonItem> newItems(UserInfoBean userInfoBean) {
        List<CommonItem> items = new ArrayList<CommonItem>();
        // One row for each view type 1–4; the IM listener refreshes the type 2 row.
        items.add(new CommonItem(userInfoBean, 1));
        items.add(new CommonItem(userInfoBean, 2));
        items.add(new CommonItem(userInfoBean, 3));
        items.add(new CommonItem(userInfoBean, 4));
        return items;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement json, String info) {
        switch (requestCode) {
            case 6:
                mUserInfoBean = JsonTools.fromJson(json, UserInfoBean.class);
                // Saves the fresh profile under the key "userInfoBean" so other code reading
                // UserInfoManage sees it.
                UserInfoManage.getInstance().modifyUserAttribute("userInfoBean", mUserInfoBean);
                setTitleData(mUserInfoBean);
                refreshData(newItems(mUserInfoBean));
                break;
        }
    }

    SimpleDraweeView imgView;
    TextView tv1;
    TextView tv2;

    private void setTitleData(UserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            imgView.setImageURI(userInfoBean.getHead_img());
            tv1.setText(userInfoBean.getNickname());
            // For example, member id 1024 is shown as "ID: 1024".
            tv2.setText(String.format("ID: %s", userInfoBean.getMember_id()));
        } else {
            // Logged out or failed: a bundled placeholder image and empty name and id.
            imgView.setImageURI("res:///2131230888");
            tv1.setText("");
            tv2.setText("");
        }
    }

    @Override
    public void httpOnError(int requestCode, int code, String info) {
        switch (requestCode) {
            case 6:
                // The screen looks logged out, but mUserInfoBean keeps its earlier value.
                setTitleData(null);
                refreshData(newItems(null));
                break;
        }
    }

    MyAdapter mMyAdapter;


    @Override
    public void onInteractionAdapter(int type, Bundle args) {
        // The adapter rows and the title bar use this same numbering.
        switch (type) {
            case 0:
                PageJumpManage.startSetting(getContext());
                break;
            case 1:
                // A logged-out user goes to login; a logged-in user whose profile has not loaded
                // yet gets a toast and no jump.
                if (UserInfoManage.getInstance().checkLoginState() == 0) {
                    PageJumpManage.startLogIn(getContext());
                } else {
                    if (mUserInfoBean == null) {
                        ToastUtils.show("缺少用户id,请稍候再试");
                        break;
                    }
                    PageJumpManage.startMyShop(getContext(), mUserInfoBean.getMember_id());
                }
                break;
            case 2:
                PageJumpManage.startVipCenter(getContext());
                break;
            case 3:
                PageJumpManage.startRecharge(getContext());
                reloadOnResume = 1;
                break;
            case 4://我的消息
                PageJumpManage.startMyMessage(getContext());
                reloadOnResume = 1;
                break;
            case 5:
                PageJumpManage.startIncomeBill(getContext());
                break;
            case 6:
            case 7:
            case 8:
                // Types 6, 7 and 8 open the same withdrawal page, and the type is passed on to it.
                PageJumpManage.startWithdrawal(getContext(), type);
                reloadOnResume = 1;
                break;
            case 9://我发布的任务
                PageJumpManage.startPublishTaskManage(getContext());
                break;
            case 10://我参与的任务
                PageJumpManage.startMyTaskManage(getContext());
                break;
            case 11://我的求购/刷单
                PageJumpManage.startPurchaseRefresh(getContext());
                reloadOnResume = 1;
                break;
            case 12://竞标广告
                PageJumpManage.startBidding(getContext());
                break;
            case 13://实名认证
                PageJumpManage.startAuthentication(getContext());
                break;
            case 14:
                PageJumpManage.startInvitationRankingManage(getContext());//邀请排行榜
                break;
            case 15:
                PageJumpManage.startInvitedBy(getContext());//我的推荐人
                break;
            case 16:
                PageJumpManage.startFollowManage(getContext());//关注列表
                break;
            case 17:
                PageJumpManage.startCollection(getContext());//我的收藏
                break;
            case 18:
                PageJumpManage.startCustomerService(getContext());
                break;
            case 19:
                PageJumpManage.startHeihuList(getContext());
                break;
            case 20://关于我们
                PageJumpManage.startAbout(getContext());
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // Kept so the IM listener can read the rows and notify changes.
        mMyAdapter = new MyAdapter(getContext(), this);
        return mMyAdapter;
    }

    @Override
    protected ITitleBar buildFloatingTitleBar() {
        mMyTitleBar = new MyTitleBar(getContext());
        mMyTitleBar.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int type, Bundle args) {
                // Title bar taps go through the same switch as the adapter rows.
                onInteractionAdapter(type, args);
            }
        });
        return mMyTitleBar;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        IMManage.getInstance().removeOnReceiveMessageListener(mMessageListener);
    }

    RongIMClient.OnReceiveMessageListener mMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int i) {
            if (message == null) return false;
            // Only private-conversation messages trigger a refresh; the method returns false in
            // every case.
            if (message.getConversationType() != Conversation.ConversationType.PRIVATE) return false;
            		// Posting to the RecyclerView makes the notify calls run on the UI thread.
            		mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Every row of view type 2 is redrawn; in the four-row list that is position
                    // 1.
                    for (int j = 0; j < mMyAdapter.getDatas().size(); j++) {
                        if (mMyAdapter.getDatas().get(j).getItemType() == 2) {
                            mMyAdapter.notifyItemChanged(j);
                        }
                    }
                }
            });
            return false;
        }
    };

    @Override
    protected boolean nextPage(List<CommonItem> data) {
        // The profile list never has another page.
        return false;
    }

}
