/*
 * Two unrelated groups of helpers: screen size read from the context's current DisplayMetrics, and
 * version name and code read from the app's own PackageInfo. Failed lookups become empty or zero
 * results.
 */
package common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size from DisplayMetrics, and the app's version from the package manager.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // Pixels in the current orientation, so width and height swap when the device rotates.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** The app's versionCode. */
    @SuppressWarnings("deprecation")
    public static int getCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
