// Stand-in for Tencent IM SDK (v4) com.tencent.imsdk.TIMSdkConfig, which cannot be had here: the SDK settings holding the app id.
package com.tencent.imsdk;

public class TIMSdkConfig {

    private final int sdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }
}
