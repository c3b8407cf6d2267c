/*
 * Pure arithmetic with no state; the constructor does nothing.
 */
package app.ui.thumbnail;

/**
 * Frame times of a thumbnail strip: frameCount times spread evenly over the duration (centre of each slot).
 */
public class ThumbnailHelper {
    public ThumbnailHelper() {
    }

    public static long[] frameTimes(long durationMs, int frameCount) {
        long[] times = new long[Math.max(0, frameCount)];
        for (int i = 0; i < times.length; i++) {
            // Midpoint of slot i: with 1000 ms and 4 frames, 125, 375, 625 and 875; a count of 0
            // or less gives an empty array.
            times[i] = durationMs * (2L * i + 1) / (2L * times.length);
        }
        return times;
    }
}
