/*
 * Puts the given text on the system clipboard as a plain-text clip labelled "text", and does
 * nothing when the clipboard service is unavailable.
 */
package com.melrovel.library.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板工具
 */
public class ClipboardUtils {

    /**
     * 复制文本到剪贴板
     */
    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
