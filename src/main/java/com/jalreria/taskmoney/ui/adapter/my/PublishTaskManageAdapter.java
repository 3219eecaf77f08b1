/*
 * Supplies a ViewPager2 with a caller-supplied list of fragments, one page per element. It returns
 * the stored instance for each position rather than creating a new one.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * 发布任务管理
 */
public class PublishTaskManageAdapter extends FragmentStateAdapter {

    public PublishTaskManageAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public PublishTaskManageAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public PublishTaskManageAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * This list must be set through setDatas before the pager asks for its item count, because
     * getItemCount reads datas.size() directly.
     */
    List<Fragment> datas;

    public void setDatas(List<Fragment> datas) {
        this.datas = datas;
        // notifyDataSetChanged makes the pager read the new count and fetch pages from the new
        // list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return datas.get(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
