/*
 * Shows the user's profile (avatar, nickname, sex, birthday): it loads the profile with request 6
 * and saves only the fields that differ from the loaded UserInfoBean with request 7. To change the
 * avatar, the user picks camera or gallery from a bottom list, the image goes through the system
 * crop intent, and it is uploaded with request 8. The returned URL is kept in head_img until the
 * next save. getRequestData computes the difference and is shared by the save button and the back
 * key; back with pending changes offers to save first. A successful save reloads the profile and
 * posts EventBusLoginBean(2).
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.EventBusLoginBean;
import com.jalreria.taskmoney.bean.UserInfoBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.view.window.BottomListWindow;
import com.evrirex.other_toolslibrary.tools.FileUtils;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseActivity;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>description：个人设置</p>
 */
public class SettingActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    SimpleDraweeView imgView;
    EditText et1;
    TextView tv1;
    RadioGroup radioGroup;
    RadioButton sexButton1;
    RadioButton sexButton2;
    TextView tv2;
    View contentLayout;
    RefreshLayout mRefreshLayout;

    /**
     * This holds 1 or 2, matching sexButton1 and sexButton2, and is compared against the loaded
     * profile in getRequestData.
     */
    int sex;
    /**
     * It stays null until an avatar upload returns a URL and is reset to null when request 8
     * fails, so a failed upload is never saved.
     */
    String head_img;
    /**
     * getRequestData compares tv2's text rather than this field.
     */
    String birthday;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
        initView();
        // The request is issued after initView because the response writes straight into the views
        // found there.
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.个人设置));
        mDefaultTitleBar.getRightTV().setText(getString(R.string.保存));

        mRefreshLayout = findViewById(R.id.RefreshLayout);
        // Pull-to-refresh reloads the profile; loading more does not apply to a single profile.
        mRefreshLayout.setEnableLoadMore(false);
        contentLayout = findViewById(R.id.contentLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                requestData();
            }
        });

        // The title bar's right text ("save") goes through onClick's rightTV case.
        mDefaultTitleBar.getRightTV().setOnClickListener(this);
        imgView = findViewById(R.id.imgView);
        et1 = findViewById(R.id.et1);
        tv1 = findViewById(R.id.tv1);
        radioGroup = findViewById(R.id.radioGroup);
        sexButton1 = findViewById(R.id.sexButton1);
        sexButton2 = findViewById(R.id.sexButton2);
        tv2 = findViewById(R.id.tv2);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkbox_id) {
                switch (checkbox_id) {
                    case R.id.sexButton1:
                        setSex(1);
                        break;
                    case R.id.sexButton2:
                        setSex(2);
                        break;
                    default:
                        break;
                }
            }
        });

        setOnClick(R.id.imgView, R.id.outLoginButton, R.id.tv2);

        // The CommonBean ids 0 (camera) and 1 (album) are the values the window listener switches
        // on; 7 is the item type passed to CommonItem.
        datas = new ArrayList<>();
        datas.add(new CommonItem(new CommonBean(0, "打开相机", ""), 7));
        datas.add(new CommonItem(new CommonBean(1, "打开相册", ""), 7));
    }

    Calendar mCalendar;
    int mYear;
    int mMonth;
    int mDay;

    /**
     * Splits a timestamp into year, zero-based month and day for the date picker's starting
     * position; tv2's click passes the current time, so the picker opens on today rather than the
     * saved birthday.
     */
    private void setDialogStartDate(long time) {
        mCalendar = Calendar.getInstance(Locale.CHINA);
        mCalendar.setTime(new Date(time));
        mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH);
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rightTV:
                HashMap<String, Object> restfulMap = getRequestData();
                // When nothing has changed, no request is sent.
                if (restfulMap.size() == 0) {
                    return;
                }
                getPresenter().getData(7, restfulMap);
                break;
            case R.id.imgView:
                mBottomListWindow = new BottomListWindow(getContext());
                mBottomListWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int windowType, int position, Bundle data) {
                        // The clicked item's bean id chooses the image source: 0 opens the camera,
                        // 1 opens the album.
                        CommonBean bean = (CommonBean) BundleUtils.getSerializable(data);
                        switch (bean.getId()) {
                            case 0: //打开相机
                                openPhoto();
                                break;
                            case 1: //打开相册
                                openImg();
                                break;
                            default:
                                break;
                        }
                    }
                });
                mBottomListWindow.setTitleString("修改头像");
                mBottomListWindow.setData(datas);
                mBottomListWindow.showPopupWindow();
                break;
            case R.id.tv2:
                setDialogStartDate(System.currentTimeMillis());
                mDatePickerDialog = new DatePickerDialog(getContext(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        mCalendar = Calendar.getInstance(Locale.CHINA);
                        // The picker's month is zero-based, like Calendar's, so no adjustment is
                        // needed; for example 1990, 0, 5 formats as "1990-01-05".
                        mCalendar.set(year, month, day);
                        setBirthday(DateUtils.formatDate(mCalendar.getTimeInMillis(), "yyyy-MM-dd"));
                    }
                }, mYear, mMonth, mDay);
                mDatePickerDialog.show();
                break;
            case R.id.outLoginButton:

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("温馨提示");
                builder.setMessage("确定要退出登录吗？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored login through UserInfoManage, then closes this screen.
                        UserInfoManage.getInstance().logOut();
                        dialog.dismiss();
                        finish();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                break;
        }
    }

    BottomListWindow mBottomListWindow;
    List<CommonItem> datas;

    @Override
    public void onBackPressed() {
        // The same difference used by save decides whether to warn; an empty map means back works
        // normally.
        HashMap<String, Object> maps = getRequestData();
        if (maps.size() > 0) {
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
            builder.setTitle("温馨提示！");
            builder.setMessage("有修改未保存，是否保存后在退出");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The cancel button throws the changes away and leaves without saving.
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Saves through the overload that takes an extra 0; httpOnSuccess's case 0
                    // branch shows a toast, posts EventBusLoginBean(2) and finishes.
                    getPresenter().getData(7, 0, maps);
                }
            });
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }


    private HashMap<String, Object> getRequestData() {
        // Builds a map holding only the edited fields, each under its server key; an empty map
        // means there is nothing to save.
        HashMap<String, Object> map = new HashMap<>();
        // 用户信息尚未加载时没有可比较的修改
        if (mUserInfoBean == null) {
            return map;
        }
        // head_img is non-null only after a successful upload, and a URL equal to the current one
        // is left out.
        if (head_img != null) {
            if (!mUserInfoBean.getHead_img().equals(head_img)) {
                map.put("head_img", head_img);
            }
        }
        // An empty nickname is never sent, so clearing the field cannot blank the nickname; for
        // example, loaded "Tom" and typed "Tim" gives nickname=Tim, while typed "Tom" adds
        // nothing.
        if (et1.getText().length() > 0) {
            if (!mUserInfoBean.getNickname().equals(et1.getText().toString())) {
                map.put("nickname", et1.getText().toString());
            }
        }
        // Sex is always compared, with no emptiness check, because it is an int.
        if (sex != mUserInfoBean.getSex()) {
            map.put("sex", sex);
        }
        // The birthday is compared as displayed text, which is how it is loaded and how onDateSet
        // writes it.
        if (tv2.getText().length() > 0) {
            if (!mUserInfoBean.getBirthday().equals(tv2.getText().toString())) {
                map.put("birthday", tv2.getText().toString());
            }
        }
        return map;
    }

    UserInfoBean mUserInfoBean;

    private void requestData() {
        getPresenter().getData(6);
    }

    @Override
    public void httpOnError(int requestType, int errorCode, String message) {
        // When the avatar upload fails, the pending URL is dropped and the image view is reset to
        // a fixed bundled resource.
        if (requestType == 8) {
            head_img = null;
            imgView.setImageURI("res:///2131230888");
        }
    }

    @Override
    public void httpOnSuccess(int requestType, JsonElement result, String message) {
        switch (requestType) {
            case 6:
                // The loaded bean becomes the baseline that getRequestData compares against, and
                // the content is shown once it has been filled.
                mUserInfoBean = JsonTools.fromJson(result, UserInfoBean.class);
                refreshData(mUserInfoBean);
                contentLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
                // Reloading after a save refreshes the baseline, so getRequestData returns an
                // empty map again and back no longer prompts.
                requestData();
                ToastUtils.show(message);
                // EventBusLoginBean(2) tells other subscribers that the profile changed.
                EventBus.getDefault().post(new EventBusLoginBean(2));
                break;
            case 8:
                try {
                    // The server's "url" member becomes the pending avatar; any parse failure
                    // resets the image and leaves head_img as it was.
                    head_img = result.getAsJsonObject().get("url").getAsString();
                } catch (Exception e) {
                    imgView.setImageURI("res:///2131230888");
                }
                break;
            case 0:
                ToastUtils.show(message);
                EventBus.getDefault().post(new EventBusLoginBean(2));
                finish();
                break;
        }
    }

    @Override
    protected void requestPermissionsResult() {

    }

    @Override
    protected String[] buildPermissions() {
        // The base class requests camera permission with this list.
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void onRepeat() {
        // Explains why the camera is needed: confirming asks for permission again, and cancelling
        // closes the screen.
        new BaseActivity.Builder().setContent("该页面需要相机权限拍照 上传头像").setButton2("取消")
                .setButton3("确定")
                .setDialogListener(new BaseActivity.DialogListener(null, -1) {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                initPermissions();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                finish();
                                break;
                            default:
                                break;
                        }
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    private void refreshData(UserInfoBean bean) {
        // Besides filling the views, setSex and setBirthday copy the loaded values into the fields
        // that getRequestData compares.
        imgView.setImageURI(bean.getHead_img());
        et1.setText(bean.getNickname());
        et1.setSelection(et1.getText().length());
        setSex(bean.getSex());
        setBirthday(bean.getBirthday());
    }

    private void setSex(int sex) {
        this.sex = sex;
        // Values other than 1 and 2 are stored but leave the radio group unchanged.
        if (sex == 1) {
            radioGroup.check(R.id.sexButton1);
        } else if (sex == 2) {
            radioGroup.check(R.id.sexButton2);
        }
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        tv2.setText(birthday);
    }

    DatePickerDialog mDatePickerDialog;
    Uri mCutUri;
    File outputImagepath;

    public void openPhoto() {
        // The file name has one-second resolution; an existing file with the same name is deleted
        // and recreated empty for the camera to write into.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String filename = timeStampFormat.format(new Date());
        outputImagepath = new File(getExternalCacheDir(), filename + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            outputImagepath.createNewFile();
        } catch (IOException e) {
            // If the file cannot be created, the camera is not launched and no message is shown.
            return;
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getContext(), getPackageName(), outputImagepath);
        } else {
            imageUri = Uri.fromFile(outputImagepath);
        }
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    private static final int REQUEST_CODE_IMG = 1000;
    private static final int REQUEST_CODE_PHOTO = 1001;
    private static final int REQUEST_CODE_CROP = 1002;

    private void openImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three requests.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMG: {
                // Resolving the path only checks that the pick is usable; cropping still uses the
                // original URI.
                Uri imageUri = data.getData();
                String img = FileUtils.getRealPathFromUri(getContext(), imageUri);
                if (img == null) {
                    ToastUtils.show("图片选取失败,请重新选择");
                    return;
                } else {
                    cropPhoto(imageUri, false);
                }
            }
            break;
            case REQUEST_CODE_PHOTO: {
                // outputImagepath is set by openPhoto before the camera is launched.
                if (outputImagepath == null) {
                    ToastUtils.show("拍照失败!");
                    return;
                } else {
                    Uri imageUri;
                    //判断版本大于等于7.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //对目标文件进行封装 第二个参数为包名
                        //转换为FileProvider类型的uri
                        imageUri = FileProvider.getUriForFile(getContext(), getPackageName(), outputImagepath);
                    } else {
                        imageUri = Uri.fromFile(outputImagepath);
                    }
                    // true makes the crop write over the captured file.
                    cropPhoto(imageUri, true);
                }
            }
            break;
            case REQUEST_CODE_CROP:
                // mCutUri is set by cropPhoto before the crop intent is started.
                if (mCutUri == null || mCutUri.getPath() == null) {
                    ToastUtils.show("裁剪失败！");
                    return;
                }
                Logger.i("裁剪成功： " + mCutUri.getPath());
                // Only the local path of the cropped file is uploaded.
                upload(mCutUri.getPath());
                break;
        }


    }

    private void cropPhoto(Uri originalUri, boolean isOutputToFile)    //裁剪图片的方法
    {
        // Asks the system crop activity for a JPEG of dip2px(200) by dip2px(200) pixels, written
        // to mCutUri instead of being returned as data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(originalUri, "image/*");
        intent.putExtra("scale", true);//黑边
        intent.putExtra("outputX", dip2px(200));
        intent.putExtra("outputY", dip2px(200));
        intent.putExtra("noFaceDetection", true); // 关闭面部识别
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        //图片输出地址
        if (isOutputToFile) {
            // A camera shot is cropped over its own file; an album pick gets a new
            // photo_<millis>.jpg in the external cache directory.
            mCutUri = Uri.fromFile(outputImagepath);
        } else {
            String filename = "photo_" + String.valueOf(System.currentTimeMillis());
            File file = new File(getExternalCacheDir(), filename + ".jpg");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            mCutUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * Sends the file under "file" as request 8 and shows the local image at once, before the
     * server replies; httpOnError resets the preview if the upload fails.
     */
    private void upload(String path) {
        File file = new File(path);
        HashMap<String, Object> map = new HashMap<>();
        map.put("file", file);
        getPresenter().getData(8, map, false);
        imgView.setImageURI("file:///" + path);
    }


}
