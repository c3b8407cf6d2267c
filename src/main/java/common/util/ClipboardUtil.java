/*
 * Puts text on the system clipboard as a plain-text clip, doing nothing when there is no context,
 * no text or no clipboard service.
 */
package common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.helper.ContextHelper;

/**
 * Copies plain text to the system clipboard.
 */
public class ClipboardUtil {

    public static void copy(String text) {
        Context context = ContextHelper.get();
        if (context == null || text == null) return;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
