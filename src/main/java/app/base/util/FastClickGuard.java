package app.base.util;

import android.os.SystemClock;

/**
 * Refuses a second click that comes within the interval after the last accepted one.
 */
public class FastClickGuard {
    public static final long INTERVAL_MS = 500L;
    private static long lastClick = -INTERVAL_MS;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
