/*
 * Shows a paged list of tasks the user has taken, optionally filtered by a "type" taken from the
 * fragment arguments. request sends sign 22 through the CommonPresenter, and httpOnSuccess turns
 * the returned MyTaskListBean list into CommonItem rows whose view type comes from each bean's
 * status. An adapter event with sign 0 sends sign 45 with the bean's id. When that succeeds, the
 * fragment goes back to page 1, reloads the list and shows the server message.
 */
package com.jalreria.taskmoney.ui.fragment.my;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.bean.MyTaskListBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.MyTaskListAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTaskListFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Filter value read from the arguments; it stays 0 when there are none, and 0 means no "type"
     * key is sent.
     */
    int id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = BundleUtils.getInt(getArguments());
        }
        // Binds this fragment as the view, so the results of every getData call come back through
        // httpOnSuccess and httpOnError with the same sign.
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        // Only a nonzero id becomes a filter; pageIndex and pageSize are not put in the map, so
        // each call sends the same parameters.
        if(id != 0){
            map.put("type", id);
        }
        getPresenter().getData(22,map);
    }

    /**
     * Maps status to item view type: 1, 2 and 3 pass through unchanged, and any other status, such
     * as 0 or 7, becomes 4. A null or empty list gives an empty list.
     */
    private List<CommonItem> newItems(List<MyTaskListBean> list) {
        List<CommonItem> items = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return items;
        }
        for (MyTaskListBean bean : list) {
            switch (bean.getStatus()) {
                case 1:
                    items.add(new CommonItem(bean,1));
                    break;
                case 2:
                    items.add(new CommonItem(bean,2));
                    break;
                case 3:
                    items.add(new CommonItem(bean,3));
                    break;
                default:
                    items.add(new CommonItem(bean,4));
                    break;
            }
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int sign, JsonElement result, String msg) {
        switch (sign) {
            case 22:
                refreshAnimData(newItems(JsonTools.fromJson(result, new TypeToken<List<MyTaskListBean>>() {
                })));
                break;
            case 45:
                // Resetting to page 1 before reloading makes the fresh result replace the rows
                // that are shown.
                pageIndex = 1;
                request(pageIndex, pageSize);
                ToastUtils.show(msg);
                break;
        }
    }

    @Override
    public void httpOnError(int sign, int errorType, String msg) {
        if(sign == 22){
            // A failed list request still refreshes, with an empty list, so the error page can
            // take over.
            refreshAnimData(newItems(null));
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new MyTaskListAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int eventSign, Bundle bundle) {
                if(eventSign == 0){
                    // Event 0 carries the whole bean in the bundle, but only its id is sent with
                    // sign 45.
                    MyTaskListBean bean = (MyTaskListBean) BundleUtils.getSerializable(bundle);
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("id",bean.getId());
                    getPresenter().getData(45,map);
                }
            }
        });
    }

    @Override
    protected boolean showErrorPage() {
        // Turns on the error page, whose text comes from buildErrorString.
        return true;
    }

    @Override
    protected String buildErrorString() {
        return "没有接单任务";
    }
}
