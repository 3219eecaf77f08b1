/*
 * Transparent picker popup from window_task_step. Each of its six buttons reports its own number,
 * 1 to 6, as the action code to the window listener, and then the popup closes. These codes equal
 * the values of TaskTypeWindow's TYPE_1 to TYPE_6.
 */
package com.jalreria.taskmoney.ui.view.window;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;

public class TaskStepWindow extends BaseWindow {

  public TaskStepWindow(Context context) {
    super(context);
  }

  public TaskStepWindow(Context context, int w, int h) {
    super(context, w, h);
  }

  @Override protected void onCreate(Context context) {
    setBackgroundColor(Color.TRANSPARENT);
    setOnClick(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6);
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.button1:
        // Passes null as the data argument, so the code alone identifies the choice.
        getListener().onInteractionWindow(1, getTag(), null);
        break;
      case R.id.button2:
        getListener().onInteractionWindow(2, getTag(), null);
        break;
      case R.id.button3:
        getListener().onInteractionWindow(3, getTag(), null);
        break;
      case R.id.button4:
        getListener().onInteractionWindow(4, getTag(), null);
        break;
      case R.id.button5:
        getListener().onInteractionWindow(5, getTag(), null);
        break;
      case R.id.button6:
        getListener().onInteractionWindow(6, getTag(), null);
        break;
    }
    // Dismisses after the listener call, so the listener runs while the popup is still showing.
    dismiss();
  }

  @Override public View onCreateContentView() {
    return createPopupById(R.layout.window_task_step);
  }
}
