/*
 * Lazily creates one process-wide ExoPlayer SimpleCache in the app's video media cache directory
 * and returns it to every caller. NoOpCacheEvictor never evicts entries.
 */
package com.pelretra.dabai.video;

import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.pelretra.dabai.VApplication;
import com.pelretra.utils.CachesUtil;

import java.io.File;

public class VideoCache {
    
    private static SimpleCache sDownloadCache;

    public static com.google.android.exoplayer2.upstream.cache.SimpleCache getInstance() {
        File cacheDirectory = CachesUtil.getMediaCacheFile(VApplication.getInstance(), CachesUtil.VIDEO);
        
        // Only one SimpleCache may use a given folder, so the instance is reused rather than
        // rebuilt.
        if (sDownloadCache == null) {
            sDownloadCache = new SimpleCache(cacheDirectory, new NoOpCacheEvictor());
        }
        return sDownloadCache;
    }
}
