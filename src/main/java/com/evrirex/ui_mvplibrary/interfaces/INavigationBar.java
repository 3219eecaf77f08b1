/*
 * A bottom bar supplied as a view plus the RelativeLayout params that place it.
 */
package com.evrirex.ui_mvplibrary.interfaces;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 列表页底部栏：getView() 只调用一次，加到页面底部。
 */
public interface INavigationBar {

    View getView();

    RelativeLayout.LayoutParams getViewLayoutParams();
}
