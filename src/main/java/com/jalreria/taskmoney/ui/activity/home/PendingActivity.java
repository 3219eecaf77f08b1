/*
 * Shows a summary of the user's pending work in four rows: task orders, appeals, complaints and
 * task consultations. onCreate sends four requests at once: codes 59, 60 and 61, plus code 22 with
 * type 3. Each reply sets only its own row, so the replies may arrive in any order. An empty or
 * null list sets a nothing-pending text and hides that row's second view, and a non-empty list
 * sets the pending text and shows it. The buttons open the add-task page and the four detail
 * screens; requests go out only from onCreate, so the rows are not refreshed on return.
 */
package com.jalreria.taskmoney.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.MyAppealBean;
import com.jalreria.taskmoney.bean.MyTaskListBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;
import java.util.List;

public class PendingActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    DefaultTitleBar mDefaultTitleBar;

    /**
     * Parsed replies are kept but only checked for emptiness here; each stays null until its reply
     * arrives.
     */
    List<MyTaskListBean> tasks;
    List<MyAppealBean> appeals;
    List<MyAppealBean> complaints;
    List<MyAppealBean> consultations;

    /**
     * Each pair is a row: the first shows the status text, and the second is visible only when
     * that list is non-empty. Row 1 is tasks, 2 appeals, 3 complaints and 4 consultations.
     */
    TextView tv1;TextView tv11;
    TextView tv2;TextView tv22;
    TextView tv3;TextView tv33;
    TextView tv4;TextView tv44;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pending;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getText(R.string.我的待处理));
        // Registers the five buttons with the base class so their clicks reach onClick below.
        setOnClick(R.id.publishButton,R.id.button1,R.id.button2,R.id.button3,R.id.button4);
        tv1 = findViewById(R.id.tv1);tv11 = findViewById(R.id.tv11);
        tv2 = findViewById(R.id.tv2);tv22 = findViewById(R.id.tv22);
        tv3 = findViewById(R.id.tv3);tv33 = findViewById(R.id.tv33);
        tv4 = findViewById(R.id.tv4);tv44 = findViewById(R.id.tv44);
        getPresenter().getData(59);
        getPresenter().getData(60);
        getPresenter().getData(61);
        // Code 22 is sent with a map holding type 3; its reply fills the task row.
        HashMap<String,Object> map = new HashMap<>();
        map.put("type",3);
        getPresenter().getData(22,map);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.publishButton:
                PageJumpManage.startAddTask(getContext());
                break;
            case R.id.button1:
                PageJumpManage.startMyTaskManage(getContext());
                break;
            case R.id.button2:
                PageJumpManage.startMyAppeal(getContext());
                break;
            case R.id.button3:
                PageJumpManage.startMyComplaint(getContext());
                break;
            case R.id.button4:
                PageJumpManage.startMyConsultation(getContext());
                break;
        }
    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {
        switch (code){
            case 59:
                appeals = JsonTools.fromJson(data, new TypeToken<List<MyAppealBean>>() {});
                if (appeals == null || appeals.size() == 0){
                    tv2.setText("你没有待处理的申诉");
                    tv22.setVisibility(View.GONE);
                } else {
                    tv2.setText("你有待处理的申诉");
                    tv22.setVisibility(View.VISIBLE);
                }
                break;
            case 60:
                complaints = JsonTools.fromJson(data, new TypeToken<List<MyAppealBean>>() {});
                if (complaints == null || complaints.size()==0){
                    tv3.setText("你没有待处理的投诉");
                    tv33.setVisibility(View.GONE);
                } else {
                    tv3.setText("你有待处理的投诉");
                    tv33.setVisibility(View.VISIBLE);
                }
                break;
            case 61:
                consultations = JsonTools.fromJson(data, new TypeToken<List<MyAppealBean>>() {});
                if (consultations == null || consultations.size() == 0) {
                    tv4.setText("你没有待处理的咨询任务");
                    tv44.setVisibility(View.GONE);
                } else {
                    tv4.setText("你有待处理的咨询任务");
                    tv44.setVisibility(View.VISIBLE);
                }
                break;
            case 22:
                tasks = JsonTools.fromJson(data, new TypeToken<List<MyTaskListBean>>() {});
                if (tasks ==null||tasks.size() ==0){
                    tv1.setText("你没有待处理的接单任务");
                    tv11.setVisibility(View.GONE);
                } else {
                    tv1.setText("你有待处理的接单任务");
                    tv11.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Nothing is updated on error, so a failed row keeps whatever the layout showed.
     */
    @Override
    public void httpOnError(int code, int errorCode, String msg) {

    }

}
