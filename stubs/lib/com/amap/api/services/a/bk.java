// Stand-in for the AMap search SDK's obfuscated device-info class bk (com.amap.api:search); no served SDK
// version holds the helpers the app's copy of dl calls. Only r(Context) is used.
package com.amap.api.services.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class bk {

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 when there is none or it can't be read. */
    public static int r(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info == null ? -1 : info.getType();
        } catch (Throwable t) {
            return -1;
        }
    }
}
