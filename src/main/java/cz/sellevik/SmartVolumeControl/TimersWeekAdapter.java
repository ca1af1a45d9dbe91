/*
 * Builds one scrolling week list from the profiles' timers, with days ordered from the user's
 * first week day. Each day contributes a separator row followed by its sorted timer rows, or by
 * one placeholder row when it is empty. Timers that end on the next day also get a continuation
 * row on the following day, and odd- or even-week timers are kept or hidden according to
 * filterMode. getItemAt and findPosition translate between adapter positions and that layout, and
 * getView draws the rows after colouring them via assignRowColors. TimerToggleListener3 calls back
 * into warnIfOverlapping, animateToggle and setFilterMode when a toggle changes.
 */
package cz.sellevik.SmartVolumeControl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

public class TimersWeekAdapter extends BaseAdapter {

	/**
	 * One list of WeekTimerItem per Calendar day constant; every loadTimers call replaces all
	 * seven lists and sorts them.
	 */
	private ArrayList mondayItems;

	private ArrayList tuesdayItems;

	private ArrayList wednesdayItems;

	private ArrayList thursdayItems;

	private ArrayList fridayItems;

	private ArrayList saturdayItems;

	private ArrayList sundayItems;

	/**
	 * Calendar constant (1 = Sunday to 7 = Saturday) of the first displayed day, read from
	 * "pref_first_week_day" with default 2 (Monday).
	 */
	private int firstWeekDay;

	/**
	 * Value 1 selects 12-hour display with AM/PM labels; any other value shows 24-hour time.
	 */
	private int timeFormat;

	/**
	 * Last displayed day, the day before firstWeekDay; recomputed in loadTimers and checked by
	 * animateToggle.
	 */
	private int currentDay = 6;

	private Typeface regularTypeface;

	private Typeface lightTypeface;

	private Typeface boldTypeface;

	private int themeId;

	/**
	 * The top view and the two neighbour adapters are refreshed after a toggle is saved; the
	 * neighbours come from setNeighbors and may stay null.
	 */
	TimersWeekTopView topView = null;

	TimersWeekAdapter previousAdapter = null;

	TimersWeekAdapter nextAdapter = null;

	Context context;

	/**
	 * Value 1 hides timers of kind 2 and value 2 hides kind 1; any other value shows every kind.
	 */
	int filterMode;

	/**
	 * Loads the three fonts and the skin once, then builds the day lists from the given profiles;
	 * passing null makes loadTimers read the profiles from the database.
	 */
	public TimersWeekAdapter(final Context context, int filterMode,
			TimersWeekTopView topView, ArrayList profiles) {
		this.context = context;
		this.filterMode = filterMode;
		this.topView = topView;
		regularTypeface = Typeface.createFromAsset(this.context.getAssets(),
				"Roboto-Regular.ttf");
		lightTypeface = Typeface.createFromAsset(this.context.getAssets(),
				"Roboto-Light.ttf");
		boldTypeface = Typeface.createFromAsset(this.context.getAssets(),
				"Roboto-Bold.ttf");
		themeId = ThemeHelper.getSkinType(context);

		loadTimers(profiles);
	}

	public void setNeighbors(TimersWeekAdapter previousAdapter,
			TimersWeekAdapter nextAdapter) {
		this.previousAdapter = previousAdapter;
		this.nextAdapter = nextAdapter;
	}

	/*
	 * Reloads timers from the database.
	 */
	final void reload() {
		loadTimers(null);
	}

