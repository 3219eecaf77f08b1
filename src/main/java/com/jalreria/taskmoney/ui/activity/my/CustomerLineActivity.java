/*
 * Shows a customer-service web page whose address comes from a presenter request, and lets that
 * page upload images from the device. onCreate sets up the title and WebView, then asks the
 * presenter for request 13, and httpOnSuccess loads the returned address. When the page asks for a
 * file, ReWebChomeClient hands a callback to one of the two openFileChooser methods. These store
 * it in mUploadMsg (the single-Uri form, before Lollipop) or mUploadMsgForAndroid5 and open the
 * options dialog. The dialog either launches a picker or camera activity or requests permissions,
 * and onActivityResult turns the result into a file Uri; the cancel, permission and result paths
 * all answer the stored callback, with null when no file comes back.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.SystemInfoBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.web.ImageUtil;
import com.evrirex.other_toolslibrary.tools.web.PermissionUtil;
import com.evrirex.other_toolslibrary.tools.web.ReWebChomeClient;
import com.evrirex.other_toolslibrary.tools.web.ReWebViewClient;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the view for CommonPresenter and as the OpenFileChooserCallBack that the
 * ReWebChomeClient built in initWebView reports file requests to.
 */
public class CustomerLineActivity extends BaseMvpActivity<CommonContract.View,CommonContract.Presenter> implements CommonContract.View, ReWebChomeClient.OpenFileChooserCallBack{
  /**
   * 标题
   */
  DefaultTitleBar mDefaultTitleBar;

