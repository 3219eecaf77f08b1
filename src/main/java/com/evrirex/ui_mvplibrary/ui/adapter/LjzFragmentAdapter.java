/*
 * Backs a ViewPager with a list of IFragment pages and unwraps the page at each position to its
 * Fragment.
 */
package com.evrirex.ui_mvplibrary.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.ui_mvplibrary.interfaces.IFragment;

import java.util.ArrayList;

/**
 * 懒加载的 ViewPager 适配器：只有当前页会走到 onResume，
 * BaseMvpListLjzFragment 在第一次 onResume 时才请求数据。
 */
public class LjzFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<IFragment> mFragments = new ArrayList<>();

    public LjzFragmentAdapter(FragmentManager fm) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds off-screen pages at STARTED, so only the
        // page in view reaches onResume. BaseMvpListLjzFragment relies on this to delay its first
        // request.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setData(ArrayList<IFragment> fragments, ViewPager pager) {
        // A null list becomes an empty one, so getCount returns 0.
        mFragments = fragments == null ? new ArrayList<IFragment>() : fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
