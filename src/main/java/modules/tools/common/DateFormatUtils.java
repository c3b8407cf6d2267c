/*
 * Formats a date with the given formatter, returning an empty string for a null date.
 */
package modules.tools.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

    public static String format(Date date, SimpleDateFormat format) {
        return date == null ? "" : format.format(date);
    }
}
