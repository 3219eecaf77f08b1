package com.evrirex.ui_mvplibrary.ui.view.deft;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.ui_mvplibrary.R;

/**
 * The white ("白") variant of DefaultTitleBar: white text and icons on a transparent background,
 * for red or dark pages.
 */
public class DefaultBaiTitleBar extends DefaultTitleBar {

    public DefaultBaiTitleBar(Context context) {
        super(context);
    }

    public DefaultBaiTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onCreate(Context context) {
        setUp(context, R.layout.libs_view_default_bai_titlebar);
    }
}
