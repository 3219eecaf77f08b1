/*
 * Shows a membership center page and handles buying a membership with WeChat or Alipay. The
 * fragment's mode, read from its arguments, picks which membership tier list is requested and
 * which list rows are built. A refresh fires three presenter requests (user info, tier options,
 * tier comparison); each reply, success or failure, bumps a counter, and only when all three have
 * answered is the list rebuilt. Buying goes from an adapter or navigation bar tap to a
 * payment-method popup and an order request (code 68). The order reply's "signature" is then
 * handed to the chosen payment SDK on a worker thread. Results come back through a Handler for
 * Alipay and through EventBus for WeChat.
 */
package com.jalreria.taskmoney.ui.fragment.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.UserInfoBean;
import com.jalreria.taskmoney.bean.VipCenterBean;
import com.jalreria.taskmoney.bean.VipInfoBean;
import com.jalreria.taskmoney.bean.VipTypeBean;
import com.jalreria.taskmoney.bean.ZFBPayResult;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.VipCenterFragmentAdapter;
import com.jalreria.taskmoney.ui.view.VipCenterNavigationView;
import com.jalreria.taskmoney.ui.view.window.PayWindow;
import com.jalreria.taskmoney.wxapi.EventBusPayBean;
import com.jalreria.taskmoney.wxapi.PayWXBean;
import com.evrirex.other_tencentlibrary.ShareHelper;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VipCenterFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    /**
     * Page mode from the fragment arguments: 2 and 3 are the only modes that issue requests, build
     * rows or resolve a selected tier.
     */
    int type;
    VipCenterNavigationView navigationView;
    private static final int SDK_PAY_FLAG = 1001;
    PayWindow mPayWindow;
    VipCenterFragmentAdapter mAdapter;
    boolean isPaying;
    UserInfoBean mUserInfoBean;
    List<VipTypeBean> mVipTypeBeans;
    List<CommonBean> mCommonBeans;
    /**
     * Replies received in the current refresh; compared with maxCount to decide when all data is
     * in.
     */
    int count;
    int maxCount;
    /**
     * Payment method chosen in the popup (0 WeChat, 1 Alipay), kept so the later code 68 reply is
     * routed to the matching SDK.
     */
    int pay_method;

    Runnable payRunnable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
        // Registered here and unregistered in onDestroy, so WeChat results posted as
        // EventBusPayBean reach this fragment while it exists.
        EventBus.getDefault().register(this);
        type = BundleUtils.getInt(getArguments());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The whole page comes from one round of requests, so paging is switched off and request
        // ignores its page arguments.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        // Reset before firing the three requests so replies from this refresh are counted from
        // zero.
        count = 0;
        switch (type) {
            case 2:
                requestUserData();
                // Mode 2 asks the server for tier list type 1 and mode 3 for type 2.
                requestVipType(1);
                requestVipInfo();
                maxCount = 3;
                break;
            case 3:
                requestUserData();
                requestVipType(2);
                requestVipInfo();
                maxCount = 3;
                break;
        }
    }

    private void requestUserData() {
        getPresenter().getData(6);
    }

    private void requestVipType(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        getPresenter().getData(32, params);
    }

    private void requestVipInfo() {
        getPresenter().getData(31);
    }

    /**
     * All rows share one VipCenterBean holding the three results, any of which may still be null
     * if its request failed. Mode 2 gets two rows with view types 1 and 2, and mode 3 gets one row
     * with view type 3.
     */
    private List<CommonItem> newItems() {
        VipCenterBean vipCenterBean = new VipCenterBean(mUserInfoBean, mCommonBeans, mVipTypeBeans);
        List<CommonItem> datas = new ArrayList<>();
        switch (type) {
            case 2:
                datas.add(new CommonItem(vipCenterBean, 1));
                datas.add(new CommonItem(vipCenterBean, 2));
                break;
            case 3:
                datas.add(new CommonItem(vipCenterBean, 3));
                break;

        }
        return datas;
    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {
        // The order reply is handled apart from the page data and does not touch the refresh
        // counter.
        if (code == 68) {
            switch (pay_method) {
                case 0:
                    wxPay(data);
                    break;
                case 1:
                    zfbPay(data);
                    break;
            }
            return;
        }
        switch (code) {
            case 6:
                count++;
                mUserInfoBean = JsonTools.fromJson(data, UserInfoBean.class);
                break;
            case 32:
                count++;
                mVipTypeBeans = JsonTools.fromJson(data, new TypeToken<List<VipTypeBean>>() {
                });
                break;
            case 31:
                count++;
                List<VipInfoBean> vipInfos = JsonTools.fromJson(data, new TypeToken<List<VipInfoBean>>() {
                });
                mCommonBeans = new ArrayList<>();
                // Comparison rows are only built when exactly two tier records arrive; any other
                // count leaves an empty list. index1 fills the first value column and index the
                // second. For [type 1, type 2], index1 = 0 and index = 1; for [type 2, type 1],
                // the swap makes index1 = 1 and index = 0, so the type 2 record stays in the
                // second column.
                if (vipInfos != null) {
                    if (vipInfos.size() == 2) {
                        int index = 1;
                        int index1 = 0;
                        if (vipInfos.get(0).getType() == 2) {
                            index1 = 1;
                            index = 0;
                        }
                        mCommonBeans.add(new CommonBean("任务发布数量(个)", vipInfos.get(index1).getTask_count(), vipInfos.get(index).getTask_count()));
                        mCommonBeans.add(new CommonBean("服务费(%)", vipInfos.get(index1).getService(), vipInfos.get(index).getService()));
                        mCommonBeans.add(new CommonBean("每天任务刷新次数", vipInfos.get(index1).getRefresh(), vipInfos.get(index).getRefresh()));
                        mCommonBeans.add(new CommonBean("提现手续费(%)", vipInfos.get(index1).getWithdraw(), vipInfos.get(index).getWithdraw()));
                        mCommonBeans.add(new CommonBean("置顶费用(元/小时)", vipInfos.get(index1).getStick(), vipInfos.get(index).getStick()));
                        mCommonBeans.add(new CommonBean("推荐费用(元/小时)", vipInfos.get(index1).getRecommend(), vipInfos.get(index).getRecommend()));
                    }
                }
                break;
        }
        // Reached after every reply, so the list is rebuilt exactly once, on the third reply of a
        // refresh.
        if (count == maxCount) {
            refreshData(newItems());
        }
    }

    @Override
    public void httpOnError(int code, int rCode, String msg) {
        if (code == 68) {
            return;
        }
        // Failed page requests still count, so one failed call cannot keep the page from
        // rendering; newItems then works with whatever fields were filled.
        switch (code) {
            case 6:
                count++;
                break;
            case 32:
                count++;
                break;
            case 31:
                count++;
                break;
        }
        if (count == maxCount) {
            refreshData(newItems());
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return mAdapter = new VipCenterFragmentAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int code, Bundle bundle) {
                // Code 0 from the adapter starts the same payment flow as the navigation bar's pay
                // action.
                if (code == 0) {
                    navigationView.pay();
                }
            }
        });
    }

    /**
     * Reads the tier the user picked in the adapter; mode 2 and mode 3 use different selection
     * slots, and any other mode yields null.
     */
    private VipTypeBean getSelVipTypeBean() {
        switch (type) {
            case 2:
                return (VipTypeBean) mAdapter.getSelItem10().getData();
            case 3:
                return (VipTypeBean) mAdapter.getSelItem11().getData();
        }
        return null;
    }

    @Override
    protected INavigationBar buildNavigationBar() {
        navigationView = new VipCenterNavigationView(getContext());
        navigationView.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int code, Bundle bundle) {
                if (code == 0) {
                    mPayWindow = new PayWindow(getContext());
                    mPayWindow.setListener(new OnAppListener.OnWindowListener() {
                        @Override
                        public void onInteractionWindow(int payMethod, int code, Bundle bundle) {

                            // Checked before building the order, so no order request is sent
                            // without a selected tier.
                            VipTypeBean vipTypeBean = getSelVipTypeBean();
                            if (vipTypeBean == null) {
                                ToastUtils.show("请选择需要开通的会员类型");
                                return;
                            }

                            HashMap<String, Object> params = new HashMap<>();
                            pay_method = payMethod;
                            switch (pay_method) {
                                case 0:
                                    getSelVipTypeBean();
                                    params.put("pay_method", "wx");
                                    break;
                                case 1:
                                    params.put("pay_method", "zfb");
                                    break;
                            }
                            // The order carries the page mode and the selected tier's id; the
                            // reply arrives in httpOnSuccess as code 68.
                            params.put("type", type);
                            params.put("card_id", getSelVipTypeBean().getId());
                            getPresenter().getData(68, params);
                        }
                    });
                    mPayWindow.showPopupWindow();

                }
            }
        });
        return navigationView;
    }

    /**
     * Alipay order string from the order reply, stored as a field so the worker runnable can read
     * it.
     */
    private String zfb_key;

    private void wxPay(JsonElement data) {
        // The reply's "signature" member holds the WeChat payment parameters; a missing bean or an
        // empty sign aborts with a toast before any SDK call.
        JsonObject dd = data.getAsJsonObject();
        JsonElement ed = dd.get("signature");
        final PayWXBean bean = JsonTools.fromJson(ed, PayWXBean.class);
        if (bean == null || StringTools.isNull(bean.getSign())) {
            ToastUtils.show("服务器数据异常");
            return;
        }
        payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = "YOUR_WX_APP_ID";
                request.partnerId = bean.getPartnerid();
                request.prepayId = bean.getPrepayid();
                request.packageValue = bean.getPackageX();
                request.nonceStr = bean.getNoncestr();
                // PayReq expects a string, so the timestamp is turned into text by concatenation.
                request.timeStamp = bean.getTimestamp() + "";
                request.sign = bean.getSign();
                // The result does not return here; it comes back later as an EventBusPayBean
                // handled in onEventMainThread.
                ShareHelper.getInstance().getIWXAPI().sendReq(request);
            }
        };
        new Thread(payRunnable).start();
    }

    private void zfbPay(JsonElement data) {
        JsonObject dd = data.getAsJsonObject();
        JsonElement ed = dd.get("signature");
        // Here "signature" is a plain string, the order info passed unchanged to payV2.
        zfb_key = JsonTools.fromJson(ed, String.class);
        if (StringTools.isNull(zfb_key)) {
            ToastUtils.show("服务器数据异常");
            return;
        }
        payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(zfb_key, true);
                // payV2 blocks until the user finishes, so it runs off the UI thread and the
                // result is posted to mHandler to be handled on the thread that owns it.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void paySuccess() {
        isPaying = false;
    }

    private void payError() {
        isPaying = false;
    }

    /**
     * Created while the fragment is built, so the no-argument Handler is bound to that thread's
     * looper, and Alipay results are shown there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    ZFBPayResult payResult = new ZFBPayResult((Map<String, String>) msg.obj);
                    Log.i("Pay", "Pay:" + payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    Log.i("TAG", "resultStatus:" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show("支付成功");
                        paySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果确认中
                        ToastUtils.show("支付结果确认中");
                        // A pending result is treated the same as success, so both end the paying
                        // state.
                        paySuccess();
                    } else {
                        // 其他值判断为支付失败
                        ToastUtils.show("支付失败");
                        payError();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Subscribe
    public void onEventMainThread(EventBusPayBean eventBusBean) {
        // Type 1 is the only value counted as success; any other value is treated as a failed
        // payment.
        if (eventBusBean.getType() == 1) {
            paySuccess();
        } else {
            payError();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate so EventBus no longer holds this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
