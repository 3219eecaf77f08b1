/*
 * A splash screen that asks for storage read and write permissions, then opens MainActivity after
 * one second and closes itself. The delay uses a Runnable posted to a Handler, which onDestroy
 * removes so a screen destroyed early does not launch the main page.
 */
package com.jalreria.taskmoney.ui.activity.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

public class StartActivity extends BaseMvpActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it takes effect before the base class's onCreate runs.
        hideNavigationBar();
        super.onCreate(savedInstanceState);
        statusBarTransparent();
    }

    @Override
    protected String[] buildPermissions() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    }

    @Override
    protected void requestPermissionsResult() {
        // Hook from BaseMvpActivity; 1000 ms is the splash delay before the jump.
        startActivity(1000);
    }

    /**
     * An overload taking a delay, separate from the framework's startActivity(Intent); each call
     * creates a new Handler on the calling thread's looper.
     */
    private void startActivity(long times) {
        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, times);
    }

    /**
     * 延时打开主页
     */
    Handler mHandler;
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(StartActivity.this, MainActivity.class));
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroy();
    }

}