	private void loadTimers(ArrayList profiles) {
		if (profiles == null) {
			try {
				profiles = DatabaseHelper.getProfiles(context);
			} catch (SQLiteException e) {
				// continue with an empty list
				profiles = new ArrayList();
			}
		}
		mondayItems = new ArrayList();
		tuesdayItems = new ArrayList();
		wednesdayItems = new ArrayList();
		thursdayItems = new ArrayList();
		fridayItems = new ArrayList();
		saturdayItems = new ArrayList();
		sundayItems = new ArrayList();

		for (Iterator it = profiles.iterator(); it.hasNext();) {
			Profile p = (Profile) it.next();
			for (Iterator itt = p.timers.iterator(); itt.hasNext();) {
				Timer t = (Timer) itt.next();
				// The day before firstWeekDay; e.g. firstWeekDay 2 (Monday) gives 1 (Sunday), and
				// firstWeekDay 1 gives 7 (Saturday).
				int currentDay = firstWeekDay == 1 ? 7 : firstWeekDay - 1;
				this.currentDay = currentDay;
				boolean duplicate = false;
				// An overnight timer on the last displayed day spills into the first displayed
				// day, which belongs to the next week. It is marked duplicate, so its odd/even
				// filtering is decided per row below instead of skipping the timer here.
				if ((t.endsNextDay(context) && t.hasEnd && t.day == currentDay)) {
					duplicate = true;
				} else if ((filterMode == 2 && t.kind == 1)
						|| (filterMode == 1 && t.kind == 2)) {
					// skip completely if odd/even filtered
					continue;
				}
				WeekTimerItem tti = new WeekTimerItem();
				tti.position = p.profileId;
				tti.useAltOrder = false;
				tti.label = p.name;
				tti.enabled = p.speedVolumeEnabled;
				tti.selected = p.headphonesEnabled;
				tti.timer = t;
				// The second item is the timer's continuation on the next day. It is marked by
				// useAltOrder and is added only for timers that are enabled and end on the next day.
				WeekTimerItem ttt = new WeekTimerItem();
				ttt.position = p.profileId;
				ttt.useAltOrder = true;
				ttt.enabled = p.speedVolumeEnabled;
				ttt.selected = p.headphonesEnabled;
				Timer ttimer = new Timer(t);
				// The continuation's day wraps from Saturday (7) to Sunday (1).
				if (ttimer.day == 7) {
					ttimer.day = 1;
				} else {
					ttimer.day++;
				}
				ttt.timer = ttimer;
				// Crossing the week boundary flips the week parity, so kind 1 becomes 2 and kind 2
				// becomes 1; kind 0 is left as it is.
				if (duplicate && t.kind == 1) {
					ttimer.kind = 2;
				} else if (duplicate && t.kind == 2) {
					ttimer.kind = 1;
				}

				boolean addFirst = true;
				boolean addSecond = true;

				// Example: filterMode 2 with a kind 1 duplicate hides the original row but keeps
				// the continuation, which is now kind 2.
				if (duplicate) {
					addFirst = true;
					addSecond = true;
					if (filterMode == 2 && t.kind == 1) {
						addFirst = false;
					}
					if (filterMode == 1 && t.kind == 2) {
						addFirst = false;
					}
					if (filterMode == 2 && ttimer.kind == 1) {
						addSecond = false;
					}
					if (filterMode == 1 && ttimer.kind == 2) {
						addSecond = false;
					}
				}

				// The original goes to its own day and, when the timer is enabled and overnight,
				// the continuation goes to the next day; a timer whose day is outside 1..7 is
				// dropped.
				switch (t.day) {
				case Calendar.SUNDAY:
					if (addFirst)
						sundayItems.add(tti);
					if (t.endsNextDay(context) && t.enabled && addSecond)
						mondayItems.add(ttt);
					break;
				case Calendar.MONDAY:
					if (addFirst)
						mondayItems.add(tti);
					if (t.endsNextDay(context) && t.enabled && addSecond)
						tuesdayItems.add(ttt);
					break;
				case Calendar.TUESDAY:
					if (addFirst)
						tuesdayItems.add(tti);
					if (t.endsNextDay(context) && t.enabled && addSecond)
						wednesdayItems.add(ttt);
					break;
				case Calendar.WEDNESDAY:
					if (addFirst)
						wednesdayItems.add(tti);
					if (t.endsNextDay(context) && t.enabled && addSecond)
						thursdayItems.add(ttt);
					break;
				case Calendar.THURSDAY:
					if (addFirst)
						thursdayItems.add(tti);
					if (t.endsNextDay(context) && t.enabled && addSecond)
						fridayItems.add(ttt);
					break;
				case Calendar.FRIDAY:
					if (addFirst)
						fridayItems.add(tti);
					if (t.endsNextDay(context) && t.enabled && addSecond)
						saturdayItems.add(ttt);
					break;
				case Calendar.SATURDAY:
					if (addFirst)
						saturdayItems.add(tti);
					if (t.endsNextDay(context) && t.enabled && addSecond)
						sundayItems.add(ttt);
					break;
				}
			}
		}
		// getItemAt, findPosition and getView's last-row divider check all rely on this order.
		sortDayLists();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// These preferences are read after the lists are built, so the duplicate check above used
		// the firstWeekDay of the previous load, which is 0 on the first load.
		firstWeekDay = Integer.parseInt(prefs.getString(
				"pref_first_week_day", "2"));
		timeFormat = prefs.getInt("pref_time_format", 0);
		this.notifyDataSetChanged();
	}

