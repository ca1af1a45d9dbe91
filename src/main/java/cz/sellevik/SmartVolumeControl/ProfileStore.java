/*
 * Loads and saves calendar entries through DatabaseHelper and swallows SQLite errors. On load, a
 * table whose only entry sits at position -1 is filled again from CalendarAlarmScheduler.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Iterator;

public class ProfileStore {
    public static ArrayList loadProfiles(Context context) {
        ArrayList entries;
        try {
            entries = DatabaseHelper.getCalendarEntries(context);
            // A single entry at position -1 triggers a reseed: that entry is deleted, then the
            // calendars are fetched and inserted one by one. The fetched list is returned, not a
            // fresh read.
            if (entries.size() == 1 && ((ListItem) entries.get(0)).position == -1) {
                DatabaseHelper.deleteCalendarEntry(context, -1);
                entries = CalendarAlarmScheduler.getCalendars(context);
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    DatabaseHelper.insertCalendarEntry(context, (ListItem) it.next());
                }
            }
        } catch (SQLiteException e) {
            entries = new ArrayList();
        }
        return entries;
    }

    /**
     * When isAdding is true the entry is updated; when it is false the entry is deleted by its
     * position. Errors are dropped, so callers cannot tell whether the write happened.
     */
    public static void saveProfile(Context context, ListItem li, boolean isAdding) {
        if (isAdding) {
            try {
                DatabaseHelper.updateCalendarEntry(context, li);
            } catch (SQLiteException e) {
            }
            return;
        }
        try {
            DatabaseHelper.deleteCalendarEntry(context, li.position);
        } catch (SQLiteException e) {
        }
    }
}
