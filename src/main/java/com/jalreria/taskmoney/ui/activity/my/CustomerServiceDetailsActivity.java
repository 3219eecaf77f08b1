/*
 * Shows one customer-service question, passed in by the caller, as a single-item list. getIntent
 * puts the HomeNoticeBean under the "data" key and onCreate reads it back. request then wraps it
 * in a CommonItem of type 1 for CustomerServiceDetailsAdapter, with no network call.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.HomeNoticeBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.adapter.my.CustomerServiceDetailsAdapter;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：联系客服—问题详情页
 */
public class CustomerServiceDetailsActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View  {

  HomeNoticeBean mHomeNoticeBean;

  /**
   * The extra key "data" must match the key read in onCreate.
   */
  public static Intent getIntent(Context mContext, HomeNoticeBean homeNoticeBean) {
    Intent intent=  new Intent(mContext,CustomerServiceDetailsActivity.class);
    intent.putExtra("data", homeNoticeBean);
    return intent;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //设置透明状态栏
    AppUtils.AppSystemUI(this);
    // An opaque light grey, written in ARGB form.
    mRefreshLayout.setBackgroundColor(0xFFF7F7F7);
    //接收上个页面传过来的数据
    mHomeNoticeBean = (HomeNoticeBean)getIntent().getSerializableExtra("data");
  }

  /*加载数据——显示传入的问题*/
  @Override
  protected void request(int page, int pageSize) {
    // page and pageSize are ignored, so every load shows the same single item.
    refreshAnimData(newItems());
  }

  /**
   * If the intent had no "data" extra, the single item wraps null.
   */
  private List<CommonItem> newItems() {
    List<CommonItem> items = new ArrayList<>();
    items.add(new CommonItem(mHomeNoticeBean,1));
    return items;
  }

  /**
   * This page makes no requests, so both network callbacks are empty.
   */
  @Override
  public void httpOnSuccess(int requestId, JsonElement data, String message) {

  }

  @Override
  public void httpOnError(int requestId, int code, String message) {

  }

  @Override
  protected boolean showErrorPage() {
    return true;
  }

  @Override
  protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
    return new CustomerServiceDetailsAdapter(getContext());
  }

  /*重写标题*/
  @Nullable
  @Override
  protected ITitleBar buildTitleBar() {
    DefaultTitleBar mDefaultTitleBar = new DefaultTitleBar(getContext());
    mDefaultTitleBar.setFitsSystemWindows(true);
    mDefaultTitleBar.setTitleText(getText(R.string.问题详情));
    return mDefaultTitleBar;
  }
}
