/*
 * Form for adding a red packet to one task. The task id arrives in the "data" extra written by
 * getIntent. Confirm sends that id with the typed price and count as presenter request 38. A
 * success for that request shows the server message and closes the screen. Errors are ignored
 * here, so the form stays open for another try.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;

public class AddTaskRedActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    DefaultTitleBar mDefaultTitleBar;
    View contentLayout;
    EditText et1;
    EditText et2;

    int resultFlag;

    String task_id;

    /**
     * Builds the launch intent. onCreate reads the id back from the same "data" key, so both sides
     * must use matching keys.
     */
    public static Intent getIntent(Context context, String task_id) {

        Intent intent = new Intent(context, AddTaskRedActivity.class);
        intent.putExtra("data", task_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
        task_id = getIntent().getStringExtra("data");
        initView();
    }

    private void initView() {

        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.发红包));

        contentLayout = findViewById(R.id.contentLayout);
        et1 = findViewById(R.id.et1);
        et2 = findViewById(R.id.et2);

        setOnClick(R.id.button10, R.id.button11);
    }

    @Override
    public void onClick(View v) {
        // button10 just closes the screen, and button11 submits.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button10:
                finish();
                break;
            case R.id.button11:

                // Both fields must be non-empty, and each field's hint doubles as the prompt shown
                // when it is blank. The values are sent as the raw text typed in, with no numeric
                // check here.
                if (StringTools.isNull(et1.getText().toString())) {
                    ToastUtils.show(et1.getHint().toString());
                    return;
                }

                if (StringTools.isNull(et2.getText().toString())) {
                    ToastUtils.show(et2.getHint().toString());
                    return;
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("task_id", task_id);
                map.put("price", et1.getText().toString());
                map.put("num", et2.getText().toString());
                getPresenter().getData(38, map);

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_taskred;
    }


    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String message) {

        // Only request 38 is handled, since this screen sends no other request.
        if (requestCode == 38) {
            ToastUtils.show(message);
            finish();
        }
    }

    @Override
    public void httpOnError(int requestCode, int returnCode, String message) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (resultFlag == 1) {
            resultFlag = 0;
        }
    }
}
