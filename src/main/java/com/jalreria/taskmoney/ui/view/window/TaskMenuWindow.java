/*
 * Transparent popup menu from window_task_menu whose four buttons each open a page via
 * PageJumpManage.startText, with codes 8 to 11 in button order, after which the popup closes.
 */
package com.jalreria.taskmoney.ui.view.window;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;

public class TaskMenuWindow extends BaseWindow {
    public TaskMenuWindow(Context context) {
        super(context);
    }

    public TaskMenuWindow(Context context, int w, int h) {
        super(context, w, h);
    }

    @Override
    protected void onCreate(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        setOnClick(R.id.button1, R.id.button2, R.id.button3, R.id.button4);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                // Same page call and code as button1 in TaskDetailsWindow.
                PageJumpManage.startText(getContext(), 8);
                break;
            case R.id.button2:
                PageJumpManage.startText(getContext(), 9);
                break;
            case R.id.button3:
                PageJumpManage.startText(getContext(), 10);
                break;
            case R.id.button4:
                PageJumpManage.startText(getContext(), 11);
                break;
        }
        // Runs after the switch for every click that reaches this handler, so each wired button
        // closes the menu once its page has been started.
        dismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_task_menu);
    }
}
