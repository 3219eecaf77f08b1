/*
 * Lists customer-service entries fetched from the server and gives a button that opens
 * CustomerLineActivity. Loading goes through the base list activity: request asks the presenter
 * for request 39 with type 2. The reply comes back through httpOnSuccess or httpOnError, and both
 * end in refreshData. Each HomeNoticeBean becomes a CommonItem of type 1, which
 * CustomerServiceAdapter displays.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.HomeNoticeBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.CustomerServiceAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：联系客服列表页
 */
public class CustomerServiceActivity extends BaseMvpListActivity<CommonItem, CommonContract.View,CommonContract.Presenter> implements CommonContract.View {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //设置透明状态栏
    AppUtils.AppSystemUI(this);
    //绑定契约和Presenter
    setContract(this, new CommonPresenter(getContext()));
    //列表不需要上拉加载
    mRefreshLayout.setEnableLoadMore(false);
    findViewById(R.id.kfButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(getContext(),CustomerLineActivity.class));
      }
    });
  }

  /*加载数据——通过类型加载*/
  @Override
  protected void request(int page, int pageSize) {
    // page and pageSize are ignored, so each refresh fetches the whole list in one request,
    // matching the disabled load-more.
    Map<String, Object> mDataParams =  new HashMap<>();
    mDataParams.put("type", 2);
    //请求接口数据
    getPresenter().getData(39, mDataParams);
  }

  /**
   * A null list, as passed on failure, becomes an empty list rather than an error.
   */
  private List<CommonItem> newItems(List<HomeNoticeBean> homeNoticeBeans) {
    List<CommonItem> items = new ArrayList<>();
    if (homeNoticeBeans!=null){
      for (HomeNoticeBean homeNoticeBean : homeNoticeBeans) {
        items.add(new CommonItem(homeNoticeBean,1));
      }
    }
    return items;
  }

  /*获取数据后刷新列表*/
  @Override
  public void httpOnSuccess(int requestId, JsonElement jsonElement,String message) {
    if (requestId == 39) {
      // The anonymous TypeToken subclass carries the full List<HomeNoticeBean> type to JsonTools
      // for parsing.
      List<HomeNoticeBean> mHomeNoticeBeans = JsonTools.fromJson(jsonElement, new TypeToken<List<HomeNoticeBean>>() {
      });
      refreshData(newItems(mHomeNoticeBeans));
    }
  }

  @Override
  public void httpOnError(int requestId, int code,String message) {
    if (requestId == 39) {
      // On failure the list is still refreshed, with an empty item list.
      refreshData(newItems(null));
    }
  }

  @Override
  protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
    return new CustomerServiceAdapter(getContext());
  }

  /*重写标题*/
  @Nullable
  @Override
  protected ITitleBar buildTitleBar() {
    DefaultTitleBar mDefaultTitleBar = new DefaultTitleBar(getContext());
    mDefaultTitleBar.setFitsSystemWindows(true);
    mDefaultTitleBar.setTitleText(getString(R.string.联系客服));
    return mDefaultTitleBar;
  }

  /*自定义导航布局*/
  @Nullable
  @Override
  protected INavigationBar buildNavigationBar() {
    return new INavigationBar() {
      @Override
      public View getView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The view is inflated without a parent, so its layout params come from
        // getViewLayoutParams: full width, with a height that wraps the content.
        return inflater.inflate(R.layout.view_customerservice_navigationbar,null);
      }

      @Override
      public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      }
    };
  }
}
