/*
 * Collects a name, an account, an amount and an uploaded image, then submits them as request 76
 * with method "zfb" and an action derived from the launch type. Tapping the image shows a
 * two-entry bottom list. Entry 0 launches the camera into a new cache file, entry 1 launches the
 * gallery, and onActivityResult turns either result into a local path that upload sends as request
 * 8. httpOnSuccess and httpOnError share the qrcode field with the submit handler. A reply without
 * a "url" string leaves that field null, and the submit handler refuses to send while it is null.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.ExtAdapter;
import com.jalreria.taskmoney.ui.view.window.BottomListWindow;
import com.evrirex.other_toolslibrary.tools.FileUtils;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseActivity;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;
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
 * Acts as the CommonContract.View for the CommonPresenter set up in onCreate, which reports back
 * by request number through httpOnSuccess and httpOnError.
 */
public class WithdrawalZFBActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    DefaultTitleBar mDefaultTitleBar;
    RefreshLayout mRefreshLayout;
    SimpleDraweeView imgView;
    View imgViewBG;
    EditText et1, et2, et3;
    BottomListWindow mBottomListWindow;

    List<CommonItem> items;
    List<CommonItem> datas;
    ExtAdapter mExtAdapter;

    RecyclerView recyclerView;

    /**
     * Set from the "type" extra in onCreate, and 0 when the extra is missing. The submit handler
     * maps 6, 7 and 8 to an action; for any other value no "action" entry is sent.
     */
    int type;

    /**
     * These codes are the only thing that lets onActivityResult separate a gallery pick (1000)
     * from a camera shot (1001), so they must not be equal.
     */
    private static final int REQUEST_CODE_IMG = 1000;
    private static final int REQUEST_CODE_PHOTO = 1001;

    /**
     * File the camera writes into, assigned by openPhoto. It is kept as a field because the result
     * callback gets only the request code. It is null before the first camera launch, which
     * onActivityResult guards against.
     */
    File outputImagepath;

    /**
     * This static two-argument method overloads Activity.getIntent(), and the no-argument call in
     * onCreate still reads the starting intent. The type given here selects the action: 6 reward,
     * 7 tg, 8 recharge.
     */
    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent(context, WithdrawalZFBActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        // The contract is set before anything else, because the click handlers built afterwards
        // call getPresenter(). type must be read before initListener, since the submit handler
        // reads it on every click.
        setContract(this, new CommonPresenter(getContext()));
        type = getIntent().getIntExtra("type", 0);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        // Validates in a fixed order and returns at the first problem: et1, et2, the uploaded
        // image, then et3. The toast for an empty field is that field's hint, and emptiness
        // follows StringTools.isNull.
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StringTools.isNull(et1.getText().toString())) {
                    ToastUtils.show(et1.getHint().toString());
                    return;
                }
                if (StringTools.isNull(et2.getText().toString())) {
                    ToastUtils.show(et2.getHint().toString());
                    return;
                }
                // qrcode is filled only by an upload reply that contains "url". Until then,
                // submission stops here.
                if (StringTools.isNull(qrcode)) {
                    ToastUtils.show("请上传收款码");
                    return;
                }
                if (StringTools.isNull(et3.getText().toString())) {
                    ToastUtils.show(et3.getHint().toString());
                    return;
                }


                // All values go in as the raw text of the fields, and money is not parsed or
                // bounded here. Example: type 8 with et1 "A", et2 "B" and et3 "50" sends method
                // zfb, action recharge, name A, account B, money 50 and the stored qrcode.
                HashMap<String, Object> map = new HashMap<>();

                map.put("method", "zfb");
                switch (type) {
                    case 6: {
                        map.put("action", "reward");
                        break;
                    }
                    case 7: {
                        map.put("action", "tg");
                        break;
                    }
                    case 8: {
                        map.put("action", "recharge");
                        break;
                    }
                }
                map.put("name", et1.getText().toString());
                map.put("account", et2.getText().toString());
                map.put("money", et3.getText().toString());
                map.put("qrcode", qrcode);

                // The two-argument getData is used here, and a successful reply arrives as type 76
                // in httpOnSuccess.
                getPresenter().getData(76, map);
            }
        });

    }

    /**
     * The window listener switches on these ids, 0 and 1, so any change to an id here must also
     * change in that switch. The second argument 7 is handed to CommonItem unchanged.
     */
    private void initData() {
        datas = new ArrayList<>();
        datas.add(new CommonItem(new CommonBean(0, "打开相机", ""), 7));
        datas.add(new CommonItem(new CommonBean(1, "打开相册", ""), 7));
    }

    private void initView() {
        mDefaultTitleBar = (DefaultTitleBar) findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.支付宝提现));

        mRefreshLayout = (RefreshLayout) findViewById(R.id.RefreshLayout);
        // With refresh and load-more both disabled, the layout serves only as the form's
        // container.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        et1 = (EditText) findViewById(R.id.et1);
        et2 = (EditText) findViewById(R.id.et2);
        et3 = (EditText) findViewById(R.id.et3);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Turning off focus on the grid keeps it from pulling focus away from the text fields.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);

        recyclerView.setAdapter(mExtAdapter = new ExtAdapter(getContext()));
        // The layout has three columns, and the decoration is built with 3 columns and 15dp
        // spacing, so both counts have to change together.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new ItemDecorationGrid(3, dip2px(15), true));

        imgViewBG = findViewById(R.id.imgViewBG);
        imgView = (SimpleDraweeView) findViewById(R.id.imgView);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap creates a fresh window, but all of them share the datas list built in
                // initData.
                mBottomListWindow = new BottomListWindow(getContext());
                mBottomListWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int type, int position, Bundle bundle) {
                        // The chosen CommonBean comes back in the bundle. Id 0 launches the
                        // camera, id 1 the gallery, and other ids are ignored. The type parameter
                        // here hides the field and goes unused.
                        switch (((CommonBean) BundleUtils.getSerializable(bundle)).getId()) {
                            case 0: {
                                openPhoto();
                                break;
                            }
                            case 1: {
                                openImg();
                                break;
                            }
                        }
                    }
                });
                mBottomListWindow.setTitleString("修改头像");
                mBottomListWindow.setData(datas);
                mBottomListWindow.showPopupWindow();
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_zfb;
    }

    @Override
    protected String[] buildPermissions() {
        // The base class is given only CAMERA to request.
        return new String[]{
                Manifest.permission.CAMERA,
        };

    }

    @Override
    protected void requestPermissionsResult() {

    }

    @Override
    protected void onRepeat() {
        // A negative-button click finishes the screen, and a positive click runs initPermissions
        // again. Every click then dismisses the dialog.
        new BaseActivity.Builder()
                .setContent("该页面需要相机权限拍照 上传头像")
                .setButton2("取消")
                .setButton3("确定")
                .setDialogListener(new BaseActivity.DialogListener(null, -1) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE: {
                                finish();
                                break;
                            }
                            case DialogInterface.BUTTON_POSITIVE: {
                                initPermissions();
                                break;
                            }
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Holds the server URL from the last accepted upload, sent on submit as "qrcode". It starts
     * null, and a failed upload or an unusable reply returns it to null.
     */
    String qrcode;

    @Override
    public void httpOnSuccess(int type, JsonElement result, String msg) {
        switch (type) {
            // On a successful submit only et3 is emptied. Name, account and qrcode survive, so
            // another amount can be sent at once.
            case 76: {
                ToastUtils.show(msg);
                et3.setText("");
                break;
            }
            case 8: {
                try {
                    // Needs a JSON object holding a string "url". A missing key, a null or a
                    // non-object throws, and the catch resets the preview, shows the
                    // background and clears qrcode, as a failed upload does.
                    qrcode = result.getAsJsonObject().get("url").getAsString();
                    // Hiding the background shows the local preview that upload put into imgView
                    // before the reply.
                    imgViewBG.setVisibility(View.GONE);
                } catch (Exception e) {
                    qrcode = null;
                    imgView.setImageURI("res:///2131231031");
                    imgViewBG.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public void httpOnError(int type, int code, String msg) {
        switch (type) {
            case 8: {
                // With qrcode cleared, the submit button stays blocked until a new upload
                // succeeds.
                qrcode = null;
                // Only the preview image changes here. imgViewBG keeps its current visibility,
                // whereas the bad-reply branch of httpOnSuccess makes it visible.
                imgView.setImageURI("res:///2131230888");
                break;
            }
        }
    }

    public void openPhoto() {
        // The name comes from the current time to the second, so a capture at 09:15:42 ends in
        // _09_15_42.jpg. An existing file of that name is deleted and recreated empty. An
        // IOException returns before the camera starts.
        String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        outputImagepath = new File(getExternalCacheDir(), fileName + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            outputImagepath.createNewFile();
        } catch (IOException e) {
            return;
        }

        Uri uri;
        // Before Android N the raw file URI is used. From N on, FileProvider gives a content URI
        // under the package-name authority, and getUriForFile throws if no provider declares that
        // authority.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(outputImagepath);
        } else {
            uri = FileProvider.getUriForFile(getContext(), getPackageName(), outputImagepath);
        }

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(camera, REQUEST_CODE_PHOTO);
    }

    private void openImg() {
        // ACTION_PICK over the external image collection hands back the chosen image as the result
        // intent's data URI.
        Intent getImage = new Intent(Intent.ACTION_PICK);
        getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getImage, REQUEST_CODE_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera or gallery result leaves the preview and qrcode as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMG: {
                // The picked URI is converted to a file path by FileUtils. If the path is null, a
                // toast is shown and neither upload nor preview happens.
                Uri uri = data.getData();
                String photoPath = FileUtils.getRealPathFromUri(getContext(), uri);

                if (photoPath == null) {
                    ToastUtils.show("图片选取失败,请重新选择");
                    return;
                }
                upload(photoPath);
                break;
            }
            case REQUEST_CODE_PHOTO: {

                // Only a missing target is rejected here. After RESULT_OK, the path of the file
                // created in openPhoto is uploaded as is.
                if (outputImagepath == null) {
                    ToastUtils.show("拍照失败!");
                    return;
                }
                String photoPath = outputImagepath.getPath();
                upload(photoPath);
                break;
            }
        }
    }

    /**
     * Sends upload request 8 (with false as the third argument) and previews the local file
     * immediately, before any reply. qrcode is set only by the response handlers.
     */
    private void upload(String url) {
        File file = new File(url);
        HashMap<String, Object> map = new HashMap<>();
        map.put("file", file);
        // Passing false selects the three-argument getData overload. The reply arrives as type 8
        // in httpOnSuccess or httpOnError, and those handlers are the only place qrcode is set.
        getPresenter().getData(8, map, false);
        imgView.setImageURI("file:///" + url);
    }

}
