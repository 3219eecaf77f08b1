/*
 * Moves a list fragment's first request from view creation to its first onResume, which under
 * LjzFragmentAdapter comes only when its page is shown.
 */
package com.evrirex.ui_mvplibrary.ui.fragment;

import androidx.fragment.app.Fragment;

import com.evrirex.ui_mvplibrary.interfaces.IFragment;
import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;

/**
 * 懒加载列表 Fragment（配合 LjzFragmentAdapter）：页面第一次可见（onResume）时才发第一次请求。
 */
public abstract class BaseMvpListLjzFragment<T, V extends BaseView, P extends BasePresenter<V>> extends BaseMvpListFragment<T, V, P>
        implements IFragment {

    /**
     * Set on the first onResume and kept for the life of this instance, so returning to the page
     * does not reload it.
     */
    private boolean mLoaded;

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * The empty override cancels the request queued in onViewCreated. It can override the
     * package-private method because both classes share this package.
     */
    @Override
    void autoRequest() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoaded) {
            mLoaded = true;
            request(pageIndex, pageSize);
        }
    }
}
