/*
 * Builds the task-publishing form and sends it to the server. Request 10 is sent first, and its
 * success starts request 5; only the task types from that reply fill the form from any saved
 * draft, show the content and turn on draft saving. Request 31 loads the membership rates used for
 * the total. Options come from bottom lists and popups, steps are added or edited through
 * TaskTypeWindow, and camera or gallery images are uploaded with request 8 and shown in the open
 * step window. Preview and publish both need checkPreviewData; a successful publish (request 9),
 * or an OK return from preview, clears the draft and closes the page.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.AddTaskPageBean;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.HallTypeBean;
import com.jalreria.taskmoney.bean.StepBean;
import com.jalreria.taskmoney.bean.VipInfoBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.ExtAdapter;
import com.jalreria.taskmoney.ui.adapter.my.AddTaskAdapter;
import com.jalreria.taskmoney.ui.view.window.BottomListWindow;
import com.jalreria.taskmoney.ui.view.window.TaskMenuWindow;
import com.jalreria.taskmoney.ui.view.window.TaskStepWindow;
import com.jalreria.taskmoney.ui.view.window.TaskTypeWindow;
import com.evrirex.other_toolslibrary.tools.FileUtils;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.PreferenceTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Page for publishing a task. Once the task types load, the draft is restored, and the form is
 * saved as a JSON draft under TASK_PAGE_DATA on every stop. The draft is cleared after publishing.
 */
public class AddTaskActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Preferences key for the unpublished form as JSON: written in onStop, read in initData, and
     * reset to an empty string by addTaskSuccess.
     */
    private static final String TASK_PAGE_DATA = "task_page_data";
    /**
     * Request codes let onActivityResult tell the returning activities apart, so each must stay
     * distinct.
     */
    private static final int REQUEST_CODE_IMG = 1000; //选取图片
    private static final int REQUEST_CODE_PHOTO = 1001; //拍照

    /**
     * Request code for the preview page; a RESULT_OK return from it is handled like a finished
     * publish.
     */
    private static final int REQUEST_CODE_PREVIEW = 1002; //预览

    /**
     * Hidden in initViews and shown only when the task types arrive, so the form cannot be used
     * before initData has filled it.
     */
    View contentLayout;
    DefaultTitleBar mDefaultTitleBar;
    //任务类型
    RecyclerView recyclerView1;
    /**
     * Task type grid, filled by setTaskType from the server list.
     */
    ExtAdapter mExtAdapter1;

    //支持的设备
    RecyclerView recyclerView2;
    /**
     * Device grid, filled by setSupportDevice with three fixed entries whose ids 0, 1 and 2 become
     * all, android and ios when publishing.
     */
    ExtAdapter mExtAdapter2;

    /**
     * Task name field; like the other fields, its hint text is reused as the toast when it is left
     * empty.
     */
    EditText tv1;
    //项目标题
    EditText et1;
    //任务描述
    EditText et2;
    //接单限时
    TextView tv2;
    //结单审核时间
    TextView tv3;
    //每人限接
    TextView tv4;
    //做单次数类型
    RadioGroup mRadioGroup;
//    工作步骤
    RecyclerView recyclerView3;
    /**
     * Owns the step list; the step popups add to or replace entries in its getDatas list, and the
     * draft saves that list as datas.
     */
    AddTaskAdapter mAddTaskAdapter;
//    单价
    EditText et3;
//    数量
    EditText et4;
