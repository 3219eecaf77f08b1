/*
 * Runs requests for an attached view. getData can show a loading indicator, asks the model to send
 * the request, and on reply hides the indicator and forwards the result or error to the view.
 * Error codes 10001 and 10003 also open a non-cancelable dialog that leads to the login page. Any
 * other error shows a toast unless its type was registered through setSign. The optional
 * ExtrListener drives the loading indicator and is dropped in detachView, after which the loading
 * calls do nothing.
 */
package com.jalreria.taskmoney.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.mvp.base.BaseAppModel;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonModel;
import com.jalreria.taskmoney.net.listener.HttpJsonListener;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.ExtrListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CommonPresenter extends CommonContract.Presenter {

    private Context mContext;
    private ExtrListener mExtrListener;
    private BaseAppModel model;
    /**
     * Holds the request types whose generic errors are not toasted. It is empty by default, so
     * every such error is toasted.
     */
    private List<Integer> signs = new ArrayList<>();

    public CommonPresenter(Context context) {
        this(context, new CommonModel());
    }

    public CommonPresenter(Context context, ExtrListener listener) {
        this(context, listener, new CommonModel());
    }

    /**
     * Takes the loading listener from the context only when the context implements ExtrListener.
     * Otherwise mExtrListener stays null, and showLoading and hideLoading do nothing.
     */
    public CommonPresenter(Context context, BaseAppModel model) {
        mContext = context;
        if (context instanceof ExtrListener) {
            mExtrListener = (ExtrListener) context;
        }
        this.model = model;
    }

    public CommonPresenter(Context context, ExtrListener listener, BaseAppModel model) {
        mContext = context;
        mExtrListener = listener;
        this.model = model;

    }

    /**
     * Replaces the registered types instead of adding to them. Arrays.asList gives a fixed-size
     * list, so nothing may add to it later. For example, setSign(5, 7) silences toasts for types 5
     * and 7 only.
     */
    public void setSign(Integer... httpType) {
        signs = Arrays.asList(httpType);
    }

    public void showLoading(boolean isShowLoading) {
        if (isShowLoading && mExtrListener != null) {
            mExtrListener.showILoading();
        }
    }

    public void hideLoading(boolean isShowLoading) {
        if (isShowLoading && mExtrListener != null) {
            mExtrListener.hideILoading();
        }
    }


    @Override
    public void detachView() {
        super.detachView();
        mExtrListener = null;
    }

    public void httpOnSuccess(int type, JsonElement result, String message) {
        if (getView() == null) return;
        getView().httpOnSuccess(type, result, message);
    }

    public void httpOnError(int type, int code, String errorMsg) {
        if (getView() == null) return;
        getView().httpOnError(type, code, errorMsg);
    }

    /**
     * Shared by both login dialogs, so that while one is showing, another 10001 or 10003 error
     * does not open a second dialog.
     */
    AlertDialog alertDialog;

    private void logInRequired(String message) {
        if (getView() == null) return;


        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage(message);

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PageJumpManage.startLogIn(mContext);
            }
        });
        builder.setCancelable(false);

        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    public void logInvalid(String message) {
        if (getView() == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage(message);

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logs the user out before opening the login page, whereas logInRequired only
                // navigates.
                UserInfoManage.getInstance().logOut();
                PageJumpManage.startLogIn(mContext);
            }
        });
        builder.setCancelable(false);

        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * @param type          请求type(用于区分请求数据的类型,方便做后续判断处理)
     * @param sort            子位区分
     * @param params        请求参数
     * @param isShowLoading 是否显示加载动画
     */
    @Override
    public void getData(int type, int sort, HashMap<String, Object> params, boolean isShowLoading) {


        showLoading(isShowLoading);


        // The listener's type parameter shadows the outer one, so the callbacks use the type the
        // listener reports. The captured isShowLoading makes sure the indicator is hidden only if
        // it was shown.
        model.request(mContext, type,sort, params, new HttpJsonListener() {
            @Override
            public void onSuccess(int type, JsonElement result, String message) {
                super.onSuccess(type, result, message);
                if (getView() == null) return;
                hideLoading(isShowLoading);
                httpOnSuccess(type, result, message);
            }

            @Override
            public void onError(int type, int code, String errorMsg) {
                super.onError(type, code, errorMsg);
                if (getView() == null) return;
                hideLoading(isShowLoading);
                httpOnError(type, code, errorMsg);
                // The view has already received httpOnError before this switch, so the dialogs and
                // the toast are extra handling on top of the view's own.
                switch (code) {
                    case 10003:
                        logInvalid(errorMsg);
                        break;
                    case 10001:
                        logInRequired(errorMsg);
                        break;
                    default:
                        // For example, after setSign(5), an error for type 5 reaches only the
                        // view, while an error for type 6 is also shown as a toast.
                        if (!signs.contains(type)) {
                            ToastUtils.show(errorMsg);
                        }
                        break;
                }


            }
        });

    }

}
