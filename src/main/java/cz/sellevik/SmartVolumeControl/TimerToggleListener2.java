/*
 * Handles the on/off toggle of a timer row. It finds the row's index and writes the new state to
 * the matching Timer. When the toggle turns on, the timer is checked first against this list's
 * timers, then against every other stored profile. A conflict shows a toast, unchecks the button
 * and leaves the timer disabled.
 */
package cz.sellevik.SmartVolumeControl;

import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

class TimerToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    final TimerListView owner;

    TimerToggleListener2(TimerListView owner) {
        this.owner = owner;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The toggle's parent must be the row view itself, because that is how the index into
        // timers is found.
        View view = (View) buttonView.getParent();
        for (int i = 0; i < owner.itemViews.size(); i++) {
            if (view == owner.itemViews.get(i)) {
                Timer timer = (Timer) owner.timers.get(i);
                // The new state is written before any check, and a failed check below resets it to
                // false.
                timer.enabled = isChecked;
                if (isChecked) {
                    if (Timer.anyConflict(owner.timers, timer, owner.context)) {
                        Toast toast = Toast.makeText(owner.context, R.string.pref_profiles_timers_overlapped_toggle_local_msg, Toast.LENGTH_SHORT);
                        toast.show();
                        // setChecked(false) fires this listener again with isChecked false, which
                        // only stores false and returns.
                        buttonView.setChecked(false);
                        timer.enabled = false;
                        return;
                    }
                    try {
                        ArrayList profiles = DatabaseHelper.getProfiles(owner.context);
                        Iterator it = profiles.iterator();
                        while (it.hasNext()) {
                            Profile item = (Profile) it.next();
                            // The profile being edited is skipped here because its in-memory
                            // timers were already checked above.
                            if (item.profileId != owner.profileId && Timer.anyConflict(item.timers, timer, owner.context)) {
                                StringBuilder msgBuilder = new StringBuilder();
                                msgBuilder.append(owner.context.getString(R.string.pref_profiles_timers_overlapped_toggle_global_msg));
                                msgBuilder.append(" ").append(item.name);
                                Toast toast1 = Toast.makeText(owner.context, msgBuilder, Toast.LENGTH_LONG);
                                toast1.show();
                                buttonView.setChecked(false);
                                timer.enabled = false;
                                return;
                            }
                        }
                        return;
                    } catch (SQLiteException e) {
                        return;
                    }
                }
                return;
            }
        }
    }
}