//    合计
    TextView tv5;
    /**
     * Must be checked for checkPreviewData to pass.
     */
    CheckBox guizheButton;
    /**
     * Shows the agreement sentence with a clickable rules link in the middle.
     */
    TextView guizheTV;





    /**
     * Membership rate entries from request 31; until that reply arrives it is null, and countPrice
     * keeps its default rate.
     */
    List<VipInfoBean> mVipInfoBeans;
    /**
     * Task types from request 5; setTaskType loops over it, so initData may only run after this is
     * set.
     */
    List<HallTypeBean> mHallTypeBean;
    /**
     * Count type 1 to 3 from the radio buttons; decides whether count is required and which list
     * the button6 picker shows.
     */
    int mTaskCountType;
    /**
     * False until request 5 has filled the form and again after a publish, so onStop writes no
     * draft in those states.
     */
    boolean isSave;

    /**
     * Chosen order time limit; its subText is a number of seconds, sent as period_time.
     */
    CommonBean taskTime1;
    /**
     * Chosen audit time; its subText is also seconds, sent as audit_time.
     */
    CommonBean taskTime2;
    /**
     * Chosen per-person count; null for type 1 and reset on every type change.
     */
    CommonBean count;

    /**
     * Reused by the three option pickers; each click builds a new window with its own listener.
     */
    BottomListWindow mBottomListWindow;

    //步骤
    TaskTypeWindow mTaskTypeWindow;
    //菜单
    TaskMenuWindow mTaskMenuWindow;
    /**
     * Camera-or-gallery chooser opened from inside a step popup.
     */
    BottomListWindow imgWindow;
    //步骤
    TaskStepWindow mTaskStepWindow;

    //拍照使用
    File outputImagepath;
    
    /**
     * Option lists built by initData; each item wraps a CommonBean whose text is shown and whose
     * subText is the value sent to the server.
     */
    List<CommonItem> timeLimitDatas;
    List<CommonItem> auditTimeDatas;
    List<CommonItem> type2CountDatas;
    List<CommonItem> type3CountDatas;
    /**
     * Two choices with id 0 for camera and 1 for gallery, matched by id in the step popups.
     */
    List<CommonItem> imgDatas;
    /**
     * Draft read in initData; every use is null-checked because there may be no saved draft.
     */
    AddTaskPageBean mAddTaskPageBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addtask;
    }

    @Override
    protected String[] buildPermissions() {
        // Only the camera permission is listed; openPhoto needs it.
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        CommonPresenter mPresenter = new CommonPresenter(getContext());
        mPresenter.setSign(10, 9);
        setContract(this, mPresenter);
        // Views are bound before any request goes out, so the reply handlers can use them.
        initViews();
        // Request 10's success triggers the type request; the rates load alongside it and affect
        // only the computed total.
        requestCheckAnswer();
        requestVipInfo();
    }


    @Override
    protected void requestPermissionsResult() {

    }

    @Override
    protected void onRepeat() {
        // The dialog offers to leave the page or ask for the camera permission again.
        new Builder().setContent("该页面需要相机权限拍照")
                .setButton2("取消").setButton3("确定")
                .setDialogListener(new DialogListener(null, -1) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Negative closes the page and positive requests permissions again; the
                        // dialog is dismissed after either button, and any other button only
                        // dismisses it.
                        switch (which) {
                            case AlertDialog.BUTTON_NEGATIVE: //取消
                                finish();
                                break;
                            case AlertDialog.BUTTON_POSITIVE: //确定
                                initPermissions();
                                break;
                        }
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Its reply either continues to requestData or, on error, opens the answer start page and
     * closes this one.
     */
    private void requestCheckAnswer() {
        getPresenter().getData(10);
    }

    /**
     * The reply carries the task type list that initData needs.
     */
    private void requestData() {
        getPresenter().getData(5);
    }

    /**
     * The reply fills mVipInfoBeans for countPrice.
     */
    private void requestVipInfo() {
        getPresenter().getData(31);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The whole form, steps included, is serialised on each stop while saving is on, so
        // leaving the app or opening another page keeps the latest draft.
        if (isSave) {
            String json = JsonTools.toJSON(getAddTaskPageBean());
            Logger.i("储存未发布的任务数据：  " + json);
            PreferenceTools.getInstance().writePreferences(TASK_PAGE_DATA, json);
        }

    }


    private void initViews() {
        contentLayout = findViewById(R.id.contentLayout);
        contentLayout.setVisibility(View.GONE);

        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.发布任务));
        mDefaultTitleBar.getRightTV().setText(getString(R.string.更多));
//        任务类型
        recyclerView1 = findViewById(R.id.recyclerView1);
        // Not focusable, so the grids do not take focus from the text fields; the same is done for
        // the other two lists.
        recyclerView1.setFocusable(false);
        recyclerView1.setFocusableInTouchMode(false);
        // Four columns with 8dp grid spacing; the device grid uses the same layout.
        recyclerView1.setAdapter(mExtAdapter1 = new ExtAdapter(getContext()));
        recyclerView1.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView1.addItemDecoration(new ItemDecorationGrid(4, dip2px(8), false));
//    支持的设备
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setFocusable(false);
        recyclerView2.setFocusableInTouchMode(false);
        recyclerView2.setAdapter(mExtAdapter2 = new ExtAdapter(getContext()));
        recyclerView2.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView2.addItemDecoration(new ItemDecorationGrid(4, dip2px(8), false));
//        任务名称
        tv1 = findViewById(R.id.tv1);

//标题
        et1 = findViewById(R.id.et1);
//任务描述
        et2 = findViewById(R.id.et2);
//        接单限时
        tv2 = findViewById(R.id.tv2);
//结单审核时间
        tv3 = findViewById(R.id.tv3);
//每人限接
        tv4 = findViewById(R.id.tv4);
//单选任务
        mRadioGroup = findViewById(R.id.radioGroup);
//        工作步骤
        recyclerView3 = findViewById(R.id.recyclerView3);
        recyclerView3.setFocusable(false);
        recyclerView3.setFocusableInTouchMode(false);
        recyclerView3.setAdapter(mAddTaskAdapter = new AddTaskAdapter(getContext()));
        recyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));
//        单价
        et3 = findViewById(R.id.et3);
//数量
        et4 = findViewById(R.id.et4);
        tv5 = findViewById(R.id.tv5);
