/*
 * A title bar view with a back button, a centre title, left and right text labels and a divider
 * line. It inflates its layout, keeps those child views in fields, and exposes them through
 * getters and setters so the owning screen can fill in text, hide the divider or attach its own
 * click handling. A back click finishes the hosting Activity. setUIState switches the background
 * between transparent and a gradient drawable.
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

public class ShopTitleBar extends BaseViewGroup implements ITitleBar {

    TextView titleTV, leftTV, rightTV;
    View backButton, lineView;

    public ShopTitleBar(Context context) {
        super(context);
    }

    public ShopTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onCreate(Context context) {
        View.inflate(context, R.layout.view_shop_titlebar, this);
        // The setters below dereference these fields, so they rely on this method having run
        // before they are called.
        backButton = getViewById(R.id.backButton);
        titleTV = (TextView) getViewById(R.id.titleTV);
        leftTV = (TextView) getViewById(R.id.leftTV);
        rightTV = (TextView) getViewById(R.id.rightTV);
        lineView = getViewById(R.id.lineView);
        setOnClick(R.id.backButton);
        // Lets the bar apply system window insets as padding, for example when it sits under a
        // translucent status bar.
        setFitsSystemWindows(true);
    }

    public ShopTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * State 0 gives a transparent background and state 1 the gradient drawable. Any other value
     * leaves the current background as it is.
     */
    public void setUIState(int state) {
        switch (state) {
            case 0:
                setBackgroundColor(Color.TRANSPARENT);
                break;
            case 1:
                setBackgroundResource(R.drawable.icon_gradient_my_title_bg);
                break;
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
