/*
 * Title bar contract: a settable title, plus a view and the RelativeLayout params that position
 * it.
 */
package com.evrirex.ui_mvplibrary.interfaces;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 列表页标题栏：getView() 按 getViewLayoutParams() 加到页面顶部。
 */
public interface ITitleBar {

    void setTitleText(CharSequence text);

    RelativeLayout.LayoutParams getViewLayoutParams();

    View getView();
}
