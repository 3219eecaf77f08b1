/*
 * Activity base that inflates getLayoutId in onCreate and adds helpers: click wiring through its
 * own onClick, dp conversion, system bar styling, and fragment switching in one container.
 * showFragment keeps the fragment on screen in mShowFragment so each switch hides the previous
 * one. The inner Builder and DialogListener build a message dialog whose buttons report to one
 * listener.
 */
package com.evrirex.ui_mvplibrary.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Activity 基类：布局来自 getLayoutId()，点击、dp 换算、状态栏/导航栏和 Fragment 切换。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The fragment last passed to showFragment; null until the first switch.
     */
    private Fragment mShowFragment;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public Context getContext() {
        return this;
    }

    protected int dip2px(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, truncated to 28 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    protected void setOnClick(@IdRes int... ids) {
        for (int id : ids) {
            // Each id must exist in the current layout; otherwise findViewById returns null and
            // this call throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 透明状态栏，内容画到状态栏下面。
     */
    protected void statusBarTransparent() {
        Window window = getWindow();
        // Both clearing the translucent flag and drawing system bar backgrounds are needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 隐藏系统导航栏；可在 super.onCreate 之前调用，只动 Window。
     */
    protected void hideNavigationBar() {
        // With immersive sticky, a swipe shows the bar briefly and it then hides again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * 隐藏当前的 Fragment，第一次 add（带 tag），之后只 show。
     */
    protected void showFragment(@IdRes int containerId, Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Showing the current fragment again does not hide it.
        if (mShowFragment != null && mShowFragment != fragment) {
            ft.hide(mShowFragment);
        }
        // An added fragment keeps its view and state; only its visibility changes.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(containerId, fragment, tag);
        }
        // Commits at once, so isAdded is true when this method returns, and tolerates being called
        // after the state is saved.
        ft.commitNowAllowingStateLoss();
        mShowFragment = fragment;
    }

    /**
     * 提示对话框：setButton2 为取消（NEGATIVE），setButton3 为确定（POSITIVE）。
     */
    public class Builder {
        private String content;
        private String button2;
        private String button3;
        private DialogListener listener;

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setButton2(String button2) {
            this.button2 = button2;
            return this;
        }

        public Builder setButton3(String button3) {
            this.button3 = button3;
            return this;
        }

        public Builder setDialogListener(DialogListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertDialog show() {
            // Uses the outer activity as context, so a Builder must be created from a BaseActivity
            // instance.
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this).setMessage(content);
            if (button2 != null) {
                // Both buttons share the listener, whose which argument tells them apart
                // (BUTTON_NEGATIVE or BUTTON_POSITIVE); a button with null text is left out.
                builder.setNegativeButton(button2, listener);
            }
            if (button3 != null) {
                builder.setPositiveButton(button3, listener);
            }
            return builder.show();
        }
    }

    /**
     * 对话框按钮回调，data/type 由创建者带入。
     */
    public abstract static class DialogListener implements DialogInterface.OnClickListener {
        /**
         * Values given at construction for the onClick implementation to use.
         */
        protected Object data;
        protected int type;

        public DialogListener(Object data, int type) {
            this.data = data;
            this.type = type;
        }
    }
}
