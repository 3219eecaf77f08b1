// Small replacement for Android-PickerView (com.bigkoo.pickerview.builder.TimePickerBuilder): a
// Dialog with a title bar (cancel, title, submit) and one framework NumberPicker per column chosen
// by setType (year, month, day, hour, minute, second), each followed by its label. Submit hands
// the picked time to the OnTimeSelectListener; columns not shown keep the start date's values.
package com.bigkoo.pickerview.builder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, false, false, false};
    private String cancelText = "取消";
    private String submitText = "确定";
    private int titleSize = 18;
    private String titleText = "";
    private boolean outSideCancelable = true;
    private boolean cyclic;
    private int titleColor = Color.BLACK;
    private int submitColor = Color.BLUE;
    private int cancelColor = Color.BLUE;
    private int titleBgColor = Color.WHITE;
    private int bgColor = Color.WHITE;
    private Calendar date;
    private String[] labels = {"", "", "", "", "", ""};
    private boolean dialog;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        this.submitText = text;
        return this;
    }

    public TimePickerBuilder setTitleSize(int size) {
        this.titleSize = size;
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        this.submitColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        this.titleBgColor = color;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    /** The time shown first; null means now. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** Labels always stand beside their column here. */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    /** true: a centred dialog; false: a sheet along the bottom of the screen. */
    public TimePickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public TimePickerView build() {
        final Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTimeInMillis(date.getTimeInMillis());
        }
        calendar.set(Calendar.MILLISECOND, 0);

        final Dialog pickerDialog = new Dialog(context);
        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickerDialog.setCanceledOnTouchOutside(outSideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(cancelText, cancelColor, 16);
        TextView title = text(titleText, titleColor, titleSize);
        final TextView submit = text(submitText, submitColor, 16);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        root.addView(titleBar);

        LinearLayout columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) continue;
            NumberPicker picker = new NumberPicker(context);
            int value = calendar.get(FIELDS[i]);
            switch (FIELDS[i]) {
                case Calendar.YEAR:
                    picker.setMinValue(1900);
                    picker.setMaxValue(2100);
                    break;
                case Calendar.MONTH:
                    picker.setMinValue(1);
                    picker.setMaxValue(12);
                    value++;
                    break;
                case Calendar.DAY_OF_MONTH:
                    picker.setMinValue(1);
                    picker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    break;
                case Calendar.HOUR_OF_DAY:
                    picker.setMaxValue(23);
                    break;
                default:
                    picker.setMaxValue(59);
                    break;
            }
            picker.setValue(value);
            picker.setWrapSelectorWheel(cyclic);
            pickers[i] = picker;
            columns.addView(picker);
            columns.addView(text(labels[i], titleColor, 14));
        }
        root.addView(columns);

        // A new year or month changes how many days the day column offers.
        NumberPicker.OnValueChangeListener monthChange = (picker, oldVal, newVal) -> {
            read(calendar, pickers);
            if (pickers[2] != null) pickers[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        if (pickers[0] != null) pickers[0].setOnValueChangedListener(monthChange);
        if (pickers[1] != null) pickers[1].setOnValueChangedListener(monthChange);

        cancel.setOnClickListener(v -> pickerDialog.dismiss());
        submit.setOnClickListener(v -> {
            read(calendar, pickers);
            pickerDialog.dismiss();
            // The second argument here is the submit TextView, whereas Android-PickerView passes
            // the view given to show(View), or null.
            listener.onTimeSelect(calendar.getTime(), submit);
        });

        pickerDialog.setContentView(root);
        if (!dialog) {
            pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
            pickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return new TimePickerView(pickerDialog);
    }

    /** Copies the shown columns into calendar (the day kept within the month). */
    private static void read(Calendar calendar, NumberPicker[] pickers) {
        int day = pickers[2] != null ? pickers[2].getValue() : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (pickers[0] != null) calendar.set(Calendar.YEAR, pickers[0].getValue());
        if (pickers[1] != null) calendar.set(Calendar.MONTH, pickers[1].getValue() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            if (pickers[i] != null) calendar.set(FIELDS[i], pickers[i].getValue());
        }
    }

    private TextView text(String value, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
