package com.garromex.www.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App version lookups.
 */
public class UrlUtils {

    /**
     * The installed versionCode, or 0 when the package cannot be found.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("getVersionCode: " + e.getMessage());
            return 0;
        }
    }
}
