/*
 * Stand-in for providers-android's Calendar (me.everything.providers, not served by the
 * registry): part of the small working replacement in stubs/providers. A row of
 * CalendarContract.Calendars.
 */
package me.everything.providers.android.calendar;

public class Calendar {
    public long id;
    public String displayName;
    public boolean visible;

    @Override
    public String toString() {
        return "Calendar{id=" + id + ", displayName='" + displayName + "', visible=" + visible + '}';
    }
}
