package com.evrirex.ui_mvplibrary.ui.view.window;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;

import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;

import razerdp.basepopup.BasePopupWindow;

/**
 * Base of the app's popups on BasePopup 3.x. The content view comes from onCreateContentView()
 * and onCreate runs once it exists. Events go to the listener that was set, otherwise to the host
 * activity's onInteractionView(type, data) when it is an OnViewListener.
 */
public abstract class BaseWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * The keyboard flag the app passes to setAdjustInputMode: align to the given view.
     */
    private static final int FLAG_ALIGN_TO_VIEW = 32768;

    private OnAppListener.OnWindowListener mListener;

    public BaseWindow(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    public BaseWindow(Context context, int width, int height) {
        super(context, width, height);
        setContentView(onCreateContentView());
    }

    /**
     * Returns the content, as createPopupById(layout).
     */
    public abstract View onCreateContentView();

    /**
     * Finds the views and sets up the window; called once, after the content view exists.
     */
    protected abstract void onCreate(Context context);

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        onCreate(getContext());
    }

    @Override
    public BasePopupWindow setAdjustInputMode(int viewId, int flag) {
        return super.setAdjustInputMode(viewId, flag == FLAG_ALIGN_TO_VIEW ? FLAG_KEYBOARD_ALIGN_TO_VIEW : flag);
    }

    protected void setOnClick(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void setListener(OnAppListener.OnWindowListener listener) {
        mListener = listener;
    }

    protected OnAppListener.OnWindowListener getListener() {
        if (mListener != null) {
            return mListener;
        }
        final Activity activity = getContext();
        if (activity instanceof OnAppListener.OnViewListener) {
            return (type, tag, data) -> ((OnAppListener.OnViewListener) activity).onInteractionView(type, data);
        }
        return null;
    }

    /**
     * Passed as the second argument of onInteractionWindow; no window of the app sets one.
     */
    public int getTag() {
        return 0;
    }
}
