/*
 * Inflates the invitation page header, padded for system windows, with a background that
 * setUIState switches between transparent and a gradient.
 */
package com.jalreria.taskmoney.ui.view.titleBar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

public class InvitationTitleBar extends BaseViewGroup implements ITitleBar {
    public InvitationTitleBar(Context context) {
        super(context);
    }

    public InvitationTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvitationTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_invitation_titlebar, this);
        setFitsSystemWindows(true);
    }

    /**
     * Text is ignored; the inflated layout is all that shows.
     */
    @Override
    public void setTitleText(CharSequence text) {

    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * State 0 clears the background to transparent, and state 1 applies the gradient drawable; any
     * other value keeps the current background.
     */
    public void setUIState(int uiState) {
        switch (uiState) {
            case 0:
                setBackgroundColor(Color.TRANSPARENT);
                break;
            case 1:
                setBackgroundResource(R.drawable.icon_gradient_my_title_bg);
                break;
        }
    }
}
