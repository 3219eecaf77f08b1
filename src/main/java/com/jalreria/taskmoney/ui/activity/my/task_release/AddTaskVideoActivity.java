/*
 * Lets the user pick a video, upload it, and then attach the uploaded video to a task by its id.
 * Tapping the image opens the system picker. onActivityResult turns the chosen content into a file
 * path, and upVideo shows a thumbnail and sends upload request 8. A successful upload stores the
 * returned address in videoUrl, which the submit button requires before it sends request 40 with
 * task_id. When request 40 succeeds, the screen shows the server message and closes.
 */
package com.jalreria.taskmoney.ui.activity.my.task_release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.evrirex.other_toolslibrary.tools.FileUtils;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.io.File;
import java.util.HashMap;

/**
 * 添加做单视频
 */

public class AddTaskVideoActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Request code that onActivityResult matches to recognise the picker's result; other request
     * codes are ignored there.
     */
    private static final int REQUEST_CODE_VIDEO = 1003;

    /**
     * Builds the launch intent with the task id under the extra key "data", the same key onCreate
     * reads back into task_id.
     */
    public static Intent getIntent(Context context, String task_id){
        Intent intent = new Intent(context, AddTaskVideoActivity.class);
        intent.putExtra("data", task_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        // The presenter has to be attached here, before any click or picker result can reach
        // getPresenter().
        setContract(this, new CommonPresenter(getContext()));
        task_id=getIntent().getStringExtra("data");
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_taskvideo;
    }

    DefaultTitleBar mDefaultTitleBar;
    View contentLayout;
    SimpleDraweeView imgView;
    /**
     * videoUrl stays null until request 8 returns a "url" field, so the submit branch refuses to
     * send anything before an upload has succeeded.
     */
    String task_id,videoUrl;

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.添加做单视频));
        contentLayout = findViewById(R.id.contentLayout);
        imgView = findViewById(R.id.imgView);
        setOnClick(R.id.imgView, R.id.button10, R.id.button11);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgView:
                openVideo();
                break;
            case R.id.button10:
                finish();
                break;
            case R.id.button11:
                // Stops submission until an upload has produced an address, and prompts the user
                // to upload first.
                if (StringTools.isNull(videoUrl)){
                    ToastUtils.show("请先上传做单视频");
                    return;
                }
                HashMap<String,Object> map=new HashMap<>();
                map.put("task_id",task_id);
                map.put("url",videoUrl);
                // Request 40 carries the task id and the uploaded address; its success branch
                // shows the server message and finishes the screen.
                getPresenter().getData(40,map);
                break;
        }
    }

    @Override
    public void httpOnSuccess(int what, JsonElement response, String msg) {
        switch (what) {
            case 8:
                try {
                    JsonObject object = response.getAsJsonObject();
                    // If the response is not an object or has no "url" field, the exception path
                    // resets the preview to a fixed resource image and videoUrl keeps its earlier
                    // value.
                    videoUrl = object.get("url").getAsString();
                } catch (Exception e) {
                    imgView.setImageURI("res:///2131231031");
                }
                break;
            case 40:
                ToastUtils.show(msg);
                finish();
                break;
        }
    }

    @Override
    public void httpOnError(int what, int errorCode, String msg) {
        switch (what) {
            case 8:
                // A failed upload resets the preview to the same fixed resource image used when
                // the upload response can't be read.
                imgView.setImageURI("res:///2131231031");
                break;
        }
    }

    private void openVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, leaving the preview and videoUrl unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_VIDEO:
                String path = FileUtils.getRealPathFromUri(this, data.getData());
                // When the returned URI can't be mapped to a file path, nothing is uploaded and
                // the user is asked to pick again.
                if (path == null) {
                    ToastUtils.show("视频选取失败,请重新选择");
                    return;
                }
                upVideo(path);
                break;
        }
    }

    /**
     * 上传 视频文件
     */
    private void upVideo(String path) {
        // The thumbnail is shown before the upload starts, so the preview appears at once; with no
        // thumbnail path, the preview stays as it was.
        String thumbnailPath = FileUtils.getVideoThumbnailPath(getContext(), path);
        if (!StringTools.isNull(thumbnailPath)) {
            imgView.setImageURI("file:///" + thumbnailPath);
        }
        File file = new File(path);
        HashMap<String,Object> map=new HashMap<>();
        // The File object goes in under the key "file", and the presenter's request 8 handles the
        // upload.
        map.put("file",file);
        getPresenter().getData(8,map);
    }

}
