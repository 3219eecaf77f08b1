/*
 * Popup built from window_task_details with a checkbox and three buttons. One opens a page through
 * PageJumpManage, one reports action code 0 to the window listener, and one closes the popup,
 * first storing true under KEY_SHOW_WINDOW when the checkbox is ticked.
 */
package com.jalreria.taskmoney.ui.view.window;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.evrirex.other_toolslibrary.tools.PreferenceTools;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;

public class TaskDetailsWindow extends BaseWindow {

    /**
     * Found once in onCreate and read only when button3 is clicked.
     */
    CheckBox mCheckBox;

    public TaskDetailsWindow(Context context) {
        super(context);
    }

    public TaskDetailsWindow(Context context, int w, int h) {
        super(context, w, h);
    }

    @Override
    protected void onCreate(Context context) {
        mCheckBox = findViewById(R.id.checkbox);
        setOnClick(R.id.button1, R.id.button2, R.id.button3);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                PageJumpManage.startText(getContext(), 8);
                break;
            case R.id.button2:
                // Neither this branch nor button1 dismisses; only button3 closes the popup.
                getListener().onInteractionWindow(0, getTag(), null);
                break;
            case R.id.button3:
                // An unticked box writes nothing, so a true stored earlier stays in place.
                if (mCheckBox.isChecked()) {
                    PreferenceTools.getInstance().writePreferences("KEY_SHOW_WINDOW", true);
                }
                dismiss();
                break;
        }
    }

    @Override public View onCreateContentView() {
        return createPopupById(R.layout.window_task_details);
    }
}
