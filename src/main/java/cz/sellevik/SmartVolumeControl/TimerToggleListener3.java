/*
 * Handles a timer row's toggle in the week list. Enabling is refused with a toast when
 * warnIfOverlapping finds a conflict. Otherwise the new state is saved to the database and the
 * timer id is stored under "timerAnimationId" so getView can animate its continuation row. Then
 * the adapter and its neighbours are rebuilt or reloaded, and the top view is refreshed.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Toast;

class TimerToggleListener3 implements CompoundButton.OnCheckedChangeListener {

	final TimersWeekAdapter adapter;

	private final WeekTimerItem item;

	TimerToggleListener3(TimersWeekAdapter adapter, WeekTimerItem tti) {
		this.adapter = adapter;
		this.item = tti;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.assignRowColors();

		item.timer.enabled = isChecked;

		// Refusing resets both the button and the model; setChecked(false) changes the state, so
		// this listener runs again with isChecked false and saves the disabled timer.
		if (isChecked && adapter.warnIfOverlapping(item.timer)) {
			buttonView.setChecked(false);
			item.timer.enabled = false;
		} else {
			try {
				DatabaseHelper.updateTimer(adapter.context, item.timer,
						item.position);
				SharedPreferences.Editor sp = PreferenceManager
						.getDefaultSharedPreferences(adapter.context).edit();
				sp.putInt("timerAnimationId", item.timer.id);
				sp.commit();

				// Overnight timers first try to animate their next-day row. When that fails,
				// setFilterMode with the unchanged mode rebuilds the lists instead.
				if (item.timer.endsNextDay(adapter.context)) {
					if (!adapter.animateToggle(item)) {
						adapter.setFilterMode(adapter.filterMode);
					}
				}
				// Enabling always rebuilds, so a newly needed continuation row is created.
				if (item.timer.enabled) {
					adapter.setFilterMode(adapter.filterMode);
				}
			} catch (SQLiteException e) {
				Toast.makeText(adapter.context, R.string.timers_week_save_error_msg, Toast.LENGTH_LONG)
						.show();
			}

			if (adapter.previousAdapter != null) {
				adapter.previousAdapter.reload();
			}
			if (adapter.nextAdapter != null) {
				adapter.nextAdapter.reload();
			}

			if (adapter.topView != null) {
				adapter.topView.loadInBackground();
			}
		}
	}

}
