/*
 * Drives a four-tab bar in which each tapped tab button becomes the single selected tab. Its label
 * switches to the active color and icon, the previously selected tab is restyled as inactive, and
 * the host listener receives the tab's code, 13 to 16. onClick tracks the selected button in
 * selView and the last code in type. Selection state lives on the button views, while the styling
 * is applied to the separate label TextViews. setPerformClick lets callers select a tab in code
 * through the same path as a tap.
 */
package com.jalreria.taskmoney.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

public class MainNavigationView extends BaseViewGroup {

    public MainNavigationView(Context context) {
        super(context);
    }

    public MainNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    TextView tab1TextView;
    TextView tab2TextView;
    TextView tab3TextView;
    TextView tab4TextView;

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_mainnavigation, this);
        // The label views are looked up once after inflation and reused by onClick and resetLast
        // to change their color and top icon.
        tab1TextView = (TextView) getViewById(R.id.tab1TextView);
        tab2TextView = (TextView) getViewById(R.id.tab2TextView);
        tab3TextView = (TextView) getViewById(R.id.tab3TextView);
        tab4TextView = (TextView) getViewById(R.id.tab4TextView);

        setOnClick(R.id.tab1Button, R.id.tab2Button, R.id.tab3Button, R.id.tab4Button);
    }

    /**
     * Simulates a tap on the view with the given id, so selecting a tab from code also notifies
     * the listener; a tap on the already selected tab is still ignored by onClick.
     */
    public void setPerformClick(@IdRes int id) {
        getViewById(id).performClick();
    }

    /**
     * Holds the code of the last selected tab, 13 to 16, or 0 before any tab has been chosen.
     */
    int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Tapping the tab that is already selected does nothing, so the listener is not told about
        // the same tab twice.
        if (view.isSelected()) {
            return;
        }
        view.setSelected(true);
        // selView is null on the first selection, so there is no earlier tab to restyle. For
        // example, with tab 1 selected, a tap on tab 3 resets tab 1 to the inactive color and
        // icon, records tab 3, styles it as active, stores 15 in type and sends 15 to the
        // listener.
        if (selView != null) {
            resetLast(selView);
        }
        selView = view;
        switch (view.getId()) {
            case R.id.tab1Button:
                tab1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab1TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab1_true), null, null);
                setType(13);
                getListener().onInteractionView(13, null);
                break;
            case R.id.tab2Button:
                tab2TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab2TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab2_true), null, null);
                setType(14);
                getListener().onInteractionView(14, null);
                break;
            case R.id.tab3Button:
                tab3TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab3TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab3_true), null, null);
                setType(15);
                getListener().onInteractionView(15, null);
                break;
            case R.id.tab4Button:
                tab4TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab4TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab4_true), null, null);
                setType(16);
                getListener().onInteractionView(16, null);
                break;
        }
    }

    /**
     * The button view that is currently selected; onClick replaces it and passes the old one to
     * resetLast.
     */
    View selView;

    private void showAnim(View child, int id) {
        //第一部动画
        AnimatorSet scaleUp = new AnimatorSet();
        Animator scaleUpX = ObjectAnimator.ofFloat(child, "scaleX", child.getScaleX(), 1, 1.3F);
        Animator scaleUpY = ObjectAnimator.ofFloat(child, "scaleY", child.getScaleY(), 1, 1.3F);
        scaleUp.playTogether(scaleUpX, scaleUpY);
        scaleUp.setDuration(200);
        //第二部动画
        AnimatorSet scaleDown = new AnimatorSet();
        Animator scaleDownX = ObjectAnimator.ofFloat(child, "scaleX", child.getScaleX(), 1.3F, 1);
        Animator scaleDownY = ObjectAnimator.ofFloat(child, "scaleY", child.getScaleY(), 1.3F, 1);
        scaleDown.playTogether(scaleDownX, scaleDownY);
        scaleDown.setDuration(200);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleUp, scaleDown);
        animSet.start();

    }

    /**
     * Undoes the selection styling of a tab: it clears the selected flag so a later tap on that
     * tab is handled again, and sets its label back to the inactive color and the false icon.
     */
    private void resetLast(View last) {
        last.setSelected(false);
        switch (last.getId()) {
            case R.id.tab1Button:
                tab1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab1TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab1_false), null, null);
                break;
            case R.id.tab2Button:
                tab2TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab2TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab2_false), null, null);
                break;
            case R.id.tab3Button:
                tab3TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab3TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab3_false), null, null);
                break;
            case R.id.tab4Button:
                tab4TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab4TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab4_false), null, null);
                break;
        }
    }
}
