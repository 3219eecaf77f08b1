/*
 * Asks the server to export the data of one task. The task id arrives in the Intent, and two radio
 * groups set the isExamine and isType flags, which start at 1. The export button sends both flags
 * with task_id as request 83, and on success the screen shows the server message and closes. The
 * cancel button only closes the screen, and a failed export leaves it open with no message.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;

/**
 * 任务数据
 */

public class TaskGetDataActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * The task id travels under the key "data", which onCreate reads back into task_id.
     */
    public static Intent getIntent(Context context, String task_id) {
        Intent intent = new Intent(context, TaskGetDataActivity.class);
        intent.putExtra("data", task_id);
        return intent;
    }

    RadioGroup radioGroup1;
    TextView tv1;
    RadioGroup radioGroup2;
    TextView tv2;
    DefaultTitleBar mDefaultTitleBar;
    String task_id;
    /**
     * Sent as is_examine: 1 when RadioButton11 is checked, 0 for RadioButton12.
     */
    int isExamine;//是否导出审核人
    /**
     * Sent as is_type: 1 for RadioButton21, 0 for RadioButton22.
     */
    int isType;//1是简洁

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);

        setContract(this, new CommonPresenter(this.getContext()));

        task_id = getIntent().getStringExtra("data");

        initView();
    }

    private void initView() {

        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.导出数据));

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);

        radioGroup1 = findViewById(R.id.radioGroup1);
        radioGroup2 = findViewById(R.id.radioGroup2);

        // The default is checked before the listener is attached, so the listener does not run for
        // it and the field is set by hand to match.
        radioGroup1.check(R.id.RadioButton11);
        isExamine = 1;
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves isExamine at its last value.
                switch (checkedId) {
                    case R.id.RadioButton11:
                        isExamine = 1;
                        break;
                    case R.id.RadioButton12:
                        isExamine = 0;
                        break;
                }
            }
        });

        radioGroup2.check(R.id.RadioButton21);
        isType = 1;
        // Works the same way as the first group, but for isType.
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.RadioButton21:
                        isType = 1;
                        break;
                    case R.id.RadioButton22:
                        isType = 0;
                        break;
                }
            }
        });

        setOnClick(
                R.id.button10,
                R.id.button11
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_get_data;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.button10://取消
                finish();
                break;
            case R.id.button11://导出
                // The flags go out as the ints 1 or 0 that the radio listeners last stored.
                HashMap<String, Object> map = new HashMap<>();
                map.put("task_id", task_id);
                map.put("is_examine", isExamine);
                map.put("is_type", isType);
                getPresenter().getData(83, map);
                break;
        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        switch (requestCode) {
            // The export (83) shows the server message, which names the file, and closes the screen.
            case 83:
                ToastUtils.show(msg);
                finish();
                break;
        }
    }

    /**
     * Errors are ignored, so a failed export (83) leaves the form open without feedback.
     */
    @Override
    public void httpOnError(int requestCode, int failResultCode, String errorMsg) {

    }
}
