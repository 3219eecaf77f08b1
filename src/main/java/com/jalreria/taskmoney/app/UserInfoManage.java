package com.jalreria.taskmoney.app;

import com.jalreria.taskmoney.bean.EventBusLoginBean;
import com.jalreria.taskmoney.bean.UserBean;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.PreferenceTools;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * The logged-in user (the login reply), kept in preferences as JSON so that it survives a restart.
 */
public class UserInfoManage {
    private static final String KEY_USER_INFO = "USER_INFO";
    private static UserInfoManage instance;

    private UserBean mUserBean;

    public static synchronized UserInfoManage getInstance() {
        if (instance == null) {
            instance = new UserInfoManage();
            instance.mUserBean = JsonTools.fromJson(PreferenceTools.getInstance().readPreferences(KEY_USER_INFO, ""), UserBean.class);
        }
        return instance;
    }

    /**
     * 1 when a user is logged in, else 0.
     */
    public int checkLoginState() {
        return mUserBean == null ? 0 : 1;
    }

    public UserBean getUserInfo() {
        return mUserBean;
    }

    public void setUserInfo(UserBean userBean) {
        mUserBean = userBean;
        PreferenceTools.getInstance().writePreferences(KEY_USER_INFO, userBean == null ? "" : JsonTools.toJSON(userBean));
    }

    /**
     * Sets the UserBean field of that name (e.g. "userInfoBean") and stores the user again.
     */
    public void modifyUserAttribute(String name, Object value) {
        if (mUserBean == null) {
            return;
        }
        try {
            Field field = UserBean.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(mUserBean, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(name, e);
        }
        setUserInfo(mUserBean);
    }

    public void logOut() {
        setUserInfo(null);
        EventBus.getDefault().post(new EventBusLoginBean(1));
    }
}
