/*
 * Shows the user's published tasks in three tabs by status: listed, paused and waiting to be
 * listed. Each tab has its own PublishTaskListFragment, which gets that tab's status id as an int
 * argument. The tab strip and the ViewPager2 follow each other in both directions through a tab
 * listener and a page callback. initView must run before initData, because initData fills the tab
 * layout and adapter that initView creates. The publish button opens the add-task screen, and this
 * screen makes no requests of its own.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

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
import com.jalreria.taskmoney.ui.fragment.my.PublishTaskListFragment;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.DeftFragmentStateAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务管理
 */

public class TaskManageActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * These values are both the tab ids and the status passed to each fragment.
     */
    public static final int TASK_TYPE_1 = 1;//1.已上架
    public static final int TASK_TYPE_2 = 2;//已暂停
    public static final int TASK_TYPE_3 = 3;//待上架

    DefaultTitleBar mDefaultTitleBar;
    CommonTabLayout mSegmentTabLayout;
    ViewPager2 mViewPager2;
    DeftFragmentStateAdapter mAdapter;
    ViewPager2.OnPageChangeCallback mOnPageChangeCallback;//替代addOnPageChangeListener

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        initView();
        initData();
    }

    private void initData() {
        List<Fragment> fragments = new ArrayList<>();

        ArrayList<CustomTabEntity> mCustomTabEntity = new ArrayList<>();
        mCustomTabEntity.add(new TabBean(TASK_TYPE_1, "已上架"));
        mCustomTabEntity.add(new TabBean(TASK_TYPE_2, "已暂停"));
        mCustomTabEntity.add(new TabBean(TASK_TYPE_3, "待上架"));

        // The cast holds because only TabBean entries are added to the list above.
        for (CustomTabEntity customTabEntity : mCustomTabEntity) {
            TabBean mTab = (TabBean) customTabEntity;
            PublishTaskListFragment fragment = new PublishTaskListFragment();
            // Each fragment gets its tab's status, so the paused tab's fragment receives 2.
            fragment.setArguments(BundleUtils.putInt(mTab.getId()));

            fragments.add(fragment);
        }

        // Tabs and fragments are built from the same list in the same order, so position n in the
        // strip and in the pager is the same status.
        mSegmentTabLayout.setTabData(mCustomTabEntity);
        mAdapter.setDatas(fragments);
        // One page on each side of the current one is kept alive offscreen.
        mViewPager2.setOffscreenPageLimit(1);
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.发布管理));

        mSegmentTabLayout = findViewById(R.id.SegmentTabLayout);
        mViewPager2 = findViewById(R.id.ViewPager2);
        //初始化适配器
        mViewPager2.setAdapter(mAdapter = new DeftFragmentStateAdapter(this));

        // The callback is kept in a field so that onDestroy can unregister that same instance.
        mViewPager2.registerOnPageChangeCallback(mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A swipe in the pager moves the tab strip to the same position.
                mSegmentTabLayout.setCurrentTab(position);
            }
        });

        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager, and onPageSelected then sets the tab strip to
                // the same position it already shows.
                mViewPager2.setCurrentItem(position);//滑动自动调用onPageSelect
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        findViewById(R.id.publishButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startAddTask(getContext());//发布任务
            }
        });
    }

    /**
     * No requests are sent from this screen, so both network callbacks are empty.
     */
    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {

    }

    @Override
    public void httpOnError(int requestCode, int failResultCode, String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the callback that initView registered, and is skipped if either the pager or
        // the callback is null.
        if (mViewPager2 != null && mOnPageChangeCallback != null) {
            mViewPager2.unregisterOnPageChangeCallback(mOnPageChangeCallback);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_task_manage;
    }
}
