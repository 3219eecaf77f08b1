/*
 * Header for an income bill page with a back button, a transaction type selector and a year-month
 * picker. onCreate finds the views and sets the shown month to the current time. Choosing a type
 * in BillTypeSelWindow runs setType and forwards that type as the event code, while picking a
 * month runs setTime and sends event code 3. Callers read getType and getTime for the current
 * filter, and setData fills the summary line with income, withdrawal and recharge totals.
 */
package com.jalreria.taskmoney.ui.view.titleBar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.IncomeBillBean;
import com.jalreria.taskmoney.ui.view.window.BillTypeSelWindow;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

import java.util.Calendar;
import java.util.Date;

public class IncomeBillTitleBar extends BaseViewGroup implements ITitleBar {
    View backButton;
    TextView titleTV;
    TextView button1;
    TextView tv1;
    TextView tv2;
    BillTypeSelWindow mBillTypeSelWindow;
    TimePickerView pvTime;
    /**
     * Holds the selected moment; the time picker opens at it, and setTime keeps it in step with
     * the shown text.
     */
    Calendar selCalendar;
    /**
     * Selected month as year and month joined by a dash, the same string shown in tv1.
     */
    String time;
    /**
     * Transaction filter: 0 for all, 1 for income, 2 for expense, matching the labels in setType;
     * it starts at the field default of 0.
     */
    int type;

    public IncomeBillTitleBar(Context context) {
        super(context);
    }

    public IncomeBillTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IncomeBillTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Must run after onCreate. The three totals are inserted as strings after the income,
     * withdrawal and recharge labels.
     */
    public void setData(IncomeBillBean data){
        tv2.setText(String.format("收入￥%s  提现￥%s  充值￥%s",data.getIncome(),data.getWithdraw(),data.getRecharge()));
    }
    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_incomebill_titlebar,this);
        backButton = getViewById(R.id.backButton);
        titleTV = getViewById(R.id.titleTV);
        button1 = findViewById(R.id.button1);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        setFitsSystemWindows(true);
        setOnClick(R.id.backButton,R.id.button1,R.id.button2);
        // selCalendar must exist before setTime runs, because setTime writes into it.
        selCalendar = Calendar.getInstance();
        setTime(selCalendar.getTime());

    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // The context must be an Activity, because it is cast in order to finish the page.
            case R.id.backButton:
                ((Activity)getContext()).finish();
                break;
            case R.id.button1:
                // The type window is built once and reused; only its current selection is
                // refreshed before each show.
                if(mBillTypeSelWindow == null){
                    mBillTypeSelWindow = new BillTypeSelWindow(getContext());
                    mBillTypeSelWindow.setListener(new OnAppListener.OnWindowListener() {
                        @Override
                        public void onInteractionWindow(int type, int state, Bundle data) {
                            setType(type);
                            getListener().onInteractionView(type,null);
                        }
                    });
                }
                mBillTypeSelWindow.setData(type);
                mBillTypeSelWindow.showPopupWindow();
                break;
            case R.id.button2:
                // A new picker is built on each click and opens at selCalendar. Only the first two
                // flags passed to setType are true, so it shows just the year and month columns.
                pvTime = new TimePickerBuilder(getContext(),  new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                      setTime(date);
                      // Event code 3 lies outside the 0 to 2 range used by type selection, so a
                      // listener can tell a month change from a type change.
                      getListener().onInteractionView(3,null);
                    }
                })
                        .setType(new boolean[]{true,true,false,false,false,false})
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
                        .setDate(selCalendar)
                        .setLabel("年","月","日","时","分","秒")
                        .isCenterLabel(false)
                        .isDialog(false)
                        .build();
                pvTime.show();
                break;
        }
    }

    /**
     * Updates the calendar, the cached string and tv1 together, so getTime matches what is shown.
     */
    public void setTime(Date time) {
        selCalendar.setTime(time);
        this.time = DateUtils.formatDate(time.getTime(),"yyyy-MM");
        tv1.setText(this.time);
    }

    public String getTime() {
        return time;
    }

    /**
     * Values other than 0, 1 or 2 are stored but leave the button text unchanged.
     */
    public void setType(int type) {
        this.type = type;
        switch (type){
            case 0:
                button1.setText("全部交易");
                break;
            case 1:
                button1.setText("收入交易");
                break;
            case 2:
                button1.setText("支出交易");
                break;
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public void setTitleText(CharSequence text) {
        titleTV.setText(text);
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }
}
