/*
 * Stand-in for providers-android's Event (me.everything.providers, not served by the registry):
 * part of the small working replacement in stubs/providers. A row of CalendarContract.Events;
 * times are milliseconds.
 */
package me.everything.providers.android.calendar;

public class Event {
    public long id;
    public String title;
    public String eventLocation;
    public long dTStart;
    public long dTend;
    public String rRule;
    public boolean deleted;
    public String accountType;
}
