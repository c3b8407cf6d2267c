/*
 * Each getter passes a directory type to dir, which resolves it under the app's external files
 * area and falls back to the internal files dir when that area is unavailable.
 */
package common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.helper.ContextHelper;

/**
 * App directories under getExternalFilesDir (or the internal files dir when there is no external
 * storage). Every path ends with a separator and exists.
 */
public class FilePathUtils {

    public static String getImageDir() {
        return dir(Environment.DIRECTORY_PICTURES);
    }

    public static String getDefaultDir() {
        return dir("default");
    }

    public static String getSaveDir() {
        return dir("save");
    }

    public static String getAppDir() {
        return dir(null);
    }

    private static String dir(String type) {
        Context context = ContextHelper.get();
        File base = context.getExternalFilesDir(type);
        if (base == null) {
            // The fallback mirrors the external layout: null gives the files dir itself, and a
            // type gives a subfolder of that name, so save gives files/save/.
            base = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        if (!base.exists()) {
            base.mkdirs();
        }
        return base.getAbsolutePath() + File.separator;
    }
}
