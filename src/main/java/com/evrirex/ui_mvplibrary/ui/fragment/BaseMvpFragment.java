/*
 * Gives fragments a layout inflated from getLayoutId, click wiring for child ids, a presenter
 * bound through setContract, a lazily built loading dialog and a listener for talking to the host.
 * onCreateView stores the root view that findViewById and setOnClick search, so those work only
 * after onCreateView has run. onDestroy hides the dialog and detaches the presenter from its view.
 */
package com.evrirex.ui_mvplibrary.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.evrirex.ui_mvplibrary.interfaces.ExtrListener;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;
import com.evrirex.ui_mvplibrary.ui.activity.PageHelper;

/**
 * MVP Fragment 基类：布局来自 getLayoutId()，契约绑定、点击、加载框和与宿主的交互回调。
 * 没有 setListener 时，宿主 Activity 实现了 OnFragmentListener 就用宿主。
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment
        implements View.OnClickListener, ExtrListener {

    private View mRootView;
    private P mPresenter;
    private OnAppListener.OnFragmentListener mListener;
    private Dialog mLoadingDialog;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The null check keeps a listener set through setListener before attach from being
        // replaced by the host.
        if (mListener == null && context instanceof OnAppListener.OnFragmentListener) {
            mListener = (OnAppListener.OnFragmentListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    protected void setOnClick(@IdRes int... ids) {
        for (int id : ids) {
            // Each id must exist in the root layout, because a missing one makes findViewById
            // return null and this call then throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The presenter stored here is the one getPresenter returns and the one onDestroy detaches.
     */
    protected void setContract(V view, P presenter) {
        mPresenter = presenter;
        presenter.attachView(view);
    }

    protected P getPresenter() {
        return mPresenter;
    }

    public void setListener(OnAppListener.OnFragmentListener listener) {
        mListener = listener;
    }

    protected OnAppListener.OnFragmentListener getListener() {
        return mListener;
    }

    @Override
    public void showILoading() {
        // getContext is null once the fragment is detached, so no dialog is built then.
        if (getContext() == null) {
            return;
        }
        mLoadingDialog = PageHelper.showLoading(getContext(), mLoadingDialog);
    }

    @Override
    public void hideILoading() {
        PageHelper.hideLoading(mLoadingDialog);
    }

    @Override
    public void onDestroy() {
        // Hides the dialog before the presenter is detached, so a dialog still open for a pending
        // request closes along with the fragment.
        hideILoading();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
