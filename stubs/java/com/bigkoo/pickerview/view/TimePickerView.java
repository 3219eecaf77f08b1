// Small replacement for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): the time
// picker dialog that TimePickerBuilder.build() makes.
package com.bigkoo.pickerview.view;

import android.app.Dialog;

public class TimePickerView {

    private final Dialog dialog;

    public TimePickerView(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }
}
