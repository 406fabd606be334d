/*
 * Stand-in for providers-android's CalendarProvider (me.everything.providers, not served by the
 * registry): a small working replacement in stubs/providers, written from the presenter's calendar
 * reading. It reads the phone's calendars, their events and the events' reminders through
 * CalendarContract; a query the phone can't answer gives null.
 */
package me.everything.providers.android.calendar;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import me.everything.providers.core.Data;

import java.util.ArrayList;
import java.util.List;

public class CalendarProvider {
    private final ContentResolver contentResolver;

    public CalendarProvider(Context context) {
        contentResolver = context.getContentResolver();
    }

    public Data<Calendar> getCalendars() {
        try (Cursor cursor = query(CalendarContract.Calendars.CONTENT_URI, null)) {
            if (cursor == null) {
                return null;
            }
            List<Calendar> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                Calendar calendar = new Calendar();
                calendar.id = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Calendars._ID));
                calendar.displayName = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
                calendar.visible = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.VISIBLE)) != 0;
                list.add(calendar);
            }
            return new Data<>(list);
        }
    }

    public Data<Event> getEvents(long calendarId) {
        try (Cursor cursor = query(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.CALENDAR_ID + " = ?", String.valueOf(calendarId))) {
            if (cursor == null) {
                return null;
            }
            List<Event> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                Event event = new Event();
                event.id = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events._ID));
                event.title = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.TITLE));
                event.eventLocation = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.EVENT_LOCATION));
                event.dTStart = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART));
                event.dTend = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTEND));
                event.rRule = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.RRULE));
                event.deleted = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.DELETED)) != 0;
                event.accountType = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.ACCOUNT_TYPE));
                list.add(event);
            }
            return new Data<>(list);
        }
    }

    public Data<Reminder> getReminders(long eventId) {
        try (Cursor cursor = query(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + " = ?", String.valueOf(eventId))) {
            if (cursor == null) {
                return null;
            }
            List<Reminder> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                Reminder reminder = new Reminder();
                reminder.minutes = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Reminders.MINUTES));
                list.add(reminder);
            }
            return new Data<>(list);
        }
    }

    private Cursor query(Uri uri, String selection, String... selectionArgs) {
        return contentResolver.query(uri, null, selection, selection == null ? null : selectionArgs, null);
    }
}
