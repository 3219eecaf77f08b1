/*
 * Supplies ViewPager2 with pages from a list of fragments that are already built, one per
 * position.
 */
package com.evrirex.ui_mvplibrary.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 的 Fragment 列表适配器。
 */
public class DeftFragmentStateAdapter extends FragmentStateAdapter {

    private List<Fragment> mDatas = new ArrayList<>();

    public DeftFragmentStateAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * 设置页面后自行刷新。
     */
    public void setDatas(List<Fragment> datas) {
        mDatas = datas == null ? new ArrayList<Fragment>() : datas;
        // Notifying here lets a caller swap the whole page list in one call.
        notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance itself, so the caller creates each page's fragment and this
        // adapter does not.
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
