/*
 * Static helpers whose only shared state is the phone-number pattern. Server errors go through
 * handle, which shows a toast and, for a token error, clears the login and opens the login screen.
 * Request signing takes two steps: buildSignSource turns the parameters into sorted text and sign
 * hashes that text. The risk checks read build fields, sensors, settings and installed packages.
 * The time helpers share parseTime, and checkCoverImage and check share reviewImage, each running
 * it on a new thread and calling back on that thread.
 */
package app.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import androidx.core.app.NotificationManagerCompat;

import com.dorbero.base.mei.BaseApplication;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.ui.task.TaskActivity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import app.api.AppConfig;
import app.api.Router;
import app.callback.ResultCallback;
import app.video.util.CountFormatter;
import common.storage.SpUtils;
import common.util.toast.ToastUtil;
import modules.tools.util.HashUtils;
import modules.video.app.callback.CheckCallback;

/**
 * The app's catch-all helper: server error results, request signing, device risk checks, text
 * formatting, notification settings, and the local image review used before uploads.
 */
public class ApiErrorHandler {
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits; a second digit of 2 or
     * a twelfth digit fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Shows msg; a token error logs out and opens the login screen. */
    public static void handle(Context context, int status, String msg) {
        // A token error shows the given text or a default, then runs tokenExpired; any other
        // status only shows a toast, with a default text when msg is empty.
        if (status == ParseJsonUtils.TOKEN_ERROR) {
            ToastUtil.show(TextUtils.isEmpty(msg) ? "登录已过期，请重新登录" : msg);
            tokenExpired();
            return;
        }
        ToastUtil.show(TextUtils.isEmpty(msg) ? "请求失败，请稍后重试" : msg);
    }

    /**
     * handleError, handleResult and showError are aliases of handle with the same parameters.
     */
    public static void handleError(Context context, int status, String msg) {
        handle(context, status, msg);
    }

    public static void handleResult(Context context, int status, String msg) {
        handle(context, status, msg);
    }

    public static void showError(Context context, int status, String msg) {
        handle(context, status, msg);
    }

    /** The login is no longer valid. */
    public static void handleError(Activity activity) {
        ToastUtil.show("登录已过期，请重新登录");
        tokenExpired();
    }

    /**
     * The login is cleared in AppConfig before the token header is re-applied and the login screen
     * opened; logout(Activity) repeats these three steps and then finishes the activity.
     */
    private static void tokenExpired() {
        AppConfig.getInstance().logout();
        BaseApplication.addHttpTokenHeader();
        Router.instance.openLogin();
    }

    public static void logout(Activity activity) {
        AppConfig.getInstance().logout();
        BaseApplication.addHttpTokenHeader();
        Router.instance.openLogin();
        if (activity != null) {
            activity.finish();
        }
    }

    /** "k1=v1&k2=v2" over the keys in order, leaving out "sign" and empty values. */
    public static String buildSignSource(Map<String, String> params) {
        // Keys sort by String.compareTo, so upper-case letters come before lower-case; e.g. {b=2,
        // a=1, sign=x, c=""} gives "a=1&b=2". Values are not URL-encoded.
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if ("sign".equals(key) || TextUtils.isEmpty(value)) continue;
            // The separator goes in only between kept pairs, so skipped keys never leave a leading
            // or doubled '&'.
            if (sb.length() > 0) sb.append('&');
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }

    /** Upper-case MD5 hex of the source. */
    public static String sign(String source) {
        // The source is hashed as UTF-8 bytes, and Locale.ROOT keeps the upper-casing independent
        // of the device locale.
        return HashUtils.digestHex(source.getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.ROOT);
    }

    public static boolean isEmulator() {
        // Null build fields become empty strings so the checks below never throw; any single
        // marker is enough to return true.
        String fp = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
        String product = Build.PRODUCT == null ? "" : Build.PRODUCT;
        return fp.startsWith("generic") || fp.contains("vbox") || fp.contains("test-keys/generic")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86")
                || product.contains("sdk_gphone") || product.equals("sdk") || product.contains("vbox86p")
                || "Genymotion".equals(Build.MANUFACTURER);
    }

    public static boolean isEmulator(Context context) {
        // True when either the build markers match or the device lacks an accelerometer.
        return isEmulator() || isSimulated(context);
    }

    /** A phone without an accelerometer is taken as simulated. */
    public static boolean isSimulated(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service counts the same as a missing accelerometer.
        return sm == null || sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null;
    }

