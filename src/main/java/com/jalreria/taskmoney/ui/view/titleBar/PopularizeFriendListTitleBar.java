/*
 * Inflates a fixed header layout for the promoted friend list; it handles no clicks and keeps no
 * state.
 */
package com.jalreria.taskmoney.ui.view.titleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

public class PopularizeFriendListTitleBar extends BaseViewGroup implements ITitleBar {
    public PopularizeFriendListTitleBar(Context context) {
        super(context);
    }

    public PopularizeFriendListTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopularizeFriendListTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
      inflate(context, R.layout.view_popularize_friend_list_titlebar,this);
    }

    /**
     * Text is ignored, so only the layout's own header shows.
     */
    @Override
    public void setTitleText(CharSequence text) {

    }

    /**
     * Spans the parent's width and takes only the height its content needs.
     */
    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }
}
