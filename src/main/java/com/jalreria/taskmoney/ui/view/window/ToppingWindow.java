/*
 * Popup from window_topping that takes a number of hours for pinning (type 0) or recommending
 * (type 1). setType sets the labels, the hint text and the hourly price. As the field changes, tv2
 * shows hours times price; button2 sends the entered hours as an int with code 0 and then closes,
 * while button1 only closes.
 */
package com.jalreria.taskmoney.ui.view.window;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalreria.taskmoney.R;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

public class ToppingWindow extends BaseWindow {

    EditText editText1;
    TextView tv1, tv2, tv4;
    /**
     * Toast text for an empty field on button2; only setType sets it.
     */
    String hint;
    /**
     * Hourly price used by the live total, set only for types 0 and 1; any other type keeps the
     * earlier value.
     */
    double price;
    int type;

    public ToppingWindow(Context context) {
        super(context);
    }

    public ToppingWindow(Context context, int w, int h) {
        super(context, w, h);
    }

    @Override protected void onCreate(Context context) {
        setAdjustInputMode(R.id.contentLayout, 32768);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv4 = findViewById(R.id.tv4);
        editText1 = findViewById(R.id.editText1);
        editText1.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // Empty text counts as 0. The parsed int is widened to double, so "3" with price
                // 1.5 shows "4.5", and with price 2.0 shows "6.0" because the product prints as a
                // double.
                double number = s.length() != 0 ? Integer.parseInt(s.toString()) : 0;
                // Zero hours, whether typed or empty, clears the total instead of showing 0.0.
                if (number == 0) {
                    tv2.setText("");
                } else {
                    tv2.setText(number * price + "");
                }
            }
        });
        setOnClick(R.id.button1, R.id.button2);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                dismiss();
                break;
            case R.id.button2:
                // Only emptiness is checked here, so a typed 0 passes and is sent as 0.
                if (StringTools.isNull(editText1.getText().toString())) {
                    ToastUtils.show(hint);
                    return;
                }
                getListener().onInteractionWindow(0, getTag(), BundleUtils.putInt(
                        Integer.parseInt(editText1.getText().toString())));
                dismiss();
                break;
        }
    }

    public void setType(int type, double price) {
        this.type = type;
        switch (type) {
            case 0:
                this.price = price;
                tv4.setText("置顶");
                hint = "请输入置顶时间（小时）";

                tv1.setText("请输入置顶时长");
                // The price prints as a double, so a price of 2 appears as 2.0 followed by the
                // unit text.
                editText1.setHint(price + "元/每小时");
                break;
            case 1:
                this.price = price;
                tv4.setText("推荐");
                hint = "请输入推荐时间（小时）";

                tv1.setText("请输入推荐时长");
                editText1.setHint(price + "元/每小时");
                break;
        }
    }

    @Override public View onCreateContentView() {
        return createPopupById(R.layout.window_topping);
    }
}
