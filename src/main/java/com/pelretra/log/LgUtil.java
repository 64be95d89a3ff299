/*
 * Writes text to the Android log at one of five levels and splits anything longer than
 * LOG_MAX_LENGTH characters into consecutive pieces, so each log call stays within that size. All
 * five methods share the same chunking loop and differ only in the Log level they call. The public
 * openLog flag is checked on every call, so setting it to false silences all of them.
 */
package com.pelretra.log;

import android.util.Log;

public class LgUtil {
    /**
     * Chunk size in characters; every piece except the last one is exactly this long.
     */
    private static int LOG_MAX_LENGTH = 2000;
    public static boolean openLog = true;//控制是否开启log输出
    /**
     * A 4500-character string is written as TAG0 with characters 0–1999, then TAG1 with 2000–3999,
     * then the rest, 4000–4499, under the plain TAG. Text of 2000 characters or fewer, empty text
     * included, goes out as one entry under TAG.
     */
    public static void e(String TAG,String content){
        if(openLog) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAX_LENGTH;
            // The loop runs at most 1000 times, so at most 1000 pieces, or 2,000,000 characters,
            // are written; text beyond that is not logged.
            for (int i = 0; i < 1000; i++) {
                if (strLength <= end) {
                    Log.e(TAG, content.substring(start, strLength));
                    break;
                } else {
                    // Adding the piece index to the tag lets the pieces be told apart and put in
                    // order; only the final piece keeps the bare tag.
                    Log.e(TAG + i, content.substring(start, end));
                    start = end;
                    end = end + LOG_MAX_LENGTH;
                }
            }
        }
    }

    /**
     * Same chunking as e, at verbose level.
     */
    public static void v(String TAG,String content){
        if(openLog) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAX_LENGTH;
            for (int i = 0; i < 1000; i++) {
                if (strLength <= end) {
                    Log.v(TAG, content.substring(start, strLength));
                    break;
                } else {
                    Log.v(TAG + i, content.substring(start, end));
                    start = end;
                    end = end + LOG_MAX_LENGTH;
                }
            }
        }
    }

    public static void i(String TAG,String content){
        if(openLog) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAX_LENGTH;
            for (int i = 0; i < 1000; i++) {
                if (strLength <= end) {
                    Log.i(TAG, content.substring(start, strLength));
                    break;
                } else {
                    Log.i(TAG + i, content.substring(start, end));
                    start = end;
                    end = end + LOG_MAX_LENGTH;
                }
            }
        }
    }

    public static void d(String TAG,String content){
        if(openLog) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAX_LENGTH;
            for (int i = 0; i < 1000; i++) {
                if (strLength <= end) {
                    Log.d(TAG, content.substring(start, strLength));
                    break;
                } else {
                    Log.d(TAG + i, content.substring(start, end));
                    start = end;
                    end = end + LOG_MAX_LENGTH;
                }
            }
        }
    }
    public static void w(String TAG,String content){
        if(openLog) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAX_LENGTH;
            for (int i = 0; i < 1000; i++) {
                if (strLength <= end) {
                    Log.w(TAG, content.substring(start, strLength));
                    break;
                } else {
                    Log.w(TAG + i, content.substring(start, end));
                    start = end;
                    end = end + LOG_MAX_LENGTH;
                }
            }
        }
    }
}
