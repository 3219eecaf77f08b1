/*
 * Popup for choosing the player's render mode and playback rate. onCreate collects the two mode
 * labels and the four rate labels in order, so an array index is the value reported. onClick finds
 * which array holds the tapped view, and setData recolours every label so only the current choices
 * stand out. Changing one choice keeps the other from the stored fields.
 */
package com.jalreria.taskmoney.ui.view.player;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

/**
 * 播放设置: render mode (tv1 铺满 = 0, tv2 适应 = 1) and rate (tv3..tv6 = index 0..3 of
 * PlayerView's 1x/1.25x/1.5x/2x). A tap highlights the choice and reports code 0 with the mode or
 * code 1 with the rate index.
 */
public class PlayerSettingWindow extends BaseWindow {

    TextView[] modeViews;
    TextView[] rateViews;
    /**
     * These are the current selections, stored by setData; a click changes one and passes the
     * other back unchanged.
     */
    int renderMode;
    int rateIndex;

    public PlayerSettingWindow(Context context) {
        super(context);
    }

    public PlayerSettingWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        modeViews = new TextView[]{findViewById(R.id.tv1), findViewById(R.id.tv2)};
        rateViews = new TextView[]{findViewById(R.id.tv3), findViewById(R.id.tv4), findViewById(R.id.tv5), findViewById(R.id.tv6)};
        setOnClick(R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; a view in neither array does nothing more here.
        super.onClick(v);
        for (int i = 0; i < modeViews.length; i++) {
            if (v == modeViews[i]) {
                // The highlight is updated before the listener runs. For example, tapping tv2
                // calls setData(1, rateIndex) and reports code 0 with 1.
                setData(i, rateIndex);
                getListener().onInteractionWindow(0, getTag(), BundleUtils.putInt(i));
                return;
            }
        }
        for (int i = 0; i < rateViews.length; i++) {
            if (v == rateViews[i]) {
                // For example, tapping tv5 sets rate index 2 (1.5x per the class note) and reports
                // code 1 with 2.
                setData(renderMode, i);
                getListener().onInteractionWindow(1, getTag(), BundleUtils.putInt(i));
                return;
            }
        }
    }

    /**
     * Highlights the render mode and rate in use.
     */
    public void setData(int renderMode, int rateIndex) {
        this.renderMode = renderMode;
        this.rateIndex = rateIndex;
        for (int i = 0; i < modeViews.length; i++) {
            // 0xFF00A2FE marks the selected label and white marks the rest; an index outside the
            // array, such as -1, leaves every label white.
            modeViews[i].setTextColor(i == renderMode ? 0xFF00A2FE : 0xFFFFFFFF);
        }
        for (int i = 0; i < rateViews.length; i++) {
            rateViews[i].setTextColor(i == rateIndex ? 0xFF00A2FE : 0xFFFFFFFF);
        }
    }

    @Override
    public View onCreateContentView() {
        // onCreate's findViewById calls look up tv1 to tv6 in this inflated layout.
        return createPopupById(R.layout.window_player_setting);
    }
}
