// Stand-in for RongCloud IM (io.rong.imlib.model.MessageContent): the body of a message.
// It travels in Bundles as a Parcelable and carries the sender's UserInfo.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
