/*
 * A popup with four share targets and two close buttons. Each target reports its own type to the
 * window listener together with the window tag, and every click then dismisses the popup.
 */
package com.jalreria.taskmoney.ui.view.window;

import android.content.Context;
import android.view.View;

import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;

public class ShareWindow extends BaseWindow {
    public ShareWindow(Context context) {
        super(context);
    }

    public ShareWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        setOnClick(R.id.closeButton1, R.id.closeButton2, R.id.wxButton, R.id.wxpyButton, R.id.qqButton, R.id.qqpyButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // wxButton maps to 0, wxpyButton to 1, qqButton to 2 and qqpyButton to 3. The listener can
        // tell the targets apart only by these numbers.
        switch (v.getId()) {
            case R.id.wxButton:
                getListener().onInteractionWindow(0, getTag(), null);
                break;
            case R.id.wxpyButton:
                getListener().onInteractionWindow(1, getTag(), null);
                break;
            case R.id.qqButton:
                getListener().onInteractionWindow(2, getTag(), null);
                break;
            case R.id.qqpyButton:
                getListener().onInteractionWindow(3, getTag(), null);
                break;
        }
        // The close buttons fall through to here and only dismiss.
        dismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_share);
    }
}
