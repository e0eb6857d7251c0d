/*
 * Returns the display's pixels-per-dp scale factor, e.g. 2.0.
 */
package com.zalvira.map.util;

import android.content.Context;

public class DensityUtils {
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
