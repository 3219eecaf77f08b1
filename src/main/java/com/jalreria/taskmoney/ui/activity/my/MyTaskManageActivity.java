/*
 * Hosts five MyTaskListFragment pages in a ViewPager2, with a CommonTabLayout for the tabs: all,
 * to submit, under review, failed and completed. onCreate must run initView before initData,
 * because initData fills mSegmentTabLayout and mAdapter, which initView creates. A page change
 * updates the selected tab, a tab tap moves the pager, and the page callback is unregistered in
 * onDestroy. The publish button opens the add-task screen.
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
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.TabBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.ui.fragment.my.MyTaskListFragment;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.DeftFragmentStateAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的接单管理
 * 待提交
 * 审核中
 * 不合格
 * 已完成
 */
public class MyTaskManageActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    DefaultTitleBar mDefaultTitleBar;
    CommonTabLayout mSegmentTabLayout;

    ViewPager2.OnPageChangeCallback mOnPageChangeCallback;
    ViewPager2 mViewPager2;
    DeftFragmentStateAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);

        initView();
        initData();
    }

    /**
     * The ids 0 to 4 serve as each tab's id and as the int given to its fragment. They also equal
     * the tab positions, so position and id line up.
     */
    public static final int TASK_TYPE_1 = 0;
    public static final int TASK_TYPE_2 = 1;
    public static final int TASK_TYPE_3 = 2;
    public static final int TASK_TYPE_4 = 3;
    public static final int TASK_TYPE_5 = 4;

    private void initData() {
        List<Fragment> list = new ArrayList<>();
        ArrayList<CustomTabEntity> listEntity = new ArrayList<>();
        listEntity.add(new TabBean(TASK_TYPE_1, "全部"));
        listEntity.add(new TabBean(TASK_TYPE_2, "待提交"));
        listEntity.add(new TabBean(TASK_TYPE_3, "审核中"));
        listEntity.add(new TabBean(TASK_TYPE_4, "不合格"));
        listEntity.add(new TabBean(TASK_TYPE_5, "已完成"));

        // Fragments are built in the same order as the tabs, so fragment index i belongs to tab i.
        for (CustomTabEntity tabEntity : listEntity) {
            TabBean bean = (TabBean) tabEntity;
            MyTaskListFragment fragment = new MyTaskListFragment();
            // Each fragment gets its tab id in its arguments. For example, the "审核中" tab passes 2.
            Bundle bundle = BundleUtils.putInt(bean.getId());
            fragment.setArguments(bundle);
            list.add(fragment);
        }

        mSegmentTabLayout.setTabData(listEntity);
        mAdapter.setDatas(list);
        // Keeps one page on each side of the current page alive, so switching to a neighbouring
        // tab does not recreate it.
        mViewPager2.setOffscreenPageLimit(1);
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.我的接单));

        mSegmentTabLayout = findViewById(R.id.SegmentTabLayout);

        mViewPager2 = findViewById(R.id.ViewPager2);

        mViewPager2.setAdapter(mAdapter = new DeftFragmentStateAdapter(this));
        mViewPager2.registerOnPageChangeCallback(mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the tab highlight in step when the user swipes between pages.
                mSegmentTabLayout.setCurrentTab(position);
            }
        });
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moves the pager when a tab is tapped. Re-tapping the current tab does nothing.
                mViewPager2.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        findViewById(R.id.publishButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startAddTask(getContext());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is removed so the pager no longer holds it after the activity is gone. The
        // null checks cover a destroy that happens before initView finished.
        if (mViewPager2 != null && mOnPageChangeCallback != null) {
            mViewPager2.unregisterOnPageChangeCallback(mOnPageChangeCallback);
        }
    }

    @Override
    public void httpOnSuccess(int type, JsonElement result, String message) {

    }

    @Override
    public void httpOnError(int type, int code, String message) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_task_manage;
    }
}
