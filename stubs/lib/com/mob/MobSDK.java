// Stand-in for MobSDK (com.mob:MobSDK), which no registry here serves. The app only calls init(Context)
// from ZbApp.onCreate; this keeps the application context and does nothing else.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }
}
