/*
 * Wraps android.util.Log: d always logs under the tag MAMap, while e logs under the caller's tag.
 */
package com.zalvira.map.util;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "MAMap";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
