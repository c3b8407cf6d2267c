/*
 * Inserts an event row into the calendar provider under the first calendar found, then a single
 * alert reminder for it, keyed by the new event's id. addEvent checks both calendar permissions
 * first, picks the calendar through findCalendar and turns any exception on the way into the -1
 * result.
 */
package base.calendar;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.TimeZone;

/**
 * Writes events into the system calendar. 0 = added, -1 = failed, -2 = no calendar permission.
 */
public class CalendarHelper {

    public static int addEvent(Context context, CalendarEvent event) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return -2;
        }
        try {
            long calendarId = findCalendar(context);
            if (calendarId < 0) return -1;
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, event.title);
            values.put(CalendarContract.Events.DESCRIPTION, event.description);
            values.put(CalendarContract.Events.EVENT_LOCATION, event.location);
            values.put(CalendarContract.Events.DTSTART, event.start);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            if (!TextUtils.isEmpty(event.rrule)) {
                values.put(CalendarContract.Events.RRULE, event.rrule);
                // The provider takes a DURATION rather than DTEND on a recurring event; an
                // hour-long event spans 3600000 ms, so P3600S, and an end before the start gives
                // P0S.
                values.put(CalendarContract.Events.DURATION, "P" + Math.max(0, (event.end - event.start) / 1000) + "S");
            } else {
                values.put(CalendarContract.Events.DTEND, event.end);
            }
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri == null) return -1;
            ContentValues reminder = new ContentValues();
            // The new event's id is the last path segment of the returned URI; a non-numeric
            // segment throws and ends as -1.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, event.remindMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            // 0 is returned once the event row exists, whatever the reminder insert returns.
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The first visible calendar, or -1. */
    private static long findCalendar(Context context) {
        // No selection or sort order is given, so the first row is whichever the provider returns
        // first; a null cursor or no rows gives -1.
        try (Cursor c = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        return -1;
    }
}
