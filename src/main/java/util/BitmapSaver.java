/*
 * Converts between dp and px using the system Resources' display density, so no Context is needed,
 * and writes a Bitmap to a file at quality 100. dip2px, dpToPx and saveBitmap are plain aliases,
 * while dpToPxSize rounds small values differently.
 */
package util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * dp/px conversion (system display metrics, no Context) and writing bitmaps to files.
 */
public class BitmapSaver {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10 dp at density 2.75 is 27.5 px, which becomes 28.
        return (int) (dp * density() + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /** Rounded like a dimension pixel size: at least 1 px for a positive dp. */
    public static int dpToPxSize(float dp) {
        float px = dp * density();
        // Rounds half away from zero, and a nonzero dp never yields 0: for example, 0.1 dp at
        // density 2 is 0.2 px, which rounds to 0 and is then raised to 1.
        int size = (int) (px >= 0 ? px + 0.5f : px - 0.5f);
        if (size != 0) return size;
        return dp == 0 ? 0 : (dp > 0 ? 1 : -1);
    }

    public static int pxToDp(int px) {
        return (int) (px / density() + 0.5f);
    }

    public static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) return;
        File file = new File(path);
        File dir = file.getParentFile();
        // The result of mkdirs is not checked; if the folder is still missing, the
        // FileOutputStream below throws and the catch handles it.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG ignores the quality value. Write errors are printed and swallowed, so save
            // returns normally whether or not the file was written.
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        save(bitmap, path, format);
    }
}