//同意规则按钮
        guizheButton = findViewById(R.id.guizheButton);
        // Starts checked; restoring a draft leaves it unchanged.
        guizheButton.setChecked(true);
        //发布规则
        guizheTV = findViewById(R.id.guizheTV);
        SpannableString spanableInfo = new SpannableString("《发布规则》");
        // Only the bracketed title is clickable, and a tap opens text page 5.
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                PageJumpManage.startText(getContext(), 5);
            }
        }, 0, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        guizheTV.setText("我已阅读并同意遵守");
        guizheTV.append(spanableInfo);
        guizheTV.append("的全部内容");
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        guizheTV.setMovementMethod(LinkMovementMethod.getInstance());


        // Each radio button maps to count type 1, 2 or 3; setTaskCountType also clears any count
        // already chosen.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.RadioButton1:
                        setTaskCountType(1);
                        break;
                    case R.id.RadioButton2:
                        setTaskCountType(2);
                        break;
                    case R.id.RadioButton3:
                        setTaskCountType(3);
                        break;
                }
            }
        });
        // Checking RadioButton1 runs the listener above, so a new form starts at type 1 with the
        // count row hidden.
        mRadioGroup.check(R.id.RadioButton1);


        // Taps on all these ids are dispatched to onClick below.
        setOnClick(R.id.button1,//发布说明
                R.id.button2,
                R.id.button3,
                R.id.button4, //接单限时
                R.id.button5, //结单审核
                R.id.button6, //每人限接
                R.id.button7,
                R.id.button8,//增加步骤
                R.id.button10,//预览
                R.id.button11,//发布任务
                R.id.rightTV);

        // Sign 0 from the adapter carries the tapped step as a Serializable, and that step opens
        // for editing.
        mAddTaskAdapter.setListener(new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int sign, Bundle bundle) {
                switch (sign) {
                    //编辑步骤
                    case 0:
                        StepBean stepBean = BundleUtils.getSerializable(bundle);
                        editTaskStep(stepBean);
                        break;
                }
            }
        });
        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double count1 = 0;
                double count2 = 0;
                String priceText =et3.getText().toString();
                // Blank text counts as 0, and a lone "." is skipped because Double.parseDouble
                // rejects it; the total is recalculated from both fields whichever one changed.
                if (!StringTools.isNull(priceText) && !".".equals(priceText)) {
                    count1 = Double.parseDouble(priceText);
                }
                String quantityText = et4.getText().toString();
                if (!StringTools.isNull(quantityText)) {
                    count2 = Double.parseDouble(quantityText);
                }
                countPrice(count1,count2);
            }
        });
        et4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double count1 = 0;
                double count2 = 0;
                String priceText =et3.getText().toString();
                // Same calculation as the price watcher, so editing the quantity also refreshes
                // tv5.
                if (!StringTools.isNull(priceText) && !".".equals(priceText)) {
                    count1 = Double.parseDouble(priceText);
                }
                String quantityText = et4.getText().toString();
                if (!StringTools.isNull(quantityText)) {
                    count2 = Double.parseDouble(quantityText);
                }
                countPrice(count1,count2);
            }
        });
    }

    private void countPrice(double count1, double count2) {
        //默认服务费比例
        double servicePrice = 0.12;
        // The member release status picks the rate: 1 uses the entry whose type is 1, and any
        // other status uses an entry whose type is not 1.
        int release = UserInfoManage.getInstance().getUserInfo().getUserInfoBean().getMember_status().getRelease();
        if (release == 1) {
            // A rate is taken only when exactly two entries came back; otherwise, including before
            // request 31 answers, the 0.12 default stays. The server value is divided by 100, so
            // 10 becomes 0.1.
            if (mVipInfoBeans != null && mVipInfoBeans.size() == 2) {
                for (VipInfoBean bean : mVipInfoBeans) {
                    if (bean.getType() == 1) {
                        servicePrice = bean.getServiceDouble() / 100;
                    }
                }
            }
        } else {
            if (mVipInfoBeans != null && mVipInfoBeans.size() == 2) {
                for (VipInfoBean bean : mVipInfoBeans) {
                    if (bean.getType() != 1) {
                        servicePrice = bean.getServiceDouble() / 100;
                    }
                }
            }
        }
        Logger.i("count1："+count1);
        Logger.i("count2："+count2);
        Logger.i("servicePrice："+servicePrice);
        // Total is price × quantity plus the rate on that amount; for example price 2 and quantity
        // 100 at the default rate give 200 + 200 × 0.12 = 224.
        double allPrice = count1*count2 + count1*count2*servicePrice;
        // Shown as the double's plain string form; the draft later copies this text as allPrice.
        tv5.setText(String.format("%s", allPrice));
    }

    //获取需要提交的参数
    private AddTaskPageBean getAddTaskPageBean() {
        // Builds a new bean from the current widgets and fields on each call; taskType and
        // supportDevice stay null when the grid has no selected item.
        AddTaskPageBean bean = new AddTaskPageBean();
        if (mExtAdapter1 != null&&mExtAdapter1.getSelItem6()!=null) {
            bean.taskType = (CommonBean) mExtAdapter1.getSelItem6().getData();
        }
        if (mExtAdapter2 != null&&mExtAdapter2.getSelItem6()!=null) {
            bean.supportDevice = (CommonBean) mExtAdapter2.getSelItem6().getData();
        }
        bean.taskName = tv1.getText().toString();
        bean.taskTitle = et1.getText().toString();
        bean.taskText = et2.getText().toString();
        bean.taskTime1 = taskTime1;
        bean.taskTime2 = taskTime2;
        bean.mTaskCountType = mTaskCountType;
        bean.count = count;
        String priceText =et3.getText().toString();
        // Empty price or quantity text leaves the bean's default values.
        if (!StringTools.isNull(priceText) && !".".equals(priceText)) {
            bean.price = Double.parseDouble(priceText);
        }
        String quantityText = et4.getText().toString();
        if (!StringTools.isNull(quantityText)) {
            bean.shuliang = Integer.parseInt(quantityText);
        }
        // The total is copied from the displayed text, not recomputed.
        String totalText = tv5.getText().toString();
        if (!StringTools.isNull(totalText)) {
            bean.allPrice =totalText;
        }

//        步骤
        if (mAddTaskAdapter != null) {
            // Steps are taken from the adapter at the moment of the call.
            bean.datas = mAddTaskAdapter.getDatas();
        }
        return bean;
    }

    /**
     * Checks fields in form order and stops at the first gap, showing that field's hint or a fixed
     * message as the toast; true lets preview or publish go ahead.
     */
    private boolean checkPreviewData() {
        // A draft's type that the loaded list no longer holds leaves none selected.
        if (mExtAdapter1.getSelItem6() == null) {
            ToastUtils.show("请选择任务类型");
            return false;
        }
        if (StringTools.isNull(tv1.getText().toString())) {
            ToastUtils.show(tv1.getHint().toString());
            return false;
        }
        if (StringTools.isNull(et1.getText().toString())) {
            ToastUtils.show(et1.getHint().toString());
            return false;
        }
        if (StringTools.isNull(et2.getText().toString())) {
            ToastUtils.show(et2.getHint().toString());
            return false;
        }
        if (taskTime1 == null) {
            ToastUtils.show(tv2.getHint().toString());
            return false;
        }
        if (taskTime2 == null) {
            ToastUtils.show(tv3.getHint().toString());
            return false;
        }
        // A count is required only for types 2 and 3, matching the count row that type 1 hides.
        if (mTaskCountType > 1) {
            if (count == null) {
                ToastUtils.show(tv4.getHint().toString());
                return false;
            }
        }
        if (StringTools.isNull(et3.getText().toString())) {
            ToastUtils.show(et3.getHint().toString());
            return false;
        }
        if (StringTools.isNull(et4.getText().toString())) {
            ToastUtils.show(et4.getHint().toString());
            return false;
        }
        // At least one step is needed, and checkStep then requires a step of type 5 among them.
        if (mAddTaskAdapter.getDatas().size() == 0) {
            ToastUtils.show("请添加做单步骤");
            return false;
        }
        if (checkStep(mAddTaskAdapter.getDatas())) {
            ToastUtils.show("缺少验证图");
            return false;
        }
        if (!guizheButton.isChecked()) {
            ToastUtils.show("请阅读并同意发布规则");
            return false;
        }

        return true;
    }

    //步骤中缺少验证图时返回true
    private boolean checkStep(List<StepBean> datas) {
        // Returns at the first step of type 5, so one such step anywhere in the list is enough.
        for (StepBean bean : datas) {
            if (bean.getType() == 5) {
                return false;
            }
        }
        return true;
    }

    //初始化数据
    private void initData() {
        // When nothing was saved the key reads as its default; later uses check mAddTaskPageBean
        // for null.
        String readPreferences = PreferenceTools.getInstance().readPreferences(TASK_PAGE_DATA, "");
        mAddTaskPageBean = JsonTools.fromJson(readPreferences, AddTaskPageBean.class);
        // Both grids are rebuilt here, marking the draft's selection or else their first entry.
        setTaskType();
        setSupportDevice();

        if (mAddTaskPageBean != null && mAddTaskPageBean.taskName != null)
            tv1.setText(mAddTaskPageBean.taskName);
        //标题
        if (mAddTaskPageBean != null && mAddTaskPageBean.taskTitle != null)
            et1.setText(mAddTaskPageBean.taskTitle);
        //任务描述
        if (mAddTaskPageBean != null && mAddTaskPageBean.taskText != null)
            et2.setText(mAddTaskPageBean.taskText);
//接单限时
        if (mAddTaskPageBean != null && mAddTaskPageBean.taskTime1 != null)
            setTimelimit(mAddTaskPageBean.taskTime1);
//结单审核
        if (mAddTaskPageBean != null && mAddTaskPageBean.taskTime2 != null)
            setAuditTime(mAddTaskPageBean.taskTime2);
//单选
        if (mAddTaskPageBean != null) {
            // setTaskCountType runs first, then the matching radio is checked, and that radio's
            // listener can clear count again; this is why the saved count is restored only after
            // this block.
            setTaskCountType(mAddTaskPageBean.mTaskCountType);
            switch (mAddTaskPageBean.mTaskCountType) {
                case 1:
                    mRadioGroup.check(R.id.RadioButton1);
                    break;
                case 2:
                    mRadioGroup.check(R.id.RadioButton2);
                    break;
                case 3:
                    mRadioGroup.check(R.id.RadioButton3);
                    break;
            }
        }
//每人限接
        if (mAddTaskPageBean != null && mAddTaskPageBean.count != null) setCount(mAddTaskPageBean.count);
//单价
        if (mAddTaskPageBean != null && mAddTaskPageBean.price != 0) et3.setText(String.valueOf(mAddTaskPageBean.price));
//数量
        if (mAddTaskPageBean != null && mAddTaskPageBean.shuliang != 0) et4.setText(String.valueOf(mAddTaskPageBean.shuliang));
//合计
        if (mAddTaskPageBean != null && mAddTaskPageBean.allPrice !=null) tv5.setText(String.valueOf(mAddTaskPageBean.allPrice));
//        步骤
        if (mAddTaskPageBean != null && mAddTaskPageBean.datas != null) {
            // Saved steps replace the adapter's list. The restored price and quantity above
            // already fired both watchers, but the saved total is written after them, so tv5 ends
            // up showing it; a zero price or quantity is not restored and the field stays empty.
            mAddTaskAdapter.setDatas(mAddTaskPageBean.datas);
            mAddTaskAdapter.notifyDataSetChanged();
        }

        // Option lists are built after the draft is applied; they are read only when a picker
        // opens.
        initTimeLimits();
        initAuditTimes();
        initType2Counts();
        initType3Counts();

        // The camera or gallery choice offered inside the step popups.
        imgDatas = new ArrayList<>();
        imgDatas.add(new CommonItem(new CommonBean(0, "打开相机", ""), 7));
        imgDatas.add(new CommonItem(new CommonBean(1, "打开相册", ""), 7));
    }

    //次数
    private void initType3Counts() {
        // Type 3 offers 2 to 7 times or unlimited; subText is the count sent as task_num, with
        // "-1" for unlimited.
        type3CountDatas = new ArrayList<>();
        type3CountDatas.add(new CommonItem(new CommonBean(0, "2次", "2"), 7));
        type3CountDatas.add(new CommonItem(new CommonBean(0, "3次", "3"), 7));
        type3CountDatas.add(new CommonItem(new CommonBean(0, "4次", "4"), 7));
        type3CountDatas.add(new CommonItem(new CommonBean(0, "5次", "5"), 7));
        type3CountDatas.add(new CommonItem(new CommonBean(0, "6次", "6"), 7));
        type3CountDatas.add(new CommonItem(new CommonBean(0, "7次", "7"), 7));
        type3CountDatas.add(new CommonItem(new CommonBean(0, "不限", "-1"), 7));
    }

    /**
     * Type 2 offers 3, 5 or 10 times or unlimited, again with "-1" as the unlimited value.
     */
    private void initType2Counts() {
        type2CountDatas = new ArrayList<>();
        type2CountDatas.add(new CommonItem(new CommonBean(0, "3次", "3"), 7));
        type2CountDatas.add(new CommonItem(new CommonBean(0, "5次", "5"), 7));
        type2CountDatas.add(new CommonItem(new CommonBean(0, "10次", "10"), 7));
        type2CountDatas.add(new CommonItem(new CommonBean(0, "不限", "-1"), 7));
    }

    /**
     * Audit choices in seconds at 86400 per day, so "3天" sends 259200.
     */
    private void initAuditTimes() {
        auditTimeDatas = new ArrayList<>();
        auditTimeDatas.add(new CommonItem(new CommonBean(0, "1天", String.valueOf(86400)), 7));
        auditTimeDatas.add(new CommonItem(new CommonBean(0, "2天", String.valueOf(86400 * 2)), 7));
        auditTimeDatas.add(new CommonItem(new CommonBean(0, "3天", String.valueOf(86400 * 3)), 7));
        auditTimeDatas.add(new CommonItem(new CommonBean(0, "4天", String.valueOf(86400 * 4)), 7));
        auditTimeDatas.add(new CommonItem(new CommonBean(0, "5天", String.valueOf(86400 * 5)), 7));
        auditTimeDatas.add(new CommonItem(new CommonBean(0, "7天", String.valueOf(86400 * 7)), 7));
    }

    /**
     * Time limits in seconds: the first entry is 30 × 60 = 1800 and the last is 86400 × 15 =
     * 1296000.
     */
    private void initTimeLimits() {
        timeLimitDatas = new ArrayList<>();
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "30分钟", String.valueOf(30 * 60)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "1小时", String.valueOf(60 * 60)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "6小时", String.valueOf(60 * 60 * 6)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "1天", String.valueOf(86400)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "2天", String.valueOf(86400 * 2)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "3天", String.valueOf(86400 * 3)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "5天", String.valueOf(86400 * 5)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "7天", String.valueOf(86400 * 7)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "9天", String.valueOf(86400 * 9)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "12天", String.valueOf(86400 * 12)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "15天", String.valueOf(86400 * 15)), 7));
    }

    //设置支持的设备
    private void setSupportDevice() {
        // Three fixed entries; a draft device is matched by id, and without a draft the first
        // entry, 全部, is checked.
        ArrayList<CommonItem> datas = new ArrayList<>();

        ArrayList<CommonBean> all = new ArrayList<>();
        all.add(new CommonBean(0, "全部", "安卓&苹果"));
        all.add(new CommonBean(1, "安卓", "安卓"));
        all.add(new CommonBean(2, "苹果", "苹果"));
        if (mAddTaskPageBean != null && mAddTaskPageBean.supportDevice != null) {
            for (CommonBean bean : all) {
                if (bean.getId() == mAddTaskPageBean.supportDevice.getId()) {
                    datas.add(new CommonItem(true, bean, 6));
                } else {
                    datas.add(new CommonItem(bean, 6));
                }
            }
        } else {
            for (CommonBean bean : all) {
                datas.add(new CommonItem(bean, 6));
            }
            datas.get(0).setCheck(true);
        }
        mExtAdapter2.setDatas(datas);
        mExtAdapter2.notifyDataSetChanged();
    }

    //初始化任务类型
    private void setTaskType() {
        // Each server type becomes a CommonBean with the category id as both id and subText, and
        // publishing sends that subText as cate_id. A draft type is matched by id; without a draft
        // the first type is checked.
        ArrayList<CommonItem> datas = new ArrayList<>();

        ArrayList<CommonBean> all = new ArrayList<>();

        for (HallTypeBean hallTypeBean : mHallTypeBean) {
            CommonBean taskType = new CommonBean(hallTypeBean.getCate_id(), hallTypeBean.getCate_name(), String.valueOf(hallTypeBean.getCate_id()));
            all.add(taskType);
        }

        if (mAddTaskPageBean != null && mAddTaskPageBean.taskType != null) {
            for (CommonBean bean : all) {
                if (bean.getId() == mAddTaskPageBean.taskType.getId()) {
                    datas.add(new CommonItem(true, bean, 6));
                } else {
                    datas.add(new CommonItem(bean, 6));
                }
            }
        } else {
            for (CommonBean bean : all) {
                datas.add(new CommonItem(bean, 6));
            }
            datas.get(0).setCheck(true);
        }
        mExtAdapter1.setDatas(datas);
        mExtAdapter1.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTV:
                //菜单
                mTaskMenuWindow = new TaskMenuWindow(getContext());
                // A new menu window is created on each tap and anchored to the title bar's right
                // text.
                mTaskMenuWindow.showPopupWindow(v);
                break;
            case R.id.button1:
                PageJumpManage.startText(getContext(), 6);
                break;
            case R.id.button2:
                break;
            case R.id.button3:
                PageJumpManage.startText(getContext(), 7);
                break;
//            接单限时
            case R.id.button4:
                // Each picker returns the chosen CommonBean in a Bundle, and the matching setter
                // stores and displays it.
                mBottomListWindow = new BottomListWindow(getContext());
                mBottomListWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int sign, int index, Bundle bundle) {
                        CommonBean commonBean = BundleUtils.getSerializable(bundle);
                        setTimelimit(commonBean);
                    }
                });
                mBottomListWindow.setTitleString("接单限时");
                mBottomListWindow.setData(timeLimitDatas);
                mBottomListWindow.showPopupWindow();
                break;
