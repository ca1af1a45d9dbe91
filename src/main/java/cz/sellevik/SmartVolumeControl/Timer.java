/*
 * Weekly schedule entry: a Calendar day constant, a start time, an optional end time, a kind, an
 * enabled flag and a profile id. It travels between components as a Parcelable, and the write
 * order and read order must stay identical. Sorting goes through compareSchedule, which can rotate
 * the week using the shared static weekStartDay. conflictsWith checks whether two timers on the
 * same or neighbouring days overlap, using endsNextDay to detect end times that wrap past
 * midnight.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;

public class Timer implements Parcelable, Comparable {

	@Override
	public int compareTo(Object other) {
		Timer t = (Timer) other;
		return compareSchedule(t);
	}

	public int id;
	public int day;
	public int hour;
	public int minute;
	public int endHour;
	public int endMinute;
	public boolean hasEnd;
	/**
	 * -1 keeps plain Calendar order, with Sunday = 1 first. Any other value shifts earlier days by
	 * 7. For example, with MONDAY (2), Sunday becomes 8 and sorts after Saturday (7).
	 */
	public static int weekStartDay = -1;

	public int kind;
	public boolean enabled;
	public int profileId;

	public static final Parcelable.Creator CREATOR = new TimerCreator();

	public Timer() {
		id = -1;
		day = Calendar.MONDAY;
		hour = 0;
		minute = 0;
		endHour = 0;
		endMinute = 0;
		kind = 0;
		enabled = true;
		hasEnd = false;
		profileId = 0;
	}

	/**
	 * Must mirror writeToParcel field for field. The booleans are written as boxed values with
	 * writeValue and read back with readValue.
	 */
	Timer(Parcel in) {
		id = in.readInt();
		day = in.readInt();
		hour = in.readInt();
		minute = in.readInt();
		kind = in.readInt();
		enabled = (Boolean) in.readValue(null);
		endHour = in.readInt();
		endMinute = in.readInt();
		hasEnd = (Boolean) in.readValue(null);
		profileId = in.readInt();
	}

	public Timer(Timer other) {
		this.id = other.id;
		this.day = other.day;
		this.hour = other.hour;
		this.minute = other.minute;
		this.endHour = other.endHour;
		this.endMinute = other.endMinute;
		this.kind = other.kind;
		this.profileId = other.profileId;
		this.enabled = other.enabled;
		this.hasEnd = other.hasEnd;
	}

	public boolean conflictsWith(Timer other, Context context) {
		// quick guard - skip same instances and check
		// for previous and next day only
		if (this.id == other.id || !enabled || !other.enabled || (Math
				.abs(other.day - day) > 1 && Math.abs(other.day - day) != 6) || (this.kind == 1 && other.kind == 2) || (this.kind == 2 && other.kind == 1)) {
			return false;
		}

		if (this == other || this.id == other.id) {
			return false;
		}

		// An identical day and start time conflicts whenever either kind is 0 or both kinds match,
		// regardless of end times.
		if (this.day == other.day && this.hour == other.hour && this.minute == other.minute && this.enabled == other.enabled && this.enabled) {
			if (kind == 0 || other.kind == 0 || (kind == 1 && other.kind == 1) || (kind == 2 && other.kind == 2)) {
				return true;
			}
		}
		
		// Two-digit padding lets day, hour and minute concatenate into one sortable number, DHHMM.
		String startMins = this.minute < 10 ? "0" + this.minute : "" + this.minute;
		String startMinsOther = other.minute < 10 ? "0" + other.minute : "" + other.minute;
		String startHours = this.hour < 10 ? "0" + this.hour : "" + this.hour;
		String startHoursOther = other.hour < 10 ? "0" + other.hour : "" + other.hour;
		
		// Saturday and Sunday are adjacent across the week boundary, so Sunday follows Saturday here.
		int thisDay = this.day;
		int otherDay = other.day;
		// For example, this = Saturday (7) and other = Sunday (1) gives 7 - 1 = 6, so otherDay
		// becomes 8 and Sunday is treated as the day after Saturday.
		if (thisDay - otherDay == 6) {
			otherDay += 7;
		} else if (otherDay - thisDay == 6) {
			thisDay += 7;
		}
		
		// For example, day 3 at 09:05 gives "3" + "09" + "05" = 30905. Shifted days up to 15 still
		// compare correctly, because the day is always the leading part.
		int startTimeDateInt = Integer.parseInt(thisDay + startHours + startMins);
		int startTimeDateIntOther = Integer.parseInt(otherDay + startHoursOther + startMinsOther);
		
		String endMins = this.endMinute < 10 ? "0" + this.endMinute : "" + this.endMinute;
		String endMinsOther = other.endMinute < 10 ? "0" + other.endMinute : "" + other.endMinute;
		String endHours = this.endHour < 10 ? "0" + this.endHour : "" + this.endHour;
		String endHoursOther = other.endHour < 10 ? "0" + other.endHour : "" + other.endHour;
		
		// The end starts on the start day and moves one day forward when the end wraps past
		// midnight. For example, Monday (2) 22:00–01:00 gives start 22200 and end 30100.
		int endTimeDateInt = thisDay;
		int endTimeDateIntOther = otherDay;
		
		if (endsNextDay(context)) {
			// after midnight
			endTimeDateInt = endTimeDateInt + 1;
		}
		
		if (other.endsNextDay(context)) {
			// after midnight
			endTimeDateIntOther = endTimeDateIntOther + 1;
		}
		endTimeDateInt = Integer.parseInt(endTimeDateInt + endHours + endMins);
		endTimeDateIntOther = Integer.parseInt(endTimeDateIntOther + endHoursOther + endMinsOther);
		
		// Each of the following cases means the two timers do not overlap
		if (startTimeDateIntOther < startTimeDateInt && endTimeDateIntOther <= startTimeDateInt && other.hasEnd && this.hasEnd) {
			return false;
		}
		
		if (startTimeDateIntOther >= endTimeDateInt && endTimeDateIntOther > endTimeDateInt && this.hasEnd && other.hasEnd) {
			return false;
		}
		
		if (endTimeDateInt <= startTimeDateIntOther && startTimeDateInt < startTimeDateIntOther && this.hasEnd && other.hasEnd) {
			return false;
		}
		
		// When exactly one timer has an end, the open-ended one does not conflict if it starts
		// strictly before the other, or at or after the other's end.
		if (startTimeDateInt < startTimeDateIntOther && !this.hasEnd && other.hasEnd) {
			return false;
		}
		
		if (startTimeDateIntOther < startTimeDateInt && !other.hasEnd && this.hasEnd) {
			return false;
		}
		
		if (startTimeDateInt >= endTimeDateIntOther && !this.hasEnd && other.hasEnd) {
			return false;
		}
		
		if (startTimeDateIntOther >= endTimeDateInt && !other.hasEnd && this.hasEnd) {
			return false;
		}
		
		// When both are open-ended, different start times never conflict. Only equal starts fall
		// through to true.
		if (startTimeDateInt < startTimeDateIntOther && !this.hasEnd && !other.hasEnd) {
			return false;
		}
		
		if (startTimeDateIntOther < startTimeDateInt && !other.hasEnd && !this.hasEnd) {
			return false;
		}
		
		// Reached when the ranges overlap, or when two open-ended timers start together.
		return true;		
	}
	
	public static boolean anyConflict(ArrayList<Timer> timers, Timer newTimer, Context context) {
		// Returns at the first conflict. An empty list gives false, and an entry with newTimer's
		// own id is skipped by the guard in conflictsWith.
		for (Timer otherTimer : timers) {
			if (newTimer.conflictsWith(otherTimer, context)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(day);
		dest.writeInt(hour);
		dest.writeInt(minute);
		dest.writeInt(kind);
		dest.writeValue(enabled);
		dest.writeInt(endHour);
		dest.writeInt(endMinute);
		dest.writeValue(hasEnd);
		dest.writeInt(profileId);
	}

	public boolean endsNextDay(Context context) {
		// true when the end time falls on the next day
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Format 1 takes the 12-hour path first. Any other value, or a 12-hour case that does not
		// return, falls through to the 24-hour comparison below.
		int timeFormat = settings.getInt("pref_time_format", 0);
		
		if (this.hasEnd) {
			if (timeFormat == 1) {
				int[] endHourAndPeriod = ServiceUtils.to12HourClock(this.endHour);
				int hEnd = endHourAndPeriod[0];
				int amPmEnd = endHourAndPeriod[1];
				
				int[] startHourAndPeriod = ServiceUtils.to12HourClock(this.hour);
				int hStart = startHourAndPeriod[0];
				int amPmStart = startHourAndPeriod[1];
				
				// A start in PM with an end in AM ends the next day. A start in AM with an end in
				// PM stays on the same day.
				if (amPmStart != amPmEnd) {
					if (amPmStart == Calendar.AM) {
						return false;
					} else {
						return true;
					}
				} else {
					if (hEnd == 12 && hStart < 12) {
						return true;
					} else if (hStart == 12 && hEnd < 12) {
						return false;
					} else if (hEnd < hStart || (hStart == hEnd && this.endMinute < this.minute)) {
						return true;
					}
				}
			}
			
			// 24-hour rule: an end before the start wraps. For example, 22:00 → 01:00 has 1 < 22,
			// so it returns true. An equal start and end returns false.
			if (this.endHour < this.hour || (this.hour == this.endHour && this.endMinute < this.minute)) {
				return true;
			}
			
		}
		return false;
	}
	
	/**
	 * Orders by day (rotated by weekStartDay), then hour, then minute. End time, kind and id are
	 * ignored, so different timers can compare as 0.
	 */
	public int compareSchedule(Timer other) {
		int thisDay = this.day;
		int otherDay = other.day;

		if (weekStartDay != -1) {
			if (this.day < weekStartDay) {
				thisDay += 7;
			}
			if (other.day < weekStartDay) {
				otherDay += 7;
			}
		}

		if (thisDay > otherDay) {
			return 1;
		}
		if (thisDay < otherDay) {
			return -1;
		}

		int thisStart = this.hour;
		int thisStartMins = this.minute;
		int otherStart = other.hour;
		int otherStartMins = other.minute;
		
		if (thisStart > otherStart) {
			return 1;
		}
		if (thisStart < otherStart) {
			return -1;
		}
		if (thisStartMins > otherStartMins) {
			return 1;
		}
		if (thisStartMins < otherStartMins) {
			return -1;
		}
		
		return 0;
	}
}
