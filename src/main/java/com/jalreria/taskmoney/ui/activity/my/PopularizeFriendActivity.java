/*
 * Shows invited friends in two tabs, one labelled this month and one last month. Each tab is
 * backed by its own PopularizeFriendListFragment, which gets the tab's id as an int argument. The
 * CommonTabLayout and the ViewPager2 follow each other: choosing a tab moves the pager, and
 * swiping the pager selects the tab. The class implements CommonContract.View, but it sets no
 * presenter and both HTTP callbacks are empty.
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
import com.jalreria.taskmoney.ui.fragment.my.PopularizeFriendListFragment;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.DeftFragmentStateAdapter;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：邀请好友列表（本月/上月）
 */
public class PopularizeFriendActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * These are the tab ids handed to the fragments. TYPE_1 labels the this-month tab and TYPE_2
     * the last-month tab.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTransparent(this, 0);
        // initView must run first, because initData uses mSegmentTabLayout and mAdapter, which are
        // created there.
        initView();
        initData();
    }

    private void initData() {
        List<Fragment> fragments = new ArrayList<>();
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabBean(TYPE_1, "本月邀请"));
        tabEntities.add(new TabBean(TYPE_2, "上月邀请"));
        // The cast holds because only TabBean entries are added above. Fragments are added in the
        // same order as the tabs, so position 0 in both means TYPE_1 and position 1 means TYPE_2.
        for (CustomTabEntity data : tabEntities) {
            TabBean item = (TabBean) data;
            PopularizeFriendListFragment fragment = new PopularizeFriendListFragment();
            fragment.setArguments(BundleUtils.putInt(item.getId()));
            fragments.add(fragment);
        }
        mSegmentTabLayout.setTabData(tabEntities);
        // Both the tabs and the fragments are set before notifying, so the pager shows pages that
        // match the tab labels.
        mAdapter.setDatas(fragments);
        mAdapter.notifyDataSetChanged();
    }

    DeftFragmentStateAdapter mAdapter;

    private void initView() {
        mSegmentTabLayout = findViewById(R.id.SegmentTabLayout);
        mViewPager2 = findViewById(R.id.ViewPager2);
        // With a limit of 1 and only two pages, both fragments stay alive while either one is
        // showing.
        mViewPager2.setOffscreenPageLimit(1);
        mViewPager2.setAdapter(mAdapter = new DeftFragmentStateAdapter(this));
        // The callback is stored in a field so onDestroy can unregister it. It copies pager swipes
        // into the tab selection.
        mViewPager2.registerOnPageChangeCallback(mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mSegmentTabLayout.setCurrentTab(position);
            }
        });
        // This is the opposite direction: a tapped tab moves the pager. Tapping the tab that is
        // already selected does nothing.
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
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

    CommonTabLayout mSegmentTabLayout;

    ViewPager2 mViewPager2;
    ViewPager2.OnPageChangeCallback mOnPageChangeCallback;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers the case where initView never assigned these fields.
        if (mViewPager2 != null && mOnPageChangeCallback != null) {
            mViewPager2.unregisterOnPageChangeCallback(mOnPageChangeCallback);
        }
    }

    /**
     * No request is sent from this screen, so neither callback has any work to do.
     */
    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {

    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {

    }
}
