/*
 * Lets the user place a bid on one of their tasks. onCreate asks the presenter for code 13 and
 * shows the returned cash field as HTML in the web view. button3 opens the task picker with
 * request code 1001, and onActivityResult stores the picked task and reveals its summary. Confirm
 * checks that a task is picked and a price is entered, then sends code 16 with task_id and price.
 * On success it shows the server message and closes the screen, and BiddingActivity reloads its
 * list when it resumes.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.SystemInfoBean;
import com.jalreria.taskmoney.bean.TaskManageListBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultBaiTitleBar;

import java.util.HashMap;

// 竞价支付
public class BiddingPayActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    DefaultBaiTitleBar mDefaultTitleBar;// 默认标题栏
    SimpleDraweeView imgView;// 图片
    TextView cateNameTV;// 类名
    TextView taskNameTV;// 任务名
    WebView webView;// 富文本
    EditText et1;// 竞价金额
    TextView tv1;

    /**
     * Null until a task is chosen in the picker; button2 refuses to submit while it is null.
     */
    TaskManageListBean mTaskManageListBean;// 竞价任务数据

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bidding_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTransparent(this, 0);
        setContract(this, new CommonPresenter(getContext()));
        initView();
        getPresenter().getData(13);
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getText(R.string.首页竞价));
        et1 = findViewById(R.id.et1);
        tv1 = findViewById(R.id.tv1);
        imgView = findViewById(R.id.imgView);
        cateNameTV = findViewById(R.id.cateNameTV);
        taskNameTV = findViewById(R.id.taskNameTV);
        // Hidden until a task is chosen. INVISIBLE keeps the layout's space, so nothing shifts
        // when it appears.
        findViewById(R.id.selTaskLayout).setVisibility(View.INVISIBLE);
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");// 设置编码格式
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示
        setOnClick(R.id.button1, R.id.button2, R.id.button3);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:// 返回
                finish();
                break;
            case R.id.button2:// 确定
                if (mTaskManageListBean == null) {
                    ToastUtils.show("请选择要竞价的任务");
                    return;
                }
                // The field's hint doubles as the error text, so changing the hint in the layout
                // also changes this message.
                if (StringTools.isNull(et1.getText().toString())) {
                    ToastUtils.show(et1.getHint().toString());
                    return;
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("task_id", mTaskManageListBean.getTask_id());
                // The price is sent as the raw field text; no number parsing or range check is
                // done here.
                hashMap.put("price", et1.getText().toString());
                getPresenter().getData(16, hashMap);
                break;
            case R.id.button3:// 选择竞价任务
                // Started from this activity, so the result comes back to onActivityResult under
                // 1001.
                PageJumpManage.startBiddingTaskSelList(this, 1001);
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMessage) {

    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String message) {
        switch (requestCode) {
            case 13:// 竞价说明
                // Only the cash field of the system info reply is used here.
                SystemInfoBean bean = JsonTools.fromJson(data, SystemInfoBean.class);
                if (bean == null) {
                    return;
                }
                if (!StringTools.isNull(bean.getCash())) {
                    Logger.i("富文本:  " + bean.getCash());
                    // Passed as plain HTML, not as a URL, so "#" and "%" in it stay text.
                    webView.loadDataWithBaseURL(null, bean.getCash(), "text/html", "UTF-8", null);// 这种写法可以正确解析中文
                }
                break;
            case 16://  竞价
                ToastUtils.show(message);
                // Closing returns to the caller, whose onResume then reloads.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps any earlier selection and the details already shown.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 1001) {// 选择竞价任务
            // The picker returns the bean under the key data, and it replaces any previous
            // selection.
            mTaskManageListBean = (TaskManageListBean) data.getSerializableExtra("data");
            imgView.setImageURI(mTaskManageListBean.getHead_img());
            cateNameTV.setText(mTaskManageListBean.getCate_name());
            taskNameTV.setText(mTaskManageListBean.getTask_title());
            findViewById(R.id.selTaskLayout).setVisibility(View.VISIBLE);
        }
    }

}
