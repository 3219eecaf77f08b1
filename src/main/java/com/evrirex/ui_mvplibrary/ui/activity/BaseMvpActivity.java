/*
 * Adds presenter binding, a loading dialog and a permission flow to BaseActivity. setContract
 * attaches the view and keeps the presenter until onDestroy detaches it. The loading dialog goes
 * to PageHelper, and the dialog it returns is stored for the next call.
 */
package com.evrirex.ui_mvplibrary.ui.activity;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evrirex.ui_mvplibrary.interfaces.ExtrListener;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP Activity 基类：契约绑定、加载框、自定义 View 事件和权限申请。
 * buildPermissions() 不为空时 onCreate 里自动申请，全部通过后回调 requestPermissionsResult()，
 * 有被拒绝的回调 onRepeat()。
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity
        implements ExtrListener, OnAppListener.OnViewListener {

    // 与 CustomerLineActivity 自己的 101 区分
    private static final int PERMISSION_REQUEST_CODE = 0x3A1;

    private P mPresenter;
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the content view, so the permission callbacks can
        // already use the layout.
        initPermissions();
    }

    protected void setContract(V view, P presenter) {
        mPresenter = presenter;
        presenter.attachView(view);
    }

    protected P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onInteractionView(int type, Bundle data) {
    }

    @Override
    public void showILoading() {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        mLoadingDialog = PageHelper.showLoading(this, mLoadingDialog);
    }

    @Override
    public void hideILoading() {
        PageHelper.hideLoading(mLoadingDialog);
    }

    /**
     * 需要申请的权限，null 表示不申请。
     */
    protected String[] buildPermissions() {
        return null;
    }

    protected void initPermissions() {
        String[] permissions = buildPermissions();
        if (permissions == null || permissions.length == 0) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // Below API 23 the list stays empty, so the flow goes straight to
        // requestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            requestPermissionsResult();
        } else {
            // Only the missing permissions are requested; for example, with camera granted and
            // storage not, only storage goes to the system dialog.
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 权限全部通过。
     */
    protected void requestPermissionsResult() {
    }

    /**
     * 有权限被拒绝；默认照常继续。
     */
    protected void onRepeat() {
        requestPermissionsResult();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to subclasses.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // One denial is enough to route to onRepeat; an empty grantResults, as when the request is
        // interrupted, counts as all granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onRepeat();
                return;
            }
        }
        requestPermissionsResult();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and detaches the view before the activity goes, so a late presenter
        // result finds getView null.
        hideILoading();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
