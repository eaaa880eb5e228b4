// Stand-in for the AMap search SDK's obfuscated error reporter cf (com.amap.api:search); no served SDK
// version holds the helpers the app's copy of dl calls. Only c(Throwable, String, String) is used: it logs.
package com.amap.api.services.a;

import android.util.Log;

public class cf {

    public static void c(Throwable t, String className, String methodName) {
        Log.e("AMapSearch", className + "." + methodName, t);
    }
}
