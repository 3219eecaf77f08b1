/*
 * Collects a name, an account, an amount and an uploaded image, then submits them as request 76
 * with method "wx" and an action chosen from the launch type. Tapping the image opens a two-entry
 * bottom list. Entry 0 starts the camera into a fresh cache file, entry 1 starts the gallery
 * picker, and onActivityResult turns either result into a local path that upload sends as request
 * 8. The presenter replies through httpOnSuccess and httpOnError, which share the qrcode field
 * with the submit handler. Only a reply carrying a "url" string fills that field, and the submit
 * handler refuses to send while it is empty.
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
 * Implements CommonContract.View so that the CommonPresenter created in onCreate can call back
 * into httpOnSuccess and httpOnError with the request number it was given.
 */
public class WithdrawalWXActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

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
     * Launch code read once from the "type" extra, and 0 when the extra is absent. The submit
     * handler maps only 6, 7 and 8 to an action; any other value sends the request with no
     * "action" key.
     */
    int type;

    /**
     * The two request codes must differ, because onActivityResult tells a gallery pick (1000) from
     * a camera capture (1001) only by this number.
     */
    private static final int REQUEST_CODE_IMG = 1000;
    private static final int REQUEST_CODE_PHOTO = 1001;

    /**
     * Camera target created by openPhoto. It is a field because the camera writes into it and the
     * result callback receives only the request code. It stays null until the first camera launch,
     * and onActivityResult checks for that.
     */
    File outputImagepath;

    /**
     * Overloads Activity.getIntent() rather than replacing it, so the no-argument call in onCreate
     * still returns the intent that started this screen. The type passed here becomes the submit
     * action: 6 reward, 7 tg, 8 recharge.
     */
    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent(context, WithdrawalWXActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        // The presenter is attached before the views and listeners are built, because every click
        // handler reaches it through getPresenter(). type is also read before initListener,
        // because the submit handler reads it on each click.
        setContract(this, new CommonPresenter(getContext()));
        type = getIntent().getIntExtra("type", 0);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        // Checks inputs in a fixed order and stops at the first failure: et1, et2, the uploaded
        // image, then et3. An empty field shows its own hint text as the toast, and emptiness is
        // whatever StringTools.isNull reports.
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
                // qrcode is set only by a successful upload reply that carries "url". Until one
                // arrives, this check fails.
                if (StringTools.isNull(qrcode)) {
                    ToastUtils.show("请上传收款码");
                    return;
                }
                if (StringTools.isNull(et3.getText().toString())) {
                    ToastUtils.show(et3.getHint().toString());
                    return;
                }


                // The values are sent as raw strings, and the amount is neither parsed nor
                // range-checked here. Example: type 7 with et1 "A", et2 "B" and et3 "10" sends
                // method wx, action tg, name A, account B, money 10 and the stored qrcode.
                HashMap<String, Object> map = new HashMap<>();

                map.put("method", "wx");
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

                // The two-argument getData is used for the submission, and its success comes back
                // as type 76 in httpOnSuccess.
                getPresenter().getData(76, map);
            }
        });

    }

    /**
     * The ids 0 and 1 are the values the bottom-window listener switches on, so an id changed here
     * must also change in that switch. The trailing 7 is passed to CommonItem as given.
     */
    private void initData() {
        datas = new ArrayList<>();
        datas.add(new CommonItem(new CommonBean(0, "打开相机", ""), 7));
        datas.add(new CommonItem(new CommonBean(1, "打开相册", ""), 7));
    }

    private void initView() {
        mDefaultTitleBar = (DefaultTitleBar) findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.微信提现));

        mRefreshLayout = (RefreshLayout) findViewById(R.id.RefreshLayout);
        // Refresh and load-more are both switched off, so the layout only hosts the form.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        et1 = (EditText) findViewById(R.id.et1);
        et2 = (EditText) findViewById(R.id.et2);
        et3 = (EditText) findViewById(R.id.et3);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A non-focusable grid cannot take focus away from the three text fields.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);

        recyclerView.setAdapter(mExtAdapter = new ExtAdapter(getContext()));
        // The layout uses three columns, and the decoration is also given 3 columns with 15dp
        // spacing, so the two counts must stay equal.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new ItemDecorationGrid(3, dip2px(15), true));

        imgViewBG = findViewById(R.id.imgViewBG);
        imgView = (SimpleDraweeView) findViewById(R.id.imgView);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new window, and every window reuses the same datas list filled
                // by initData.
                mBottomListWindow = new BottomListWindow(getContext());
                mBottomListWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int type, int position, Bundle bundle) {
                        // Reads the chosen CommonBean back out of the bundle. Id 0 opens the
                        // camera, id 1 the gallery, and any other id does nothing. The listener's
                        // type parameter shadows the field and is not read.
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
        return R.layout.activity_withdrawal_wx;
    }

    @Override
    protected String[] buildPermissions() {
        // CAMERA is the only permission listed for the base class to request.
        return new String[]{
                Manifest.permission.CAMERA,
        };

    }

    @Override
    protected void requestPermissionsResult() {

    }

    @Override
    protected void onRepeat() {
        // A negative-button click closes the screen, and a positive click calls initPermissions
        // again. Both branches fall through to dismiss the dialog.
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
     * Server URL of the last image the server accepted. It is null at start, after a failed upload
     * and after an unusable reply, and it is sent as "qrcode" on submit.
     */
    String qrcode;

    @Override
    public void httpOnSuccess(int type, JsonElement result, String msg) {
        switch (type) {
            // After a successful submission, only the amount is cleared. The name, the account and
            // the uploaded image stay, ready for another request.
            case 76: {
                ToastUtils.show(msg);
                et3.setText("");
                break;
            }
            case 8: {
                try {
                    // Expects a JSON object with a string "url". A non-object, a missing key or a
                    // null value throws. The catch then swaps the preview, shows the background
                    // again and clears qrcode, as a failed upload does.
                    qrcode = result.getAsJsonObject().get("url").getAsString();
                    // Hiding the background reveals the local preview that upload had already
                    // placed in imgView.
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
                // Clearing qrcode blocks submission until another upload succeeds.
                qrcode = null;
                // Only the image is swapped here. imgViewBG keeps whatever visibility it had,
                // unlike the bad-reply branch of httpOnSuccess.
                imgView.setImageURI("res:///2131230888");
                break;
            }
        }
    }

    public void openPhoto() {
        // The file is named by the current second, so a shot at 14:03:09 ends in _14_03_09.jpg. An
        // existing file of the same name is deleted and recreated empty. If creation throws, the
        // camera is never launched.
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
        // Below Android N a plain file URI is passed. From N on, FileProvider builds a content URI
        // with the package name as its authority, and a provider with that authority must be
        // declared or getUriForFile throws.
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
        // ACTION_PICK over external image media returns the chosen item as the result intent's
        // data URI.
        Intent getImage = new Intent(Intent.ACTION_PICK);
        getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getImage, REQUEST_CODE_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelling either picker leaves the current preview and qrcode untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMG: {
                // FileUtils turns the content URI into a file path. A null path ends with a toast,
                // before any upload or preview change.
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

                // Only a null target is rejected. On RESULT_OK, the file that openPhoto created is
                // uploaded from its path.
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
     * Starts upload request 8 (passing false as the third argument) and shows the local file as a
     * preview at once, before the server answers. qrcode changes only in the response handlers.
     */
    private void upload(String url) {
        File file = new File(url);
        HashMap<String, Object> map = new HashMap<>();
        // The File object itself, not its path string, is what the presenter receives under
        // "file".
        map.put("file", file);
        getPresenter().getData(8, map, false);
        imgView.setImageURI("file:///" + url);
    }

}
