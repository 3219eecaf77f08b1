/*
 * A title bar view with a back button, a centre title, left and right text labels and a divider
 * line, inflated from the shared default layout. Its child views are kept in fields and exposed
 * through getters and setters, so the owning screen can set text, hide the divider or handle the
 * labels itself. A back click finishes the hosting Activity. setUIState switches the background
 * between transparent and one fixed colour.
 */
package com.jalreria.taskmoney.ui.view.titleBar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

public class VipCenterTitleBar extends BaseViewGroup implements ITitleBar {

    TextView titleTV, leftTV, rightTV;
    View backButton, lineView;

    public VipCenterTitleBar(Context context) {
        super(context);
    }

    public VipCenterTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onCreate(Context context) {
        View.inflate(context, R.layout.libs_view_default_bai_titlebar, this);
        // These fields are assigned only here, and the setters below dereference them, so the
        // setters depend on onCreate having run first.
        backButton = getViewById(R.id.backButton);
        titleTV = (TextView) getViewById(R.id.titleTV);
        leftTV = (TextView) getViewById(R.id.leftTV);
        rightTV = (TextView) getViewById(R.id.rightTV);
        lineView = getViewById(R.id.lineView);
        setOnClick(R.id.backButton);
        // Makes the bar pad itself by the system window insets, so its content is not drawn under
        // a translucent status bar.
        setFitsSystemWindows(true);
    }

    public VipCenterTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getBackButton() {
        return backButton;
    }

    public void setLeftTVString(String title) {
        leftTV.setText(title);
    }

    public TextView getLeftTV() {
        return leftTV;
    }

    public View getLineView() {
        return lineView;
    }

    public void hideLineView() {
        lineView.setVisibility(View.GONE);
    }

    public TextView getRightTV() {
        return rightTV;
    }

    public void setRightTVString(String title) {
        rightTV.setText(title);
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                ((Activity) getContext()).finish();
                break;
        }
    }

    @Override
    public void setTitleText(CharSequence title) {
        titleTV.setText(title);
    }

    /**
     * State 0 makes the background transparent and state 1 paints the fixed colour. Other values
     * change nothing.
     */
    public void setUIState(int state) {
        switch (state) {
            case 0:
                setBackgroundColor(Color.TRANSPARENT);
                break;
            case 1:
                setBackgroundColor(0xff272c30);
                break;
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
