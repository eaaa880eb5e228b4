// Stand-in for MobSDK (com.mob:MobSDK), which no registry here serves. The app only calls init(Context)
// from ZbApp.onCreate; this does nothing.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
