package com.jalreria.taskmoney.ui.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

/**
 * 手势控制: a transparent layer over the video. A confirmed single tap reports 17; a drag reports
 * 20 (sideways) or 21 (up and down) with the offset in px from where it started.
 */
public class PlayerGestureControlView extends BaseViewGroup {

    /**
     * Set in onCreate, which runs from the base constructor, so it has no initializer.
     */
    GestureDetector mGestureDetector;

    public PlayerGestureControlView(Context context) {
        super(context);
    }

    public PlayerGestureControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerGestureControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (getListener() != null) getListener().onInteractionView(17, null);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null || getListener() == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > Math.abs(dy)) {
                    getListener().onInteractionView(20, BundleUtils.putLong((long) dx));
                } else {
                    getListener().onInteractionView(21, BundleUtils.putLong((long) dy));
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
