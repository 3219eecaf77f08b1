/*
 * Popup form from window_task_ewm for adding or editing one task step of six kinds. setType(int)
 * picks the kind, relabels the title and fields and shows the matching sections; setType(StepBean)
 * does the same and then refills the fields for editing. On addButton the kind's checks copy each
 * field into a new StepBean and, if all pass, send it serialized to the listener with code 0 and
 * close the popup. Clicking the image only reports code 1.
 */
package com.jalreria.taskmoney.ui.view.window;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.StepBean;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class TaskTypeWindow extends BaseWindow {

    EditText et1, et2, et3;
    TextView tv1, tv2, tv3, tv4;
    TextView titleTV;
    SimpleDraweeView imgView;
    TextView addButton;

    View contentLayout1, extLayout, extLayout1, extLayout2, extLayout3;

    /**
     * Image value that checkImgUrl checks and copies for types 2, 4 and 5. It is set by setImgUrl
     * or setType(StepBean); setImgFileUrl leaves it alone, so a picture can be showing while this
     * is still empty.
     */
    String imgUrl;

    public TaskTypeWindow(Context context) {
        super(context);
    }

    public TaskTypeWindow(Context context, int w, int h) {
        super(context, w, h);
    }

    @Override protected void onCreate(Context context) {
        contentLayout1 = findViewById(R.id.contentLayout1);
        titleTV = findViewById(R.id.titleTV);
        extLayout = findViewById(R.id.extLayout);
        et1 = findViewById(R.id.et1);
        tv1 = findViewById(R.id.tv1);
        extLayout1 = findViewById(R.id.extLayout1);
        tv2 = findViewById(R.id.tv2);
        imgView = findViewById(R.id.imgView);
        extLayout2 = findViewById(R.id.extLayout2);
        tv3 = findViewById(R.id.tv3);
        et2 = findViewById(R.id.et2);
        extLayout3 = findViewById(R.id.extLayout3);
        tv4 = findViewById(R.id.tv4);
        et3 = findViewById(R.id.et3);
        addButton = findViewById(R.id.addButton);
        setOnClick(R.id.closeButton, R.id.closeButton1, R.id.addButton, R.id.imgView);
        et1.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the running count against 300, e.g. 12 characters gives "12/300".
            @Override public void afterTextChanged(Editable s) {
                tv1.setText(s.length() + "/" + 300);
            }
        });
        setAdjustInputMode(R.id.contentLayout1, 32768);
    }

    /**
     * Stores the value checkImgUrl later copies into the step; the shown picture does not change
     * here.
     */
    public void setImgUrl(String url) {
        this.imgUrl = url;
    }

    /**
     * Only updates the picture; imgUrl stays as it was, so validation still depends on setImgUrl.
     */
    public void setImgFileUrl(String url) {
        imgView.setImageURI(url);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addButton:
                // step starts with the current type, and the checks below add its fields. If
                // setType was never called, type is 0, no case matches and the step is sent as
                // constructed.
                StepBean step = new StepBean(type);
                switch (type) {
                    case TYPE_1:
                        // Checks stop at the first failure, which shows its own toast. Each field
                        // is copied into step only when its check passes.
                        if (!checkAction(step)) {
                            return;
                        }
                        if (!checkSource(step)) {
                            return;
                        }

                        // checkSource has already copied et2 into step, but a failure here returns
                        // before anything is sent, so that copy is dropped.
                        if (!isValidUrl(et2.getText().toString())) {
                            ToastUtils.show("请输入正确的网址");
                            return;
                        }
                        break;
                    case TYPE_2:
                        if (!checkAction(step)) {
                            return;
                        }
                        if (!checkImgUrl(step)) {
                            return;
                        }
                        break;
                    case TYPE_3:
                        if (!checkAction(step)) {
                            return;
                        }
                        if (!checkSource(step)) {
                            return;
                        }
                        break;
                    case TYPE_4:
                        if (!checkAction(step)) {
                            return;
                        }
                        if (!checkImgUrl(step)) {
                            return;
                        }
                        break;
                    case TYPE_5:
                        if (!checkAction(step)) {
                            return;
                        }
                        if (!checkImgUrl(step)) {
                            return;
                        }
                        break;
                    case TYPE_6:
                        // Type 6 reads et3 instead of et1, and checkInfo stores it as the step's
                        // action.
                        if (!checkInfo(step)) {
                            return;
                        }
                        break;
                }
                // Reached only when every check for the type has passed; the step travels
                // serialized inside a Bundle with code 0.
                getListener().onInteractionWindow(0, getTag(),
                        BundleUtils.putSerializable(step));
                dismiss();
                break;
            case R.id.closeButton:
            case R.id.closeButton1:
                dismiss();
                break;
            case R.id.imgView:
                // Does not dismiss, so the form stays open with its typed text.
                getListener().onInteractionWindow(1, getTag(), null);
                break;
        }
    }

    @Override public View onCreateContentView() {
        return createPopupById(R.layout.window_task_ewm);
    }

    /**
     * Calls setType(int) first because that resets addButton's text; setting the edit label
     * afterwards keeps it from being overwritten. Only the fields the type uses are refilled, and
     * for image types imgUrl is restored so checkImgUrl passes without another setImgUrl call.
     */
    public void setType(StepBean step) {
        setType(step.getType());
        addButton.setText("编辑");
        switch (step.getType()) {
            case TYPE_1:
                et1.setText(step.getAction());
                et2.setText(step.getSource());
                break;
            case TYPE_2:
                et1.setText(step.getAction());
                imgView.setImageURI(step.getImg());
                imgUrl = step.getImg();
                break;
            case TYPE_3:
                et1.setText(step.getAction());
                et2.setText(step.getSource());
                break;
            case TYPE_4:
                et1.setText(step.getAction());
                imgView.setImageURI(step.getImg());
                imgUrl = step.getImg();
                break;
            case TYPE_5:
                et1.setText(step.getAction());
                imgView.setImageURI(step.getImg());
                imgUrl = step.getImg();
                break;
            case TYPE_6:
                // Type 6 keeps its text in et3 as the action, mirroring checkInfo.
                et3.setText(step.getAction());
                break;
        }
    }

    /**
     * Current step kind, written only by setType(int) and read by onClick to choose the checks.
     */
    int type;

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;

    public void setType(int type) {
        // Every call resets the label, so setType(StepBean) must change it after calling this.
        addButton.setText("添加");
        this.type = type;
        // Types 1 and 3 show extLayout and extLayout2, types 2, 4 and 5 show extLayout and
        // extLayout1, and type 6 shows only extLayout3. A value outside 1 to 6 changes only the
        // label and the stored type.
        switch (type) {
            case TYPE_1:
                titleTV.setText("输入网址");
                et1.setHint("请输入步骤说明");
                tv3.setText("填写网址");
                et2.setHint("请输入网址");

                extLayout.setVisibility(View.VISIBLE);
                extLayout2.setVisibility(View.VISIBLE);
                extLayout1.setVisibility(View.GONE);
                extLayout3.setVisibility(View.GONE);
                break;
            case TYPE_2:
                titleTV.setText("上传二维码");
                et1.setHint("请输入步骤说明");
                tv2.setText("二维码");

                extLayout.setVisibility(View.VISIBLE);
                extLayout1.setVisibility(View.VISIBLE);
                extLayout2.setVisibility(View.GONE);
                extLayout3.setVisibility(View.GONE);
                break;
            case TYPE_3:
                titleTV.setText("复制数据");
                et1.setHint("请输入步骤说明");
                tv3.setText("填写数据");
                et2.setHint("请输入如邀请码，钱包地址之类");

                extLayout.setVisibility(View.VISIBLE);
                extLayout2.setVisibility(View.VISIBLE);
                extLayout1.setVisibility(View.GONE);
                extLayout3.setVisibility(View.GONE);
                break;
            case TYPE_4:
                titleTV.setText("上传说明图");
                et1.setHint("请输入步骤说明");
                tv2.setText("说明图");

                extLayout.setVisibility(View.VISIBLE);
                extLayout1.setVisibility(View.VISIBLE);
                extLayout2.setVisibility(View.GONE);
                extLayout3.setVisibility(View.GONE);
                break;
            case TYPE_5:
                titleTV.setText("上传验证图");
                et1.setHint("请输入步骤说明");
                tv2.setText("验证图");

                extLayout.setVisibility(View.VISIBLE);
                extLayout1.setVisibility(View.VISIBLE);
                extLayout2.setVisibility(View.GONE);
                extLayout3.setVisibility(View.GONE);
                break;
            case TYPE_6:
                titleTV.setText("收集信息");
                tv4.setText("信息");
                et3.setHint("请输入如收集手机号、用户名、姓名、ID等。请详细说明你要收集什么");

                extLayout.setVisibility(View.GONE);
                extLayout1.setVisibility(View.GONE);
                extLayout2.setVisibility(View.GONE);
                extLayout3.setVisibility(View.VISIBLE);
                break;
        }
    }

    private boolean isValidUrl(String url) {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            return false;
        }
        if (uri.getHost() == null) {
            return false;
        }
        return "http".equalsIgnoreCase(uri.getScheme()) ||
                "https".equalsIgnoreCase(uri.getScheme());
    }

    /**
     * The check helpers share one pattern: when StringTools.isNull flags the value, they toast the
     * field's hint (or a fixed message for the image) and return false with the step untouched.
     * Otherwise they copy the value into the step and return true.
     */
    private boolean checkAction(StepBean step) {
        if (StringTools.isNull(et1.getText().toString())) {
            ToastUtils.show(et1.getHint().toString());
            return false;
        }
        step.setAction(et1.getText().toString());
        return true;
    }

    private boolean checkSource(StepBean step) {
        if (StringTools.isNull(et2.getText().toString())) {
            ToastUtils.show(et2.getHint().toString());
            return false;
        }
        step.setSource(et2.getText().toString());
        return true;
    }

    /**
     * Writes to the action field rather than a separate one, so type 6 steps carry their text as
     * the action.
     */
    private boolean checkInfo(StepBean step) {
        if (StringTools.isNull(et3.getText().toString())) {
            ToastUtils.show(et3.getHint().toString());
            return false;
        }
        step.setAction(et3.getText().toString());
        return true;
    }

    private boolean checkImgUrl(StepBean step) {
        // Checks the stored imgUrl, not the picture on screen.
        if (StringTools.isNull(imgUrl)) {
            ToastUtils.show("请上传图片");
            return false;
        }
        step.setImg(imgUrl);
        return true;
    }
}
