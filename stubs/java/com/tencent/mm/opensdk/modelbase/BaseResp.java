// Stand-in for the WeChat SDK (com.tencent.mm.opensdk.modelbase.BaseResp): WeChat's answer, which
// travels to the app's wxapi activity in an Intent (Serializable, plain fields for Gson).
package com.tencent.mm.opensdk.modelbase;

import java.io.Serializable;

public abstract class BaseResp implements Serializable {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String transaction;

    public abstract int getType();
}
