/*
 * Shows one invitation ranking, whose kind is read from the fragment's int argument in onCreate.
 * That kind goes to the title bar and is sent as the type parameter of request code 81. The whole
 * ranking arrives in one answer. Each entry becomes a row typed to match the kind, and refreshData
 * shows them. Errors and empty answers give no rows.
 */
package com.jalreria.taskmoney.ui.fragment.invitation;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.bean.InvitationRankingBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.invitation.InvitationRankingListAdapter;
import com.jalreria.taskmoney.ui.view.titleBar.InvitationRankingListTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvitationRankingListFragment extends BaseMvpListFragment<CommonItem, CommonContract.View,
        CommonContract.Presenter>
        implements CommonContract.View {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
        // Read here, before onViewCreated hands it to the title bar and request sends it.
        type = BundleUtils.getInt(getArguments());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Depends on buildTitleBar having been called by the base class by this point, since that
        // is where mTitleBar is set.
        mTitleBar.setType(type);

    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    InvitationRankingListTitleBar mTitleBar;
    int type;

    @Override
    protected ITitleBar buildTitleBar() {
        mTitleBar = new InvitationRankingListTitleBar(getContext());
        return mTitleBar;
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        getPresenter().getData(81, map);
    }

    /**
     * Null or empty input gives no rows. The row type equals the ranking type, so type 1 with ten
     * entries gives ten type-1 rows, while a type other than 1 or 2 gives no rows even when
     * entries arrived.
     */
    private List<CommonItem> newItems(List<InvitationRankingBean> rankingBeans) {
        List<CommonItem> mCommonItems = new ArrayList<>();
        if (rankingBeans == null || rankingBeans.size() == 0) {
            return mCommonItems;
        }
        switch (type) {
            case 1:
                for (InvitationRankingBean item : rankingBeans) {
                    mCommonItems.add(new CommonItem(item, 1));
                }
                break;
            case 2:
                for (InvitationRankingBean item : rankingBeans) {
                    mCommonItems.add(new CommonItem(item, 2));
                }
                break;
        }
        return mCommonItems;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        switch (requestCode) {
            case 81:
                refreshData(newItems(JsonTools.fromJson(data, new
                        TypeToken<List<InvitationRankingBean>>() {
                })));
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errCode, String errStr) {
        switch (requestCode) {
            case 81:
                // newItems turns null into an empty row list, so a failed request clears the
                // ranking rows.
                refreshData(newItems(null));
                break;
        }
    }


    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new InvitationRankingListAdapter(getContext());
    }


}
