/*
 * Shows the user's follow list, loaded from the server, and reloads it when an EventBus follow
 * event of type 0 arrives. onCreate reads an int from the arguments, attaches a CommonPresenter
 * and registers with EventBus; onDestroy unregisters. request ignores paging and sends request 49
 * with that int as "type". A success is parsed into FollowBean rows of view type 1, and an error
 * shows an empty list; both go through refreshAnimData.
 */
package com.jalreria.taskmoney.ui.fragment.my;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.bean.EventBusFollowBean;
import com.jalreria.taskmoney.bean.FollowBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.FollowAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    /**
     * Sent to the server as the "type" parameter of request 49.
     */
    int id;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = BundleUtils.getInt(getArguments());
        // Must run before any request, because request calls getPresenter.
        setContract(this, new CommonPresenter(getContext(), this));
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventBus(EventBusFollowBean eventBusFollowingBean){
        switch (eventBusFollowingBean.getType()){
            case 0:
                // Only event type 0 reloads; other types are ignored.
                pageIndex=1;
                request(pageIndex,pageSize);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        // Page values are not sent, so every request fetches the whole list.
        map.put("type", id);
        getPresenter().getData(49, map);

    }

    private List<CommonItem> newItems(List<FollowBean> list) {
        List<CommonItem> items = new ArrayList<CommonItem>();
        // Null or empty input gives an empty list, which is how the error path clears the display.
        if(list==null||list.size()==0){
            return items;
        }
        for (FollowBean itemBean : list) {
            items.add(new CommonItem(itemBean, 1));
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement json, String info) {
        switch (requestCode) {
            case 49:
                // The TypeToken keeps the List<FollowBean> element type for Gson.
                List<FollowBean> list = JsonTools.fromJson(json, new TypeToken<List<FollowBean>>(){});
                refreshAnimData(newItems(list));
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int code, String info) {
        switch (requestCode) {
            case 49:
                // On error the list is cleared exactly as for an empty response.
                refreshAnimData(newItems(null));
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new FollowAdapter(getContext());
    }

    @Override
    protected boolean showErrorPage() {
        // Turns on the base list's error page for this screen.
        return true;
    }
}
