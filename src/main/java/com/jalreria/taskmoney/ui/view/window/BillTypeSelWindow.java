/*
 * A popup offering three choices, tv1 to tv3, plus two close buttons. Tapping a choice highlights
 * it through setData, reports its index 0, 1 or 2 to the window listener together with the window
 * tag, and dismisses the popup; a close button only dismisses. The owner can also call setData
 * beforehand to preselect an option. selTv tracks the highlighted view, so only one choice is
 * styled as selected at a time.
 */
package com.jalreria.taskmoney.ui.view.window;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;

public class BillTypeSelWindow extends BaseWindow {
    public BillTypeSelWindow(Context context) {
        super(context);
    }

    public BillTypeSelWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        setOnClick(R.id.tv1, R.id.tv2, R.id.tv3, R.id.closeButton1, R.id.closeButton2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv1:
                setData(0);
                getListener().onInteractionWindow(0, getTag(), null);
                break;
            case R.id.tv2:
                setData(1);
                getListener().onInteractionWindow(1, getTag(), null);
                break;
            case R.id.tv3:
                setData(2);
                getListener().onInteractionWindow(2, getTag(), null);
                break;
        }
        // This runs for every registered click, so the close buttons dismiss without calling the
        // listener, and the choices dismiss after reporting.
        dismiss();
    }

    TextView tv1, tv2, tv3;
    TextView selTv;
    int type;

    /**
     * Restores the previously selected view to the plain style before styling the new one. For
     * example, setData(0) followed by setData(2) leaves tv1 plain and tv3 highlighted. A type
     * outside 0 to 2 stores the value but leaves the highlight unchanged.
     */
    public void setData(int type) {
        this.type = type;
        switch (type) {
            case 0:
                // selTv is null before the first selection, so there is nothing to restore yet.
                if (selTv != null) {
                    selTv.setBackgroundResource(R.drawable.icon_radius_eeeeee);
                    selTv.setTextColor(0xff333333);
                }
                selTv = tv1;
                selTv.setTextColor(0xffff3552);
                selTv.setBackgroundResource(R.drawable.icon_rect_ff3552);
                break;
            case 1:
                if (selTv != null) {
                    selTv.setBackgroundResource(R.drawable.icon_radius_eeeeee);
                    selTv.setTextColor(0xff333333);
                }
                selTv = tv2;
                selTv.setTextColor(0xffff3552);
                selTv.setBackgroundResource(R.drawable.icon_rect_ff3552);
                break;
            case 2:
                if (selTv != null) {
                    selTv.setBackgroundResource(R.drawable.icon_radius_eeeeee);
                    selTv.setTextColor(0xff333333);
                }
                selTv = tv3;
                selTv.setTextColor(0xffff3552);
                selTv.setBackgroundResource(R.drawable.icon_rect_ff3552);
                break;
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_billtype);
    }
}
