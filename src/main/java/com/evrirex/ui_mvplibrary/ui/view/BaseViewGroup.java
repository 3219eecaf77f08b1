package com.evrirex.ui_mvplibrary.ui.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;

/**
 * Base of the app's custom views. Every constructor calls onCreate, so subclass field
 * initializers run after it. Events go to the listener that was set, otherwise to the host
 * activity when it implements OnViewListener.
 */
public abstract class BaseViewGroup extends RelativeLayout implements View.OnClickListener {

    private OnAppListener.OnViewListener mListener;
    private CountDownTimer mCountDownTimer;

    public BaseViewGroup(Context context) {
        super(context);
        onCreate(context);
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    /**
     * Inflates the layout and sets up the views.
     */
    protected abstract void onCreate(Context context);

    protected <T extends View> T getViewById(@IdRes int id) {
        return findViewById(id);
    }

    protected void setOnClick(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    protected String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    protected int dip2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnViewChangeListener(OnAppListener.OnViewListener listener) {
        mListener = listener;
    }

    /**
     * The listener that was set; without one, the first context in the wrapper chain that is an
     * OnViewListener (the host activity); otherwise null.
     */
    protected OnAppListener.OnViewListener getListener() {
        if (mListener != null) {
            return mListener;
        }
        Context context = getContext();
        while (!(context instanceof OnAppListener.OnViewListener) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof OnAppListener.OnViewListener ? (OnAppListener.OnViewListener) context : null;
    }

    public interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * Starting a new timer cancels the one running.
     */
    public void startCountTimer(long millisInFuture, long countDownInterval, final TimerListener listener) {
        stopCountTimer();
        mCountDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        }.start();
    }

    public void stopCountTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
