package com.evrirex.ui_mvplibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical ticker: while attached and started, it scrolls one row every interval. Used with an
 * endless adapter.
 */
public class AutoRecyclerView extends RecyclerView {

    long mInterval = 3000;
    int mStep;
    boolean mRunning;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(0, mStep);
            postDelayed(this, mInterval);
        }
    };

    public AutoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param stepPx the height of one row
     */
    public void setInterval(long intervalMs, int stepPx) {
        mInterval = intervalMs;
        mStep = stepPx;
    }

    /**
     * Safe to call again: the scheduling is restarted, not doubled.
     */
    public void start() {
        mRunning = true;
        removeCallbacks(mScrollRunnable);
        if (isAttachedToWindow()) {
            postDelayed(mScrollRunnable, mInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }
}
