/*
 * Shows a paged list of records, titled with R.string.分成记录. The list base class calls request with
 * a page number, which sends request code 74 through the CommonPresenter set in onCreate. On
 * success, httpOnSuccess reads a PageDataBean, takes the server's per_page as the page size, wraps
 * each InvitationRecordBean in a CommonItem and passes the list to refreshAnimData. A response
 * that fails to parse, or an error for code 74, refreshes with an empty list, and showErrorPage
 * returning true lets the base class show its failure page.
 */
package com.jalreria.taskmoney.ui.activity.invitation;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.InvitationRecordBean;
import com.jalreria.taskmoney.bean.PageDataBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.invitation.InvitationRecordAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvitationRecordActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * _onCreate
     *
     * @param savedInstanceState 保存对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
       // Registers this view and the presenter that request later reaches through getPresenter().
       setContract(this, new CommonPresenter(getContext()));
    }
    /**
     *  请求数据
     */
    @Override
    protected void request(int page, int pageSize) {
        // Only the page number goes into the request; the pageSize argument is not sent, and the
        // size the server reports is adopted in httpOnSuccess instead.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        getPresenter().getData(74, map);
    }
    /**
     * new items
     *
     * @param list data
     * @return CommonItem
     */
    private List<CommonItem> newItems(List<InvitationRecordBean> list) {
        List<CommonItem> data = new ArrayList<>();
        // A null list gives an empty result; both failure paths call this with null to clear the
        // list.
        if (list == null) return data;
        for (InvitationRecordBean value : list) {
            // Every record gets the same second argument, 1, so all rows are built by
            // InvitationRecordAdapter with the same value.
            data.add(new CommonItem(value, 1));
        }
        return data;
    }
    /**
     * Http请求成功
     *
     * @param requestCode 区分请求id
     * @param response    服务器返回Json对象
     */
    @Override
    public void httpOnSuccess(int requestCode, JsonElement response, String msg) {
        switch (requestCode) {
            case 74:
                PageDataBean pageDataBean = JsonTools.fromJson(response, PageDataBean.class);
                // When the outer page object can't be read, the list is refreshed with nothing
                // instead of keeping stale rows.
                if(pageDataBean == null){
                    refreshData(newItems(null));
                    return;
                }
                // Overwrites the base class's pageSize with the server's value; for example
                // per_page 15 makes later paging count 15 rows per page.
                pageSize = pageDataBean.getPer_page();
                // Parses in two steps: first the page wrapper, then its data element as a list of
                // records.
                refreshAnimData(newItems(JsonTools.fromJson(pageDataBean.getData(), new TypeToken<List<InvitationRecordBean>>() {
                })));
                break;
            default:
                break;
        }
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
        switch (requestCode) {
            case 74:
                // A failed request for code 74 clears the list the same way as an unreadable
                // response.
                refreshData(newItems(null));
                break;
            default:
                break;
        }
    }
    /**
    * @return 配合RecyclerView使用的 adapter
    */
    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new InvitationRecordAdapter(getContext());
    }
    /**
    * @return 标题栏
    */
    @Override
    protected ITitleBar buildTitleBar() {
        DefaultTitleBar bar = new DefaultTitleBar(getContext());
        // Lets the title bar pad itself below the system bars.
        bar.setFitsSystemWindows(true);
        bar.setTitleText(getString(R.string.分成记录));
        return bar;
    }

    /**
     * 显示失败页面
     */
    @Override
    protected boolean showErrorPage() {
        // Returning true opts this screen into the base class's failure page when an empty refresh
        // follows an error.
        return true;
    }
}
