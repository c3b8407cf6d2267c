/*
 * Reads a whole asset into a String; readAsset and readAssetText are aliases of readText.
 */
package app.alipay;

import android.content.Context;

import java.io.IOException;

import app.log.StreamUtils;

/**
 * Reads an asset file as UTF-8 text.
 */
public class AssetUtils {

    public static String readText(Context context, String name) {
        try {
            return StreamUtils.readToString(context.getAssets().open(name), 1024).toString();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset gives an empty string, so callers cannot tell it apart
            // from an empty file.
            return "";
        }
    }

    public static String readAsset(Context context, String name) {
        return readText(context, name);
    }

    public static String readAssetText(Context context, String name) {
        return readText(context, name);
    }
}
