/*
 * Immutable value passed to CalendarHelper.addEvent; every field is public and final.
 */
package base.calendar;

/**
 * One event for the system calendar; times in millis, rrule as RFC 5545 text.
 */
public class CalendarEvent {
    public final String title;
    public final String description;
    public final String location;
    public final long start;
    /**
     * Written as DTEND for a single event; for a recurring one only end minus start is used, as
     * its duration.
     */
    public final long end;
    /**
     * Minutes before the start for the one alert reminder added with the event.
     */
    public final int remindMinutes;
    public final String rrule;

    public CalendarEvent(String title, String description, String location, long start, long end, int remindMinutes, String rrule) {
        this.title = title;
        this.description = description;
        this.location = location;
        this.start = start;
        this.end = end;
        this.remindMinutes = remindMinutes;
        this.rrule = rrule;
    }
}
