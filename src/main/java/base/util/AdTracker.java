/*
 * Keeps a click timestamp and a fallback device id in one private preferences file. trackClick
 * must run before checkAdInstalled can answer true, since with no stored time it returns false;
 * the stored time is never cleared, so every later check compares against the most recent click.
 */
package base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

/**
 * Remembers when a reward ad was clicked and tells whether an app was installed after that click
 * (a clicked download ad that led to an install). Also gives the device id sent to the server.
 */
public class AdTracker {
    private static final String SP = "ad_tracker";
    private static final String KEY_CLICK_TIME = "last_ad_click_time";
    private static final String KEY_DEVICE_ID = "device_id";

    public static void trackClick(Activity activity) {
        if (activity == null) return;
        // Overwrites any earlier click time, so only the latest click counts.
        prefs(activity).edit().putLong(KEY_CLICK_TIME, System.currentTimeMillis()).apply();
    }

    /** True when some package was first installed after the last tracked click. */
    public static boolean checkAdInstalled(Activity activity) {
        if (activity == null) return false;
        long clickTime = prefs(activity).getLong(KEY_CLICK_TIME, 0L);
        if (clickTime <= 0) return false;
        try {
            // One later install of another package is enough; any failure while listing packages
            // ends as false.
            List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packages) {
                if (info.firstInstallTime > clickTime && !activity.getPackageName().equals(info.packageName)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /** ANDROID_ID, or a random id kept in prefs when the system gives none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(id)) return id;
        SharedPreferences sp = prefs(context);
        id = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            // A random UUID without dashes, 32 hex characters, saved so later calls return the
            // same id.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs(Context context) {
        // Always the application context, so every caller, activity or not, reaches the same file.
        return context.getApplicationContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
    }
}
