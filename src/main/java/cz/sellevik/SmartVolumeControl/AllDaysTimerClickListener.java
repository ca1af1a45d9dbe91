/*
 * Answers the positive button of the no-day alert by adding the same timer for all seven weekdays.
 * It reads week parity again from the fragment's checkboxes. Each timer is built from the times
 * captured in the constructor, and the profile and hasEnd flag come from the fragment through the
 * parent AddTimerClickListener2.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class AllDaysTimerClickListener implements DialogInterface.OnClickListener {
	final AddTimerClickListener2 parent;
	private final int fromHour;
	private final int toHour;
	private final int fromMinute;
	private final int toMinute;

	/**
	 * Arguments arrive as from hour, from minute, to hour, to minute, already converted to the
	 * 24-hour clock by the caller.
	 */
	AllDaysTimerClickListener(AddTimerClickListener2 parent, int fromHour2,
			int fromMinute2, int toHour2, int toMinute2) {
		this.parent = parent;
		this.fromHour = fromHour2;
		this.fromMinute = fromMinute2;
		this.toHour = toHour2;
		this.toMinute = toMinute2;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		int week = 0;
		if (parent.fragment.evenWeekCheck.getVisibility() == View.VISIBLE) {
			if (parent.fragment.evenWeekCheck.isChecked()
					&& parent.fragment.oddWeekCheck.isChecked()) {
				week = 0;
			} else if (parent.fragment.evenWeekCheck.isChecked()) {
				week = 2;
			} else if (parent.fragment.oddWeekCheck.isChecked()) {
				week = 1;
			} else {
				// Posting runs the reshow on a later pass of the message loop, after this alert
				// click has been handled.
				new Handler().post(new ShowDialogRunnable(this));
				// toast - no week selected
				Toast.makeText(parent.fragment.getActivity(),
						R.string.pref_profiles_timers_add_no_week_msg,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		int fromMinute = parent.fragment.minutesWheel.getCurrentItem();
		int fromHour = parent.fragment.hoursWheel.getCurrentItem();
		if (parent.fragment.amPmWheel.getVisibility() == View.VISIBLE) {
			int fromAmPm = parent.fragment.amPmWheel.getCurrentItem();
			fromHour = (fromHour + 1);
			fromHour = ServiceUtils.to24HourClock(fromHour, fromAmPm);
		}

		// Values 1 through 7 match Calendar.SUNDAY (1) through Calendar.SATURDAY (7), so each
		// weekday gets exactly one timer.
		for (int i = 1; i <= 7; i++) {

			Timer timer = new Timer();
			timer.day = i;
			timer.hour = this.fromHour;
			timer.minute = this.fromMinute;
			timer.kind = week;
			timer.enabled = true;
			timer.endHour = this.toHour;
			timer.endMinute = this.toMinute;
			timer.profileId = ((Profile) parent.fragment.timerProfileSpinner
					.getItemAtPosition(parent.fragment.toDay)).profileId;
			timer.hasEnd = parent.fragment.toClicked;
			parent.fragment.timerList.addTimerView(timer);
			parent.fragment.timerList.refresh();
		}

	}

}
