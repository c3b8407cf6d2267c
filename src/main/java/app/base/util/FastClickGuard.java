/*
 * Rejects clicks that come within 500 ms of the last accepted one. A marker message marks the rest
 * of the current tap's message so that repeated checks within that tap still pass.
 */
package app.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Refuses a second click that comes within the interval after the last accepted one.
 * One tap is one message of the main looper, and its call chain may check more than once (Router.previewPictures,
 * then startPicturePreview): an accepted tap puts a marker at the front of the main queue, which runs as soon as the
 * tap's message ends. While the marker waits, checks belong to the same tap and pass; a second tap comes later.
 */
public class FastClickGuard {
    public static final long INTERVAL_MS = 500L;
    private static final int TAP = 1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Starting at minus the interval lets the first click pass even at elapsed time 0: 0 − (−500)
     * = 500, which is not below 500.
     */
    private static long lastClick = -INTERVAL_MS;

    public static synchronized boolean isFastClick() {
        // A pending marker means the check comes from the tap that was just accepted.
        if (MAIN.hasMessages(TAP)) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        // An accepted click at 1000 ms refuses one at 1300 ms (300 < 500) and accepts one at 1500
        // ms.
        if (now - lastClick < INTERVAL_MS) {
            return true;
        }
        lastClick = now;
        // Front of the queue, so the marker is handled right after the current message and before
        // the next tap.
        MAIN.sendMessageAtFrontOfQueue(MAIN.obtainMessage(TAP));
        return false;
    }
}
