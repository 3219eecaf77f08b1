/*
 * Shows one task's details and lets the user sign up for it, submit proof images and text, and
 * follow up with the task's poster. onCreate asks the presenter for the task details (action 19)
 * and system info (action 13). Replies come back through httpOnSuccess, which fills the page with
 * setData. setState then rewires the two bottom buttons for the current verification status and
 * may start a countdown, which is held in the shared mTimer and listener fields. Signing up,
 * submitting and collecting all end by requesting the details again, so the page redraws from
 * server state. An image step tapped in the list leads through a camera or gallery chooser and
 * onActivityResult to upload (action 8), whose reply is written into the StepBean held in
 * mStepBean.
 */
package com.jalreria.taskmoney.ui.activity.home;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.StepBean;
import com.jalreria.taskmoney.bean.SystemInfoBean;
import com.jalreria.taskmoney.bean.TaskDetailBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.my.TaskDetailsAdapter;
import com.jalreria.taskmoney.ui.view.window.BottomListWindow;
import com.jalreria.taskmoney.ui.view.window.TaskDetailsMenuWindow;
import com.jalreria.taskmoney.ui.view.window.TaskDetailsWindow;
import com.evrirex.other_toolslibrary.tools.FileUtils;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.PreferenceTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseActivity;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultBaiTitleBar;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own MVP view: every request goes out as getPresenter().getData with an action code,
 * and its reply comes back to httpOnSuccess or httpOnError with that same code. This is why each
 * switch in those methods is keyed on the numbers used at the call sites.
 */
