/*
 * Lists income and expense bill entries, filtered by the type and start time chosen in
 * IncomeBillTitleBar. buildTitleBar creates and stores that title bar, and request reads its
 * filter values. The title bar must therefore exist before the first request. When the title bar
 * reports interaction 0 to 3, the list resets to page 1 and requests again. A type 63 reply goes
 * both to the title bar, through setData, and to the list, through newItems.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.IncomeBillBean;
import com.jalreria.taskmoney.bean.IncomeBillListBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.IncomeBillAdapter;
import com.jalreria.taskmoney.ui.view.titleBar.IncomeBillTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收支账单
 */
public class IncomeBillActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    /**
     * Assigned only in buildTitleBar. request and httpOnSuccess dereference it without a null
     * check.
     */
    IncomeBillTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
    }


    @Override
    protected void request(int page, int pageSize) {
        Map<String, Object> param = new HashMap<>();
        // A type of 0 leaves the "type" key out entirely. Any other value is sent as it is, so
        // type 2 gives {type=2, start_time=<time>}.
        if (titleBar.getType() != 0) {
            param.put("type", titleBar.getType());
        }
        param.put("start_time", titleBar.getTime());
        // page and pageSize are not put into param, so each call sends only the current filter.
        getPresenter().getData(63, param);
    }

    /**
     * A null bean or a null inner list gives an empty list. Otherwise each IncomeBillListBean
     * becomes one CommonItem with the fixed value 1.
     */
    private List<CommonItem> newItems(IncomeBillBean bean) {
        List<CommonItem> items = new ArrayList<>();
        if (bean != null && bean.getList() != null) {
            for (IncomeBillListBean item : bean.getList()) {
                items.add(new CommonItem(item, 1));
            }
            return items;
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int type, JsonElement result, String message) {
        if (type == 63) {
            IncomeBillBean bean = JsonTools.fromJson(result, IncomeBillBean.class);
            // The title bar receives the whole parsed bean, and this happens before the list is
            // refreshed.
            titleBar.setData(bean);
            refreshData(newItems(bean));
        }
    }

    @Override
    public void httpOnError(int type, int code, String message) {
        if (type == 63) {
            // On error the list is emptied, but the title bar is not updated and keeps its last
            // data.
            refreshData(newItems(null));
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new IncomeBillAdapter(getContext());
    }


    @Override
    protected ITitleBar buildTitleBar() {
        titleBar = new IncomeBillTitleBar(getContext());
        titleBar.setTitleText(getString(R.string.收支账单));
        titleBar.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int type, Bundle data) {
                // Only interaction types 0 to 3 reload. Any other type is ignored. Setting
                // pageIndex back to 1 makes the reload start from the first page under the new
                // filter.
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        pageIndex = 1;
                        request(pageIndex, pageSize);
                        break;
                }
            }
        });
        return titleBar;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

}
