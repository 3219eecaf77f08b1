/*
 * Inflates the personal page header, padded for system windows. It has a settings button and a
 * second button, both reporting to the view listener, and a content area whose visibility follows
 * setUIState. Clicks send event code 0 for settings and 1 for the other button.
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

public class MyTitleBar extends BaseViewGroup implements ITitleBar {
    /**
     * Inner area that is hidden in state 0 and shown in state 1.
     */
    View contentLayout;
    public MyTitleBar(Context context) {
        super(context);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_my_titlebar,this);
        contentLayout = findViewById(R.id.contentLayout);
        setFitsSystemWindows(true);
        setOnClick(R.id.settingButton,R.id.button1);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only settingButton and button1 are registered in onCreate, so no other id reaches this
        // switch.
        switch (view.getId()){
            case R.id.settingButton:
                getListener().onInteractionView(0,null);
                break;
            case R.id.button1:
                getListener().onInteractionView(1,null);
                break;
        }
    }

    @Override
    public void setTitleText(CharSequence text) {

    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Needs contentLayout from onCreate. State 0 gives a transparent bar with its inner content
     * hidden, and state 1 shows the gradient and the content; any other value changes nothing.
     */
    public void setUIState(int uiState){
        switch (uiState){
            case 0:
                setBackgroundColor(Color.TRANSPARENT);
                contentLayout.setVisibility(View.GONE);
                break;
            case 1:
                setBackgroundResource(R.drawable.icon_gradient_my_title_bg);
                contentLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
