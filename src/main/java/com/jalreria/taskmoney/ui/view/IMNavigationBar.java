/*
 * Provides a message input bar: tapping the send button hands the typed text to the host listener,
 * while tapping the image button only notifies it. The layout is inflated in onCreate before
 * initView looks up the input and send views, so those lookups find the inflated children. The bar
 * spans its parent's width and takes its content's height.
 */
package com.jalreria.taskmoney.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jalreria.taskmoney.R;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.InputMethodUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

public class IMNavigationBar extends BaseViewGroup implements INavigationBar {

    public IMNavigationBar(Context context) {
        super(context);
    }

    public IMNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_im_navigationbar, this);

        initView();
    }

    EditText mEditText;
    View sendButton;

    private void initView() {
        mEditText = (EditText) getViewById(R.id.EditText);
        sendButton = getViewById(R.id.sendButton);
        // Registers both send buttons so that their taps reach onClick below.
        setOnClick(R.id.sendButton, R.id.sendImgButton);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.sendButton:
                // An empty input shows a prompt and returns before the listener is called, so
                // nothing is sent and the field is left as it is.
                if (StringTools.isNull(mEditText.getText().toString())) {
                    ToastUtils.show(getString(R.string.请输入要发送的消息));
                    return;
                }
                // The text goes to the listener in a Bundle under event code 23, and only after
                // that is the field cleared and the keyboard closed.
                getListener().onInteractionView(23, BundleUtils.putString(mEditText.getText().toString()));
                mEditText.setText("");
                InputMethodUtils.close(mEditText);
                break;
            case R.id.sendImgButton:
                // The image button carries no data; the listener receives code 32 and a null
                // Bundle.
                getListener().onInteractionView(32, null);

                break;
        }
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public void sendSuccess() {
        mEditText.setText("");
    }

    public void sendError() {

    }

    @Override
    public View getView() {
        return this;
    }

}