	/**
	 * Rebuilds from the database under the new mode; callers also pass the unchanged mode just to
	 * force a rebuild.
	 */
	public void setFilterMode(int filterMode) {
		this.filterMode = filterMode;
		reload();
		this.notifyDataSetChanged();
	}

	private void sortDayLists() {
		Collections.sort(mondayItems);
		Collections.sort(tuesdayItems);
		Collections.sort(wednesdayItems);
		Collections.sort(thursdayItems);
		Collections.sort(fridayItems);
		Collections.sort(saturdayItems);
		Collections.sort(sundayItems);
	}

	/**
	 * Seven separator rows plus each day's item count, with an empty day counting one placeholder
	 * row; e.g. three Monday timers and six empty days give 7 + 3 + 6 = 16.
	 */
	@Override
	public int getCount() {
		// one separator per day
		int count = 7;
		if (mondayItems.size() > 0) {
			count += mondayItems.size();
		} else {
			count += 1;
		}
		if (tuesdayItems.size() > 0) {
			count += tuesdayItems.size();
		} else {
			count += 1;
		}
		if (wednesdayItems.size() > 0) {
			count += wednesdayItems.size();
		} else {
			count += 1;
		}
		if (thursdayItems.size() > 0) {
			count += thursdayItems.size();
		} else {
			count += 1;
		}
		if (fridayItems.size() > 0) {
			count += fridayItems.size();
		} else {
			count += 1;
		}
		if (saturdayItems.size() > 0) {
			count += saturdayItems.size();
		} else {
			count += 1;
		}
		if (sundayItems.size() > 0) {
			count += sundayItems.size();
		} else {
			count += 1;
		}

		return count;
	}

	/**
	 * Separators and empty-day placeholders yield null, so only timer rows are returned as items.
	 */
	@Override
	public Object getItem(int position) {
		WeekTimerItem tti = getItemAt(position);
		if (tti == null || tti.timer == null) {
			return null;
		} else {
			return tti;
		}
	}

	/**
	 * Non-timer rows report -1; timer rows report the timer's database id.
	 */
	@Override
	public long getItemId(int position) {
		WeekTimerItem tti = getItemAt(position);
		if (tti == null || tti.timer == null) {
			return -1;
		} else {
			return tti.timer.id;
		}
	}

