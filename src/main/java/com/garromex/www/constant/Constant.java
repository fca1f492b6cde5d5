/*
 * Holds the directory used to cache pictures, a folder under external storage.
 */
package com.garromex.www.constant;

import android.os.Environment;

import java.io.File;

public class Constant {
    /**图片存储路径*/
    public static final String PATH_CACHE_PIC = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"rumi";
}
