/*
 * Provides a navigation bar with one pay button whose tap sends code 0 with no data to the host
 * listener. pay() lets code trigger the same action as a tap, so the listener handles both the
 * same way. The bar fills its parent's width and wraps its content's height.
 */
package com.jalreria.taskmoney.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

public class VipCenterNavigationView extends BaseViewGroup implements INavigationBar {

    public VipCenterNavigationView(Context context) {
        super(context);
    }

    public VipCenterNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipCenterNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_vipcenter_navigation, this);
        setOnClick(R.id.button1);
    }

    public void pay(){
        // performClick goes through the click handling registered in onCreate, so onClick runs and
        // the listener is called; the layout must already have been inflated by onCreate.
        findViewById(R.id.button1).performClick();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.button1:
                getListener().onInteractionView(0, null);
                break;
        }
    }


    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }

}
