/*
 * Rejects one submission of a task: it loads the submitter's details under request code 53,
 * collects a reason and an optional screenshot, and posts the rejection under code 54. The
 * screenshot comes from the camera or the gallery through a bottom list window and is uploaded
 * under code 8, and only the url the server returns is kept in imgUrl for the submit. The content
 * layout stays hidden until the code 53 data arrives, and a successful submit closes this screen
 * together with the task management list and examine screens.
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
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.TaskRejectBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.view.window.BottomListWindow;
import com.evrirex.other_toolslibrary.manager.AppManager;
import com.evrirex.other_toolslibrary.tools.FileUtils;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseActivity;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 任务驳回
 */
public class TaskRejectActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Hidden in initView and shown only once the page data from code 53 parses, so the user never
     * sees the unfilled fields.
     */
    View contentLayout;
    DefaultTitleBar mDefaultTitleBar;
    SimpleDraweeView imgView1, imgView2;
    TextView tv1, tv2, tv3, tv4, tv5, tv6;
    EditText et1;
    CheckBox mCheckBox;
    /**
     * Both come from the launch intent and are sent with the page request and with the rejection.
     */
    String task_id, id;
    /**
     * The camera writes into this file. It has to stay set between openPhoto and onActivityResult
     * because a capture with EXTRA_OUTPUT returns no image path in its result intent.
     */
    File outputImagepath;
    private static final int REQUEST_CODE_IMG = 1000;  //打开手机相册
    private static final int REQUEST_CODE_PHOTO = 1001; //打开相机
    /**
     * The two choices offered by the bottom window; the bean ids 0 and 1 are what the window
     * listener switches on to pick camera or gallery.
     */
    List<CommonItem> imgDatas;
    BottomListWindow imgWindow;

    /**
     * Builds the launch intent with the two keys that initData reads back.
     */
    public static Intent getIntent(Context context, String task_id, String id) {
        Intent intents = new Intent(context, TaskRejectActivity.class);
        intents.putExtra("task_id", task_id);
        intents.putExtra("id", id);
        return intents;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));// 把 V 与 P 进行绑定
        initView();
        // initData has to run before requestData because the page request sends task_id and id.
        initData();
        requestData();
    }

    private void initData() {
        task_id = getIntent().getStringExtra("task_id");
        id = getIntent().getStringExtra("id");

        imgDatas = new ArrayList<>();
        imgDatas.add(new CommonItem(new CommonBean(0, "打开相机", ""), 7));
        imgDatas.add(new CommonItem(new CommonBean(1, "打开相册", ""), 7));
    }

    private void initView() {
        contentLayout = findViewById(R.id.contentLayout);
        contentLayout.setVisibility(View.GONE);
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.任务驳回));
        imgView1 = findViewById(R.id.imgView1);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);

        et1 = findViewById(R.id.et1);
        tv6 = findViewById(R.id.tv6);
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 50; for example, 12 typed characters
                // show 12/50.
                tv6.setText(s.length() + "/50");
            }
        });
        imgView2 = findViewById(R.id.imgView2);
        mCheckBox = findViewById(R.id.checkbox);
        setOnClick(R.id.imgView2, R.id.button1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgView2: {
                // A new window is built on each tap. Its listener reads the chosen CommonBean from
                // the bundle, and the bean's id decides between camera and gallery.
                imgWindow = new BottomListWindow(getContext());
                imgWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int type, int tag, @Nullable Bundle data) {
                        CommonBean bean = BundleUtils.getSerializable(data);
                        switch (bean.getId()) {
                            case 0: {
                                //相机
                                openPhoto();
                                break;
                            }
                            case 1: {
                                //相册
                                openImg();
                                break;
                            }
                        }
                    }
                });
                //在适当的地方设置 title
                imgWindow.setTitleString("上传图片");
                imgWindow.setData(imgDatas);
                imgWindow.showPopupWindow();
                break;
            }
            case R.id.button1: {
                //提交驳回
                if (StringTools.isNull(et1.getText().toString())) {
                    ToastUtils.show(et1.getHint().toString());
                    return;
                }
                // Ticking the complaint checkbox requires an uploaded screenshot. imgUrl is only
                // non-null after code 8 succeeded, so a picture that is still uploading or whose
                // upload failed counts as missing.
                if (mCheckBox.isChecked() && StringTools.isNull(imgUrl)) {
                    ToastUtils.show("投诉用户 必须上传数据截图");
                    return;
                }
                //请求提交驳回
                HashMap<String, Object> param = new HashMap<>();
                param.put("task_id", task_id);
                param.put("id", id);
                param.put("reason", et1.getText().toString());
                // is_ts is sent as 1 or 0 from the checkbox. url is added only when an upload has
                // finished, so a plain rejection goes without it.
                param.put("is_ts", mCheckBox.isChecked() ? 1 : 0);
                if (!StringTools.isNull(imgUrl))
                    param.put("url", imgUrl);
                getPresenter().getData(54, param);
                break;
            }
        }
    }

    private void requestData() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("task_id", task_id);
        param.put("id", id);
        getPresenter().getData(53, param);
    }

    /**
     * Holds the server url of the last successful upload and is null while an upload is pending or
     * after one fails. Both the complaint check and the url parameter read it.
     */
    String imgUrl;

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String hint) {
        switch (requestCode) {
            case 8: {
                //真实地址
                try {
                    imgUrl = data.getAsJsonObject().get("url").getAsString();
                } catch (Exception ex) {
                    imgUrl = null;
                    imgView2.setImageURI("res:///2131231031");
                }

                break;
            }
            case 53: {
                //获取页面数据
                TaskRejectBean bean = JsonTools.fromJson(data, TaskRejectBean.class);
                // A null parse keeps contentLayout hidden and only shows a toast, so the page
                // stays blank.
                if (bean == null) {
                    ToastUtils.show("服务器数据异常，请稍候再试。");
                    return;
                }
                setData(bean);
                contentLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 54: {
                //提交驳回
                ToastUtils.show(hint);
                // Closing the list and examine screens as well as this one takes the user back
                // past both after a successful rejection; AppManager finds them by class.
                AppManager.getInstance().finishActivity(TaskManageListActivity.class);
                AppManager.getInstance().finishActivity(TaskExamineActivity.class);
                finish();
                break;
            }
        }
    }

    @Override
    public void httpOnError(int requestCode, int code, String hint) {
        if (requestCode == 8) {
            imgUrl = null;
            imgView2.setImageURI("res:///2131231031");
        }
    }

    private void setData(TaskRejectBean bean) {
        imgView1.setImageURI(bean.getHead_img());
        tv1.setText(bean.getNickname());
        tv2.setText(String.format("ID:%s", bean.getMember_id()));
        // create_time is multiplied by 1000 to turn seconds into milliseconds, so 86400 becomes
        // 86400000 before formatting. The long literal makes the product a long, so it cannot
        // overflow int.
        tv3.setText(String.format("提交时间:%s", DateUtils.formatDate(bean.getCreate_time() * 1000L, "yyyy-MM-dd HH:mm:ss")));
        tv4.setText(bean.getTask_title());
        tv5.setText(String.format("+%s元", bean.getReward()));
    }

    //打开相机
    public void openPhoto() {
        // The timestamp name keeps shots taken in different seconds apart. A second shot in the
        // same second reuses the name, which is why an existing file is deleted and created again.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String filename = sdf.format(new Date());
        // 定义图片uri
        outputImagepath = new File(getExternalCacheDir(), filename + ".jpg");
        try {
            if (outputImagepath.exists()) {
                // 删除旧的图片文件
                outputImagepath.delete();
            }
            // 创建新的图片文件
            outputImagepath.createNewFile();
        } catch (IOException e) {
            // If the file cannot be created, the camera is not opened and the user gets no
            // message.
            return;
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(outputImagepath);
        } else {
            imageUri = FileProvider.getUriForFile(getContext(), getPackageName(), outputImagepath);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    //打开相册
    private void openImg() {
        Intent intent = new Intent(Intent.ACTION_PICK); //只查看图片
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns early, leaving any earlier preview and imgUrl
        // untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMG: {
                //打开相册
                Uri imageUri = data.getData();
                // The gallery returns a content Uri, and FileUtils turns it into a file path
                // because upload builds a File from a path. A null path stops here with a toast.
                String imgPath = FileUtils.getRealPathFromUri(getContext(), imageUri);
                if (imgPath == null) {
                    ToastUtils.show("图片选取失败,请重新选择");
                    return;
                }
                //选取成功，请求路径
                upload(imgPath);
                break;
            }
            case REQUEST_CODE_PHOTO: {
                //打开相机
                String imgPath = outputImagepath == null ? null : outputImagepath.getAbsolutePath();
                if (imgPath == null) {
                    ToastUtils.show("拍照失败！");
                    return;
                }
                //拍照成功，请求路径
                upload(outputImagepath.getPath());
                break;
            }
        }
    }

    //上传图片
    private void upload(String imgPath) {
        // The file goes up under request code 8. The preview switches to the local file at once,
        // before the server answers, and either failure path resets it. The earlier upload's url
        // is dropped until this one answers.
        imgUrl = null;
        File file = new File(imgPath);
        HashMap<String, Object> param = new HashMap<>();
        param.put("file", file);
        getPresenter().getData(8, param);

        imgView2.setImageURI("file:///" + imgPath);
    }

    @Override
    protected String[] buildPermissions() {
        // Only the camera permission is listed, and openPhoto relies on it.
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void requestPermissionsResult() {

    }

    @Override
    protected void onRepeat() {
        // Explains that the page needs the camera permission. The positive button asks for it
        // again through initPermissions, the negative one closes the screen, and the dialog is
        // dismissed either way.
        new BaseActivity.Builder().setContent("该页面需要相机权限拍照")
                .setButton2("取消")
                .setButton3("确定")
                .setDialogListener(new BaseActivity.DialogListener(null, -1) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                initPermissions();
                                break;
                            }
                            case DialogInterface.BUTTON_NEGATIVE: {
                                finish();
                                break;
                            }
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_reject;
    }
}