public class TaskDetailsActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    DefaultBaiTitleBar mDefaultTitleBar;
    NestedScrollView mNestedScrollView;

    SystemInfoBean mSystemInfoBean;
    SimpleDraweeView imgView;

    TextView idTV, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10;
    RecyclerView recyclerView;
    TaskDetailsAdapter mAdapter;
    TextView button10, button11;
    /**
     * Id of the task the server offers as the next one, taken from each detail reply. The "换一个"
     * button in setState's default branch loads it, and an empty value means there is none.
     */
    String next_task;
    TaskDetailsMenuWindow mTaskDetailsMenuWindow;
    TaskDetailsWindow mTaskDetailsWindow;
    /**
     * 新手任务
     */
    boolean isShowNoviceWindow;
    /**
     * 红包
     */
    View hongbaoButton;


    //操作步骤——TYPE——5——图片
    BottomListWindow imgWindow;
    /**
     * The two rows of the image chooser. Their ids 0 and 1 are the values the chooser listener in
     * initView switches on, so the ids and the cases must change together.
     */
    List<CommonItem> imgDatas;

    TaskDetailBean mTaskDetailBean;
    /**
     * The step whose proof image is being captured or uploaded. It is set when an image row is
     * tapped, and then written by upload and by the action 8 replies. Only one step is tracked, so
     * a reply is written to whichever step was tapped last.
     */
    StepBean mStepBean;
    /**
     * The task currently shown. requestData sets it to the id being asked for, and setData then
     * replaces it with the id the server returns.
     */
    String task_id;


    public static final String KEY_SHOW_WINDOW = "KEY_SHOW_WINDOW";

    /**
     * The task id travels under the "data" extra, which onCreate reads back as task_id.
     */
    public static Intent getIntent(Context context, String data) {
        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTransparent(this, 0);
        // The contract must be set before anything calls getPresenter(), and initView must run
        // before the first request so the reply has views to fill.
        setContract(this, new CommonPresenter(getContext()));
        task_id = getIntent().getStringExtra("data");
        initView();

        imgDatas = new ArrayList<>();
        imgDatas.add(new CommonItem(new CommonBean(0, "打开相机", ""), 7));
        imgDatas.add(new CommonItem(new CommonBean(1, "打开相册", ""), 7));

        // Two requests go out at once, for the task details and for system info. Their replies may
        // arrive in either order, so the novice window's listener checks mSystemInfoBean for null.
        requestData(task_id);
        getPresenter().getData(13);
    }

    private void showNoviceWindow() {
        // The flag is set before the stored preference is read, so the check runs at most once per
        // activity instance even though every detail reload with no verification record calls this
        // method.
        if (isShowNoviceWindow) return;
        //根据本地数据判断是否需要新手窗口
        isShowNoviceWindow = true;
        // When nothing is stored, the default false lets the window show. This method only reads
        // the key and does not write it.
        boolean isShow = PreferenceTools.getInstance().readPreferences(KEY_SHOW_WINDOW, false);
        if (isShow) return;

        mTaskDetailsWindow = new TaskDetailsWindow(getContext());
        // The window's callback plays the tutorial video from system info, and fails with a toast
        // when that reply has not arrived or has no video address.
        mTaskDetailsWindow.setListener((type, arg, bundle) -> {
            if (mSystemInfoBean == null || StringTools.isNull(mSystemInfoBean.getVideo())) {
                ToastUtils.show("视频地址为空，播放失败");
                return;
            }
            PageJumpManage.startVideoPlayer(getContext(), mSystemInfoBean.getVideo());
        });
        mTaskDetailsWindow.showPopupWindow();

    }

    /**
     * Used both for the first load and for every refresh after an action. Reloading a different id
     * (the next task) switches the whole page to that task.
     */
    private void requestData(String task_id) {
        this.task_id = task_id;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("task_id", task_id);
        getPresenter().getData(19, paramsMap);
    }


    View navigationView;

    private void initView() {
        navigationView = findViewById(R.id.navigationView);
        // Both the bottom navigation area and the scroll content stay hidden until the first
        // detail reply succeeds in httpOnSuccess, so a half-filled page is never visible.
        navigationView.setVisibility(View.GONE);
        hongbaoButton = findViewById(R.id.hongbaoButton);
        mDefaultTitleBar = (DefaultBaiTitleBar) findViewById(R.id.DefaultBaiTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.任务详情));
        mDefaultTitleBar.getRightTV().setText("更多");
        mNestedScrollView = (NestedScrollView) findViewById(R.id.NestedScrollView);
        mNestedScrollView.setVisibility(View.INVISIBLE);
        imgView = (SimpleDraweeView) findViewById(R.id.imgView);
        idTV = (TextView) findViewById(R.id.idTV);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);
        tv9 = (TextView) findViewById(R.id.tv9);
        tv10 = (TextView) findViewById(R.id.tv10);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The step list sits inside the NestedScrollView, so it gives up focus and its own nested
        // scrolling and moves with the outer page as one scroll.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new TaskDetailsAdapter(getContext(), (type, bundle) -> {
            // Type 5 is the adapter's image step. The tapped StepBean arrives serialized in the
            // bundle and is kept in mStepBean so the later upload reply can be written back to it.
            if (type == 5) {
                //上传验证图
                mStepBean = (StepBean) BundleUtils.getSerializable(bundle);
                //打开照片或者相册
                imgWindow = new BottomListWindow(getContext());
                imgWindow.setListener((type1, arg, bundle1) -> {
                    CommonBean data = (CommonBean) BundleUtils.getSerializable(bundle1);
                    switch (data.getId()) {
                        case 0:
                            //照片
                            openPhoto();
                            break;
                        case 1:
                            //图片
                            openImg();
                            break;

                    }
                });
                imgWindow.setTitleString("上传图片");
                imgWindow.setData(imgDatas);
                imgWindow.showPopupWindow();
            }

        }));
        button11 = (TextView) findViewById(R.id.button11);
        button10 = (TextView) findViewById(R.id.button10);

        // Only these four views are routed to onClick. The two bottom buttons get their listeners
        // in setState, since their meaning changes with status.
        setOnClick(R.id.imgView, R.id.button1, R.id.rightTV, R.id.hongbaoButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgView:
                //跳转店铺
                PageJumpManage.startMyShop(getContext(), mTaskDetailBean.getUid());
                break;
            case R.id.button1:
                //播放视频
                if (mTaskDetailBean == null || StringTools.isNull(mTaskDetailBean.getVideo())) {
                    ToastUtils.show("视频地址为空，播放失败");
                    return;
                }
                PageJumpManage.startVideoPlayer(getContext(), mTaskDetailBean.getVideo());

                break;
            case R.id.rightTV:
                //更多
                if (mTaskDetailBean == null) {
                    break;
                }
                mTaskDetailsMenuWindow = new TaskDetailsMenuWindow(getContext());
                mTaskDetailsMenuWindow.setCollect(mTaskDetailBean.getCollect());
                // Type 0 from the menu toggles collecting through action 23, and that reply
                // reloads the details so the collect state shown stays in sync.
                mTaskDetailsMenuWindow.setListener((type, arg, bundle) -> {
                    //收藏取消
                    if (type == 0) {
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("task_id", task_id);
                        getPresenter().getData(23, paramsMap);
                    }
                });
                mTaskDetailsMenuWindow.showPopupWindow(v);
                break;

            case R.id.hongbaoButton:
                //红包
                PageJumpManage.startTaskRedDetails(getContext(), task_id);

                break;
        }
    }


    @Override
    public void httpOnSuccess(int action, JsonElement element, String description) {
        switch (action) {
            case 13:
                //服务器获取系统信息
                mSystemInfoBean = JsonTools.fromJson(element, SystemInfoBean.class);
                break;
            case 19:
                //服务器获取任务详情
                TaskDetailBean data = JsonTools.fromJson(element, TaskDetailBean.class);
                // A reply that does not parse leaves the previously shown task and the
                // hidden-or-visible state of the page as they were.
                if (data == null) {
                    ToastUtils.show("服务器数据异常");
                    return;
                }
                mTaskDetailBean = data;
                setData(mTaskDetailBean);

                navigationView.setVisibility(View.VISIBLE);
                mNestedScrollView.setVisibility(View.VISIBLE);

                break;
            case 20:
                //任务接单
                ToastUtils.show(description);
                // Signing up succeeded, so the details are fetched again. The new verification
                // record then moves setState from the sign-up buttons to the submit buttons.
                requestData(task_id);
                break;
            case 21:
                //任务提交
                ToastUtils.show(description);
                requestData(task_id);
                break;
            case 23:
                //收藏或取消收藏
                requestData(task_id);
                // Reloading brings back the new collect value that the "更多" menu reads the next
                // time it opens.
                ToastUtils.show(description);
                break;
            case 8:
                //验证图上传成功
                try {
                    JsonObject jsonObject = element.getAsJsonObject();
                    String imgPath = jsonObject.get("url").getAsString();
                    mStepBean.setSource(mStepBean.getSource() + "," + imgPath);

                    Logger.i("上传验证图成功： " + JsonTools.toJSON(mAdapter.getDatas()));

                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A reply without a usable url clears the source, and the submit check then
                    // asks for the image again.
                    mStepBean.setSource(null);

                }
                break;
            case 57:
                //发起聊天
                try {
                    JsonObject jsonObject = element.getAsJsonObject();
                    String groupId = jsonObject.get("group_id").getAsString();
                    // Opens a chat room for this sign-up, using the verification record's id and
                    // the group id from the reply. The title is the group id in brackets followed
                    // by "-任务咨询".
                    PageJumpManage.startIMRoom(getContext(), mTaskDetailBean.getYanzheng().getId(), groupId, String.format("[%s]-任务咨询", groupId), -1, 1);
                } catch (Exception e) {
                    ToastUtils.show("服务器数据异常");
                }
                break;

        }

    }

    @Override
    public void httpOnError(int action, int errCode, String errMsg) {
        switch (action) {

            case 8:
                //验证图上传失败
                mStepBean.setSource("");
                mAdapter.notifyDataSetChanged();
                break;
        }

    }


    private void setData(TaskDetailBean mTaskDetailBean) {
        if (mTaskDetailBean == null) return;


        // The red-packet entry only shows for red == 1. Any other value hides it.
        if (mTaskDetailBean.getRed() == 1) {
            hongbaoButton.setVisibility(View.VISIBLE);
        } else {
            hongbaoButton.setVisibility(View.GONE);

        }

        this.mTaskDetailBean = mTaskDetailBean;
        next_task = mTaskDetailBean.getNext_task();
        // The server's task id replaces the one that was asked for, so later actions use the id
        // the page actually shows.
        task_id = mTaskDetailBean.getTask_id();
        imgView.setImageURI(mTaskDetailBean.getHead_img());
        idTV.setText("ID:  " + mTaskDetailBean.getTask_id());
        tv1.setText(mTaskDetailBean.getTask_title());
        tv2.setText(String.valueOf(mTaskDetailBean.getReward()));
        tv3.setText(String.format("%s|%s", mTaskDetailBean.getCate_name(), mTaskDetailBean.getTask_name()));
        // Shows the remaining slots, for example reward_num 100 minus finish_count 37 gives 63.
        tv4.setText(String.valueOf(mTaskDetailBean.getReward_num() - mTaskDetailBean.getFinish_count()));
        tv5.setText(String.valueOf(mTaskDetailBean.getFinish_count()));
        tv6.setText(mTaskDetailBean.getPeriod_timeString());
        tv7.setText(mTaskDetailBean.getAudit_timeString());
        tv8.setText("1、发现诱导私加，私下交易，发布同类平台任务，举报重\n赏；\n2、需要打钱投资的任务请谨慎，亏损自负；\n3、请先报名再做任务，否则无赏金；");
        tv9.setText(mTaskDetailBean.getExplain());

        // Only "all", "ios" and "android" set the device line. Any other value leaves tv10 with
        // whatever text it had before.
        switch (mTaskDetailBean.getDevice()) {
            case "all":
                tv10.setText("支持设备：苹果&安卓");
                break;
            case "ios":
                tv10.setText("支持设备：苹果");
                break;
            case "android":
                tv10.setText("支持设备：安卓");

                break;
        }


        // The operation steps are handed to the adapter on every reload. Any local image or text
        // entered in the old StepBeans is replaced by the fresh list from the server.
        mAdapter.setDatas(mTaskDetailBean.getOperation());
        mAdapter.notifyDataSetChanged();


        // A missing verification record means the user has not signed up. That is status 0, which
        // reaches setState's default branch, and it is also the only case that may show the novice
        // window.
        if (mTaskDetailBean.getYanzheng() == null) {
            setState(0, 0L);
            mAdapter.setState(0);
            showNoviceWindow();
        } else {
            //1待提交验证 2审核中 3审核失败
            setState(mTaskDetailBean.getYanzheng().getStatus(), mTaskDetailBean.getYanzheng().getPeriod_time());
            mAdapter.setState(mTaskDetailBean.getYanzheng().getStatus());
        }

    }

    /**
     * Rewires button11 (main action) and button10 (secondary) for a verification status, with time
     * as the remaining period in seconds. Status 0 and any value other than 1, 2 or 3 take the
     * default branch.
     */
    private void setState(int type, long time) {

        // Each reload cancels the previous countdown first, so only one timer ever updates
        // button11.
        stopCountTimer();
        switch (type) {
            // Not signed up: button11 signs up through action 20, and button10 moves on to another
            // task.
            default:
                button11.setEnabled(true);
                button11.setText("点击报名");
                button11.setBackgroundResource(R.drawable.icon_gradient_3ea5f5_217df1);
                button11.setOnClickListener(v -> {
                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("task_id", task_id);
                    getPresenter().getData(20, paramsMap);
                });

                button10.setEnabled(true);
                button10.setText("换一个");
                button10.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_task_details_sx, 0, 0, 0);
                // With no next task, the button shows a toast and refreshes the current task
                // instead of leaving the page unchanged.
                button10.setOnClickListener(v -> {

                    if (StringTools.isNull(next_task)) {
                        ToastUtils.show("抱歉！没有更多任务了");
                        requestData(task_id);
                    } else {
                        requestData(next_task);
                    }

                });
                break;
            case 1:
                button11.setEnabled(true);
                button11.setBackgroundResource(R.drawable.icon_gradient_3ea5f5_217df1);
                // The first label is written right away from the full period, and the countdown
                // then replaces it every second.
                button11.setText(String.format("提交验证（%s）", DateUtils.formatTime(time)));
                if (time > 0) {
                    // The period is in seconds and the timer works in milliseconds. For example,
                    // 90 becomes 90000 ms with one tick per 1000 ms, and a period of 0 or less
                    // starts no timer at all.
                    startCountTimer(time * 1000, 1000, new TimerListener() {
                        @Override
                        public void onTick(long from) {
                            button11.setText(String.format("提交验证（%s）", DateUtils.formatMillisecond(from)));
                        }

                        @Override
                        public void onFinish() {
                            // When the period runs out, the details are fetched again after 5
                            // seconds so the page shows the server's new status.
                            button11.postDelayed(() -> requestData(task_id), 5000);
                        }
                    });
                }

                button11.setOnClickListener(v -> {
                    List<StepBean> datas = mAdapter.getDatas();

                    StringBuffer img = new StringBuffer();
                    String content = "";
                    // Checks every step before sending anything. One missing image or empty text
                    // step shows a toast and aborts the submit.
                    for (StepBean data : datas) {
                        switch (data.getType()) {
                            case 5:
                                if (StringTools.isNull(data.getSource())) {
                                    ToastUtils.show("请上传验证图");
                                    return;
                                }
                                // 上传完成后才带有服务器返回的地址
                                String[] sources = data.getSource().split(",");
                                if (sources.length < 2) {
                                    ToastUtils.show("请上传验证图");
                                    return;
                                }
                                // Each image url is followed by a comma, so two image steps send
                                // "u1,u2,".
                                img.append(sources[1]).append(",");

                                break;
                            case 6:
                                if (StringTools.isNull(data.getSource())) {
                                    ToastUtils.show("请按要求输入文字内容");
                                    return;
                                }

                                // Only one text value is sent. If several type 6 steps exist, the
                                // last one in the list wins.
                                content = data.getSource();

                                break;
                        }
                    }


                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("task_id", task_id);
                    paramsMap.put("content", content);
                    paramsMap.put("img", img.toString());
                    getPresenter().getData(21, paramsMap);
                });
                button10.setEnabled(true);
                button10.setText("联系悬赏主");
                button10.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_task_msg, 0, 0, 0);
                button10.setOnClickListener(v -> {
                    startIMActivity();
                });

                break;
            case 2:
                // Under review (2) and failed review (3) both disable button11 and drop its
                // listener. Only the contact button stays active.
                button11.setEnabled(false);
                button11.setBackgroundColor(0xFF262626);
                button11.setText("审核中");
                button11.setOnClickListener(null);
                button10.setEnabled(true);
                button10.setText("联系悬赏主");
                button10.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_task_msg, 0, 0, 0);
                button10.setOnClickListener(v -> {
                    startIMActivity();
                });

                break;
            case 3:
                button11.setEnabled(false);
                button11.setBackgroundColor(0xFF262626);
                button11.setText("审核失败");
                button11.setOnClickListener(null);
                button10.setEnabled(true);
                button10.setText("联系悬赏主");
                button10.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_task_msg, 0, 0, 0);
                button10.setOnClickListener(v -> {
                    startIMActivity();
                });
                break;
        }


    }


    private void startIMActivity() {
        // Chatting needs the sign-up record's id, which only exists after signing up, so on the
        // not-signed-up page this ends in a toast.
        if (mTaskDetailBean == null || mTaskDetailBean.getYanzheng() == null || StringTools.isNull(mTaskDetailBean.getYanzheng().getId())) {
            ToastUtils.show("跳转失败 接单id为空");
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("task_id", task_id);
        paramsMap.put("join_id", mTaskDetailBean.getYanzheng().getId());
        getPresenter().getData(57, paramsMap);
    }

    //****************************************

    protected interface TimerListener {

        void onTick(long from);

        void onFinish();

    }

    /**
     * Callback of the running countdown. stopCountTimer clears it, and the timer callbacks check
     * it for null, so a cancelled timer reaches no listener.
     */
    TimerListener listener;

    CountDownTimer mTimer;

    /**
     * CountDownTimer --倒计时
     *
     * @param millisInFuture    毫秒
     * @param countDownInterval 毫秒
     */
    public void startCountTimer(long millisInFuture, long countDownInterval, TimerListener listener) {
        this.listener = listener;

        // Starting a new countdown cancels any old one, so the two can never tick together.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer passes the remaining milliseconds, and button11 shows them
                // through DateUtils.formatMillisecond.
                if (TaskDetailsActivity.this.listener != null)
                    TaskDetailsActivity.this.listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (TaskDetailsActivity.this.listener != null)
                    TaskDetailsActivity.this.listener.onFinish();
            }
        };
        mTimer.start();
    }

    public void stopCountTimer() {
        // The listener is cleared before the timer is cancelled, so a tick or finish already on
        // its way is dropped.
        listener = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // A countdown left running would hold the page and reload it after it has closed.
        stopCountTimer();
        super.onDestroy();
    }

    //**********************相机相册******************

    /**
     * 需要相机的权限
     */
    @Override
    protected String[] buildPermissions() {
        // Only the camera permission is requested, since picking from the gallery goes through the
        // system picker.
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void onRepeat() {
        // A confirmation dialog: the positive button asks for the permission again, and the
        // negative button closes the whole page.
        new BaseActivity.Builder()
                .setContent("该页面需要相机权限拍照")
                .setButton2("取消")
                .setButton3("确定")
                .setDialogListener(new BaseActivity.DialogListener(null, -1) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                initPermissions();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                finish();
                                break;
                        }
                        dialog.dismiss();

                    }
                }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_taskdetails;
    }

    @Override
    protected void requestPermissionsResult() {

    }

    private static final int REQUEST_CODE_IMG = 1000;
    private static final int REQUEST_CODE_PHOTO = 1001;

    public void openPhoto() {
        // The photo file is named from the time to the second. Two captures within the same second
        // use the same name, and the old file is deleted and created again.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date date = new Date(System.currentTimeMillis());
        String name = simpleDateFormat.format(date);

        outputImagepath = new File(this.getExternalCacheDir(), name + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            outputImagepath.createNewFile();
        } catch (IOException e) {
            return;
        }
        Uri imgUri;
        // Below Android N a plain file Uri is passed to the camera app. From N on the file is
        // shared through FileProvider, whose authority here is the package name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imgUri = Uri.fromFile(outputImagepath);
        } else {
            //第二参数是在manifest.xml定义 provider的authorities属性
            imgUri = FileProvider.getUriForFile(getContext(), getPackageName(), outputImagepath);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent,REQUEST_CODE_PHOTO);
    }

    /**
     * 拍照的存储路径
     */
    File outputImagepath;



    private void openImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture or pick returns here, leaving mStepBean's source untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMG:
                //选择照片
                Uri uri = data.getData();
                // The content Uri from the picker is turned into a file path because upload works
                // on a File. A path that cannot be resolved stops the upload with a toast.
                String realPath = FileUtils.getRealPathFromUri(getContext(), uri);
                if (realPath == null) {
                    ToastUtils.show("图片选取失败,请重新选择");
                    return;
                }
                upload(realPath);

                break;
            case REQUEST_CODE_PHOTO:
                //拍照
                String path = outputImagepath == null ? null : outputImagepath.getAbsolutePath();
                if (path == null) {
                    ToastUtils.show("拍照失败!");
                    return;
                }
                upload(outputImagepath.getPath());
                break;
        }
    }

    private void upload(String path) {
        File file = new File(path);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("file", file);
        getPresenter().getData(8, paramsMap);
        // The local file Uri is stored right after the upload request, and the action 8 reply
        // later appends ",url" to it. The submit check depends on this two-part format.
        mStepBean.setSource("file:///" + path);
    }


}
