/*
 * Holds one row of the weekly timer list, including its view, list position, label, flags and the
 * Timer it shows. It is ordered by timer day, then hour, then minute. Each side of a comparison
 * uses its end time instead of its start time when its useAltOrder flag is set.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

public class WeekTimerItem implements Comparable {
    public View view;
    public int position = -1;
    public String label = "";
    public boolean enabled = false;
    public boolean selected = false;
    public boolean useAltOrder = false;
    public Timer timer = new Timer();
    public int rowId = -1;

    @Override
    public int compareTo(Object another) {
        // The argument is cast without a check, so comparing with anything that is not a
        // WeekTimerItem throws ClassCastException.
        return compareTimers((WeekTimerItem) another);
    }

    public int compareTimers(WeekTimerItem another) {
        Timer timer2 = another.timer;
        // Day is compared first, and time is compared only when the days match. Equal day, hour
        // and minute give 0.
        if (this.timer.day > timer2.day) {
            return 1;
        }
        if (this.timer.day < timer2.day) {
            return -1;
        }
        int hour;
        int minute;
        int hour2;
        int minute2;
        // Items flagged useAltOrder are ordered by their end time
        if (this.useAltOrder) {
            hour = this.timer.endHour;
            minute = this.timer.endMinute;
        } else {
            hour = this.timer.hour;
            minute = this.timer.minute;
        }
        if (another.useAltOrder) {
            hour2 = timer2.endHour;
            minute2 = timer2.endMinute;
        } else {
            hour2 = timer2.hour;
            minute2 = timer2.minute;
        }
        if (hour > hour2) {
            return 1;
        }
        if (hour < hour2) {
            return -1;
        }
        if (minute > minute2) {
            return 1;
        }
        if (minute < minute2) {
            return -1;
        }
        return 0;
    }
}
