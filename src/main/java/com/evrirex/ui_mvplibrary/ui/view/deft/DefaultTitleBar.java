/*
 * A title bar that inflates its layout from onCreate, which every BaseViewGroup constructor calls,
 * and wires the back button to close the host. Subclasses reuse setUp with another layout and so
 * skip the white background.
 */
package com.evrirex.ui_mvplibrary.ui.view.deft;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.evrirex.ui_mvplibrary.R;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

/**
 * The default title bar: back button, title and a right text, dark on white. Back finishes the
 * host activity.
 */
public class DefaultTitleBar extends BaseViewGroup implements ITitleBar {

    /**
     * These must stay without initializers: onCreate runs inside the super constructor, so an
     * initializer would run afterwards and wipe the views found there.
     */
    TextView titleTV, rightTV;

    public DefaultTitleBar(Context context) {
        super(context);
    }

    public DefaultTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onCreate(Context context) {
        setUp(context, R.layout.libs_view_default_titlebar);
        // Set after inflating; DefaultBaiTitleBar overrides onCreate and so keeps its transparent
        // background.
        setBackgroundColor(Color.WHITE);
    }

    /**
     * The layout must contain titleTV, rightTV and backButton; without backButton, setOnClick
     * calls setOnClickListener on null and throws.
     */
    void setUp(Context context, @LayoutRes int layoutId) {
        inflate(context, layoutId, this);
        titleTV = getViewById(R.id.titleTV);
        rightTV = getViewById(R.id.rightTV);
        setOnClick(R.id.backButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The context must be the Activity itself, not a wrapper around it, or the cast throws
        // ClassCastException.
        if (v.getId() == R.id.backButton) {
            ((Activity) getContext()).finish();
        }
    }

    public TextView getRightTV() {
        return rightTV;
    }

    public void setRightTVString(String text) {
        rightTV.setText(text);
    }

    @Override
    public void setTitleText(CharSequence text) {
        titleTV.setText(text);
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }
}
