// Stand-in for Tencent IM SDK (v4) com.tencent.imsdk.TIMCallBack, which cannot be had here: the result callback of login.
package com.tencent.imsdk;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
