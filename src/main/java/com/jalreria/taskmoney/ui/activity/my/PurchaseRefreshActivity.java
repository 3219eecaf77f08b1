/*
 * Shows the refresh-pack purchase page. A refresh sends request 77, and the parsed
 * PurchaseRefreshBean is shown as one list item. The bottom bar sends type 0 to close the page and
 * type 1 to buy. Buying sends request 78 with the id of the option the adapter reports as
 * selected. On success the page shows the message and reloads request 77. On error code 10005 it
 * offers a dialog that leads to the recharge page.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.PurchaseRefreshBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.PurchaseRefreshAdapter;
import com.jalreria.taskmoney.ui.view.PurchaseRefreshNavigationView;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件描述：购买刷新包
 */
public class PurchaseRefreshActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
        mRefreshLayout.setBackgroundColor(0xFFF5F5F5);
        // The page holds at most one item, so load-more is switched off.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void request(int page, int pageSize) {
        // page and pageSize are ignored. Every refresh asks for the whole request 77 data again.
        getPresenter().getData(77);
    }

    /**
     * A null bean gives an empty list, so both the error path and a failed parse show an empty
     * list. Any other bean gives one item of type 1.
     */
    private List<CommonItem> newItems(PurchaseRefreshBean data) {
        List<CommonItem> list = new ArrayList<>();
        if(data==null){
            return list;
        }
        list.add(new CommonItem(data, 1));
        return list;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        switch (requestCode){
            case 77:
                // If parsing returns null, newItems turns it into an empty list instead of passing
                // null on.
                refreshData(newItems(JsonTools.fromJson(data,PurchaseRefreshBean.class)));
                break;

            case 78:
                ToastUtils.show(msg);
                // After a successful purchase the data is fetched again, so the page shows the
                // updated values. The server message is shown first as a toast.
                getPresenter().getData(77);
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {
        switch (requestCode){
            case 77:
                // Unlike the success path, this always clears the list by passing an empty list.
                refreshData(newItems(null));
                break;

            case 78:
                // 10005：余额不足
                if(errorCode== 10005){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("温馨提示！");
                    builder.setMessage("余额不足，是否去充值页面？");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog is dismissed before leaving for the recharge page, so it
                            // does not stay attached to this activity.
                            PageJumpManage.startRecharge(getContext());
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // The adapter is also kept in a field, because the navigation bar's buy action reads the
        // selected option from it.
        return mPurchaseRefreshAdapter = new PurchaseRefreshAdapter(getContext());
    }

    PurchaseRefreshAdapter mPurchaseRefreshAdapter;

    @Override
    protected ITitleBar buildTitleBar() {
        DefaultTitleBar titleBar = new DefaultTitleBar(getContext());
        titleBar.setFitsSystemWindows(true);
        titleBar.setTitleText(getText(R.string.购买刷新包));
        return titleBar;
    }

    @Override
    protected INavigationBar buildNavigationBar() {
        PurchaseRefreshNavigationView navigationBar = new PurchaseRefreshNavigationView(getContext());
        navigationBar.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int type, Bundle bundle) {
                switch (type) {
                    case 0:
                        finish();
                        break;

                    case 1:
                        // A purchase is sent only when the adapter returns a selected item from
                        // getSelItem4. Otherwise a toast asks the user to choose a refresh count.
                        if(mPurchaseRefreshAdapter!=null && mPurchaseRefreshAdapter.getSelItem4()!=null){
                            HashMap<String, Object> map = new HashMap<>();
                            // This requires the selected item's data to be a CommonBean. Its id is
                            // sent under the "id" key with request 78.
                            map.put("id",((CommonBean)mPurchaseRefreshAdapter.getSelItem4().getData()).getId());
                            getPresenter().getData(78,map);
                        } else {
                            ToastUtils.show("请选择购买的刷新次数");
                        }
                        break;
                }
            }
        });
        return navigationBar;
    }
}
