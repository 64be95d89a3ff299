/*
 * Returns the external storage root and the app cache directory as absolute paths with a trailing
 * separator, so callers can append file names directly.
 */
package com.pelretra.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储路径工具类，返回的路径都以分隔符结尾
 */
public class SDCardUtil {

    /**
     * 外部存储根目录
     */
    public static String getSDCradPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * 应用缓存目录，优先外部缓存目录，不可用时用内部缓存目录
     */
    public static String getDataCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            // getExternalCacheDir returns null when external storage is unavailable, and the
            // internal cache is the fallback.
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
