/*
 * A popup with two action buttons and two close buttons. button1 reports type 0 and button2
 * reports type 1 to the window listener with the window tag. Every registered click, including the
 * close buttons, then dismisses it.
 */
package com.jalreria.taskmoney.ui.view.window;

import android.content.Context;
import android.view.View;

import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;

public class PayWindow extends BaseWindow {
    public PayWindow(Context context) {
        super(context);
    }

    public PayWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        setOnClick(R.id.closeButton1, R.id.closeButton2, R.id.button1, R.id.button2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                getListener().onInteractionWindow(0, getTag(), null);
                break;
            case R.id.button2:
                getListener().onInteractionWindow(1, getTag(), null);
                break;
        }
        // The close buttons reach only this line, so they dismiss without calling the listener.
        dismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_pay);
    }
}
