package com.miletro.zbmanage.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class TypedValueUtils {

    /**
     * dp to whole pixels for these resources' display.
     */
    public static int DipToInt(Resources resources, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics()));
    }
}
