/*
 * Shows a tabbed hall of four fixed categories with ids 0 to 3, each backed by its own
 * HallListFragment that gets the category id as an int argument. The pages sit in a ViewPager
 * linked to a SlidingTabLayout. The tab to open is chosen by id, either stored before the views
 * exist and picked up by initData, or applied later through setDeftPos, which moves the pager
 * straight away. The HTTP callbacks do nothing.
 */
package com.jalreria.taskmoney.ui.fragment.hall;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.evrirex.ui_mvplibrary.interfaces.IFragment;
import com.evrirex.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;

public class HallFragment extends BaseMvpFragment<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    public static final String TAG = HallFragment.class.getSimpleName();
    SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;

    LjzFragmentAdapter mAdapter;

    ArrayList<IFragment> fragments;
    ArrayList<CommonBean> datas;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hall;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views must be found before initData, which configures them.
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.SlidingTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.ViewPager);
        initData();
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {

    }

    @Override
    public void httpOnError(int requestCode, int errCode, String errStr) {

    }

    /**
     * Category id to open on; left at 0 it selects the first tab, whose id is 0.
     */
    int id;

    /**
     * Before the tabs exist only the id is kept for initData; once they exist the matching index
     * is looked up and selected. An id with no match keeps deftPos at its previous value.
     */
    public void setDeftPos(int id) {
        this.id = id;
        if (datas != null && mViewPager != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (id == datas.get(i).getId()) {
                    deftPos = i;
                }
            }
            mViewPager.setCurrentItem(deftPos);
        }
    }


    /**
     * Pager index matching id, taken from the position of that id in datas.
     */
    int deftPos;

    private void initData() {
        ArrayList<String> list = new ArrayList<>();
        datas = new ArrayList<>();

        datas.add(new CommonBean(0, "全部", ""));
        datas.add(new CommonBean(1, "热门", ""));
        datas.add(new CommonBean(2, "简单", ""));
        datas.add(new CommonBean(3, "高价", ""));

        fragments = new ArrayList<>();
        // Titles and pages are built in the same order, so tab i shows page i; for example id 2 is
        // at index 2 and gives deftPos 2.
        for (int i = 0; i < datas.size(); i++) {
            CommonBean item = datas.get(i);

            if (id == item.getId()) {
                deftPos = i;
            }

            list.add(item.getText());
            HallListFragment fragment = new HallListFragment();
            fragment.setArguments(BundleUtils.putInt(item.getId()));
            fragments.add(fragment);
        }

        mSlidingTabLayout.setTabSpaceEqual(false);

        // Keeps all four pages alive so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(fragments.size());

        mAdapter = new LjzFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mAdapter.setData(fragments, mViewPager);
        // Bound after the adapter holds the pages, since the titles are matched to pages by index.
        mSlidingTabLayout.setViewPager(mViewPager, list.toArray(new String[]{}));
        mViewPager.setCurrentItem(deftPos);
    }
}
