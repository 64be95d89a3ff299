/*
 * Copies plain text to the system clipboard and reads text back from it through ClipboardManager.
 */
package com.pelretra.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 调用系统剪切板核心方法  剪切文字
 */
public class ClipboardUtil {

    public static void copyText(Context context, String txt) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is created with a null label, and it replaces whatever clip was there before.
        ClipData mClipData = ClipData.newPlainText(null, txt);
        clip.setPrimaryClip(mClipData);
    }

    public static CharSequence paste(Context context){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        // Only the first item's text is returned. Null comes back when there is no clip or the
        // clip has no items.
        if (clipData!=null && clipData.getItemCount()>0){
            CharSequence charSequence = clipData.getItemAt(0).getText();
            return charSequence;
        }
        return null;
    }
}
