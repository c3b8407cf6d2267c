/*
 * Wraps one private SharedPreferences file, always opened through the application context so every
 * caller sees the same store. Writes go through apply, so in-memory values change at once and
 * reach disk in the background. The typed getters supply fixed defaults for missing keys.
 */
package common.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences store for the app's key/value settings.
 */
public class SpUtils {
    public static final String NAME = "app_sp";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Stores by the value's type: Integer, Boolean, Long, Float or String (anything else as text). */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = sp(context).edit();
        if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else if (value == null) {
            e.remove(key);
        } else {
            // Any other type is stored as its text; for example, a Double 1.5 becomes the string
            // 1.5 and must be read back with getString.
            e.putString(key, value.toString());
        }
        e.apply();
    }

    /** -1 when absent. */
    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, -1);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    /**
     * Returns 0 when the key is absent. Reading a key stored under another type throws
     * ClassCastException, for example getLong on a key written with putInt.
     */
    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0L);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