//            结单审核
            case R.id.button5:
                mBottomListWindow = new BottomListWindow(getContext());
                mBottomListWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int sign, int index, Bundle bundle) {
                        CommonBean commonBean = BundleUtils.getSerializable(bundle);
                        setAuditTime(commonBean);
                    }
                });
                mBottomListWindow.setTitleString("结单审核时间");
                mBottomListWindow.setData(auditTimeDatas);
                mBottomListWindow.showPopupWindow();
                break;
//           每人限接
            case R.id.button6:
                mBottomListWindow = new BottomListWindow(getContext());
                mBottomListWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int sign, int index, Bundle bundle) {
                        CommonBean commonBean = BundleUtils.getSerializable(bundle);
                        setCount(commonBean);
                    }
                });
                mBottomListWindow.setTitleString("做单次数");
                // The options depend on the count type: type 2 uses type2CountDatas and type 3
                // uses type3CountDatas. No list is set for any other type.
                if (mTaskCountType == 2) {
                    mBottomListWindow.setData(type2CountDatas);
                } else if (mTaskCountType == 3) {
                    mBottomListWindow.setData(type3CountDatas);
                }
                mBottomListWindow.showPopupWindow();
                break;
//        会员
            case R.id.button7:
                PageJumpManage.startVipCenter(getContext());
                break;
