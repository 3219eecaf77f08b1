/*
 * A title bar view with a single wired control, a back button: it inflates its layout into itself,
 * registers the back button for clicks, and on that click finishes the hosting Activity. It hands
 * itself to the ITitleBar host as a view that fills the width and wraps its content height.
 */
package com.jalreria.taskmoney.ui.view.titleBar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

public class SearchTitleBar extends BaseViewGroup implements ITitleBar {

    public SearchTitleBar(Context context) {
        super(context);
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this view
        // group, so the back button is among this view's own children when it is registered for
        // clicks.
        inflate(context, R.layout.view_search_titlebar, this);
        setOnClick(R.id.backButton);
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
    public View getView() {
        return this;
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitleText(CharSequence title) {
    }
}
