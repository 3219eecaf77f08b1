/*
 * A page hands over its Fragment through one getter.
 */
package com.evrirex.ui_mvplibrary.interfaces;

import androidx.fragment.app.Fragment;

/**
 * LjzFragmentAdapter 的页面。
 */
public interface IFragment {

    Fragment getFragment();
}