//            工作步骤
            case R.id.button8: {
                mTaskStepWindow = new TaskStepWindow(getContext());
                mTaskStepWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int sign, int index, Bundle bundle) {
                        //                打开编辑页面
                        if (sign == 6) {
                            // Sign is the chosen step type. Type 6 may appear only once, so a
                            // second one is refused with a toast; other types are added directly.
                            boolean canAdd = true;
                            for (StepBean stepBean : mAddTaskAdapter.getDatas()) {
                                if (stepBean.getType() == 6) {
                                    canAdd = false;
                                    break;
                                }
                            }
                            if (canAdd) {
                                addTaskStep(sign);
                            } else {
                                ToastUtils.show("收集信息步骤 只能添加一个");
                            }
                        } else {
                            addTaskStep(sign);
                        }

                    }
                });
                mTaskStepWindow.showPopupWindow(v);
            }
            break;

            case R.id.button10: {
                // After validation the form goes to the preview page; an RESULT_OK return from it
                // is handled in onActivityResult as a finished publish.
                if (checkPreviewData()) {
                    Logger.i("步骤数据："+JsonTools.toJSON(getAddTaskPageBean().datas));
                    PageJumpManage.startTaskDetailsPreview(this, getAddTaskPageBean(), REQUEST_CODE_PREVIEW);
                }
            }
            break;
