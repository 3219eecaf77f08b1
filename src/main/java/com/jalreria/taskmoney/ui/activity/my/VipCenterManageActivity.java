/*
 * Hosts two VipCenterFragment pages in a ViewPager2 under a CommonTabLayout and keeps the two in
 * step: swiping moves the tab, and tapping a tab moves the page. onCreate must call initView
 * before initData, because initData fills the tab layout and adapter that initView creates. The
 * page callback is kept in a field so onDestroy can unregister it.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.TabBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.fragment.my.VipCenterFragment;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.DeftFragmentStateAdapter;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs of VipCenterFragment. Each fragment receives its tab's id (TYPE_PUBLISHER or
 * TYPE_WORKER) as its argument.
 */
public class VipCenterManageActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    /**
     * 发单会员
     */
    public static final int TYPE_PUBLISHER = 2;

    /**
     * 接单会员
     */
    public static final int TYPE_WORKER = 3;

    //滑动选项卡
    CommonTabLayout mSegmentTabLayout;

    //ViewPager
    ViewPager2 mViewPager2;
    /**
     * Created in initView with this activity as host. Its fragment list is supplied later in
     * initData.
     */
    DeftFragmentStateAdapter mAdapter;
    /**
     * Kept so onDestroy can remove the exact callback that was registered.
     */
    ViewPager2.OnPageChangeCallback mOnPageChangeCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTransparent(this, 0);
        setContract(this, new CommonPresenter(getContext()));
        initView();
        initData();
    }

    private void initData() {
        // The tabs and fragments are built from the same list in the same order, so tab index i
        // always corresponds to page i. Reordering one list without the other would desynchronise
        // them.
        List<Fragment> mFragments = new ArrayList<>();
        ArrayList<CustomTabEntity> mCustomTabEntities = new ArrayList<>();
        mCustomTabEntities.add(new TabBean(TYPE_PUBLISHER, "发单会员"));
        mCustomTabEntities.add(new TabBean(TYPE_WORKER, "接单会员"));
        for (CustomTabEntity globalBean : mCustomTabEntities) {
            TabBean mTabBean = (TabBean) globalBean;
            VipCenterFragment fragment = new VipCenterFragment();
            fragment.setArguments(BundleUtils.putInt(mTabBean.getId()));
            mFragments.add(fragment);
        }
        mSegmentTabLayout.setTabData(mCustomTabEntities);
        mAdapter.setDatas(mFragments);
        // With only two pages, a limit of 1 keeps both fragments alive while the user switches
        // between them.
        mViewPager2.setOffscreenPageLimit(1);
    }

    private void initView() {
        mSegmentTabLayout = (CommonTabLayout) findViewById(R.id.SegmentTabLayout);
        mViewPager2 = (ViewPager2) findViewById(R.id.ViewPager2);
        mAdapter = new DeftFragmentStateAdapter(this);
        mViewPager2.setAdapter(mAdapter);
        mViewPager2.registerOnPageChangeCallback(mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the tab indicator in sync when the user swipes between pages.
                mSegmentTabLayout.setCurrentTab(position);
            }
        });
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moves the pager when a tab is tapped. Reselecting the current tab does nothing.
                mViewPager2.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where onCreate did not get as far as initView.
        if (mViewPager2 != null && mOnPageChangeCallback != null) {
            mViewPager2.unregisterOnPageChangeCallback(mOnPageChangeCallback);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vipcenter_manage;
    }

    @Override
    public void httpOnSuccess(int type, JsonElement result, String message) {

    }

    @Override
    public void httpOnError(int type, int code, String message) {

    }
}
