/*
 * Shows and hides the soft keyboard for a view, and watches a window's layout to report keyboard
 * changes. On each layout pass the observer compares the visible frame with the root view's
 * height. It calls the listener only when the showing state flips.
 */
package com.evrirex.other_toolslibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

    public interface OnKeyboardStateChangeListener {
        void onKeyboardChange(int keyboardHeight, boolean isKeyboardShowing);
    }

    /**
     * Focuses the view and shows the keyboard for it.
     */
    public static void show(View view) {
        // showSoftInput acts on the focused view, so focus is taken first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void close(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token of the view's window is enough here; the view need not hold focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reports each change of the keyboard's state, judged from the part of the window the
     * keyboard covers (more than a quarter of the screen counts as showing).
     */
    public static void observerKeyboardVisibleChange(Activity activity, final OnKeyboardStateChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // State kept per listener and starting false, so the first layout with the keyboard up
            // reports once.
            boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = decorView.getRootView().getHeight();
                // For example, a 2000 px root whose visible frame ends at 1200 gives 800, which is
                // above 500, so the keyboard counts as showing.
                int keyboardHeight = screenHeight - rect.bottom;
                boolean nowShowing = keyboardHeight > screenHeight / 4;
                if (nowShowing != showing) {
                    showing = nowShowing;
                    // A hidden keyboard is reported with height 0 rather than the small remaining
                    // gap.
                    listener.onKeyboardChange(nowShowing ? keyboardHeight : 0, nowShowing);
                }
            }
        });
    }
}
