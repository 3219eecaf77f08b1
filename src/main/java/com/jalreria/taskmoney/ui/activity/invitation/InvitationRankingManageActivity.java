/*
 * Shows a two-tab ranking screen: each tab has an InvitationRankingListFragment that gets the
 * tab's id as its int argument, and these fragments are paged in a ViewPager2 that stays in step
 * with a CommonTabLayout both ways. onCreate calls initView before initData, because initData
 * fills the tab layout, adapter and pager that initView looks up and creates. The title bar's
 * right text view carries an icon and opens an info dialog when tapped. The HTTP callbacks are
 * empty, so the screen reacts to no responses itself.
 */
package com.jalreria.taskmoney.ui.activity.invitation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.TabBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.ui.fragment.invitation.InvitationRankingListFragment;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.DeftFragmentStateAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class InvitationRankingManageActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * The ids given to the two TabBean entries; each one is also the int argument handed to the
     * matching list fragment.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    /* 默认标题栏 */
    DefaultTitleBar mDefaultTitleBar;
    CommonTabLayout mSegmentTabLayout;
    ViewPager2 mViewPager2;
    /**
     * Created and attached to the pager in initView, then filled with fragments in initData.
     */
    DeftFragmentStateAdapter mAdapter;
    ViewPager2.OnPageChangeCallback mOnPageChangeCallback;
    /**
     * _onCreate
     *
     * @param savedInstanceState 保存对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        // Must run before initData, which uses mSegmentTabLayout, mAdapter and mViewPager2 and
        // would hit null fields otherwise.
        initView();
        initData();
    }
    /**
     * 初始化数据
     */
    private void initData() {
        List<Fragment> datas = new ArrayList<>();
        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
        customTabEntities.add(new TabBean(TYPE_1, "接单榜"));
        customTabEntities.add(new TabBean(TYPE_2, "邀请榜"));

        // Builds one fragment per tab, in the same order, so tab index i and page index i always
        // point at the same list; both sync listeners rely on this match.
        for (CustomTabEntity customTabEntity : customTabEntities) {
            TabBean tabBean = (TabBean) customTabEntity;
            InvitationRankingListFragment fragment = new InvitationRankingListFragment();
            // The fragment's argument comes from the tab id, e.g. the second tab passes TYPE_2 =
            // 2.
            fragment.setArguments(BundleUtils.putInt(tabBean.getId()));
            datas.add(fragment);
        }

        mSegmentTabLayout.setTabData(customTabEntities);
        mAdapter.setDatas(datas);
        // A limit of 1 keeps the page next to the current one alive; with only two pages, both
        // fragments stay created.
        mViewPager2.setOffscreenPageLimit(1);

    }
    /**
     * 初始化视图
     */
    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.排行榜));
        mDefaultTitleBar.getRightTV().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_invitation_ranking_wxts, 0, 0, 0);
        mSegmentTabLayout = findViewById(R.id.SegmentTabLayout);
        mViewPager2 = findViewById(R.id.ViewPager2);

        // Assigns mAdapter inline so initData can later hand it the fragment list.
        mViewPager2.setAdapter(mAdapter = new DeftFragmentStateAdapter(this));
        mViewPager2.registerOnPageChangeCallback(mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // A swipe moves the tab indicator to the same index.
                mSegmentTabLayout.setCurrentTab(position);
            }
        });
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager to the same index; together with the page callback
                // this keeps the two widgets in step.
                mViewPager2.setCurrentItem(position);
            }
            @Override
            public void onTabReselect(int position) {

            }
        });
        // The right text view of the title bar acts as a help button and shows a one-button
        // dialog.
        mDefaultTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("温馨提示");
                builder.setMessage("排行榜的结算周期为1，以每个月最后一天23:59分的排名情况为最终排名，平台将按照排名高低结算奖励至余额，快去力争名次上榜，多赚多得吧！");
                AlertDialog.OnClickListener listener = new AlertDialog.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button just closes the dialog; no other action follows.
                        dialog.dismiss();
                    }
                };
                builder.setPositiveButton("确定", listener);
                builder.create().show();
            }
        });
    }
    /**
     * 指定所使用的布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_ranking_manage;
    }
    /**
     * Http请求成功
     *
     * @param requestCode 区分请求id
     * @param response    服务器返回Json对象
     */
    @Override
    public void httpOnSuccess(int requestCode, JsonElement response, String msg) {

    }
    /**
     * Http请求失败
     *
     * @param requestCode 请求id
     * @param errorCode   http相应码
     * @param errorMsg 错误Json内容
     */
    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {

    }
}
