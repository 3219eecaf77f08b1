/*
 * Shows a read-only preview of a task draft and, on confirmation, either publishes it or saves it
 * as an edit of an existing task. The getIntent overload used decides the type: TYPE_1 publishes
 * through request 9, and TYPE_2 also carries task_id and sends request 35. onCreate copies the
 * draft's fields into the text views and its step list into the adapter. The submit button builds
 * the request parameters from the same draft, including the steps serialized to JSON. Either
 * success sets RESULT_OK and finishes, which tells the caller the task was saved.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.AddTaskPageBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.TaskDetailsPreviewAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultBaiTitleBar;

import java.util.HashMap;

/**
 * 任务详情预览
 */
public class TaskDetailsPreviewActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * TYPE_1 means a new task is being published, and TYPE_2 means an existing task is being
     * edited; onClick picks the request from this.
     */
    public static final int TYPE_1=1;
    public static final int TYPE_2=2;

    /**
     * The publish overload sends no task id, so task_id stays null for TYPE_1.
     */
    public static Intent getIntent(Context context,AddTaskPageBean data){
        Intent intent = new Intent(context, TaskDetailsPreviewActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("type",TYPE_1);
        return intent;
    }

    /**
     * The edit overload adds the task id that request 35 sends back under "task_id".
     */
    public static Intent getIntent(Context context,AddTaskPageBean data,String task_id){
        Intent intent = new Intent(context, TaskDetailsPreviewActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("task_id",task_id);
        intent.putExtra("type",TYPE_2);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTransparent(this,0);
        setContract(this, new CommonPresenter(getContext()));
        // The whole draft arrives as a Serializable extra; taskType, taskTime1, taskTime2 and
        // supportDevice are dereferenced below, so the caller must fill them in.
        mAddTaskPageBean=(AddTaskPageBean) getIntent().getSerializableExtra("data");
        task_id=getIntent().getStringExtra("task_id");
        // Without a type extra, the screen behaves as a publish preview.
        type=getIntent().getIntExtra("type", TYPE_1);

        // initView has to run first, because it binds the text views and creates mAdapter, which
        // the next lines use.
        initView();

        tv1.setText(mAddTaskPageBean.taskTitle);
        tv2.setText(String.valueOf(mAddTaskPageBean.price));
        tv3.setText(mAddTaskPageBean.taskType.getText()+"|"+mAddTaskPageBean.taskName);
        tv4.setText(String.valueOf(mAddTaskPageBean.shuliang));
        // This field always shows "0" in the preview.
        tv5.setText("0");
        tv6.setText(mAddTaskPageBean.taskTime1.getText());
        tv7.setText(mAddTaskPageBean.taskTime2.getText());
        tv8.setText("1、发现诱导私加，私下交易，发布同类平台任务，举报重\n赏；\n2、需要打钱投资的任务请谨慎，亏损自负；\n3、请先报名再做任务，否则无赏金；");
        tv9.setText(mAddTaskPageBean.taskText);
        tv10.setText("支持设备："+ mAddTaskPageBean.supportDevice.getSubText());

        // The adapter shows the draft's step list, the same list that is sent as "operation" on
        // submit.
        mAdapter.setDatas(mAddTaskPageBean.datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_taskdetails_preview;
    }

    DefaultBaiTitleBar mDefaultTitleBar;
    NestedScrollView mNestedScrollView;
    SimpleDraweeView imgView;

    AddTaskPageBean mAddTaskPageBean;
    int type;//区分来自 1:发布新任务 ，2：修改任务详情
    String task_id;

    private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10;
    RecyclerView recyclerView;
    TaskDetailsPreviewAdapter mAdapter;

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultBaiTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.任务详情));

        mNestedScrollView = findViewById(R.id.NestedScrollView);
        imgView = findViewById(R.id.imgView);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);
        tv9 = findViewById(R.id.tv9);
        tv10 = findViewById(R.id.tv10);

        recyclerView = findViewById(R.id.recyclerView);
        // The list sits inside a NestedScrollView. Turning off its nested scrolling and focus lets
        // the outer view scroll the whole page as one, and keeps the list from taking focus.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter=new TaskDetailsPreviewAdapter(getContext()));

        setOnClick(R.id.button1,R.id.button10, R.id.button11);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button10:
                finish();
                break;
            case R.id.button11:
                //发布任务
                AddTaskPageBean data=mAddTaskPageBean;
                HashMap<String, Object> map = new HashMap<>();
                // The category id comes from the subText of taskType, while the screen shows its
                // getText.
                map.put("cate_id", data.taskType.getSubText());
                // Device ids 0, 1 and 2 become "all", "android" and "ios"; any other id leaves
                // "device" out of the map.
                switch (data.supportDevice.getId()) {
                    case 0:
                        map.put("device", "all");
                        break;
                    case 1:
                        map.put("device", "android");
                        break;
                    case 2:
                        map.put("device", "ios");
                        break;
                }
                map.put("task_name", data.taskName);
                map.put("task_title", data.taskTitle);
                map.put("explain", data.taskText);
                // Both time choices send their subText value, while their getText label is what
                // the preview shows.
                map.put("period_time", data.taskTime1.getSubText());
                map.put("audit_time", data.taskTime2.getSubText());
                map.put("task_type", data.mTaskCountType);
                // With no count chosen, task_num defaults to "1".
                if (data.count != null) {
                    map.put("task_num", data.count.getSubText());
                } else {
                    map.put("task_num", "1");
                }
                map.put("reward", data.price);
                map.put("reward_num", data.shuliang);
                // The step list is sent as a single JSON string rather than as separate fields.
                map.put("operation", JsonTools.toJSON(data.datas));
                // Only the edit type adds task_id and goes to request 35; with any other type
                // value, nothing is sent.
                switch (type) {
                    case TYPE_1:
                        getPresenter().getData(9, map);
                        break;
                    case TYPE_2:
                        map.put("task_id", task_id);
                        getPresenter().getData(35, map);
                        break;
                }

                break;
        }
    }

    @Override
    public void httpOnSuccess(int what, JsonElement response, String msg) {
        switch (what) {
            case 9://发布任务
                ToastUtils.show(msg);
                // RESULT_OK lets the screen that started this one know the task was saved.
                setResult(RESULT_OK);
                finish();
                break;
            case 35: // 编辑任务成功
                ToastUtils.show(msg);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Errors are ignored, so the screen stays open and the user can press submit again.
     */
    @Override
    public void httpOnError(int what, int errorCode, String msg) {
    }

}
