// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.TUIKit (Tencent's chat UI module, not served): keeps the
// application context and the configs handed to init.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {

    private static Context appContext;
    private static TUIKitConfigs configs;

    public static void init(Context context, int appId, TUIKitConfigs config) {
        appContext = context.getApplicationContext();
        configs = config;
    }

    public static TUIKitConfigs getConfigs() {
        if (configs == null) {
            configs = new TUIKitConfigs();
        }
        return configs;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
