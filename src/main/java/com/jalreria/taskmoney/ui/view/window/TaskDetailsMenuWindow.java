/*
 * A transparent menu popup with five buttons. The first three open pages through
 * PageJumpManage.startText with fixed codes, the fourth opens a ShareWindow, and the fifth reports
 * type 0 to the window listener. Every click then dismisses the menu. setCollect lets the owner
 * switch button5's left icon between two drawables.
 */
package com.jalreria.taskmoney.ui.view.window;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;

public class TaskDetailsMenuWindow extends BaseWindow {
    TextView button5;

    public TaskDetailsMenuWindow(Context context) {
        super(context);
    }

    public TaskDetailsMenuWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        // Kept in a field because setCollect changes its drawable later.
        button5 = (TextView) findViewById(R.id.button5);
        setOnClick(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                PageJumpManage.startText(getContext(), 8);
                break;
            case R.id.button2:
                PageJumpManage.startText(getContext(), 13);
                break;
            case R.id.button3:
                PageJumpManage.startText(getContext(), 11);
                break;
            case R.id.button4:
                // The ShareWindow gets its own inline listener, so its choices are not passed to
                // this window's listener. It stays shown while this menu dismisses.
                ShareWindow shareWindow = new ShareWindow(getContext());
                shareWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int type, int id, Bundle data) {

                    }
                });
                shareWindow.showPopupWindow();
                break;
            case R.id.button5:
                getListener().onInteractionWindow(0, getTag(), null);
                break;

        }
        dismiss();
    }

    /**
     * A collected value of exactly 1 shows the sc_true drawable, and 0 or any other value shows
     * sc_false. This needs onCreate to have assigned button5.
     */
    public void setCollect(int collected) {
        if (collected == 1) {
            button5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_taskdetails_sc_true, 0, 0, 0);
        } else {
            button5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_taskdetails_sc_false, 0, 0, 0);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_task_details_menu);
    }
}
