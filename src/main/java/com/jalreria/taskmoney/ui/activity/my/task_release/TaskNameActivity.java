/*
 * Collects a name in one text field and, after the user confirms in a dialog, hands it back
 * through EventBus as an EventBusTaskBean before closing. No server request is made here, so both
 * HTTP callbacks stay empty, and the back button just finishes the screen.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.EventBusTaskBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.ui.adapter.my.TaskNameAdapter;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

import org.greenrobot.eventbus.EventBus;

public class TaskNameActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    RecyclerView recyclerView;
    TaskNameAdapter mTaskNameAdapter;
    EditText et1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        recyclerView = findViewById(R.id.recyclerView);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mTaskNameAdapter = new TaskNameAdapter(getContext()));
        et1 = findViewById(R.id.et1);
        // Both the back button and button1 are routed to onClick below; any other view id falls
        // through the switch untouched.
        setOnClick(R.id.backButton, R.id.button1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton: {
                finish();
                break;
            }
            case R.id.button1: {

                // An empty name stops here and shows the field's hint as the toast text, so the
                // hint doubles as the error message and no dialog opens.
                if (StringTools.isNull(et1.getText().toString())) {
                    ToastUtils.show(et1.getHint().toString());
                    return;
                }
                // The name is only sent from the positive button; cancelling just dismisses the
                // dialog and leaves the typed text in place for another try.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("温馨提示！");
                builder.setMessage("请确认新增该项目，新增项目需要经过严格审核，请耐心等待！");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //确认上传任务
                        EventBusTaskBean bean = new EventBusTaskBean(1);
                        // The bean carries type 1 from the constructor, id 0 and the name as
                        // typed. The screen closes right after posting, so a subscriber must
                        // already be registered on the default EventBus to receive it.
                        bean.setId(0);
                        bean.setName(et1.getText().toString());
                        EventBus.getDefault().post(bean);
                        finish();
                    }
                });
                builder.create().show();
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_taskname;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String hint) {

    }

    @Override
    public void httpOnError(int requestCode, int code, String hint) {

    }
}
