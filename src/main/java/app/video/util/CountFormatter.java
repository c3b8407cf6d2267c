package app.video.util;

/**
 * Short count text: below 10000 as is, above as "1.2w" (one decimal, ".0" dropped).
 */
public class CountFormatter {

    public static String format(int count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        // Truncates to tenths: 12999 gives 12 tenths, so 1.2w; 10000 gives 1w; negative counts
        // give 0 above.
        long tenths = count / 1000L;
        String text = (tenths / 10) + (tenths % 10 == 0 ? "" : "." + (tenths % 10));
        return text + "w";
    }
}
