/*
 * Shows two follow lists as swipeable pages, with a tab bar kept in step with them. initView
 * creates the title, the tab bar, the ViewPager2 and its adapter, and links the tab bar and pager
 * to each other. initData then builds one FollowFragment per tab, gives each the tab's type id,
 * and passes the tabs and fragments to the widgets. initView must run first, because initData uses
 * the adapter and tab bar it sets up.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.TabBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.ui.fragment.my.FollowFragment;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.DeftFragmentStateAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：粉丝管理页
 */
public class FollowManageActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View{

  /**
   * 关注列表类型
   */
  public static final int TYPE_1 = 1;
  /**
   * Type id of the second tab, the "关注我的" list; it is passed to that tab's FollowFragment just as
   * TYPE_1 is to the first.
   */
  public static final int TYPE_2 = 2;
  /**
   * 标题
   */
  DefaultTitleBar mDefaultTitleBar;
  /**
   * 标签栏，功能类似 radiogroup
   */
  CommonTabLayout mSegmentTabLayout;
  /**
   *功能类似 viewpager
   */
  ViewPager2 mViewPager2;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_follow_manage;
  }

  /**
   * Viewpager 适配器
   */
  DeftFragmentStateAdapter mAdapter;
  ViewPager2.OnPageChangeCallback mOnPageChangeCallback;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //设置透明状态栏
    AppUtils.AppSystemUI(this);
    //设置布局
    initView();
    //加载数据
    initData();
  }

  private void initData() {
    List<Fragment> fragments = new ArrayList<>();
    ArrayList<CustomTabEntity> mCustomTabEntities = new ArrayList<>();
      // Tab order is page order: position 0 is TYPE_1 and position 1 is TYPE_2. Both
      // listeners map positions directly, so the two lists must stay in the same order.
      mCustomTabEntities.add(new TabBean(TYPE_1,"我的关注"));
      mCustomTabEntities.add(new TabBean(TYPE_2,"关注我的"));
    for (CustomTabEntity customTabEntity: mCustomTabEntities) {
      // Every entry added above is a TabBean, so the cast holds and getId returns TYPE_1 or
      // TYPE_2.
      TabBean item=(TabBean)customTabEntity;
      FollowFragment followFragment = new FollowFragment();
      // The tab's type id becomes the fragment's arguments through BundleUtils.putInt.
      Bundle bundle = BundleUtils.putInt(item.getId());
      followFragment.setArguments(bundle);
      fragments.add(followFragment);
    }
    mSegmentTabLayout.setTabData(mCustomTabEntities);
    mAdapter.setDatas(fragments);
    // A limit of 1 keeps one page on each side of the current one; with only two pages, both stay
    // created while switching.
    mViewPager2.setOffscreenPageLimit(1);
  }

  private void initView() {
    //标题
    mDefaultTitleBar=findViewById(R.id.DefaultTitleBar);
    mDefaultTitleBar.setTitleText(getString(R.string.粉丝关注));
    //标签栏
    mSegmentTabLayout=findViewById(R.id.CommonTabLayout);
    /*
     * viewpager
     */
    mViewPager2 = findViewById(R.id.ViewPager2);
    // The adapter is created and assigned here but filled only later, in initData.
    mViewPager2.setAdapter(mAdapter=new DeftFragmentStateAdapter(this));

    //viewpager 切换监听
    mViewPager2.registerOnPageChangeCallback(
        mOnPageChangeCallback=new ViewPager2.OnPageChangeCallback() {
          // Swiping selects the tab at the same position, and tapping a tab moves the pager; both
          // directions map positions one to one.
          @Override public void onPageSelected(int position) {
            super.onPageSelected(position);
            mSegmentTabLayout.setCurrentTab(position);
          }
        });
    //标签栏 事件监听
    mSegmentTabLayout.setOnTabSelectListener(
        new OnTabSelectListener() {
          @Override public void onTabSelect(int position) {
            mViewPager2.setCurrentItem(position);
          }

          // Tapping the tab that is already selected does nothing.
          @Override public void onTabReselect(int position) {

          }});
  }

  /**
   * This page makes no requests, so both network callbacks are empty.
   */
  @Override
  public void httpOnSuccess(int requestId, JsonElement data,String message) {

  }
  @Override
  public void httpOnError(int requestId, int code,String message) {
  }

}
