/*
 * Loads one existing task from the server, shows it in an editable form and republishes it. On
 * creation the presenter asks for the rate list (31) and the task details (19). When the details
 * arrive they are mapped into an AddTaskPageBean, and then the category list (5) is requested; its
 * reply fills every widget through initData and makes the form visible. The user edits fields,
 * picks times and counts from bottom lists, and adds or edits steps in popups, where images from
 * the camera or gallery are uploaded (8). Price and quantity edits recompute a total that includes
 * a service rate, and publishing validates the form before sending request 35.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.AddTaskPageBean;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.HallTypeBean;
import com.jalreria.taskmoney.bean.StepBean;
import com.jalreria.taskmoney.bean.TaskDetailBean;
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
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseActivity;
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

public class EditTaskActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * Request codes that onActivityResult uses to tell a gallery pick, a camera shot and a preview
     * result apart.
     */
    private static final int REQUEST_CODE_IMG = 1000;
    private static final int REQUEST_CODE_PHOTO = 1001;
    private static final int REQUEST_CODE_PREVIEW = 1002;

    /**
     * Builds the intent that opens this screen for one task. The id travels under the "data"
     * extra, which onCreate reads back into task_id.
     */
    public static Intent getIntent(Context context, String task_id) {
        Intent intent = new Intent(context, EditTaskActivity.class);
        intent.putExtra("data", task_id);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addtask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        // The presenter is attached before any request, because every getData call below goes
        // through getPresenter().
        CommonPresenter presenter = new CommonPresenter(getContext());
        presenter.setSign(10, 35);
        setContract(this, presenter);
        // task_id has to be set before requestTaskDetails runs, because that method puts it in the
        // request map.
        task_id = getIntent().getStringExtra("data");

        initViews();

        // Rates and details are requested together and each reply is handled on its own. If the
        // rates arrive after price and quantity are filled, case 31 recomputes the total.
        requestVipInfo();
        requestTaskDetails();
    }

    /**
     * Asks for the stored task by id. A non-null parsed reply is mapped in formAddTaskPageBean and
     * only then does it trigger requestData, so the category list loads after the task whose
     * category it must preselect.
     */
    private void requestTaskDetails() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("task_id", task_id);
        getPresenter().getData(19, map);
    }

    /**
     * Hidden in initViews and made visible only after the category reply has gone through
     * initData, so the form never appears half filled.
     */
    View contentLayout;

    /**
     * Loads the category list. Its reply sets mHallTypeBean and runs initData, which iterates that
     * list, so initData cannot run before this reply.
     */
    private void requestData() {
        getPresenter().getData(5);
    }

    /**
     * Rate entries from request 31. countPrice reads them only when there are exactly two of them.
     */
    List<VipInfoBean> mVipInfoBeans;

    private void requestVipInfo() {
        getPresenter().getData(31);
    }


    DefaultTitleBar mDefaultTitleBar;
    RecyclerView recyclerView1;
    RecyclerView recyclerView2;
    RecyclerView recyclerView3;
    ExtAdapter mExtAdapter1;
    ExtAdapter mExtAdapter2;
    AddTaskAdapter mAddTaskAdapter;
    CheckBox guizheButton;
    TextView guizheTV;
    EditText tv1,et1,et2,et3,et4;
    TextView tv2, tv3,tv4, tv5;
    RadioGroup mRadioGroup;

    /**
     * Shows in tv5 the product of price and quantity plus a service share of that product. A zero
     * in either input returns early and leaves tv5 with its previous text. The rate starts at 0.12
     * and is replaced only when mVipInfoBeans holds exactly two entries: members (release flag 1)
     * take the entry of type 1, others take the entry whose type is not 1. In both cases the value
     * is divided by 100, so a service value of 12 becomes 0.12.
     */
    private void countPrice(double count1, double count2) {
        if (count1 == 0) return;
        if (count2 == 0) return;
        double servicePrice = 0.12;
        if (UserInfoManage.getInstance().getUserInfo().getUserInfoBean().getMember_status().getRelease() == 1) {
            //会员
            if (mVipInfoBeans != null && mVipInfoBeans.size() == 2)
                for (VipInfoBean bean : mVipInfoBeans) {
                    if (bean.getType() == 1) {
                        servicePrice = bean.getServiceDouble() / 100d;
                    }
                }
        } else {
            //非会员
            if (mVipInfoBeans != null && mVipInfoBeans.size() == 2)
                for (VipInfoBean bean : mVipInfoBeans) {
                    if (bean.getType() != 1) {
                        servicePrice = bean.getServiceDouble() / 100d;
                    }
                }
        }
        Logger.i("count1：" + count1);
        Logger.i("count2：" + count2);
        Logger.i("servicePrice：" + servicePrice);
        // Example at the default rate: price 5 and quantity 10 give 50, and 50 + 50 × 0.12 = 56.
        double sum = count1 * count2;
        sum += sum * servicePrice;
        // The double is printed in its default string form; nothing rounds it to two decimals.
        tv5.setText(String.format("%s", sum));
    }

    /**
     * Binds views, adapters and listeners once. Field values are filled later by initData, after
     * the server data has arrived.
     */
    private void initViews() {
        contentLayout = findViewById(R.id.contentLayout);
        contentLayout.setVisibility(View.GONE);
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);

        mDefaultTitleBar.setTitleText(getString(R.string.发布任务));
        mDefaultTitleBar.getRightTV().setText(getString(R.string.更多));
        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView1.setFocusable(false);
        recyclerView1.setFocusableInTouchMode(false);
        // The category grid and the device grid below both use four columns with 8 dp gaps. Their
        // adapters later report the checked option through getSelItem6.
        recyclerView1.setAdapter(mExtAdapter1 = new ExtAdapter(getContext()));
        recyclerView1.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView1.addItemDecoration(new ItemDecorationGrid(4, dip2px(8), false));

        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setFocusable(false);
        recyclerView2.setFocusableInTouchMode(false);
        recyclerView2.setAdapter(mExtAdapter2 = new ExtAdapter(getContext()));
        recyclerView2.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView2.addItemDecoration(new ItemDecorationGrid(4, dip2px(8), false));

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        mRadioGroup = findViewById(R.id.radioGroup);
        et1 = findViewById(R.id.et1);
        et2 = findViewById(R.id.et2);
        et3 = findViewById(R.id.et3);
        et4 = findViewById(R.id.et4);

        tv5 = findViewById(R.id.tv5);
        recyclerView3 = findViewById(R.id.recyclerView3);
        recyclerView3.setFocusable(false);
        recyclerView3.setFocusableInTouchMode(false);
        // The step list is shown vertically. Its adapter's data list is what gets validated,
        // previewed and sent as "operation".
        recyclerView3.setAdapter(mAddTaskAdapter = new AddTaskAdapter(getContext()));
        recyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));

        guizheButton = findViewById(R.id.guizheButton);
        // The rules box starts checked. checkPreviewData refuses both preview and publish while it
        // is unchecked.
        guizheButton.setChecked(true);
        guizheTV = findViewById(R.id.guizheTV);
        // Only the bracketed rule title is clickable: tapping it opens text page 5.
        // LinkMovementMethod, set below, is what lets the span receive the tap.
        SpannableString spanString = new SpannableString("《发布规则》");
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PageJumpManage.startText(getContext(), 5);
            }
        }, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        guizheTV.setText("我已阅读并同意遵守");
        guizheTV.append(spanString);
        guizheTV.append("的全部内容");
        guizheTV.setMovementMethod(LinkMovementMethod.getInstance());

        // Each radio button maps to count type 1, 2 or 3. setTaskCountType clears any chosen count
        // each time it runs.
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
        // Checking the first button here fires the listener above, so the screen starts in count
        // type 1 with the count row hidden.
        mRadioGroup.check(R.id.RadioButton1);

        // Every id listed here is routed to onClick below, including the title bar's right text.
        setOnClick(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button10, R.id.button11, R.id.rightTV);
        mAddTaskAdapter.setListener(new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int sign, Bundle bundle) {
                // Taps on a step row reach this listener with the step in the bundle.
                switch (sign) {
                    // Sign 0 carries the tapped step to edit; other signs are ignored.
                    case  0:
                        StepBean stepBean = BundleUtils.getSerializable(bundle);
                        editTaskStep(stepBean);
                        break;
                }
            }
        });
        // Recomputes the total on every price edit. A lone "." is skipped, so typing the decimal
        // point first does not make parseDouble throw; the price stays 0 and countPrice returns
        // early.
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
                if (!StringTools.isNull(et3.getText().toString()) && !".".equals(et3.getText().toString()))
                    count1 = Double.parseDouble(et3.getText().toString());
                if (!StringTools.isNull(et4.getText().toString()))
                    count2 = Double.parseDouble(et4.getText().toString());
                countPrice(count1, count2);
            }
        });
        // Same recomputation, triggered by quantity edits. Both fields are reread each time, so
        // the total reflects the current pair whichever field changed.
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
                if (!StringTools.isNull(et3.getText().toString()) && !".".equals(et3.getText().toString()))
                    count1 = Double.parseDouble(et3.getText().toString());
                if (!StringTools.isNull(et4.getText().toString()))
                    count2 = Double.parseDouble(et4.getText().toString());
                countPrice(count1, count2);
            }
        });
    }

    /**
     * Shared by the three picker buttons. Each click replaces it with a new window that has its
     * own callback.
     */
    BottomListWindow mBottomListWindow;
    /**
     * Option lists built in initData. Each CommonBean carries the label shown to the user and, in
     * its sub text, the value sent to the server.
     */
    List<CommonItem> timeLimitDatas;
    List<CommonItem> auditTimeDatas;
    List<CommonItem> type2CountDatas;
    List<CommonItem> type3CountDatas;
    /**
     * The two image-source entries. Their ids, 0 and 1, select camera or gallery in the step
     * popups.
     */
    List<CommonItem> imgDatas;

    /**
     * Copies mAddTaskPageBean into the widgets and builds the picker lists. It requires
     * mHallTypeBean to be set by request 5. Order matters: setTaskCountType clears the count, so
     * the count is restored only after the count type and radio button have been set.
     */
    private void initData() {
        setTaskType();
        setSupportDevice();

        if (mAddTaskPageBean != null && mAddTaskPageBean.taskName != null) {
            tv1.setText(mAddTaskPageBean.taskName);
        }

        if (mAddTaskPageBean != null && mAddTaskPageBean.taskTitle != null) {
            et1.setText(mAddTaskPageBean.taskTitle);
        }

        if (mAddTaskPageBean != null && mAddTaskPageBean.taskText != null) {
            et2.setText(mAddTaskPageBean.taskText);
        }

        if (mAddTaskPageBean != null && mAddTaskPageBean.taskTime1 != null) {
            setTimelimit(mAddTaskPageBean.taskTime1);
        }

        if (mAddTaskPageBean != null && mAddTaskPageBean.taskTime2 != null) {
            setAuditTime(mAddTaskPageBean.taskTime2);
        }

        // setTaskCountType is called directly because RadioGroup.check fires the listener only
        // when the checked button changes. For type 1, which initViews already checked, no
        // listener call would happen.
        if (mAddTaskPageBean != null) {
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

        if (mAddTaskPageBean != null && mAddTaskPageBean.count != null) {
            setCount(mAddTaskPageBean.count);
        }

        // A stored price of 0 leaves the field empty so its hint shows. Setting the text fires the
        // price watcher, which recomputes the total.
        if (mAddTaskPageBean != null && mAddTaskPageBean.price != 0) {
            et3.setText(String.valueOf(mAddTaskPageBean.price));
        }

        if (mAddTaskPageBean != null && mAddTaskPageBean.shuliang != 0) {
            et4.setText(String.valueOf(mAddTaskPageBean.shuliang));
        }

        // formAddTaskPageBean sets allPrice to "0", so steps loaded from the server pass this
        // check and fill the step list.
        if (mAddTaskPageBean != null && mAddTaskPageBean.allPrice != null) {
            if (mAddTaskPageBean.datas != null) {
                mAddTaskAdapter.setDatas(mAddTaskPageBean.datas);
                mAddTaskAdapter.notifyDataSetChanged();
            }
        }

        // The picker lists are built last. Until request 5 has answered they are null.
        initTimeLimits();
        initAuditTimes();
        initType2Counts();
        initType3Counts();
        imgDatas = new ArrayList<>();
        imgDatas.add(new CommonItem(new CommonBean(0, "打开相机", ""), 7));
        imgDatas.add(new CommonItem(new CommonBean(1, "打开相册", ""), 7));

    }

    /**
     * Counts for type 3: 2 to 7 times, plus an unlimited entry whose value -1 is what gets sent as
     * task_num.
     */
    private void initType3Counts() {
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
     * Counts for type 2: 3, 5 or 10 times, or unlimited, sent as -1.
     */
    private void initType2Counts() {
        type2CountDatas = new ArrayList<>();
        type2CountDatas.add(new CommonItem(new CommonBean(0, "3次", "3"), 7));
        type2CountDatas.add(new CommonItem(new CommonBean(0, "5次", "5"), 7));
        type2CountDatas.add(new CommonItem(new CommonBean(0, "10次", "10"), 7));
        type2CountDatas.add(new CommonItem(new CommonBean(0, "不限", "-1"), 7));
    }

    /**
     * Review deadlines in seconds. For example, 2天 is 2 × 24 × 60 × 60 = 172800.
     */
    private void initAuditTimes() {
        auditTimeDatas = new ArrayList<>();
        auditTimeDatas.add(new CommonItem(new CommonBean(0, "1天", String.valueOf(24 * 60 * 60)), 7));
        auditTimeDatas.add(new CommonItem(new CommonBean(0, "2天", String.valueOf(2 * 24 * 60 * 60)), 7));
        auditTimeDatas.add(new CommonItem(new CommonBean(0, "3天", String.valueOf(3 * 24 * 60 * 60)), 7));
        auditTimeDatas.add(new CommonItem(new CommonBean(0, "4天", String.valueOf(4 * 24 * 60 * 60)), 7));
        auditTimeDatas.add(new CommonItem(new CommonBean(0, "5天", String.valueOf(5 * 24 * 60 * 60)), 7));
        auditTimeDatas.add(new CommonItem(new CommonBean(0, "7天", String.valueOf(7 * 24 * 60 * 60)), 7));
    }

    /**
     * Limits for taking an order, in seconds: 30分钟 is 1800, 1小时 is 3600, and the longest, 15天, is
     * 1296000.
     */
    private void initTimeLimits() {
        timeLimitDatas = new ArrayList<>();
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "30分钟", String.valueOf(30 * 60)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "1小时", String.valueOf(1 * 60 * 60)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "6小时", String.valueOf(6 * 60 * 60)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "1天", String.valueOf(24 * 60 * 60)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "2天", String.valueOf(2 * 24 * 60 * 60)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "3天", String.valueOf(3 * 24 * 60 * 60)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "5天", String.valueOf(5 * 24 * 60 * 60)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "7天", String.valueOf(7 * 24 * 60 * 60)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "9天", String.valueOf(9 * 24 * 60 * 60)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "12天", String.valueOf(12 * 24 * 60 * 60)), 7));
        timeLimitDatas.add(new CommonItem(new CommonBean(0, "15天", String.valueOf(15 * 24 * 60 * 60)), 7));
    }

    /**
     * Builds the three device options with ids 0 (both), 1 (Android) and 2 (Apple); publishing
     * maps these ids to "all", "android" and "ios". The option whose id matches the stored device
     * is checked. With no stored device the first option is checked, and this is also what happens
     * when the server sent a device string outside those three.
     */
    private void setSupportDevice() {
        List<CommonItem> list = new ArrayList<>();
        List<CommonBean> all = new ArrayList<>();
        all.add(new CommonBean(0, "全部", "安卓&苹果"));
        all.add(new CommonBean(1, "安卓", "安卓"));
        all.add(new CommonBean(2, "苹果", "苹果"));

        if (mAddTaskPageBean != null && mAddTaskPageBean.supportDevice != null) {
            for (CommonBean bean : all) {
                if (bean.getId() == mAddTaskPageBean.supportDevice.getId()) {
                    list.add(new CommonItem(true, bean, 6));
                } else {
                    list.add(new CommonItem(bean, 6));
                }
            }
        } else {
            for (CommonBean bean : all) {
                list.add(new CommonItem(bean, 6));
            }
            list.get(0).setCheck(true);
        }
        mExtAdapter2.setDatas(list);
        mExtAdapter2.notifyDataSetChanged();

    }

    List<HallTypeBean> mHallTypeBean;

    /**
     * Turns each category into a grid option keyed by cate_id, with the id as a string in the sub
     * text; that string is sent as cate_id when publishing. The stored type's option is checked.
     * With no stored type the first option is checked, which needs a non-empty list.
     */
    private void setTaskType() {
        List<CommonItem> list = new ArrayList<>();
        List<CommonBean> all = new ArrayList<>();
        for (HallTypeBean bean : mHallTypeBean) {
            all.add(new CommonBean(bean.getCate_id(), bean.getCate_name(), String.valueOf(bean.getCate_id())));
        }
        if (mAddTaskPageBean != null && mAddTaskPageBean.taskType != null) {
            for (CommonBean bean : all) {
                if (bean.getId() == mAddTaskPageBean.taskType.getId()) {
                    list.add(new CommonItem(true, bean, 6));
                } else {
                    list.add(new CommonItem(bean, 6));
                }
            }
        } else {
            for (CommonBean bean : all) {
                list.add(new CommonItem(bean, 6));
            }
            list.get(0).setCheck(true);
        }
        mExtAdapter1.setDatas(list);
        mExtAdapter1.notifyDataSetChanged();
    }

    /**
     * Dispatches the ids registered in initViews. The picker cases each create a fresh window.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1://请填写配合需求
                PageJumpManage.startText(getContext(), 6);
                break;
            case R.id.button3://请填验证文案说明
                PageJumpManage.startText(getContext(), 7);
                break;
            // The picker callback gets the chosen CommonBean from the bundle and stores it through
            // the matching setter, which also updates the label.
            case R.id.button4://接单有效时间

                mBottomListWindow = new BottomListWindow(getContext());
                mBottomListWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int sign, int tag, Bundle bundle) {
                        CommonBean bean = BundleUtils.getSerializable(bundle);
                        setTimelimit(bean);
                    }
                });
                mBottomListWindow.setTitleString("接单限时");
                mBottomListWindow.setData(timeLimitDatas);
                mBottomListWindow.showPopupWindow();

                break;
            case R.id.button5://结单审核时间请选择
                mBottomListWindow = new BottomListWindow(getContext());
                mBottomListWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int sign, int tag, Bundle bundle) {
                        CommonBean bean = BundleUtils.getSerializable(bundle);
                        setAuditTime(bean);
                    }
                });
                mBottomListWindow.setTitleString("结单审核时间");
                mBottomListWindow.setData(auditTimeDatas);
                mBottomListWindow.showPopupWindow();
                break;
            case R.id.button6://做单次数下拉
                mBottomListWindow = new BottomListWindow(getContext());
                mBottomListWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int sign, int tag, Bundle bundle) {
                        CommonBean bean = BundleUtils.getSerializable(bundle);
                        setCount(bean);
                    }
                });
                // Type 2 offers type2CountDatas and type 3 offers type3CountDatas. For any other
                // type the window is shown without new data being set.
                mBottomListWindow.setTitleString("做单次数");
                if (mTaskCountType == 2)
                    mBottomListWindow.setData(type2CountDatas);
                else if (mTaskCountType == 3)
                    mBottomListWindow.setData(type3CountDatas);
                mBottomListWindow.showPopupWindow();
                break;
            // Opens the member center, where the member status that decides the service rate in
            // countPrice is managed.
            case R.id.button7:
                PageJumpManage.startVipCenter(getContext());
                break;
            // Shows the list of step kinds. The code chosen there becomes the type of the new step
            // passed to addTaskStep.
            case R.id.button8://添加任务流程步骤
                mTaskStepWindow = new TaskStepWindow(getContext());
                mTaskStepWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int code, int position, Bundle bundle) {
                        // the information-collection step (type 6) may only be added once
                        if (code == 6) {
                            boolean isAdd = true;
                            List<StepBean> datas = mAddTaskAdapter.getDatas();
                            for (StepBean bean : datas) {
                                if (bean.getType() == 6) {
                                    isAdd = false;
                                    break;
                                }
                            }
                            if (isAdd)
                                addTaskStep(code);
                            else
                                ToastUtils.show("收集信息步骤 只能添加一个");
                        } else {
                            addTaskStep(code);
                        }
                    }
                });
                mTaskStepWindow.showPopupWindow(v);
                break;
            // Preview works on a snapshot built by getAddTaskPageBean and is started for a result.
            // An OK result returns as REQUEST_CODE_PREVIEW and closes this screen.
            case R.id.button10://预览
                if (checkPreviewData()) {
                    Logger.i("步骤数据：" + JsonTools.toJSON(getAddTaskPageBean().datas));
                    PageJumpManage.startTaskDetailsPreview(this, getAddTaskPageBean(), task_id,REQUEST_CODE_PREVIEW);
                }
                break;
            case R.id.button11://发布
                if (!checkPreviewData())
                    return;
                // The snapshot is taken after validation, so the category, both times and, for
                // types 2 and 3, the count have been checked as present.
                AddTaskPageBean bean = getAddTaskPageBean();
                HashMap<String, Object> map = new HashMap<>();
                map.put("task_id", task_id);
                map.put("cate_id", bean.taskType.getSubText());
                // Converts the device option id to the server's device string. An id outside 0 to
                // 2 sends no device.
                switch (bean.supportDevice.getId()) {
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
                map.put("task_name", bean.taskName);
                map.put("task_title", bean.taskTitle);
                map.put("explain", bean.taskText);
                // Both times go out as seconds strings taken from the chosen option's sub text.
                map.put("period_time", bean.taskTime1.getSubText());
                map.put("audit_time", bean.taskTime2.getSubText());
                map.put("task_type", bean.mTaskCountType);
                // In count type 1 the count row is hidden and count stays null, so task_num falls
                // back to "1".
                if (bean.count != null)
                    map.put("task_num", bean.count.getSubText());
                else
                    map.put("task_num", "1");
                map.put("reward", bean.price);
                map.put("reward_num", bean.shuliang);
                // The steps are sent as one JSON string. Success and failure of request 35 come
                // back to httpOnSuccess and httpOnError.
                map.put("operation", JsonTools.toJSON(bean.datas));
                getPresenter().getData(35, map);

                break;
            // Opens the overflow menu anchored at the title bar's right text.
            case R.id.rightTV:
                mTaskMenuWindow = new TaskMenuWindow(getContext());
                mTaskMenuWindow.showPopupWindow(v);
                break;
        }

    }

    /**
     * Handles each reply by the request id it was sent with.
     */
    @Override
    public void httpOnSuccess(int requestId, JsonElement result, String message) {
        switch (requestId) {
            // Parses the category list, fills the form and only then reveals it.
            case 5:
                mHallTypeBean = JsonTools.fromJson(result, new TypeToken<ArrayList<HallTypeBean>>() {
                });
                initData();
                contentLayout.setVisibility(View.VISIBLE);
                break;
            // The rates can arrive after price and quantity have been filled, so the total is
            // recomputed with the new rate.
            case 31:
                mVipInfoBeans = JsonTools.fromJson(result, new TypeToken<List<VipInfoBean>>() {
                });
                double count1 = 0;
                double count2 = 0;
                if (!StringTools.isNull(et3.getText().toString()) && !".".equals(et3.getText().toString()))
                    count1 = Double.parseDouble(et3.getText().toString());
                if (!StringTools.isNull(et4.getText().toString()))
                    count2 = Double.parseDouble(et4.getText().toString());
                countPrice(count1, count2);
                break;
            // Shows the server's message and closes the screen.
            case 35:
                ToastUtils.show(message);
                addTaskSuccess();
                break;
            // A null parse result stops the chain: the category list is not requested and the form
            // stays hidden.
            case 19:
                TaskDetailBean bean = JsonTools.fromJson(result, TaskDetailBean.class);
                if (bean == null) {
                    ToastUtils.show("服务器数据异常，获取任务详情数据为空");
                } else {
                    formAddTaskPageBean(bean);
                    requestData();
                }
                break;
            // Reads the "url" field of the upload reply. Any failure here, such as a non-object
            // reply or a missing field, clears the URL and shows the fixed resource image instead,
            // the same result as error case 8.
            case 8:
                try {
                    String url = result.getAsJsonObject().get("url").getAsString();
                    mTaskTypeWindow.setImgUrl(url);
                }catch (Exception e){
                    mTaskTypeWindow.setImgUrl(null);
                    mTaskTypeWindow.setImgFileUrl("res:///2131231031");
                }
                break;
        }
    }

    /**
     * Maps the server's task into the page bean that initData reads. The times keep the server's
     * label as text and the seconds as sub text, so an unchanged time is sent back as it came.
     * Setting allPrice to "0" is what lets initData load the steps.
     */
    private void formAddTaskPageBean(TaskDetailBean bean) {
        mAddTaskPageBean = new AddTaskPageBean();
        mAddTaskPageBean.taskType = new CommonBean(bean.getCate_id(), bean.getCate_name(), String.valueOf(bean.getCate_id()));
        // The switch has no default, so any other device string leaves supportDevice null and
        // setSupportDevice checks the first option.
        switch (bean.getDevice()) {
            case "all":
                mAddTaskPageBean.supportDevice = new CommonBean(0, "全部", "安卓&苹果");
                break;
            case "ios":
                mAddTaskPageBean.supportDevice = new CommonBean(2, "苹果", "苹果");
                break;
            case "android":
                mAddTaskPageBean.supportDevice = new CommonBean(1, "安卓", "安卓");
                break;
        }
        mAddTaskPageBean.taskName = bean.getTask_name();
        mAddTaskPageBean.taskTitle = bean.getTask_title();
        mAddTaskPageBean.taskText = bean.getExplain();
        mAddTaskPageBean.taskTime1 = new CommonBean(0, bean.getPeriod_timeString(), String.valueOf(bean.getPeriod_time()), 7);
        mAddTaskPageBean.taskTime2 = new CommonBean(0, bean.getAudit_timeString(), String.valueOf(bean.getAudit_time()), 7);
        mAddTaskPageBean.mTaskCountType = bean.getTask_type();
        mAddTaskPageBean.count = new CommonBean(0, bean.getTask_numString(), String.valueOf(bean.getTask_num()));
        mAddTaskPageBean.price = bean.getRewardDouble();
        mAddTaskPageBean.shuliang = bean.getReward_num();
        mAddTaskPageBean.allPrice = "0";
        mAddTaskPageBean.datas = bean.getOperation();
    }

    /**
     * Error handling by request id. Ids not listed here produce no feedback.
     */
    @Override
    public void httpOnError(int requestId, int errorCode, String message) {
        switch (requestId) {
            case 35:
                // Error code 10005 opens a dialog that offers the recharge page. Any other publish
                // error only shows the server message.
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
                } else
                    ToastUtils.show(message);
                break;
            // A failure of request 10 opens the answer start page and closes this screen.
            case 10:
                PageJumpManage.startAnswerStart(getContext());
                finish();

                break;
            case 8:
                mTaskTypeWindow.setImgUrl(null);
                mTaskTypeWindow.setImgFileUrl("res:///2131231031");
                break;
        }
    }

    /**
     * Used after a successful publish and after an OK result from the preview.
     */
    private void addTaskSuccess() {
        finish();
    }

    /**
     * The chosen count. It is null in count type 1 and right after any change of count type.
     */
    CommonBean count;

    /**
     * Null clears the label, which makes checkPreviewData ask for a count again in types 2 and 3.
     */
    private void setCount(CommonBean count) {
        this.count = count;
        if (count == null)
            tv4.setText("");
        else
            tv4.setText(count.getText());
    }

    CommonBean taskTime2;

    /**
     * No null check: callers pass either a picker result or a stored bean that initData has
     * already checked for null.
     */
    private void setAuditTime(CommonBean bean) {
        this.taskTime2 = bean;
        tv3.setText(bean.getText());
    }

    CommonBean taskTime1;

    private void setTimelimit(CommonBean bean) {
        this.taskTime1 = bean;
        tv2.setText(bean.getText());
    }

    /**
     * The step popup currently open. upload and the request 8 callbacks write into it, which only
     * happens after an image source was picked from inside it.
     */
    TaskTypeWindow mTaskTypeWindow;

    BottomListWindow imgWindow;

    /**
     * Opens the step popup preloaded with an existing step. The four inputs are made unfocusable
     * while it shows and restored on dismiss; setFocusable(false) also clears
     * focusable-in-touch-mode, so both flags are set back.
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
            public void onInteractionWindow(int code, int position, Bundle bundle) {
                // Code 0 returns the edited step, which replaces the entry at the original step's
                // stored position; that position must still be a valid index in the adapter list.
                // Code 1 asks for an image source.
                switch (code) {
                    case  0:
                        StepBean newBean = BundleUtils.getSerializable(bundle);
                        List<StepBean> datas = mAddTaskAdapter.getDatas();
                        datas.set(stepBean.getPosition(), newBean);
                        mAddTaskAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        imgWindow = new BottomListWindow(getContext());
                        imgWindow.setListener(new OnAppListener.OnWindowListener() {
                            @Override
                            public void onInteractionWindow(int sign, int tag, Bundle bundle) {
                                // The chosen entry's id selects the source: 0 opens the camera, 1
                                // opens the gallery.
                                switch (((CommonBean) BundleUtils.getSerializable(bundle)).getId()) {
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
        mTaskTypeWindow.setType(stepBean);
        mTaskTypeWindow.showPopupWindow();
    }

    /**
     * Opens the same popup for a new step of the given type. A confirmed step is appended to the
     * end of the adapter's list.
     */
    private void addTaskStep(int code) {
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
            public void onInteractionWindow(int code, int position, Bundle bundle) {
                switch (code) {
                    case  0:
                        StepBean stepBean = BundleUtils.getSerializable(bundle);
                        List<StepBean> datas = mAddTaskAdapter.getDatas();
                        datas.add(stepBean);
                        mAddTaskAdapter.setDatas(datas);
                        mAddTaskAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        imgWindow = new BottomListWindow(getContext());
                        imgWindow.setListener(new OnAppListener.OnWindowListener() {
                            @Override
                            public void onInteractionWindow(int sign, int tag, Bundle bundle) {
                                switch (((CommonBean) BundleUtils.getSerializable(bundle)).getId()) {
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
        mTaskTypeWindow.setType(code);
        mTaskTypeWindow.showPopupWindow();
    }

    TaskMenuWindow mTaskMenuWindow;
    TaskStepWindow mTaskStepWindow;

    /**
     * Stores the type and clears the count. Type 1 hides the count row, types 2 and 3 show it, and
     * any other value only changes mTaskCountType.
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


    /**
     * The task mapped from the server. It is null until request 19 answers.
     */
    AddTaskPageBean mAddTaskPageBean;
    /**
     * Holds 1, 2 or 3 from the radio group. It controls the count row, the list offered by the
     * count picker and whether a count is required.
     */
    int mTaskCountType;
    /**
     * Id of the task being edited. It is sent with both the details request and the publish
     * request.
     */
    String task_id;

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Checks the form in display order, stops at the first problem and shows it in a toast; most
     * messages reuse that field's hint. Preview and publish both depend on it.
     */
    private boolean checkPreviewData() {
        // A task's type that the loaded list no longer holds leaves none selected.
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
        // Only count types 2 and 3 require a chosen count.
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
        // At least one step is required, and checkStep then requires at least one step of type 5.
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

    /**
     * @return true if 缺少验证图
     */
    private boolean checkStep(List<StepBean> datas) {
        // Returns false as soon as any step has type 5, and true otherwise, which includes an
        // empty list.
        for (StepBean bean : datas) {
            if (bean.getType() == 5) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a snapshot from the widgets and the stored choices. Empty price or quantity fields
     * leave the bean's own defaults. Price skips a lone ".", and quantity is read with
     * Integer.parseInt.
     */
    private AddTaskPageBean getAddTaskPageBean() {
        AddTaskPageBean bean = new AddTaskPageBean();

        if (mExtAdapter1 != null && mExtAdapter1.getSelItem6() != null)
            bean.taskType = (CommonBean) mExtAdapter1.getSelItem6().getData();
        if (mExtAdapter2 != null && mExtAdapter2.getSelItem6() != null)
            bean.supportDevice = (CommonBean) mExtAdapter2.getSelItem6().getData();
        bean.taskName = tv1.getText().toString();
        bean.taskTitle = et1.getText().toString();
        bean.taskText = et2.getText().toString();
        bean.taskTime1 = taskTime1;
        bean.taskTime2 = taskTime2;
        bean.mTaskCountType = mTaskCountType;
        bean.count = count;
        if (!StringTools.isNull(et3.getText().toString()) && !".".equals(et3.getText().toString()))
            bean.price = Double.parseDouble(et3.getText().toString());
        if (!StringTools.isNull(et4.getText().toString()))
            bean.shuliang = Integer.parseInt(et4.getText().toString());
        // allPrice takes the total exactly as displayed by countPrice.
        if (!StringTools.isNull(tv5.getText().toString()))
            bean.allPrice = tv5.getText().toString();
        if (mAddTaskAdapter != null)
            bean.datas = mAddTaskAdapter.getDatas();
        return bean;
    }

    //拍照后的图片文件
    File outputImagepath;

    /**
     * 打开相机
     */
    public void openPhoto() {
        //时间命名
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        // Names have one-second resolution, so two shots in the same second share a file name;
        // that is why an existing file is deleted and recreated.
        String fileName = dateFormat.format(new Date());
        //生成文件存放地址
        outputImagepath = new File(this.getExternalCacheDir(), fileName + ".jpg");
        // If the file cannot be created the method returns without opening the camera and without
        // any message.
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
                outputImagepath.createNewFile();
            } else {
                outputImagepath.createNewFile();
            }
        } catch (IOException e) {
            return;
        }
        //生成路径
        Uri imageUri;
        //判断SDK是否为Android7.0及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 on, a file URI cannot be handed to another app, so the path goes
            // through FileProvider with the package name as its authority.
            imageUri = FileProvider.getUriForFile(this, getPackageName(), outputImagepath);
        } else {
            imageUri = Uri.fromFile(outputImagepath);
        }
        //调用相机拍摄
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this URI. onActivityResult later reads it back from
        // outputImagepath rather than from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }
    /**
     * Opens the gallery for images. The returned content URI is resolved to a file path in
     * onActivityResult.
     */
    private void openImg(){
        // 打开手机中的相册
        Intent innerIntent = new Intent(Intent.ACTION_PICK);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(innerIntent, REQUEST_CODE_IMG);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (RESULT_OK != resultCode) {
            return;
        }
        String imgPath="";
        switch (requestCode){
            case REQUEST_CODE_IMG:
                // The path lookup can fail and return null, which shows a toast and uploads
                // nothing.
                Uri uri = data.getData();
                imgPath = FileUtils.getRealPathFromUri(getContext(), uri);
                if (imgPath == null) {
                    ToastUtils.show("图片选取失败,请重新选择");
                    return;
                }else {
                    upload(imgPath);
                }
                break;
            case REQUEST_CODE_PHOTO:
                if (outputImagepath == null) {
                    ToastUtils.show("拍照失败!");
                    return;
                }
                upload(outputImagepath.getPath());
                break;
            // An OK result from the preview closes this screen, the same as a successful publish.
            case REQUEST_CODE_PREVIEW:
                addTaskSuccess();
                break;
        }
    }

    /**
     * Sends the file as request 8 and immediately shows the local file in the step popup. The
     * reply later replaces it with the server URL or with the fallback image.
     */
    private void upload(String imgPath) {
        File imgFile = new File(imgPath);
        HashMap<String, Object> map = new HashMap<>();
        map.put("file", imgFile);
        getPresenter().getData(8, map, false);

        mTaskTypeWindow.setImgFileUrl("file:///"+imgPath);
    }

    /**
     * Only the camera permission is requested through the base activity.
     */
    @Override
    protected String[] buildPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void requestPermissionsResult() {

    }

    /**
     * Shown when the camera permission is refused again. Cancel closes the screen and Confirm
     * requests the permission again; either way the dialog is dismissed.
     */
    @Override
    protected void onRepeat() {
        new BaseActivity.Builder().setContent("该页面需要相机权限拍照")
                .setButton2("取消").setButton3("确定").setDialogListener(new BaseActivity.DialogListener(null, -1) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        initPermissions();
                        break;
                }
                dialog.dismiss();
            }
        }).show();
    }
}
