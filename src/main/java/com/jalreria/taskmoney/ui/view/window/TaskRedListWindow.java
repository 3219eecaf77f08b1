/*
 * Popup from window_taskredlist that shows one TaskRedListBean. setData fills the avatar and
 * nickname and only then wires button1 and button2, which open the red-detail or task-detail page
 * for the bean's task id and then close the popup. closeButton is wired in onCreate and only
 * dismisses.
 */
package com.jalreria.taskmoney.ui.view.window;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.TaskRedListBean;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;

public class TaskRedListWindow extends BaseWindow {

    /**
     * Set by setData and read by the button1 and button2 branches; it stays null until non-null
     * data arrives.
     */
    TaskRedListBean mTaskRedListBean;

    SimpleDraweeView imgView;
    TextView tv1;

    public TaskRedListWindow(Context context) {
        super(context);
    }

    public TaskRedListWindow(Context context, int w, int h) {
        super(context, w, h);
    }

    @Override protected void onCreate(Context context) {
        imgView = findViewById(R.id.imgView);
        tv1 = findViewById(R.id.tv1);
        setOnClick(R.id.closeButton);
    }

    public void setData(TaskRedListBean data) {
        // Null data returns before the buttons are wired, so button1 and button2 are never hooked
        // up while the bean is still null.
        if (data == null) {
            return;
        }
        mTaskRedListBean = data;
        imgView.setImageURI(data.getHead_img());
        tv1.setText(data.getNickname());
        setOnClick(R.id.button1, R.id.button2);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.closeButton:
                dismiss();
                break;
            case R.id.button1:
                PageJumpManage.startTaskRedDetails(getContext(), mTaskRedListBean.getTask_id());
                dismiss();
                break;
            case R.id.button2:
                PageJumpManage.startTaskDetails(getContext(), mTaskRedListBean.getTask_id());
                dismiss();
                break;
        }
    }

    @Override public View onCreateContentView() {
        return createPopupById(R.layout.window_taskredlist);
    }
}
