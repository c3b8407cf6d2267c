/*
 * Keeps one static context for code that has none of its own. init stores the application context,
 * and get falls back to asking the framework for the running application.
 */
package app.helper;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context for helpers that are called without one.
 */
public class ContextHelper {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            // Storing the application context, not the one passed in, keeps the static field from
            // holding an activity.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The stored context, or the running application when init was not called yet. */
    public static Context get() {
        if (appContext == null) {
            try {
                // Calls ActivityThread.currentApplication through reflection. Any failure is
                // ignored and leaves the field null.
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    appContext = (Context) app;
                }
            } catch (Exception ignored) {
            }
        }
        // May still be null, and callers such as AppConfig.sp then fail on their first use.
        return appContext;
    }
}
