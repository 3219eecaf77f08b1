/*
 * Provides a navigation bar with two buttons that report which one was tapped: button1 sends code
 * 0 and button2 sends code 1 to the host listener, with no data. The bar fills its parent's width
 * and wraps its content's height.
 */
package com.jalreria.taskmoney.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

public class PurchaseRefreshNavigationView extends BaseViewGroup implements INavigationBar {

    public PurchaseRefreshNavigationView(Context context) {
        super(context);
    }

    public PurchaseRefreshNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PurchaseRefreshNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_purchaserefresh_navigation, this);
        // Only these two buttons are registered, so onClick has exactly these ids to handle.
        setOnClick(R.id.button1, R.id.button2);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.button1:
                // Both cases pass a null Bundle, so the caller tells the buttons apart only by the
                // code.
                getListener().onInteractionView(0, null);
                break;
            case R.id.button2:
                getListener().onInteractionView(1, null);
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
