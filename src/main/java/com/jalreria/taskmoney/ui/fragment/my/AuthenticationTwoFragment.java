/*
 * Handles a second identity photo the same way as the first screen, but reports under its own type
 * codes. Tapping the image calls openPhoto, which prepares a timestamped jpg in the external cache
 * directory, stores it in outputImagepath and launches the camera with code 1001. On an OK result
 * the file is previewed and the host gets type 3 with its path. Closing resets the preview and
 * sends type 2 with an empty path. A gallery result with code 1000 is also accepted and resolved
 * to a file path.
 */
package com.jalreria.taskmoney.ui.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.evrirex.other_toolslibrary.tools.FileUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 实名认证
 */
public class AuthenticationTwoFragment extends BaseMvpFragment<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    @Override
    public void httpOnSuccess(int requestCode, JsonElement json, String info) {

    }

    @Override
    public void httpOnError(int requestCode, int code, String info) {

    }

    public static final String TAG = "AuthenticationTwoFragment";
    /**
     * Assigned in onViewCreated, so the click and result handlers rely on the view already being
     * created.
     */
    SimpleDraweeView imgView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authenticationtwo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgView = (SimpleDraweeView) findViewById(R.id.imgView);
        setOnClick(R.id.closeButton, R.id.imgView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.closeButton:
                // Restores the bundled placeholder; type 2 with an empty path is this screen's
                // removal signal to the host.
                imgView.setImageURI("res:///2131231031");
                getListener().onInteractionFragment(2, "", null);
                break;
            case R.id.imgView:
                openPhoto();
                break;
        }
    }

    private void onPathSuccess(String path) {
        imgView.setImageURI("file:///" + path);
        getListener().onInteractionFragment(3, path, null);
    }

    public void openPhoto() {
        // Names repeat within one second, so any existing file is deleted before an empty one is
        // created for the camera to fill.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        outputImagepath = new File(getContext().getExternalCacheDir(), timeStamp + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            // If the file cannot be created the camera is not started and the user is told so.
            outputImagepath.createNewFile();
        } catch (IOException e) {
            ToastUtils.show("拍照失败!");
            return;
        }
        Uri imageUri;
        // File URIs work for the camera only below Android N; from N on a FileProvider content URI
        // is required, here using the package name as its authority.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(outputImagepath);
        } else {
            imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), outputImagepath);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera fills outputImagepath directly, so the result intent is not
        // read for code 1001.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Must match the 1001 case in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    /**
     * Links openPhoto to the camera result; a null value leads to the failure toast in the 1001
     * branch.
     */
    File outputImagepath;

    private void openImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 1000 leads to the gallery branch of onActivityResult.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path;
        switch (requestCode) {
            case 1000:
                Uri uri = data.getData();
                // A null path from FileUtils means the picked image could not be mapped to a file;
                // the user is asked to choose again.
                String filePath = FileUtils.getRealPathFromUri(getContext(), uri);
                if (filePath == null) {
                    ToastUtils.show("图片选取失败,请重新选择");
                    return;
                }
                onPathSuccess(filePath);
                break;
            case 1001:
                // The image sits in the file prepared before launch, so its path is taken from the
                // field.
                path = outputImagepath == null ? null : outputImagepath.getAbsolutePath();
                if (path == null) {
                    ToastUtils.show("拍照失败!");
                    return;
                }
                onPathSuccess(path);
                break;
        }
    }
}
