/*
 * Puts plain text on the system clipboard and can confirm it with a short toast.
 */
package com.evtemex.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * 剪贴板
 */
public class ClipboarUtils {

    private ClipboarUtils() {
    }

    /**
     * 复制文本；showTip为true时提示tip
     */
    public static void copyData2ClipboardManager(Context context, String data, boolean showTip, String tip) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The tip doubles as the clip's label, and null data is copied as "".
        clipboard.setPrimaryClip(ClipData.newPlainText(tip, StringUtil.nullToEmpty(data)));
        // The toast needs both the flag and a non-blank tip.
        if (showTip && !StringUtil.isBlank(tip)) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
    }
}
