/*
 * Shows today's bids as a single list. onCreate sets up the title bar and adapter, then asks the
 * shared presenter for request code 17 with type 3, and httpOnSuccess turns the reply into adapter
 * items. The buttons open the bid rules text, the pay screen and yesterday's list, and the
 * adapter's position-0 callback opens today's full list. Opening the pay screen sets resume, so
 * onResume requests the list again on return and then clears the flag, which makes the refresh run
 * once.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.BiddingListBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.BiddingAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultBaiTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 首页 竞价
public class BiddingActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    DefaultBaiTitleBar mDefaultTitleBar;// 默认标题栏
    RecyclerView recyclerView;// 列表
    BiddingAdapter mBiddingAdapter;// adapter
    /**
     * Set to 1 only when the pay screen is opened; onResume reads it and resets it.
     */
    int resume;// 恢复刷新 0-不刷  1-刷新

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bidding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTransparent(this, 0);
        // Registers this view with a new CommonPresenter, which requestData reaches through
        // getPresenter, so this call comes first.
        setContract(this, new CommonPresenter(getContext()));
        initView();
        requestData();
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getText(R.string.首页竞价));
        mDefaultTitleBar.getRightTV().setText(getText(R.string.竞价规则));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is assigned inline, so the field is already set when setListener is called
        // on it next.
        recyclerView.setAdapter(mBiddingAdapter = new BiddingAdapter(getContext()));
        mBiddingAdapter.setListener(new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int position, Bundle data) {
                // The adapter reports position 0 for its view-all action, not for a row index; it
                // opens the list screen with type 0, today's bids.
                if (position == 0) {// 查看全部
                    PageJumpManage.startBiddingList(getContext(), 0);
                }
            }
        });
        // Clicks on these three ids are routed to onClick below.
        setOnClick(R.id.button1, R.id.button2, R.id.rightTV);
    }

    // 请求列表数据
    private void requestData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Type 3 is the value BiddingListActivity sends for today's bids, so this screen and that
        // list ask for the same data.
        hashMap.put("type", 3);
        getPresenter().getData(17, hashMap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTV:// 竞价规则
                PageJumpManage.startText(getContext(), 1);
                break;
            case R.id.button1:// 添加竞价
                PageJumpManage.startBiddingPay(getContext());
                // Marks that a bid may have been added, so the list is reloaded when this screen
                // comes back to the front.
                resume = 1;
                break;
            case R.id.button2:// 昨日竞价
                PageJumpManage.startBiddingList(getContext(), 1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (1 == resume) {
            // Cleared before the request, so later resumes without a new pay visit skip the
            // reload.
            resume = 0;
            requestData();// 刷新数据
        }
    }


    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMessage) {

    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String message) {
        switch (requestCode) {
            case 17://竞价 - 今日竞价 数据
                List<BiddingListBean> list = JsonTools.fromJson(data, new TypeToken<List<BiddingListBean>>() {
                });
                // setDatas replaces the items, and notifyDataSetChanged redraws the whole list
                // because no finer change is reported.
                mBiddingAdapter.setDatas(newItems(list));
                mBiddingAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Wraps each bean as a type-1 item and, only when there is at least one, appends one type-2
     * item with no bean. For example, three beans give four items, while null or empty input gives
     * an empty list with no trailing item.
     */
    private List<CommonItem> newItems(List<BiddingListBean> list) {
        List<CommonItem> items = new ArrayList<>();
        if (list == null || list.size() == 0) {
        } else {

            for (BiddingListBean bean : list) {
                items.add(new CommonItem(bean, 1));
            }
            items.add(new CommonItem(null, 2));
            return items;
        }
        return items;
    }
}
