/*
 * Stand-in for providers-android's Reminder (me.everything.providers, not served by the
 * registry): part of the small working replacement in stubs/providers. A row of
 * CalendarContract.Reminders: how many minutes before its event it fires.
 */
package me.everything.providers.android.calendar;

public class Reminder {
    public int minutes;
}
