/*
 * A BottomSheetDialog that opens fully expanded and brings up the keyboard on an input field.
 * setContentView locates the sheet's BottomSheetBehavior and the editText1 field and installs the
 * show and dismiss listeners. show expands the sheet, and the behaviour callback turns a swipe to
 * hidden into a dismiss. The behavior field is assigned only through setContentView(View), so show
 * depends on that call having come first.
 */
package com.jalreria.taskmoney.ui.view.window;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalreria.taskmoney.R;
import com.evrirex.other_toolslibrary.utils.InputMethodUtils;

public class BottomDialog extends BottomSheetDialog {
    private BottomSheetBehavior behavior;

    public BottomDialog(@NonNull Context context, int theme, boolean isTransparent) {
        super(context, theme);
        Window window = getWindow();
        if (window != null) {
            // The window resizes for the keyboard instead of letting it cover the sheet, and the
            // keyboard stays hidden until the show listener requests it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (isTransparent) {
                //状态栏透明
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    EditText editText;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initialize(view);
        editText = findViewById(R.id.editText1);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Posting runs the keyboard request on a later pass of the message queue, after
                // the dialog has been shown.
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodUtils.show(editText);
                    }
                });
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (behavior != null) {
                    // Returns the sheet to collapsed on dismiss, so the next show starts from that
                    // state before expanding.
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void initialize(View view) {
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((ViewGroup) view.getParent()).getLayoutParams();
        behavior = (BottomSheetBehavior) layoutParams.getBehavior();
        if (behavior == null) {
            return;
        }
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // The sheet is dismissed and reset to collapsed, because a sheet left in the
                    // hidden state would not appear on the next show.
                    dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

        });
    }
}