    public static boolean isRooted() {
        // Test-keys in the build tags, or any listed su or Superuser path existing, counts as
        // rooted; the paths are only checked for existence.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    public static boolean isXposed(Context context) {
        try {
            // Succeeds only when the hook framework's class can be loaded in this process;
            // Throwable is caught because the lookup can fail with errors as well as
            // ClassNotFoundException.
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (Throwable ignored) {
        }
        // Otherwise, any one of the three manager packages being installed counts.
        return isAppInstalled(context, "de.robv.android.xposed.installer") || isAppInstalled(context, "org.meowcat.edxposed.manager")
                || isAppInstalled(context, "org.lsposed.manager");
    }

    /** Animations switched off or an accessibility service running: signs of an auto-clicker. */
    public static boolean hasCheatRisk(Activity activity) {
        try {
            // An unset animator scale reads as 1; only exactly 0 counts as switched off.
            float scale = Settings.Global.getFloat(activity.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
            if (scale == 0f) return true;
            String services = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // Any non-empty list of enabled accessibility services counts, whatever the service; a
            // settings read that throws gives false.
            return !TextUtils.isEmpty(services);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        try {
            // getPackageInfo throws when the package is absent or not visible to this app, and any
            // exception gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The config's cheating check is on and one of its plugin packages (comma-separated) is installed. */
    public static boolean isAvailable(Context context) {
        // Both the config switch and a non-empty package list are needed; otherwise the answer is
        // false without asking the package manager.
        if (!MyApplication.isCheckCheating || TextUtils.isEmpty(MyApplication.pluginPackageNames)) return false;
        for (String packageName : MyApplication.pluginPackageNames.split(",")) {
            // Entries are trimmed, so "a.b, c.d" checks both packages; empty entries give false
            // through isAppInstalled.
            if (isAppInstalled(context, packageName.trim())) return true;
        }
        return false;
    }

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Activity activity) {
        // Sets the standard package extra and also app_package and app_uid, so settings screens
        // that read either form find this app.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // If no screen accepts the notification intent, the app's details page opens instead.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(details);
        }
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // Only saveBoolean takes its key from the caller; the named savers below each write one
        // fixed key.
        SpUtils.putBoolean(context, key, value);
    }

    public static void saveDownloadAuto(Context context, boolean value) {
        SpUtils.putBoolean(context, "if_download_auto", value);
    }

    public static void saveOppoVerify(Context context, boolean value) {
        SpUtils.putBoolean(context, "oppo_verify", value);
    }

    public static void saveHuaweiVerify(Context context, boolean value) {
        SpUtils.putBoolean(context, "huawei_verify", value);
    }

    public static void saveVivoVerify(Context context, boolean value) {
        SpUtils.putBoolean(context, "vivo_verify", value);
    }

    public static void saveXiaomiVerify(Context context, boolean value) {
        SpUtils.putBoolean(context, "xiaomi_verify", value);
    }

    public static void saveTaskVersion(Context context, boolean value) {
        SpUtils.putBoolean(context, "task_version", value);
    }

    public static void saveOpenSmsVerify(Context context, boolean value) {
        SpUtils.putBoolean(context, "open_sms_verify", value);
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前", then the date. */
    public static String formatTime(long time) {
        // Zero or negative times give an empty string. Each band uses integer division: 90 minutes
        // ago is a diff of 5,400,000 ms, under a day, so 5,400,000 / 3,600,000 = 1 gives "1小时前". A
        // future time has a negative diff and reads as "刚刚".
        if (time <= 0) return "";
        long diff = System.currentTimeMillis() - time;
        if (diff < 60_000L) return "刚刚";
        if (diff < 3_600_000L) return diff / 60_000L + "分钟前";
        if (diff < 86_400_000L) return diff / 3_600_000L + "小时前";
        if (diff < 7 * 86_400_000L) return diff / 86_400_000L + "天前";
        // Seven days or more show the calendar date in the device time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String formatTime(String time) {
        long millis = parseTime(time);
        // Text that parseTime cannot read is shown unchanged and null becomes an empty string;
        // formatDate(String) follows the same rule.
        return millis > 0 ? formatTime(millis) : (time == null ? "" : time);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDate(long time) {
        if (time <= 0) return "";
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String formatDate(String time) {
        long millis = parseTime(time);
        return millis > 0 ? formatDate(millis) : (time == null ? "" : time);
    }

    /** Millis, or a "yyyy-MM-dd HH:mm:ss" / ISO text; 0 when it cannot be read. */
    private static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        String t = time.trim();
        // A ten-digit value is taken as seconds and multiplied by 1000; eleven to thirteen digits
        // are taken as milliseconds already.
        if (t.matches("\\d{10,13}")) {
            long v = Long.parseLong(t);
            return t.length() == 10 ? v * 1000L : v;
        }
        // Longer patterns come first because SimpleDateFormat.parse(String) accepts trailing text:
        // if tried first, yyyy-MM-dd would accept a full date-time and drop the time. Parsing uses
        // the device time zone.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                Date d = new SimpleDateFormat(p, Locale.CHINA).parse(t);
                if (d != null) return d.getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    public static String formatCount(int count) {
        return CountFormatter.format(count);
    }

    public static String getConstellation(int month, int day) {
        // names has 13 entries, with the first sign repeated at the end, so names[month] stays in
        // range for December.
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        // edges[m-1] is the first day of month m that belongs to the next sign; e.g. month 1, day
        // 19 gives names[0], and day 20 gives names[1].
        int[] edges = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        if (month < 1 || month > 12) return "";
        return day < edges[month - 1] ? names[month - 1] : names[month];
    }

    /** The text with [start, end) drawn at the given size proportion. */
    public static CharSequence scaleText(String text, int start, int end, float proportion) {
        if (text == null) return "";
        SpannableString span = new SpannableString(text);
        // Both ends are clamped into the text and end is raised to at least start; e.g. length 5
        // with start -2 and end 10 spans 0 to 5, and start 4 with end 2 gives an empty span.
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        span.setSpan(new RelativeSizeSpan(proportion), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Gold for the given sign-in day of the 30-day cycle. */
    public static int calcNextSignGold(int day) {
        int[] golds = TaskActivity.signGoldList;
        // Days below 1 count as day 1, and the index wraps at the list length; with 30 entries,
        // day 31 gets golds[0] again.
        int index = ((Math.max(day, 1) - 1) % golds.length);
        return golds[index];
    }

    /**
     * Reviews a local cover image off the main thread. onSuccess gets the review reply
     * {"code":200,"message":"OK","result":{"suggestion":"pass"|"block"}}; a missing file gives onError.
     */
    public static void checkCoverImage(String path, ResultCallback callback) {
        // A new thread per call; both callbacks run on that thread, so any view work in them has
        // to be posted to the main thread.
        new Thread(() -> {
            Boolean ok = reviewImage(path);
            if (ok == null) {
                callback.onError();
            } else {
                // The suggestion only says whether the file decodes as an image; "block" means the
                // file was read but is not an image.
                callback.onSuccess("{\"code\":200,\"message\":\"OK\",\"result\":{\"suggestion\":\"" + (ok ? "pass" : "block") + "\"}}");
            }
        }, "cover-check").start();
    }

    /** Reviews an image (local path, file:// or http(s) URL) off the main thread. */
    public static void check(String url, CheckCallback callback) {
        // The same review as checkCoverImage, mapped to three callbacks and likewise run on a
        // background thread.
        new Thread(() -> {
            Boolean ok = reviewImage(url);
            if (ok == null) {
                callback.onError();
            } else if (ok) {
                callback.onPass();
            } else {
                callback.onReject();
            }
        }, "image-check").start();
    }

    /** null: cannot be read; true: a decodable image; false: not an image. */
    private static Boolean reviewImage(String location) {
        if (TextUtils.isEmpty(location)) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are read, so no pixel memory is allocated; outWidth and outHeight
        // stay at -1 when the data is not an image, and the final check turns that into false.
        options.inJustDecodeBounds = true;
        try {
            if (location.startsWith("http://") || location.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(location).openConnection();
                // Ten-second connect and read limits; a timeout or HTTP failure throws and so
                // gives null.
                conn.setConnectTimeout(10_000);
                conn.setReadTimeout(10_000);
                try (InputStream in = conn.getInputStream()) {
                    BitmapFactory.decodeStream(in, null, options);
                } finally {
                    conn.disconnect();
                }
            } else {
                String path = location.startsWith("file://") ? Uri.parse(location).getPath() : location;
                if (path == null || !new File(path).isFile()) return null;
                BitmapFactory.decodeFile(path, options);
            }
        } catch (Exception e) {
            return null;
        }
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