  /**
   * 客服网页
   */
  WebView mWebView;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_customer;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //设置透明状态栏
    AppUtils.AppSystemUI(this);
    //绑定契约和Presenter
    setContract(this, new CommonPresenter(getContext()));
    initTitle();
    // initWebView has to run before the request so that mWebView is already set when httpOnSuccess
    // calls loadUrl.
    initWebView();
    // Request id 13 is matched again in httpOnSuccess, so the two values must stay equal.
    getPresenter().getData(13);
  }

  private void initTitle() {
    mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
    mDefaultTitleBar.setTitleText("客服");
  }

  /**
   * 配置网页，并接管网页中的文件选择
   */
  protected void initWebView() {
    mWebView = findViewById(R.id.mWebView);
    // Creates the image folder before the page can ask for a file.
    fixDirPath();
    mWebView.setWebViewClient(new ReWebViewClient());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // From Lollipop on, WebView blocks http content inside an https page by default; this
      // setting lets the service page load such resources anyway.
      mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    mWebView.getSettings().setJavaScriptEnabled(true);
    // Passing this activity routes the page's file-input requests to openFileChooserCallBack and
    // openFileChooserCallBackAndroid5 below.
    mWebView.setWebChromeClient(new ReWebChomeClient(this));
  }

  /*关联Mode反馈数据*/
  @Override
  public void httpOnError(int requestId, int code,String message) {
  }
  /**
   * Only request 13 is handled: it is parsed into SystemInfoBean and getKf_url() is loaded.
   * Because httpOnError is empty, a failed request leaves the WebView blank.
   */
  @Override
  public void httpOnSuccess(int requestId, JsonElement data,String message) {
    /*根据接口返回的客服地址加载网页*/
    if (requestId == 13) {
      SystemInfoBean systemInfoBean = JsonTools.fromJson(data, SystemInfoBean.class);
      mWebView.loadUrl(systemInfoBean.getKf_url());
    }

  }

  /**
   * Results for the two image request codes are turned into a file Uri and passed to whichever
   * callback matches the running Android version.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // 选择文件按取消，恢复mUploadMessage的状态，避免弹窗失效
    if (resultCode != RESULT_OK) {
      if (mUploadMsg != null) {
        mUploadMsg.onReceiveValue(null);
      }
      if (mUploadMsgForAndroid5 != null) {
        mUploadMsgForAndroid5.onReceiveValue(null);
      }
      return;
    }
    switch (requestCode) {
      case REQUEST_CODE_PICK_IMAGE:
      case REQUEST_CODE_IMAGE_CAPTURE:
        // Any exception from path resolution is only logged, and the code still reaches
        // restoreUploadMsg.
        try {
          // 5.0以下
          if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop only the single-Uri callback is used; if none is pending there is
            // nothing to answer, so the method returns.
            if (null == mUploadMsg) {
              return;
            }
            // mSourceIntent, the intent that launched the picker or camera, is passed along with
            // the returned intent to resolve the chosen file's path.
            String filePath = ImageUtil.retrievePath(this, mSourceIntent, intent);
            if (!TextUtils.isEmpty(filePath)) {
              File infosFile = new File(filePath);
              // A Uri is delivered only when the resolved path names an existing file; otherwise
              // the callback stays pending until restoreUploadMsg answers it with null.
              if (infosFile.exists()) {
                Uri result = Uri.fromFile(new File(filePath));
                mUploadMsg.onReceiveValue(result);
                mUploadMsg = null;
              }
            }
            // 5.0及以上
          } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null == mUploadMsgForAndroid5) {
              return;
            }
            String filePath = ImageUtil.retrievePath(this, mSourceIntent, intent);
            if (!TextUtils.isEmpty(filePath)) {
              File infosFile = new File(filePath);
              if (infosFile.exists()) {
                Uri result = Uri.fromFile(new File(filePath));
                mUploadMsgForAndroid5.onReceiveValue(new Uri[]{result});
                // Clearing the field after delivery stops restoreUploadMsg from answering the same
                // callback a second time.
                mUploadMsgForAndroid5 = null;
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // An empty, missing or unresolved path still answers the pending callback, with null.
        restoreUploadMsg();
        break;
      default:
        break;
    }
  }

  /**
   * Offers the ways to supply an image. Cancelling the dialog calls restoreUploadMsg through
   * DialogOnCancelListener, so the page's request is not left unanswered.
   */
  public void showOptions() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setOnCancelListener(new DialogOnCancelListener());
    builder.setTitle("请选择操作");
    // The list holds one entry, the album, at index 0.
    builder.setItems(new String[] { "相册" },
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            switch (which) {
              case 0:
                // 选择照片
                if (PermissionUtil.isOverMarshmallow()) {
                  // Without read permission, the pending request is answered with null before
                  // permissions are asked for, so the page has to ask for a file again once they
                  // are granted.
                  if (!PermissionUtil.isPermissionValid(CustomerLineActivity.this,
                      Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ToastUtils.show("请去\"设置\"中开启本应用的图片媒体访问权限");
                    restoreUploadMsg();
                    requestPermissionsAndroidM();
                    return;
                  }
                }
                try {
                  // mSourceIntent is kept because onActivityResult needs it to resolve the path.
                  mSourceIntent = ImageUtil.choosePicture();
                  startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                } catch (Exception e) {
                  e.printStackTrace();
                  ToastUtils.show("请去\"设置\"中开启本应用的图片媒体访问权限");
                  restoreUploadMsg();
                }
                break;
              default:
                // 拍照
                if (PermissionUtil.isOverMarshmallow()) {
                  // Any other index checks write-storage permission first, then camera permission,
                  // handling a missing one the same way as the album branch.
                  if (!PermissionUtil.isPermissionValid(CustomerLineActivity.this,
                      Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtils.show("请去\"设置\"中开启本应用的图片媒体访问权限");
                    restoreUploadMsg();
                    requestPermissionsAndroidM();
                    return;
                  } else if (!PermissionUtil.isPermissionValid(CustomerLineActivity.this,
                      Manifest.permission.CAMERA)) {
                    ToastUtils.show("请去\"设置\"中开启本应用的相机权限\"");
                    restoreUploadMsg();
                    requestPermissionsAndroidM();
                    return;
                  }
                }
                try {
                  // The camera intent's result comes back under REQUEST_CODE_IMAGE_CAPTURE.
                  mSourceIntent = ImageUtil.takeBigPicture();
                  startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                } catch (Exception e) {
                  restoreUploadMsg();
                }
                break;
            }
          }
        }).show();
  }

  /**
   * Both codes are handled by the same case in onActivityResult.
   */
  private static final int REQUEST_CODE_PICK_IMAGE=0;
  private static final int REQUEST_CODE_IMAGE_CAPTURE=1;

  /**
   * Makes sure the folder from ImageUtil.getDirPath exists. mkdirs also creates any missing parent
   * folders, and its return value is not checked.
   */
  private void fixDirPath() {
    String path =ImageUtil.getDirPath();
    File file=new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
  }

  /**
   * These hold the page's pending file request: the array form from Lollipop on and the single-Uri
   * form before it.
   */
  public ValueCallback<Uri[]>  mUploadMsgForAndroid5;
  private ValueCallback<Uri> mUploadMsg;
  private Intent mSourceIntent;
  /**
   * acceptType is not used, so every request gets the same options dialog.
   */
  @Override
  public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
    mUploadMsg = uploadMsg;
    showOptions();
  }

  /**
   * Returning true claims the request, so filePathCallback must be answered later;
   * onActivityResult, the cancel listener and restoreUploadMsg do that.
   */
  @Override
  public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
      WebChromeClient.FileChooserParams fileChooserParams) {
    mUploadMsgForAndroid5 = filePathCallback;
    showOptions();
    return true;
  }

  /**
   * Answers a pending callback with null and clears it. The single-Uri field is checked first, so
   * one call releases at most one callback. When both fields are null it does nothing, so calling
   * it again has no effect.
   */
  private void restoreUploadMsg(){
    if (mUploadMsg!=null){
      mUploadMsg.onReceiveValue(null);
      mUploadMsg=null;
    }else if (mUploadMsgForAndroid5!=null){
      mUploadMsgForAndroid5.onReceiveValue(null);
      mUploadMsgForAndroid5=null;
    }
  }

  private class DialogOnCancelListener implements DialogInterface.OnCancelListener{
    @Override
    public void onCancel(DialogInterface dialogInterface) {
      restoreUploadMsg();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // For P_CODE_PERMISSIONS, denied permissions are reported and any pending callback is
    // released; any other code goes to the base class.
    switch (requestCode) {
      case P_CODE_PERMISSIONS:
        requestResult(permissions, grantResults);
        restoreUploadMsg();
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  private static final int P_CODE_PERMISSIONS = 101;
  private void requestPermissionsAndroidM(){
    // All three permissions are requested together, whichever check found one missing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      //申请存储和相机权限
      List<String> permissions = new ArrayList<>();
      permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
      permissions.add(Manifest.permission.CAMERA);
      PermissionUtil.requestPermissions(this, P_CODE_PERMISSIONS,
          permissions);
    }
  }

  /**
   * Builds one toast listing the denied permissions. Each label is appended with a leading comma,
   * and substring(1) drops the first one: if WRITE and CAMERA are denied, the text is the storage
   * label, a comma, then the camera label. WRITE and READ both map to the storage label, so
   * denying both shows it twice.
   */
  public void requestResult(String[] permissions, int[] grantResults){
    // 收集被拒绝的权限
    List<String> willRequestPermission = new ArrayList<>();
    for (int i = 0; i < grantResults.length; i++) {
      if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
        // Denials are collected only on Marshmallow and later.
        if (PermissionUtil.isOverMarshmallow()){
          willRequestPermission.add(permissions[i]);
        }
      }
    }
    // Nothing is shown when every permission was granted.
    if (willRequestPermission.size()>0){
      StringBuilder mStringBuilder=new StringBuilder();
      for (int i = 0; i < willRequestPermission.size(); i++) {
        String per= willRequestPermission.get(i);
        if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(per)){//写入SD卡
          mStringBuilder.append(","+getString(R.string.permission_storage));
        }else if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(per)){//读取SD卡
          mStringBuilder.append(","+getString(R.string.permission_storage));
        } else if(Manifest.permission.CAMERA.equals(per)){//调用摄像头
          mStringBuilder.append(","+getString(R.string.permission_camera));
        }
      }
      ToastUtils.show("请允许使用\""+mStringBuilder.substring(1)+"\"权限, 以正常使用APP的所有功能.");
    }
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {
  }
}
