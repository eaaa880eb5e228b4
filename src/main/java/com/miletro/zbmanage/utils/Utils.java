/*
 * Screen-size helpers: the first two read system-wide display metrics and need no Context, while
 * the status bar height is looked up as a platform dimen.
 */
package com.miletro.zbmanage.utils;

import android.content.Context;
import android.content.res.Resources;

public class Utils {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * For example, density 1.5 and 3 dp give 4.5, which rounds to 5 px.
     */
    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Height of the status bar in pixels, 0 when the system does not say.
     */
    public static int calcStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the resource does not exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
