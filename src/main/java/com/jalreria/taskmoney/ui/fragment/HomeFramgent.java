/*
 * Builds the home screen list from two server answers: request code 3 for home data, and request
 * code 39 with type 1 for notices. Both arrive through the presenter in httpOnSuccess or
 * httpOnError. Each answer, success or error, bumps a shared counter, and when it reaches maxCount
 * the rows are built by newItems and handed to refreshData. Rows are CommonItems typed 1 for the
 * home data, 2 for the notice list and 3 for each recommended task, while taps from the adapter
 * arrive as codes and become page jumps or listener calls.
 */
package com.jalreria.taskmoney.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.HomeDataBean;
import com.jalreria.taskmoney.bean.HomeNoticeBean;
import com.jalreria.taskmoney.bean.HomeTaskBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.home.HomeAdapter;
import com.jalreria.taskmoney.ui.view.titleBar.HomeTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFramgent extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    public static final String TAG = HomeFramgent.class.getSimpleName();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be attached here, before request runs, because request and both HTTP
        // callbacks go through getPresenter().
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected ITitleBar buildTitleBar() {
        return new HomeTitleBar(getContext());
    }

    /**
     * pageIndex and pageSize are not used; each call fetches the whole home page afresh and
     * restarts the answer count.
     */
    @Override
    protected void request(int pageIndex, int pageSize) {
        // Two requests (home data and notices); the list is built once both have answered
        count = 0;
        maxCount = 2;
        getPresenter().getData(3);

        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 1);
        getPresenter().getData(39, map);
    }

    /**
     * count tallies answers received in the current round; maxCount is how many answers the round
     * expects.
     */
    int count = 0;
    int maxCount = 0;
    /**
     * Results of the latest answers; httpOnError does not clear them, so a failed request leaves
     * whatever was stored before.
     */
    HomeDataBean mHomeDataBean;
    List<HomeNoticeBean> mHomeNoticeBeans;

    /**
     * Missing home data gives no rows at all, even if notices arrived. Otherwise the notices are
     * also stored on the home data bean and the rows follow in order: home data (type 1), notices
     * (type 2, possibly null), then one type-3 row per recommended task, so three recommendations
     * give five rows.
     */
    private List<CommonItem> newItems() {
        List<CommonItem> mCommonItems = new ArrayList<>();
        if (mHomeDataBean == null) {
            return mCommonItems;
        }
        mHomeDataBean.setHomeNoticeBeans(mHomeNoticeBeans);
        mCommonItems.add(new CommonItem(mHomeDataBean, 1));
        mCommonItems.add(new CommonItem(mHomeNoticeBeans, 2));

        if (mHomeDataBean.getRecommend() == null || mHomeDataBean.getRecommend().size() == 0) {
            return mCommonItems;
        }

        for (HomeTaskBean item : mHomeDataBean.getRecommend()) {
            mCommonItems.add(new CommonItem(item, 3));
        }
        return mCommonItems;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        switch (requestCode) {
            case 3:
                count++;
                mHomeDataBean = JsonTools.fromJson(data, HomeDataBean.class);
                break;
            case 39:
                count++;
                mHomeNoticeBeans = JsonTools.fromJson(data, new TypeToken<List<HomeNoticeBean>>() {});
                break;
        }
        // With maxCount 2, whichever callback comes second, success or error, triggers the build.
        if (count == maxCount) {
            refreshData(newItems());
        }
    }

    /**
     * Errors count toward maxCount too, so one failing request still lets the list appear with
     * what the other returned.
     */
    @Override
    public void httpOnError(int requestCode, int errCode, String errStr) {
        switch (requestCode) {
            case 3:
                count++;
                break;
            case 39:
                count++;
                break;
        }
        if (count == maxCount) {
            refreshData(newItems());
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // Adapter codes map to actions: 0 and 5 go to the hosting listener with different
        // arguments, 1 opens the task list with 1, 4 the red task list; other codes do nothing.
        return new HomeAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int requestCode, Bundle bundle) {
                switch (requestCode) {
                    case 0:
                        getListener().onInteractionFragment(0, 0, null);
                        break;
                    case 1:
                        PageJumpManage.startTaskList(getContext(), 1);
                        break;
                    case 2:// 邀请好友
                        PageJumpManage.startShareEWM(getContext());
                        break;
                    case 3:// 签到
                        PageJumpManage.startSignBoard(getContext());
                        break;
                    case 4:
                        PageJumpManage.startTaskRedList(getContext());
                        break;
                    case 5:
                        getListener().onInteractionFragment(1, 1,null);
                        break;
                }
            }
        });
    }


}
