/*
 * Turns the timer dialog's current choices into one Timer per checked weekday and adds each Timer
 * to the fragment's timer list. Week parity from two checkboxes becomes the timer kind. Hours from
 * a 12-hour picker are converted to 24-hour values before any timer is built. When no weekday is
 * checked, the dialog is still dismissed and an alert offers two choices: create the timer for
 * every day through AllDaysTimerClickListener, or reopen the dialog through
 * ReshowDialogClickListener. Both follow-up listeners reach the fragment through this listener's
 * fragment field.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

class AddTimerClickListener2 implements View.OnClickListener {

    /**
     * Fragment whose dialog widgets and timer list this listener reads and fills; the follow-up
     * listeners also use this field.
     */
    final ProfilesFragment fragment;
	AddTimerClickListener2(ProfilesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// save just edited timer
		AppRater.countLaunch(fragment.context);
		// Called before the fragment's hour and minute fields are copied below.
		fragment.saveTimerPositions();

		// Week kind: 0 means both parities or no parity choice shown, 1 means odd weeks only, 2
		// means even weeks only.
		int week = 0;
		boolean addSomething = false;
		// Parity is read only when the checkboxes are shown; otherwise week stays 0.
		if (fragment.evenWeekCheck.getVisibility() == View.VISIBLE) {
			if (fragment.evenWeekCheck.isChecked()
					&& fragment.oddWeekCheck.isChecked()) {
				week = 0;
			} else if (fragment.evenWeekCheck.isChecked()) {
				week = 2;
			} else if (fragment.oddWeekCheck.isChecked()) {
				week = 1;
			} else {
				// toast - no week selected
				Toast.makeText(fragment.getActivity(),
						R.string.pref_profiles_timers_add_no_week_msg,
						Toast.LENGTH_SHORT).show();
				// Returning here leaves the timer dialog open and adds nothing, so the user can
				// tick a week and try again.
				return;
			}
		}

		// Local copies, so the 12-hour conversion below leaves the fragment's stored values
		// unchanged.
		int toHour = fragment.toHour;
		int fromHour = fragment.fromHour;
		int fromMinute = fragment.fromMinute;
		int toMinute = fragment.toMinute;
		// if show am pm selector - convert hour to 24 hour clock
		if (fragment.amPmWheel.getVisibility() == View.VISIBLE) {
			// The stored hour is raised by one before conversion, so a stored 6 is passed as 7
			// together with the from am/pm choice.
			fromHour = ServiceUtils.to24HourClock(fromHour + 1,
					fragment.fromAmPm);
			toHour = ServiceUtils.to24HourClock(toHour + 1, fragment.toAmPm);

		}
		// Each checked day gets its own Timer with the same times, kind and profile; checking
		// Monday and Friday adds two timers.
		if (fragment.monCheck.isChecked()) {

			Timer timer = new Timer();
			timer.day = Calendar.MONDAY;
			timer.hour = fromHour;
			timer.minute = fromMinute;
			timer.kind = week;
			timer.enabled = true;
			timer.endHour = toHour;
			timer.endMinute = toMinute;
			// The profile is taken from the spinner item at position fragment.toDay.
			timer.profileId = ((Profile) fragment.timerProfileSpinner
					.getItemAtPosition(fragment.toDay)).profileId;
			// hasEnd follows whether the end time was picked, but the end hour and minute are
			// filled in either way.
			timer.hasEnd = fragment.toClicked;
			fragment.timerList.addTimerView(timer);
			fragment.timerList.refresh();
			addSomething = true;
		}
		if (fragment.tueCheck.isChecked()) {

			Timer timer = new Timer();
			timer.day = Calendar.TUESDAY;
			timer.hour = fromHour;
			timer.minute = fromMinute;
			timer.kind = week;
			timer.enabled = true;
			timer.endHour = toHour;
			timer.endMinute = toMinute;
			timer.profileId = ((Profile) fragment.timerProfileSpinner
					.getItemAtPosition(fragment.toDay)).profileId;
			timer.hasEnd = fragment.toClicked;
			fragment.timerList.addTimerView(timer);
			fragment.timerList.refresh();
			addSomething = true;
		}
		if (fragment.wedCheck.isChecked()) {

			Timer timer = new Timer();
			timer.day = Calendar.WEDNESDAY;
			timer.hour = fromHour;
			timer.minute = fromMinute;
			timer.kind = week;
			timer.enabled = true;
			timer.endHour = toHour;
			timer.endMinute = toMinute;
			timer.profileId = ((Profile) fragment.timerProfileSpinner
					.getItemAtPosition(fragment.toDay)).profileId;
			timer.hasEnd = fragment.toClicked;
			fragment.timerList.addTimerView(timer);
			fragment.timerList.refresh();
			addSomething = true;
		}
		if (fragment.thuCheck.isChecked()) {

			Timer timer = new Timer();
			timer.day = Calendar.THURSDAY;
			timer.hour = fromHour;
			timer.minute = fromMinute;
			timer.kind = week;
			timer.enabled = true;
			timer.endHour = toHour;
			timer.endMinute = toMinute;
			timer.profileId = ((Profile) fragment.timerProfileSpinner
					.getItemAtPosition(fragment.toDay)).profileId;
			timer.hasEnd = fragment.toClicked;
			fragment.timerList.addTimerView(timer);
			fragment.timerList.refresh();
			addSomething = true;
		}
		if (fragment.friCheck.isChecked()) {

			Timer timer = new Timer();
			timer.day = Calendar.FRIDAY;
			timer.hour = fromHour;
			timer.minute = fromMinute;
			timer.kind = week;
			timer.enabled = true;
			timer.endHour = toHour;
			timer.endMinute = toMinute;
			timer.profileId = ((Profile) fragment.timerProfileSpinner
					.getItemAtPosition(fragment.toDay)).profileId;
			timer.hasEnd = fragment.toClicked;
			fragment.timerList.addTimerView(timer);
			fragment.timerList.refresh();
			addSomething = true;
		}
		if (fragment.satCheck.isChecked()) {

			Timer timer = new Timer();
			timer.day = Calendar.SATURDAY;
			timer.hour = fromHour;
			timer.minute = fromMinute;
			timer.kind = week;
			timer.enabled = true;
			timer.endHour = toHour;
			timer.endMinute = toMinute;
			timer.profileId = ((Profile) fragment.timerProfileSpinner
					.getItemAtPosition(fragment.toDay)).profileId;
			timer.hasEnd = fragment.toClicked;
			fragment.timerList.addTimerView(timer);
			fragment.timerList.refresh();
			addSomething = true;
		}
		if (fragment.sunCheck.isChecked()) {

			Timer timer = new Timer();
			timer.day = Calendar.SUNDAY;
			timer.hour = fromHour;
			timer.minute = fromMinute;
			timer.kind = week;
			timer.enabled = true;
			timer.endHour = toHour;
			timer.endMinute = toMinute;
			timer.profileId = ((Profile) fragment.timerProfileSpinner
					.getItemAtPosition(fragment.toDay)).profileId;
			timer.hasEnd = fragment.toClicked;
			fragment.timerList.addTimerView(timer);
			fragment.timerList.refresh();
			addSomething = true;

		}

		// The dialog is dismissed before the alert is built, which is why the alert's Back button
		// has to show it again.
		fragment.timerDialog.dismiss();
		// if nothing added - alert
		if (!addSomething) {
			// The converted 24-hour times are passed on, so the all-days path builds its timers
			// from the same values.
			new AlertDialog.Builder(fragment.getActivity())
					.setTitle(R.string.pref_profiles_timers_add_no_day_title)
					.setMessage(R.string.pref_profiles_timers_add_no_day_msg)
					.setPositiveButton(
							R.string.pref_profiles_timers_add_no_day_all_days_label,
							new AllDaysTimerClickListener(this,
									fromHour, fromMinute, toHour, toMinute))
					.setNegativeButton(R.string.back_label,
							new ReshowDialogClickListener(this))
					.show();
		}

	}

}
