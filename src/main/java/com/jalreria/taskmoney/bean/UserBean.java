/*
 * Holds the logged-in session: the API token, the IM token and the profile. When the token is
 * non-null, ApiRequestTask adds it to every form request it builds.
 */
package com.jalreria.taskmoney.bean;

/**
 * The login reply: the API token, the IM token and the user's profile.
 */
public class UserBean extends BaseBean {
    /**
     * A null token means requests go out without the token field.
     */
    private String token;
    private String rc_token;
    private UserInfoBean userInfoBean;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRc_token() {
        return rc_token;
    }

    public void setRc_token(String rc_token) {
        this.rc_token = rc_token;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }
}
