/*
 * Pairs an empty abstract presenter, bound to this contract's View, with a View that adds nothing
 * to BaseAppView.
 */
package com.jalreria.taskmoney.mvp.contract;

import com.jalreria.taskmoney.mvp.base.BaseAppPresenter;
import com.jalreria.taskmoney.mvp.base.BaseAppView;

public interface CommonContract {

    abstract class Presenter extends BaseAppPresenter<View> {

    }

    interface View extends BaseAppView {

    }

}