	/**
	 * Only the empty-day placeholder is disabled; separator rows stay enabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		WeekTimerItem tti = getItemAt(position);
		if (tti == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Always inflates a fresh layout and ignores the recycled convertView. The row kind comes from
	 * getItemAt: null is an empty day, an item with a null timer is a separator, and anything else
	 * is a timer row.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WeekTimerItem tti = getItemAt(position);

		LayoutInflater inflater = LayoutInflater.from(context);
		if (tti == null) {
			// empty day
			convertView = inflater
					.inflate(R.layout.timers_week_day_empty_layout, null);
			TextView te = (TextView) convertView.findViewById(R.id.empty_list);
			te.setTypeface(lightTypeface);
			String label = te.getText().toString().toUpperCase();
			te.setText(label);
		} else if (tti.timer == null) {
			// separator
			convertView = inflater
					.inflate(R.layout.timers_week_day_separator_layout, null);
			TextView tt = (TextView) convertView
					.findViewById(R.id.timers_week_separator_text);
			String label = tti.label;
			tt.setText(label);
			tt.setTypeface(boldTypeface);
			ThemeHelper.applySeparatorSkin(context, convertView, themeId);
		} else {
			// timer item
			assignRowColors();
			convertView = inflater.inflate(R.layout.timers_week_timer_item_layout,
					null);

			TextView tt = (TextView) convertView
					.findViewById(R.id.timers_week_item_text_line);
			TextView tt_2nd = (TextView) convertView
					.findViewById(R.id.timers_week_item_text_second_line);
			// A continuation row of an overnight timer shows one line and no toggle; the original
			// row's toggle controls it.
			if (tti.timer.endsNextDay(context) && tti.useAltOrder) {
				tt_2nd.setVisibility(View.GONE);
			}

			ImageView ti_sv = (ImageView) convertView
					.findViewById(R.id.timers_week_item_icon_1);
			ImageView ti_hp = (ImageView) convertView
					.findViewById(R.id.timers_week_item_icon_2);
			ToggleButton tc = (ToggleButton) convertView
					.findViewById(R.id.timers_week_item_toggle_btn);
			if (tti.timer.endsNextDay(context) && tti.useAltOrder) {
				tc.setVisibility(View.GONE);
			}

			// check if last timer of the day
			ArrayList temp = getDayList(tti.timer.day);
			// A continuation's timer.day already points at the next day, so this finds the list
			// the row is actually in.
			if (temp.size() > 0 && temp.get(temp.size() - 1) == tti) {
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
			}

			tt.setTypeface(lightTypeface);
			tt_2nd.setTypeface(lightTypeface);
			tc.setTypeface(regularTypeface);
			ThemeHelper.styleItemView(context,
					convertView.findViewById(R.id.root), themeId, true);

			ThemeHelper.styleToggleButton(context, tc, themeId);
			ti_sv.setImageResource(ThemeHelper.getSpeedVolumeIcon(themeId));
			ti_hp.setImageResource(ThemeHelper.getHeadphonesModeIcon(themeId));

			ImageView image_arrow = (ImageView) convertView
					.findViewById(R.id.from_to_arrow);
			RelativeLayout sideline = (RelativeLayout) convertView
					.findViewById(R.id.from_to_side_line);
			// Enabled overnight timers draw a coloured side line joining their two rows: a down
			// arrow on the original and an up arrow on the continuation. The continuation's view
			// is kept in tti.view for animateToggle.
			if (tti.timer.endsNextDay(context) && tti.timer.enabled) {
				if (tti.useAltOrder) {
					image_arrow
							.setBackgroundResource(R.drawable.from_to_arrow_up);
					tti.view = convertView;
				} else {
					image_arrow
							.setBackgroundResource(R.drawable.from_to_arrow_down);
				}
				sideline.setBackgroundColor(tti.rowId);
			} else {
				image_arrow
						.setBackgroundResource(R.drawable.from_to_arrow_transparent);
				sideline.setBackgroundColor(Color.TRANSPARENT);
			}

			StringBuilder s = new StringBuilder();
			s.append(context.getString(R.string.timers_week_time_from)
					+ ": ");
			// Example in 12-hour mode: hour 14, minute 5 appends the first element of
			// ServiceUtils.to12HourClock(14), ":05" and the PM label; only hours above 11 count as
			// PM.
			if (timeFormat == 1) {
				s.append(ServiceUtils.to12HourClock(tti.timer.hour)[0]);
				s.append(":");
				final int minute = tti.timer.minute;
				if (minute < 10) {
					s.append("0");
				}
				s.append(minute);
				s.append(" ");
				if (tti.timer.hour > 11) {
					s.append(context
							.getString(R.string.pref_profiles_timer_pm_label));
				} else {
					s.append(context
							.getString(R.string.pref_profiles_timer_am_label));
				}
			} else {
				s.append(tti.timer.hour);
				s.append(":");
				final int minute = tti.timer.minute;
				if (minute < 10) {
					s.append("0");
				}
				s.append(minute);

				// In 24-hour mode an enabled continuation row drops its start time; the end text
				// is written into this first line further down.
				if (tti.timer.hasEnd && tti.timer.endsNextDay(context)
						&& tti.useAltOrder && tti.timer.enabled) {
					s.setLength(0);
				}
			}

			// Kind 2 marks even-week timers and kind 1 odd-week timers; kind 0 adds no suffix.
			if (tti.timer.kind == 2) {
				s.append(", ");
				s.append(context
						.getString(R.string.pref_profiles_timer_even_week_label));
			} else if (tti.timer.kind == 1) {
				s.append(", ");
				s.append(context
						.getString(R.string.pref_profiles_timer_odd_week_label));
			}
			StringBuilder label = s.append(" ").append(tti.label);
			tt.setText(label);

			// to
			s.setLength(0);
			if (tti.timer.hasEnd) {
				if (timeFormat == 1) {
					// The end time is written for plain timers, continuation rows and disabled
					// timers; an enabled overnight original gets only the profile name here.
					if (!tti.timer.endsNextDay(context)
							|| (tti.timer.endsNextDay(context) && tti.useAltOrder)
							|| !tti.timer.enabled) {
						s.append(context.getString(R.string.timers_week_time_to)
								+ ": ");
						s.append(ServiceUtils.to12HourClock(tti.timer.endHour)[0]);
						s.append(":");
						final int minute = tti.timer.endMinute;
						if (minute < 10) {
							s.append("0");
						}
						s.append(minute);
						s.append(" ");
						if (tti.timer.endHour > 11) {
							s.append(context
									.getString(R.string.pref_profiles_timer_pm_label));
						} else {
							s.append(context
									.getString(R.string.pref_profiles_timer_am_label));
						}
					}
				} else {
					if (!tti.timer.endsNextDay(context)
							|| (tti.timer.endsNextDay(context) && tti.useAltOrder)
							|| !tti.timer.enabled) {
						s.append(context.getString(R.string.timers_week_time_to)
								+ ": ");
						s.append(tti.timer.endHour);
						s.append(":");
						final int minute = tti.timer.endMinute;
						if (minute < 10) {
							s.append("0");
						}
						s.append(minute);
					}
				}
				// The profile is read from the database each time a row with an end time is drawn.
				Profile p = DatabaseHelper
						.getProfile(context, tti.timer.profileId);
				s.append(" ");
				s.append(p.name);
				// Continuation rows replace their first line with the end text. An enabled
				// overnight original leaves its second line as inflated, and other rows show the
				// end text on the second line.
				if (tti.useAltOrder) {
					tt.setText(s.toString());
				} else {
					if (tti.timer.enabled && !tti.useAltOrder
							&& tti.timer.endsNextDay(context)) {
						// do nothing
					} else {
						tt_2nd.setText(s);
					}
				}
			}

			if (tti.enabled) {
				ti_sv.setVisibility(View.VISIBLE);
			}

			if (tti.selected) {
				ti_hp.setVisibility(View.VISIBLE);
			}

			// The state is set before the listener is attached, so filling in the row does not
			// trigger a save.
			tc.setChecked(tti.timer.enabled);

			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(context);
			// TimerToggleListener3 sets this after a save. The first enabled continuation row
			// drawn for that timer resets it to -1 and plays a 500 ms height animation growing
			// from zero, so the animation runs once.
			int timerId = sharedPref.getInt("timerAnimationId", -1);
			if (tti.timer.enabled && tti.useAltOrder && tti.timer.id == timerId) {
				SharedPreferences.Editor sp = PreferenceManager
						.getDefaultSharedPreferences(context).edit();
				sp.putInt("timerAnimationId", -1);
				sp.commit();

				ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
				anim.setDuration(500);
				anim.setFillAfter(true);

				convertView.startAnimation(anim);
			}

			tc.setOnCheckedChangeListener(new TimerToggleListener3(this, tti));
		}
		return convertView;
	}

	/**
	 * Assigns the side line color of a row.
	 * @return 1 if the color should be swapped, -1 to stop coloring the rest
	 *         of the day, 0 otherwise
	 */
	private int applyTimerColor(WeekTimerItem tti, boolean mainColor) {
		int prevDay;
		// prevDay is the last displayed day, e.g. Saturday (7) when the week starts on Sunday (1).
		if (firstWeekDay == Calendar.SUNDAY) {
			prevDay = Calendar.SATURDAY;
		} else {
			prevDay = firstWeekDay - 1;
		}

		// Enabled continuation rows on the first displayed day and enabled original rows on the
		// last displayed day take the secondary colour and leave the alternation unchanged.
		if ((tti.timer.day == firstWeekDay && tti.useAltOrder && tti.timer.enabled)
				|| (tti.timer.day == prevDay && !tti.useAltOrder && tti.timer.enabled)) {
			tti.rowId = ThemeHelper.getSkinSecondaryColor(context, themeId);
			return 0;
		} else if (tti.timer.enabled && tti.timer.endsNextDay(context)
				&& !tti.useAltOrder) {
			if (mainColor) {
				tti.rowId = ThemeHelper.getSkinColor(context, themeId);
			} else {
				tti.rowId = ThemeHelper.getSkinHighlightColor(context, themeId);
			}
			return -1; // stop coloring the rest of this day
		} else if (tti.timer.enabled && tti.timer.endsNextDay(context)
				&& tti.useAltOrder) {
			if (mainColor) {
				tti.rowId = ThemeHelper.getSkinColor(context, themeId);
			} else {
				tti.rowId = ThemeHelper.getSkinHighlightColor(context, themeId);
			}
			return 1; // indicate need to swap color
		}
		// Disabled and same-day timers keep whatever rowId they already had.
		return 0;
	}

