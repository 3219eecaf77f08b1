/*
 * Inflates the home header, paints it with a gradient background and pads it for system windows;
 * its search button opens the search page through PageJumpManage.
 */
package com.jalreria.taskmoney.ui.view.titleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

public class HomeTitleBar extends BaseViewGroup implements ITitleBar {
    public HomeTitleBar(Context context) {
        super(context);
    }

    public HomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_home_titlebar,this);
        setBackgroundResource(R.drawable.icon_gradient_home_title_1);
        // Makes the bar apply system window insets as padding, so its content stays clear of the
        // status bar.
        setFitsSystemWindows(true);
        setOnClick(R.id.searchButton);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the search button is registered in onCreate, so it is the only id handled here; the
        // view listener is not notified.
        switch (view.getId()){
            case R.id.searchButton:
                PageJumpManage.startSearch(getContext());
                break;
        }
    }

    /**
     * Text is ignored; the layout supplies its own header content.
     */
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
}
