/*
 * Groups four callback interfaces that pass an int type and a Bundle from a component to its host.
 * The window variant adds a tag, and the fragment variant adds an arbitrary data object.
 */
package com.evrirex.ui_mvplibrary.interfaces;

import android.os.Bundle;

/**
 * 页面间交互回调：适配器、弹窗、自定义View、Fragment 各一个。
 */
public interface OnAppListener {

    interface OnAdapterListener {
        void onInteractionAdapter(int type, Bundle data);
    }

    interface OnWindowListener {
        void onInteractionWindow(int type, int tag, Bundle data);
    }

    interface OnViewListener {
        void onInteractionView(int type, Bundle data);
    }

    interface OnFragmentListener {
        void onInteractionFragment(int type, Object data, Bundle args);
    }
}