	/**
	 * Walks the day lists in display order from firstWeekDay and passes each item to
	 * applyTimerColor. The colour flag flips after each overnight continuation, so successive
	 * overnight pairs alternate between highlight and main colours. After an overnight original,
	 * the rest of that day's rows are skipped.
	 */
	final void assignRowColors() {
		boolean mainColor = false;

		ArrayList tmp = new ArrayList();
		switch (firstWeekDay) {
		case Calendar.SUNDAY:
			tmp.add(sundayItems);
			tmp.add(mondayItems);
			tmp.add(tuesdayItems);
			tmp.add(wednesdayItems);
			tmp.add(thursdayItems);
			tmp.add(fridayItems);
			tmp.add(saturdayItems);
			break;
		case Calendar.MONDAY:
			tmp.add(mondayItems);
			tmp.add(tuesdayItems);
			tmp.add(wednesdayItems);
			tmp.add(thursdayItems);
			tmp.add(fridayItems);
			tmp.add(saturdayItems);
			tmp.add(sundayItems);
			break;
		case Calendar.TUESDAY:
			tmp.add(tuesdayItems);
			tmp.add(wednesdayItems);
			tmp.add(thursdayItems);
			tmp.add(fridayItems);
			tmp.add(saturdayItems);
			tmp.add(sundayItems);
			tmp.add(mondayItems);
			break;
		case Calendar.WEDNESDAY:
			tmp.add(wednesdayItems);
			tmp.add(thursdayItems);
			tmp.add(fridayItems);
			tmp.add(saturdayItems);
			tmp.add(sundayItems);
			tmp.add(mondayItems);
			tmp.add(tuesdayItems);
			break;
		case Calendar.THURSDAY:
			tmp.add(thursdayItems);
			tmp.add(fridayItems);
			tmp.add(saturdayItems);
			tmp.add(sundayItems);
			tmp.add(mondayItems);
			tmp.add(tuesdayItems);
			tmp.add(wednesdayItems);
			break;
		case Calendar.FRIDAY:
			tmp.add(fridayItems);
			tmp.add(saturdayItems);
			tmp.add(sundayItems);
			tmp.add(mondayItems);
			tmp.add(tuesdayItems);
			tmp.add(wednesdayItems);
			tmp.add(thursdayItems);
			break;
		case Calendar.SATURDAY:
			tmp.add(saturdayItems);
			tmp.add(sundayItems);
			tmp.add(mondayItems);
			tmp.add(tuesdayItems);
			tmp.add(wednesdayItems);
			tmp.add(thursdayItems);
			tmp.add(fridayItems);
			break;
		}

		for (Iterator it = tmp.iterator(); it.hasNext();) {
			for (Iterator itt = ((ArrayList) it.next()).iterator(); itt
					.hasNext();) {
				WeekTimerItem itti = (WeekTimerItem) itt.next();
				// Example with Monday first: an overnight Monday timer gets the highlight colour
				// (the flag starts false) and ends Monday's pass. Its Tuesday continuation gets
				// the same colour and flips the flag, so the next pair gets the main colour.
				int marked = applyTimerColor(itti, mainColor);
				if (marked == 1) {
					if (mainColor) {
						mainColor = false;
					} else {
						mainColor = true;
					}
				} else if (marked == -1) {
					break;
				}
			}
		}
	}

