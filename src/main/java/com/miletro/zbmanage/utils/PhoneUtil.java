/*
 * Reads this app's versionName from the package manager and returns an empty string in place of
 * null or an exception.
 */
package com.miletro.zbmanage.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PhoneUtil {

    /**
     * versionName of this app, "" when it cannot be read.
     */
    public static String getAndroidVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest declares none.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
