/*
 * Form that sets up auto-refresh for one task: a title, a repeat choice, start and end times from
 * a date-time wheel, and an interval chosen from a bottom list. On opening it also sends presenter
 * request 6 and shows the returned refresh_count in tv4. Confirm checks the fields in order, then
 * sends request 37 with the times in epoch seconds and the interval in seconds. A success shows
 * the server message and closes the screen. Button 4 opens the purchase page and sets resumeFlag,
 * so the next onResume reloads the count and rebuilds the interval list.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.UserInfoBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.view.window.BottomListWindow;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AddTaskRefreshActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    DefaultTitleBar mDefaultTitleBar;
    View contentLayout;
    EditText et1;
    RadioGroup radioGroup;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TimePickerView pvTime;

    /**
     * Each entry's bean holds the label shown to the user as its text and the interval in seconds,
     * as a string, as its sub text.
     */
    ArrayList<CommonItem> frequencyDatas;
    BottomListWindow mBottomListWindow;
    /**
     * Both calendars stay null until the user picks a time, and confirm refuses to submit while
     * either is null.
     */
    Calendar selStartCalendar;
    Calendar selEndCalendar;

    /**
     * The bean picked from frequencyDatas, or null until the user picks one.
     */
    CommonBean frequency;

    /**
     * Set to 1 when the purchase page is opened and cleared on the next resume, so only that
     * return triggers a reload.
     */
    int resumeFlag;

    /**
     * 1 for RadioButton1, the default, and 0 for RadioButton2. It is sent as "reuse".
     */
    int isRepeat;

    String task_id;

    public static Intent getIntent(Context context, String task_id) {

        Intent intent = new Intent(context, AddTaskRefreshActivity.class);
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
        requestData();
    }

    private void initView() {

        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.自动刷新设置));

        contentLayout = findViewById(R.id.contentLayout);
        et1 = findViewById(R.id.et1);
        radioGroup = findViewById(R.id.radioGroup);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);

        // check is called before the listener is attached, so the listener does not fire for it,
        // and isRepeat has to be set to match by hand.
        radioGroup.check(R.id.RadioButton1);
        isRepeat = 1;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.RadioButton1:
                        isRepeat = 1;
                        break;
                    case R.id.RadioButton2:
                        isRepeat = 0;
                        break;
                }

            }
        });

        setOnClick(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button10, R.id.button11);
    }

    /**
     * The second bean argument is the label and the third is the seconds, for example 30 minutes
     * stores "1800", which is 30 × 60. The list is rebuilt on each call, so a reload replaces the
     * earlier items.
     */
    private void initFrequencies() {

        frequencyDatas = new ArrayList<>();
        frequencyDatas.add(new CommonItem(new CommonBean(0, 1 + "分钟", String.valueOf(60)), 7));
        frequencyDatas.add(new CommonItem(new CommonBean(0, 5 + "分钟", String.valueOf(300)), 7));
        frequencyDatas.add(new CommonItem(new CommonBean(0, 30 + "分钟", String.valueOf(1800)), 7));
        frequencyDatas.add(new CommonItem(new CommonBean(0, 1 + "小时", String.valueOf(3600)), 7));
        frequencyDatas.add(new CommonItem(new CommonBean(0, 2 + "小时", String.valueOf(7200)), 7));
        frequencyDatas.add(new CommonItem(new CommonBean(0, 3 + "小时", String.valueOf(10800)), 7));
    }

    /**
     * Runs from onCreate and again after returning from the purchase page.
     */
    private void requestData() {

        initFrequencies();

        getPresenter().getData(6);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button10:
                finish();
                break;
            case R.id.button11:

                // Title, start, end and frequency are checked in that order. The first one missing
                // shows its hint and stops the submit.
                if (StringTools.isNull(et1.getText().toString())) {
                    ToastUtils.show(et1.getHint().toString());
                    return;
                }

                if (selStartCalendar == null) {
                    ToastUtils.show(tv1.getHint().toString());
                    return;
                }

                if (selEndCalendar == null) {
                    ToastUtils.show(tv2.getHint().toString());
                    return;
                }

                if (frequency == null) {
                    ToastUtils.show(tv3.getHint().toString());
                    return;
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("task_id", task_id);
                map.put("title", et1.getText().toString());
                map.put("reuse", isRepeat);
                // Milliseconds are divided down to whole seconds, so 1,700,000,000,123 ms is sent
                // as 1,700,000,000.
                map.put("start_time", selStartCalendar.getTimeInMillis() / 1000);
                map.put("end_time", selEndCalendar.getTimeInMillis() / 1000);
                // The interval is sent as the seconds string, for example "300" for the 5-minute
                // entry.
                map.put("ping", frequency.getSubText());
                getPresenter().getData(37, map);

                break;
            case R.id.button2:

                // A new picker is built on each tap. It shows year through second and starts at
                // the end time picked last, if there is one.
                pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        setEndTime(date);
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, true})
                        .setCancelText("取消")
                        .setSubmitText("确认")
                        .setTitleSize(20)
                        .setTitleText("")
                        .setOutSideCancelable(true)
                        .isCyclic(false)
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(Color.BLUE)
                        .setCancelColor(Color.BLUE)
                        .setTitleBgColor(Color.WHITE)
                        .setBgColor(Color.WHITE)
                        .setDate(selEndCalendar)
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(false)
                        .isDialog(false)
                        .build();
                pvTime.show();
                break;
            case R.id.button1:

                // Same picker setup as the end time, but it opens at the last start time and
                // writes to the start fields.
                pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        setStartTime(date);
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, true})
                        .setCancelText("取消")
                        .setSubmitText("确认")
                        .setTitleSize(20)
                        .setTitleText("")
                        .setOutSideCancelable(true)
                        .isCyclic(false)
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(Color.BLUE)
                        .setCancelColor(Color.BLUE)
                        .setTitleBgColor(Color.WHITE)
                        .setBgColor(Color.WHITE)
                        .setDate(selStartCalendar)
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(false)
                        .isDialog(false)
                        .build();
                pvTime.show();

                break;
            case R.id.button3:

                // A new window is built on each tap. The chosen bean becomes frequency, and its
                // label goes into tv3.
                mBottomListWindow = new BottomListWindow(getContext());
                mBottomListWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int action, int index, Bundle bundle) {
                        // The bundle carries the CommonBean that was picked from frequencyDatas.
                        CommonBean item = BundleUtils.getSerializable(bundle);
                        setFrequency(item);
                    }
                });
                mBottomListWindow.setTitleString("频率");
                mBottomListWindow.setData(frequencyDatas);
                mBottomListWindow.showPopupWindow();
                break;
            case R.id.button4:
                PageJumpManage.startPurchaseRefresh(getContext());
                // Set after starting the purchase page, so onResume knows to reload when the user
                // comes back.
                resumeFlag = 1;
                break;
        }

    }

    private void setFrequency(CommonBean item) {

        frequency = item;
        tv3.setText(item.getText());
    }

    /**
     * A fresh Calendar is made from the picked date, and the label is shown down to the second.
     */
    private void setEndTime(Date date) {

        selEndCalendar = Calendar.getInstance();
        selEndCalendar.setTime(date);

        tv2.setText(DateUtils.formatDate(date.getTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Mirrors setEndTime for the start field and tv1.
     */
    private void setStartTime(Date date) {

        selStartCalendar = Calendar.getInstance();
        selStartCalendar.setTime(date);

        tv1.setText(DateUtils.formatDate(date.getTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_taskrefresh;
    }


    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String message) {

        switch (requestCode) {

            case 37:

                ToastUtils.show(message);
                finish();

                break;
            case 6:

                // Request 6 gives the user's remaining refresh count, for example 12 is shown as
                // "12次". A null bean leaves tv4 as it was.
                UserInfoBean bean = JsonTools.fromJson(data, UserInfoBean.class);
                if (bean != null) {
                    tv4.setText(String.format("%s次", bean.getRefresh_count()));
                }

                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int returnCode, String message) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // requestData also rebuilds frequencyDatas, but a frequency bean the user has already
        // chosen is kept.
        if (resumeFlag == 1) {

            // Reload refresh count after returning from the purchase page
            resumeFlag = 0;
            requestData();
        }
    }
}