	/**
	 * Animates the next-day continuation row of tti's timer in place instead of rebuilding the
	 * list; a false result tells the caller to rebuild. The continuation is found by timer id and
	 * needs a view stored by getView.
	 */
	boolean animateToggle(WeekTimerItem tti) {
		if (tti == null) {
			return false;
		}
		// A disabled odd/even original on the last displayed day returns false, because its
		// continuation sits on the first displayed day with the opposite kind.
		if (tti.timer.day == currentDay && tti.timer.kind != 0
				&& !tti.timer.enabled && !tti.useAltOrder) {
			return false;
		}

		ArrayList temp = getDayList(nextDay(tti.timer.day));
		if (temp != null) {
			for (Iterator it = temp.iterator(); it.hasNext();) {
				WeekTimerItem x = (WeekTimerItem) it.next();
				if (x.timer.id == tti.timer.id) {
					if (x.view == null) {
						return false;
					}

					ScaleAnimation anim = null;

					// Enabling grows the continuation from zero height. Disabling marks its timer
					// disabled and shrinks the row to zero, but only while the row is shown.
					if (tti.timer.enabled && x.useAltOrder) {
						anim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
						anim.setDuration(500);
						anim.setFillAfter(true);

						x.view.startAnimation(anim);
					} else if (!tti.timer.enabled && x.useAltOrder) {
						if (!x.view.isShown()) {
							return false;
						}
						x.timer.enabled = false;
						anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
						anim.setDuration(500);
						anim.setFillAfter(true);

						x.view.startAnimation(anim);
					}

					anim.setAnimationListener(new ToggleAnimationListener(this));
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks the timer against every profile's timers with Timer.anyConflict. The first
	 * conflicting profile is named in a long toast and true is returned. A database error counts
	 * as no overlap, so the toggle goes ahead.
	 */
	boolean warnIfOverlapping(Timer timer) {
		try {
			for (Iterator it = DatabaseHelper.getProfiles(context).iterator(); it
					.hasNext();) {
				Profile p = (Profile) it.next();
				if (Timer.anyConflict(p.timers, timer, context)) {
					StringBuilder s = new StringBuilder();
					s.append(context
							.getString(R.string.pref_profiles_timers_overlapped_toggle_global_msg));
					s.append(" ").append(p.name);
					Toast.makeText(context, s, Toast.LENGTH_LONG).show();
					return true;
				}
			}
			return false;
		} catch (SQLiteException e) {
			// fail to check
			return false;
		}
	}

	/**
	 * Maps an adapter position onto the day layout: from firstWeekDay, each day takes 1 + its item
	 * count rows, or 2 when empty. Example with Monday first, two Monday timers and an empty
	 * Tuesday: 0 is Monday's separator, 1-2 its timers, 3 Tuesday's separator, 4 the null
	 * placeholder, and 5 Wednesday's separator. Positions past the seventh day return null.
	 */
	public WeekTimerItem getItemAt(int position) {
		WeekTimerItem tti = null;
		int day = firstWeekDay;
		int daysChecked = 0;
		int thisDayCount = 0;
		while (daysChecked < 7) {
			ArrayList temp = getDayList(day);
			thisDayCount = 1 + temp.size();
			// A one-item day also counts 2 rows, which is why the placeholder test below also
			// checks isEmpty.
			if (thisDayCount == 1) {
				thisDayCount = 2;
			}
			if (position < thisDayCount) {
				if (position == 0) {
					// day separator
					tti = new WeekTimerItem();
					tti.position = day;
					tti.label = ServiceUtils.getDayLabel(context, day);
					tti.timer = null;
				} else if (thisDayCount == 2 && temp.isEmpty()) {
					// empty day
					tti = null;
				} else {
					tti = (WeekTimerItem) temp.get(position - 1);
				}
				break;
			} else {
				position -= thisDayCount;
			}
			day = nextDay(day);
			daysChecked++;
		}
		return tti;
	}

	private ArrayList getDayList(int day) {
		ArrayList list = null;
		switch (day) {
		case Calendar.SUNDAY:
			list = sundayItems;
			break;
		case Calendar.MONDAY:
			list = mondayItems;
			break;
		case Calendar.TUESDAY:
			list = tuesdayItems;
			break;
		case Calendar.WEDNESDAY:
			list = wednesdayItems;
			break;
		case Calendar.THURSDAY:
			list = thursdayItems;
			break;
		case Calendar.FRIDAY:
			list = fridayItems;
			break;
		case Calendar.SATURDAY:
			list = saturdayItems;
			break;
		// Values outside Calendar.SUNDAY..SATURDAY get a fresh empty list, so callers can always
		// iterate the result.
		default:
			list = new ArrayList();
		}
		return list;
	}

	/**
	 * Saturday wraps to Sunday; any value outside 1..7 maps to Monday.
	 */
	private int nextDay(int day) {
		int result = Calendar.MONDAY; // fallback value
		switch (day) {
		case Calendar.SUNDAY:
			result = Calendar.MONDAY;
			break;
		case Calendar.MONDAY:
			result = Calendar.TUESDAY;
			break;
		case Calendar.TUESDAY:
			result = Calendar.WEDNESDAY;
			break;
		case Calendar.WEDNESDAY:
			result = Calendar.THURSDAY;
			break;
		case Calendar.THURSDAY:
			result = Calendar.FRIDAY;
			break;
		case Calendar.FRIDAY:
			result = Calendar.SATURDAY;
			break;
		case Calendar.SATURDAY:
			result = Calendar.SUNDAY;
			break;
		default:
			result = Calendar.MONDAY; // fallback value
		}
		return result;
	}

	/**
	 * Inverse of getItemAt for timer rows: counts separator, item and placeholder rows in display
	 * order and returns the position of the first row whose timer id matches, or -1. With
	 * getItemAt's example, the first Wednesday timer is at 6: Monday takes 0-2, Tuesday 3-4, and
	 * Wednesday's separator 5.
	 */
	public int findPosition(Timer t) {
		int day = firstWeekDay;
		int daysChecked = 0;
		int position = 0;
		while (daysChecked < 7) {
			ArrayList temp = getDayList(day);

			if (temp.size() > 0) {
				for (Iterator it = temp.iterator(); it.hasNext();) {
					// Incrementing before the comparison steps past the day's separator row.
					position++;
					WeekTimerItem xt = (WeekTimerItem) it.next();
					if (t.id == xt.timer.id) {
						return position;
					}
				}
			} else {
				position++; // empty day
			}
			position++;
			day = nextDay(day);
			daysChecked++;
		}
		return -1;
	}

}
