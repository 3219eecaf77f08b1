/*
 * Shows a member's shop as a list: a header item for the shop info (view type 1) followed by one
 * item per task (view type 2). The member_id comes from the launching intent and is sent with
 * request 46 on every refresh. Follow actions from the header send request 47 or 48; on success
 * they reload page 1 and post an EventBusFollowBean so other screens can update. The floating
 * title bar switches to state 1 once the list has scrolled 120 px.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.EventBusFollowBean;
import com.jalreria.taskmoney.bean.ShopInfoBean;
import com.jalreria.taskmoney.bean.ShopTaskBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.MyShopAdapter;
import com.jalreria.taskmoney.ui.view.titleBar.ShopTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * Assigned only in buildFloatingTitleBar. setUIState and newItems dereference it, so that
     * method must have run before data or scroll events arrive.
     */
    private ShopTitleBar mTitleBar;

    String member_id;

    /**
     * The extra key must match the one read in onCreate.
     */
    public static Intent getIntent(Context context, String member_id) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("member_id", member_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTransparent(this, 0);
        member_id = getIntent().getStringExtra("member_id");
        setContract(this, new CommonPresenter(getContext()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The alpha is offset / 120, clamped to 1. For example, an offset of 60 px gives
                // 0.5 and state 0, while 150 px gives 1.25, clamped to 1, and state 1. The title
                // bar is updated on every scroll event, even when the state does not change.
                float offset = recyclerView.computeVerticalScrollOffset();
                float threshold = 120;
                float alpha = offset / threshold > 1 ? 1 : offset / threshold;
                if (alpha == 1) {
                    setUIState(1);
                } else {
                    setUIState(0);
                }

            }
        });
    }

    private int mUIState;

    private void setUIState(int uiState) {
        mUIState = uiState;
        mTitleBar.setUIState(mUIState);
    }


    @Override
    protected void request(int pageNumber, int pageSize) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("member_id", member_id);
        getPresenter().getData(46, hashMap);
    }


    private ShopInfoBean mShopInfoBean;

    /**
     * Null input gives an empty list. Otherwise the header is always added, and the tasks follow
     * in server order, so a shop with 3 tasks yields 4 items. As a side effect, the title is set
     * to the nickname plus the shop suffix when the nickname is not empty.
     */
    private List<CommonItem> newItems(ShopInfoBean shopInfoBean) {
        List<CommonItem> items = new ArrayList<>();
        if (shopInfoBean == null) {
            return items;
        }
        if (!StringTools.isNull(shopInfoBean.getNickname())) {
            mTitleBar.setTitleText(shopInfoBean.getNickname() + "的店铺");
        }
        items.add(new CommonItem(shopInfoBean, 1));
        if (shopInfoBean.getList() == null || shopInfoBean.getList().size() == 0) {
            return items;
        }
        for (ShopTaskBean shopTaskBean : shopInfoBean.getList()) {
            items.add(new CommonItem(shopTaskBean, 2));
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int type, JsonElement result, String message) {
        switch (type) {
            case 46:
                ShopInfoBean shopInfoBean = JsonTools.fromJson(result, ShopInfoBean.class);
                // Stored even when parsing fails. In that case newItems clears the list and the
                // chat action is blocked by the null check.
                mShopInfoBean = shopInfoBean;
                refreshData(newItems(shopInfoBean));
                break;
            case 47:
                // Resets to page 1 and fetches the shop again, so the header reflects the new
                // follow state.
                pageIndex = 1;
                request(pageIndex, pageSize);
                EventBus.getDefault().post(new EventBusFollowBean(0));
                break;
            case 48:
                pageIndex = 1;
                request(pageIndex, pageSize);
                EventBus.getDefault().post(new EventBusFollowBean(0));
                break;
        }
    }

    @Override
    public void httpOnError(int type, int code, String message) {
        switch (type) {
            case 46:
                // Refreshes with an empty list so the refresh ends and stale items are cleared.
                refreshData(newItems(null));
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new MyShopAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int type, Bundle bundle) {
                switch (type) {
                    case 0:
                        // Uses the bean carried in the adapter's bundle, not mShopInfoBean. When
                        // getFs() is 0 it sends request 47, otherwise 48, both keyed by that
                        // bean's member id.
                        ShopInfoBean shopInfo = (ShopInfoBean) BundleUtils.getSerializable(bundle);
                        if (shopInfo.getFs() == 0) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("member_id", shopInfo.getMember_id());
                            getPresenter().getData(47, map);
                        } else {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("member_id", shopInfo.getMember_id());
                            getPresenter().getData(48, map);
                        }
                        break;
                    case 1:
                        // Opening a chat needs the loaded shop's member id and nickname. It is
                        // skipped if request 46 has not produced a bean.
                        if (mShopInfoBean == null) {
                            return;
                        }
                        PageJumpManage.startIM(getContext(), mShopInfoBean.getMember_id(), mShopInfoBean.getNickname());
                        break;
                }
            }
        });
    }


    @Override
    protected ITitleBar buildFloatingTitleBar() {
        mTitleBar = new ShopTitleBar(getContext());
        return mTitleBar;
    }
}