//            发布任务
            case R.id.button11: {
                if (checkPreviewData()) {
                    AddTaskPageBean addTaskPageBean = getAddTaskPageBean();
                    HashMap<String, Object> params = new HashMap<>();
                    // cate_id is the subText set in setTaskType, which is the category id as a
                    // string.
                    params.put("cate_id", addTaskPageBean.taskType.getSubText());
                    // Device ids 0, 1 and 2 map to all, android and ios; any other id adds no
                    // device parameter.
                    switch (addTaskPageBean.supportDevice.getId()) {
                        case 0:
                            params.put("device", "all");
                            break;
                        case 1:
                            params.put("device", "android");
                            break;
                        case 2:
                            params.put("device", "ios");
                            break;
                    }
                    params.put("task_name", addTaskPageBean.taskName);
                    params.put("task_title", addTaskPageBean.taskTitle);
                    params.put("explain", addTaskPageBean.taskText);
                    params.put("period_time", addTaskPageBean.taskTime1.getSubText());
                    params.put("audit_time", addTaskPageBean.taskTime2.getSubText());
                    params.put("task_type", addTaskPageBean.mTaskCountType);
                    // Type 1 has no count, so task_num falls back to "1"; otherwise the picked
                    // subText is sent, which may be "-1".
                    if (addTaskPageBean.count != null) {
                        params.put("task_num", addTaskPageBean.count.getSubText());
                    }else {
                        params.put("task_num", "1");
                    }
                    params.put("reward", addTaskPageBean.price);
                    params.put("reward_num", addTaskPageBean.shuliang);
                    // All steps are sent together as one JSON string.
                    params.put("operation", JsonTools.toJSON(addTaskPageBean.datas));
                    // The reply to request 9 arrives in httpOnSuccess or httpOnError.
                    getPresenter().getData(9, params);
                }
            }
            break;
        }
    }

    @Override
    public void httpOnSuccess(int sign, JsonElement data, String msg) {
        switch (sign) {
            //上传图片
            case 8:
                try {
                    // The upload reply must contain a string url. If reading it throws, the step
                    // window gets a null url and a fixed resource image instead.
                    JsonObject asJsonObject = data.getAsJsonObject();
                    String url = asJsonObject.get("url").getAsString();
                    mTaskTypeWindow.setImgUrl(url);
                } catch (Exception e) {
                    mTaskTypeWindow.setImgUrl(null);
                    mTaskTypeWindow.setImgFileUrl("res:///2131231031");
                }
                break;
            case 10: {
                // Once request 10 succeeds, loading the task types starts.
                requestData();
            }
            break;
            case 5: {
                // The types are stored before initData runs, because it reads them.
                mHallTypeBean = JsonTools.fromJson(data, new TypeToken<ArrayList<HallTypeBean>>() {
                });
                initData();
                contentLayout.setVisibility(View.VISIBLE);
                // Draft saving is on from the filled form until a publish succeeds, so a page
                // left before the types load keeps the saved draft.
                isSave = true;
            }
            break;
            case 9: {
                ToastUtils.show(msg);
                // The toast shows the server message, then the draft is cleared and the page
                // closes.
                addTaskSuccess();
            }
            break;
            case 31: {
                // Stored for later countPrice calls; a total already shown is not recomputed here.
                mVipInfoBeans = JsonTools.fromJson(data, new TypeToken<List<VipInfoBean>>() {
                });
            }
            break;
        }
    }


    @Override
    public void httpOnError(int sign, int errorCode, String errorMessage) {
        switch (sign) {
            //上传图片
            case 8:
                // A failed upload resets the step window's url and image the same way as an
                // unreadable success reply.
                mTaskTypeWindow.setImgUrl(null);
                mTaskTypeWindow.setImgFileUrl("res:///2131231031");
                break;
            case 10: {
                // If request 10 fails, the user is sent to the answer start page and this page
                // closes, so the form never loads.
                PageJumpManage.startAnswerStart(getContext());
                finish();
            }
            break;
//            余额不足
            case 9:
                // Code 10005 offers the recharge page; any other error is shown as a toast.
                if (errorCode == 10005) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("温馨提示！");
                    builder.setMessage("余额不足，是否去充值页面？");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PageJumpManage.startRecharge(getContext());
                        }
                    });
                    builder.create().show();
                } else {
                    ToastUtils.show(errorMessage);
                }

                break;

        }
    }

    /**
     * Turning isSave off before finish stops the following onStop from writing the form back over
     * the emptied draft.
     */
    private void addTaskSuccess() {
        isSave = false;
        PreferenceTools.getInstance().writePreferences(TASK_PAGE_DATA, "");
        finish();
    }

    /**
     * Null clears the shown text; setTaskCountType does this on every type change.
     */
    private void setCount(CommonBean count) {
        this.count = count;
        if (count == null) {
            tv4.setText("");
        } else {
            tv4.setText(count.getText());
        }

    }

    /**
     * Expects a non-null bean, since its text is read at once; checkPreviewData tests the stored
     * value.
     */
    private void setAuditTime(CommonBean commonBean) {
        this.taskTime2 = commonBean;
        tv3.setText(commonBean.getText());
    }

    /**
     * Expects a non-null bean as well; the stored value is what publish sends as period_time.
     */
    private void setTimelimit(CommonBean commonBean) {
        this.taskTime1 = commonBean;
        tv2.setText(commonBean.getText());
    }

    /**
     * The four text fields cannot take focus while the step popup is open. setFocusable(false)
     * also clears focusable-in-touch-mode, so the dismiss listener sets both flags back.
     */
    private void editTaskStep(StepBean stepBean) {
        et1.setFocusable(false);
        et2.setFocusable(false);
        et3.setFocusable(false);
        et4.setFocusable(false);
        mTaskTypeWindow = new TaskTypeWindow(getContext());
        mTaskTypeWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et1.setFocusable(true);
                et1.setFocusableInTouchMode(true);
                et2.setFocusable(true);
                et2.setFocusableInTouchMode(true);
                et3.setFocusable(true);
                et3.setFocusableInTouchMode(true);
                et4.setFocusable(true);
                et4.setFocusableInTouchMode(true);
            }
        });
        mTaskTypeWindow.setListener(new OnAppListener.OnWindowListener() {
            @Override
            public void onInteractionWindow(int sign, int index, Bundle bundle) {
                switch (sign) {
                    //                    保存步骤
                    case 0:
                        StepBean editedStep = BundleUtils.getSerializable(bundle);
                        // The edited step replaces the entry at the position stored in the
                        // original step.
                        mAddTaskAdapter.getDatas().set(stepBean.getPosition(), editedStep);
                        mAddTaskAdapter.notifyDataSetChanged();
                        break;
                    //                    打开选择图层
                    case 1:
                        // Opens the camera-or-gallery chooser; the upload that follows reports to
                        // mTaskTypeWindow, which is this window.
                        imgWindow = new BottomListWindow(getContext());
                        imgWindow.setListener(new OnAppListener.OnWindowListener() {
                            @Override
                            public void onInteractionWindow(int sign, int index, Bundle bundle) {
                                CommonBean data = BundleUtils.getSerializable(bundle);
                                switch (data.getId()) {
                                    case 0:
                                        openPhoto();
                                        break;
                                    case 1:
                                        openImg();
                                        break;
                                }
                            }
                        });
                        imgWindow.setTitleString("上传图片");
                        imgWindow.setData(imgDatas);
                        imgWindow.showPopupWindow();
                        break;

                }
            }
        });
        // setType with a StepBean loads an existing step, whereas addTaskStep passes only a type
        // number.
        mTaskTypeWindow.setType(stepBean);
        mTaskTypeWindow.showPopupWindow();
    }

    /**
     * Same focus handling as editTaskStep, but saving appends a new step instead of replacing one.
     */
    private void addTaskStep(int type) {
        et1.setFocusable(false);
        et2.setFocusable(false);
        et3.setFocusable(false);
        et4.setFocusable(false);
        mTaskTypeWindow = new TaskTypeWindow(getContext());
        mTaskTypeWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et1.setFocusable(true);
                et1.setFocusableInTouchMode(true);
                et2.setFocusable(true);
                et2.setFocusableInTouchMode(true);
                et3.setFocusable(true);
                et3.setFocusableInTouchMode(true);
                et4.setFocusable(true);
                et4.setFocusableInTouchMode(true);
            }
        });
        mTaskTypeWindow.setListener(new OnAppListener.OnWindowListener() {
            @Override
            public void onInteractionWindow(int sign, int index, Bundle bundle) {
                switch (sign) {
                    //添加步骤
                    case 0:
                        StepBean stepBean = BundleUtils.getSerializable(bundle);
                        List<StepBean> datas = mAddTaskAdapter.getDatas();
                        // The new step is appended to the adapter's list, and that list is set
                        // back before the refresh.
                        datas.add(stepBean);
                        mAddTaskAdapter.setDatas(datas);
                        mAddTaskAdapter.notifyDataSetChanged();
                        break;
                    //打开选择图层
                    case 1:
                        imgWindow = new BottomListWindow(getContext());
                        imgWindow.setListener(new OnAppListener.OnWindowListener() {
                            @Override
                            public void onInteractionWindow(int sign, int index, Bundle bundle) {
                                CommonBean data = BundleUtils.getSerializable(bundle);
                                switch (data.getId()) {
                                    case 0:
                                        openPhoto();
                                        break;
                                    case 1:
                                        openImg();
                                        break;
                                }
                            }
                        });
                        imgWindow.setTitleString("上传图片");
                        imgWindow.setData(imgDatas);
                        imgWindow.showPopupWindow();
                        break;

                }
            }
        });
        mTaskTypeWindow.setType(type);
        mTaskTypeWindow.showPopupWindow();
    }


    /**
     * Each of types 1 to 3 clears the count, so an option picked from another type's list does not
     * carry over; only type 1 hides the count row. Any other value only stores the number.
     */
    private void setTaskCountType(int type) {
        mTaskCountType = type;
        switch (type) {
            case 1:
                setCount(null);
                findViewById(R.id.countLayout).setVisibility(View.GONE);
                break;
            case 2:
                setCount(null);
                findViewById(R.id.countLayout).setVisibility(View.VISIBLE);
                break;
            case 3:
                setCount(null);
                findViewById(R.id.countLayout).setVisibility(View.VISIBLE);
                break;
        }

    }

    //调用相册
    private void openImg() {
        // The result comes back as REQUEST_CODE_IMG with the picked content Uri.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG);
    }

    //调用相机
    public void openPhoto() {
        // The photo gets a timestamped name in the external cache dir. A file with that name is
        // deleted and recreated; an IOException returns without starting the camera.
        String format = "yyyy_MM_dd_HH_mm_ss";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String date = simpleDateFormat.format(new Date());
        outputImagepath = new File(getExternalCacheDir(), date + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            outputImagepath.createNewFile();
        } catch (IOException e) {
            return;
        }
        Uri imageuri; //图片路径
        // From Android 7.0 a file Uri cannot be passed to another app, so FileProvider is used
        // with the package name as its authority, which must match the app's declared provider.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { //Android7.0以下直接使用文件Uri
            imageuri = Uri.fromFile(outputImagepath);
        } else {
            //7.0及以上使用FileProvider获取Uri
            imageuri = FileProvider.getUriForFile(getContext(), getPackageName(), outputImagepath);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes into that file, so onActivityResult reads outputImagepath and not the
        // returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored, including one from the
        // preview page.
        if (resultCode != RESULT_OK) return;  //resultCode为-1，代表操作成功
        switch (requestCode) {
            case REQUEST_CODE_IMG: //上传
                Uri uri = data.getData();
                // The gallery Uri is turned into a file path; null means the path could not be
                // resolved, and nothing is uploaded.
                String picPath = FileUtils.getRealPathFromUri(getContext(), uri);
                if (picPath == null) {
                    ToastUtils.show("图片选取失败,请重新选择");
                    return;
                }
                upload(picPath);
                break;
            case REQUEST_CODE_PHOTO:
                // outputImagepath is the file created by the last openPhoto call.
                String photoPath = outputImagepath == null ? null : outputImagepath.getAbsolutePath(); //路径
                if (photoPath == null) {
                    ToastUtils.show("拍照失败!");
                    return;
                }
                upload(outputImagepath.getPath());
                break;
            case REQUEST_CODE_PREVIEW:
                // An OK return from preview finishes the page the same way a publish does.
                addTaskSuccess();
                break;
        }
    }


    /**
     * Sends request 8 with the file and at once shows the local file in the current step window;
     * the server reply then sets the uploaded url or the fallback image. Only step popups start
     * uploads, so mTaskTypeWindow is set by then.
     */
    private void upload(String path) {
        File file = new File(path);
        HashMap<String, Object> params = new HashMap<>();
        params.put("file", file);
        getPresenter().getData(8, params, false);
        mTaskTypeWindow.setImgFileUrl("file:///" + path);
    }
}
