package com.garromex.www.util;

import android.util.Log;

/**
 * Debug log under one fixed tag.
 */
public class LogUtil {

    private static final String TAG = "rumi";

    public static void d(String msg) {
        // Log.d rejects a null message, so it is written as "null".
        Log.d(TAG, String.valueOf(msg));
    }
}
