/*
 * Hosts the four main tabs and keeps the instant-messaging connection going for a logged-in user.
 * onCreate registers for EventBus events, attaches the common presenter, clicks the first tab,
 * initializes the messaging client and calls initRong. A later login event runs initRong again,
 * while a logout event or onDestroy tears down IMManage. initRong requests the user profile,
 * reconnects when not connected, and installs a status listener that sets message listeners on
 * status 0 and retries the connection three seconds after status 2. onInteractionView maps actions
 * 13 to 16 to four fragments, each created once and shown in the same container.
 */
package com.jalreria.taskmoney.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.IMManage;
import com.jalreria.taskmoney.app.MyApp;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.EventBusLoginBean;
import com.jalreria.taskmoney.bean.UserInfoBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.fragment.HomeFramgent;
import com.jalreria.taskmoney.ui.fragment.hall.HallFragment;
import com.jalreria.taskmoney.ui.fragment.invitation.InvitationFragment;
import com.jalreria.taskmoney.ui.fragment.my.MyFragment;
import com.jalreria.taskmoney.ui.view.MainNavigationView;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    private long lastBackPressed;
    MainNavigationView navigationView;

    HomeFramgent mHomeFramgent;
    HallFragment mHallFragment;
    InvitationFragment mInvitationFragment;
    MyFragment mMyFragment;
    /**
     * Holds only the listener from the latest initRong call; each call creates and adds a new one.
     */
    RongIMClient.ConnectionStatusListener statusListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTransparent(this, 0);
        // Registered here and unregistered in onDestroy, so login and logout events reach
        // onEventBus only while this activity exists.
        EventBus.getDefault().register(this);
        setContract(this, new CommonPresenter(getContext()));
        initViews();
        initData();
        // initRong queries and connects the client, so it runs only after this initialization.
        MyApp.initRongIMClient("sfci50a7sxtei");
        initRong();
    }

    @Subscribe
    public void onEventBus(EventBusLoginBean mEventBusLoginBean) {
        // Type 0 reruns initRong for the new login and type 1 tears down IMManage; any other type
        // is ignored.
        switch (mEventBusLoginBean.getType()) {
            case 0: //登录
                initRong();
                break;
            case 1://退出
                IMManage.getInstance().onDestroy();
                break;
        }
    }


    private void initRong() {
        // Returns early unless the login state is exactly 1, so no profile request, connection or
        // listener is set up for other states.
        if (UserInfoManage.getInstance().checkLoginState() != 1) {
            return;
        }
        // Request id 6 fetches the user profile; httpOnSuccess stores the result under the same
        // id.
        getPresenter().getData(6, false);

        // 0: connected
        if (RongIMClient.getInstance().getCurrentConnectionStatus().getValue() != 0) {
            // Any status value other than 0 leads to disStatusListener and a fresh connect with
            // the stored token.
            IMManage.getInstance().disStatusListener();
            connectRong();
        }

        IMManage.getInstance().addStatusOnListener(statusListener = new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                // Only values 0 and 2 are handled; every other status change is ignored.
                switch (connectionStatus.getValue()) {
                    case 0:
                        IMManage.getInstance().setStateListener();
                        IMManage.getInstance().setMesgListener();
                        break;
                    case 2:
                        // reconnect after a delay
                        navigationView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectRong();
                            }
                        }, 3000L);

                }
            }
        });
    }

    private void connectRong() {
        // No callback is passed, so this code learns the outcome only through the status listener
        // installed in initRong.
        RongIMClient.connect(UserInfoManage.getInstance().getUserInfo().getRc_token(), null);
    }

    private void initViews() {
        navigationView = findViewById(R.id.navigationView);
        findViewById(R.id.dclButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startPending(getContext());
            }
        });
    }

    private void initData() {
        // Clicks the first tab through the navigation view instead of showing a fragment directly,
        // so the tab state and the shown fragment stay in step.
        navigationView.setPerformClick(R.id.tab1Button);
    }

    @Override
    public void onInteractionView(int action, Bundle bundle) {
        super.onInteractionView(action, bundle);
        switch (action) {
            case 13:
                if (mHomeFramgent == null) {
                    mHomeFramgent = new HomeFramgent();
                    mHomeFramgent.setListener(new OnAppListener.OnFragmentListener() {
                        @Override
                        public void onInteractionFragment(int action, Object t, Bundle args) {
                            // Actions 0 and 1 both open the hall tab, first setting position 1 or
                            // 0 on it. The hall fragment is created here if needed so setDeftPos
                            // always has an instance that case 14 will later reuse.
                            switch (action) {
                                case 0:
                                    if (mHallFragment == null) {
                                        mHallFragment = new HallFragment();
                                    }
                                    mHallFragment.setDeftPos(1);
                                    navigationView.setPerformClick(R.id.tab2Button);
                                    break;
                                case 1:
                                    if (mHallFragment == null) {
                                        mHallFragment = new HallFragment();
                                    }
                                    mHallFragment.setDeftPos(0);
                                    navigationView.setPerformClick(R.id.tab2Button);
                                    break;
                            }

                        }
                    });
                }
                showFragment(R.id.FrameLayout, mHomeFramgent, "HomeFramgent");
                break;

            case 14:
                if (mHallFragment == null) {
                    mHallFragment = new HallFragment();
                }
                showFragment(R.id.FrameLayout, mHallFragment, "HallFragment");
                break;

            case 15:
                if (mInvitationFragment == null) {
                    mInvitationFragment = new InvitationFragment();
                }
                showFragment(R.id.FrameLayout, mInvitationFragment, "InvitationFragment");
                break;
            case 16:
                if (mMyFragment == null) {
                    mMyFragment = new MyFragment();
                }
                showFragment(R.id.FrameLayout, mMyFragment, "MyFragment");
                break;

        }
    }

    //不执行回调方法
    @Override
    public void httpOnError(int what, int statuCode, String message) {
    }

    @Override
    public void httpOnSuccess(int what, JsonElement data, String message) {
        // Only request 6 is handled; the parsed profile replaces the "userInfoBean" attribute kept
        // by UserInfoManage.
        if (what == 6) {
            UserInfoBean userInfoBean = JsonTools.fromJson(data, UserInfoBean.class);
            UserInfoManage.getInstance().modifyUserAttribute("userInfoBean", userInfoBean);
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a press at 10000 shows the toast, one at
        // 11500 finishes, and one at 12500 instead would show the toast again.
        if ((System.currentTimeMillis() - this.lastBackPressed) > 2000L) {
            ToastUtils.show(getString(R.string.再次按下返回键退出APP));
            this.lastBackPressed = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // IMManage is torn down here, as on logout, and EventBus is unregistered to balance the
        // register in onCreate.
        IMManage.getInstance().onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
