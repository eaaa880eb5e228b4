// Stand-in for Tencent IM SDK (v4) com.tencent.imsdk.TIMSdkConfig, which cannot be had here: the SDK settings for
// an app id; there is no service to configure, so it keeps nothing.
package com.tencent.imsdk;

public class TIMSdkConfig {

    public TIMSdkConfig(int sdkAppId) {
    }
}
