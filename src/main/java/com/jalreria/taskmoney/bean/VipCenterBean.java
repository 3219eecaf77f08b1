/*
 * Bundles a user profile, a list of CommonBean display items and a list of VipTypeBean entries
 * into one object, set in a single constructor call.
 */
package com.jalreria.taskmoney.bean;

import java.util.List;

/**
 * 会员中心
 * （个人信息，展示项，会员类型)
 */
public class VipCenterBean extends BaseBean {
    public UserInfoBean mUserInfoBean;
    public List<CommonBean> mCommonBeans;

    public VipCenterBean(UserInfoBean mUserInfoBean, List<CommonBean> mCommonBeans, List<VipTypeBean> mVipTypeBeans) {
        this.mUserInfoBean = mUserInfoBean;
        this.mCommonBeans = mCommonBeans;
        this.mVipTypeBeans = mVipTypeBeans;
    }

    /**
     * Declared after the constructor but still assigned by it; the passed list is stored by
     * reference, not copied.
     */
    public List<VipTypeBean> mVipTypeBeans;

}
