// Stand-in for Tencent IM SDK (v4) com.tencent.imsdk.TIMManager, which cannot be had here. There is no IM service:
// login answers at once, success for any non-empty user id and signature, and remembers the signed-in user.
package com.tencent.imsdk;

import android.text.TextUtils;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private String loginUser;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            loginUser = null;
            if (callBack != null) {
                callBack.onError(6017, "invalid identifier or userSig");
            }
            return;
        }
        loginUser = identifier;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    /** The signed-in user id, or null. */
    public String getLoginUser() {
        return loginUser;
    }
}
