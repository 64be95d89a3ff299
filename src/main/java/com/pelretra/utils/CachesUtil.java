/*
 * Resolves a media subfolder such as VIDEO under the cache directory that SDCardUtil picks,
 * creating it on first use.
 */
package com.pelretra.utils;

import android.content.Context;

import java.io.File;

/**
 * 媒体缓存目录工具类
 */
public class CachesUtil {

    public static final String VIDEO = "video";

    /**
     * 缓存目录下名为 type 的子目录，不存在时创建
     */
    public static File getMediaCacheFile(Context context, String type) {
        // getDataCachePath already ends with a separator, and File(parent, child) joins the two
        // either way.
        File file = new File(SDCardUtil.getDataCachePath(context), type);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
