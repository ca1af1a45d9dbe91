/*
 * Validates and saves the timer edited in the dialog. It reads the week choice, times and end
 * profile from listView's widgets into a fresh Timer and checks that copy for overlaps, first with
 * this profile's timers and then with other profiles' stored timers. It then copies the values
 * onto the edited timer, dismisses the dialog and refreshes the list. An overlap doesn't block the
 * save: it shows a toast and disables the timer.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class TimerSaveClickListener implements View.OnClickListener {
		
		final TimerListView listView;
                
                private final Timer timer;
                private final Dialog dialog;
		
		TimerSaveClickListener(TimerListView listView, Timer timer, Dialog dialog) {
			this.listView = listView;
                        this.timer = timer;
                        this.dialog = dialog;
		}

		@Override
		public void onClick(View view) {
                    // Runs before any listView field below is read.
                    listView.saveDialogState();
                    // The checks below run on this copy while the original, which may itself be in
                    // listView.timers, still holds its old values.
                    final Timer timerCopy = new Timer();
                    timerCopy.id = timer.id;
                    timerCopy.day = timer.day;
                    timerCopy.enabled = timer.enabled;
                    
                    // 0 = every week, 1 = odd weeks, 2 = even weeks
                    int kind = 0;
                    // The week boxes count only when visible; hidden, kind stays 0. Both checked
                    // also gives 0, and neither checked returns without saving and leaves the
                    // dialog open.
                    if (listView.evenWeekCheck.getVisibility() == View.VISIBLE) {
                            if (listView.evenWeekCheck.isChecked() && listView.oddWeekCheck.isChecked()) {
                                    kind = 0;
                            } else if (listView.evenWeekCheck.isChecked()) {
                                    kind = 2;
                            } else if (listView.oddWeekCheck.isChecked()) {
                                    kind = 1;
                            } else {
                                    // no week
                                    return;
                            }
                    }
                     timerCopy.kind = kind;

                    int minuteFrom = listView.fromMinute, hourFrom = listView.fromHour, minuteTo = listView.toMinute, hourTo = listView.toHour;

                    // A visible AM/PM wheel means 12-hour input: hour wheel values 0 to 11 are
                    // shifted to 1 to 12, e.g. index 6 becomes 7, and then converted by
                    // to24HourClock with the chosen AM/PM value; minutes pass as read.
                    if (listView.amPmWheel.getVisibility() == View.VISIBLE) {
                            // 12 hours clock
                            // values are from 0-11
                            hourFrom++;
                            hourFrom = ServiceUtils.to24HourClock(hourFrom, listView.fromAmPm);
                            hourTo++;
                            hourTo = ServiceUtils.to24HourClock(hourTo, listView.toAmPm);
                    }
                    timerCopy.hour = hourFrom;
                    timerCopy.minute = minuteFrom;
                    timerCopy.endHour = hourTo;
                    timerCopy.endMinute = minuteTo;
                    // The end hour and minute are stored even when toEnabled is false; hasEnd
                    // alone records whether they apply.
                    timerCopy.hasEnd = listView.toEnabled;
                    // The end profile is the spinner item at the stored index toProfilePos.
                    timerCopy.profileId = ((Profile) listView.profileSpinner.getItemAtPosition(listView.toProfilePos)).profileId;

                    // test if timer interval doesn't coincide with another timer
                    if (Timer.anyConflict(listView.timers, timerCopy, listView.context)) {
                            // conflict
                            // show warning message
                            StringBuilder msgText = new StringBuilder();
                            msgText.append(listView.context.getString(R.string.pref_profiles_timers_overlapped_local_pre_msg));
                            msgText.append(' ').append(ServiceUtils.getDayLabel(listView.context, timer.day)).append(' ');
                            msgText.append(listView.context.getString(R.string.pref_profiles_timers_overlapped_local_post_msg));
                            Toast.makeText(listView.context, msgText, Toast.LENGTH_LONG).show();
                            timerCopy.enabled = false;
                            // The original is disabled directly, because enabled is not among the
                            // fields copied back below.
                            timer.enabled = false;
                    } else {
                            try {
                                    // test if timer interval doesn't coincide with timers of
                                    // other volume profiles
                                    final ArrayList<Profile> profiles = DatabaseHelper.getProfiles(listView.context);

                                    // The profile being edited is skipped, since its timers were
                                    // checked above against listView.timers; every other
                                    // overlapping profile gets its own toast.
                                    for (Profile otherProfile : profiles) {
                                            if (otherProfile.profileId != listView.profileId && Timer.anyConflict(otherProfile.timers, timerCopy, listView.context)) {
                                                    // conflict
                                                    // show warning message
                                                    StringBuilder msgText = new StringBuilder();
                                                    msgText.append(listView.context.getString(R.string.pref_profiles_timers_overlapped_global_pre_msg));
                                                    msgText.append(' ').append(ServiceUtils.getDayLabel(listView.context, timer.day)).append(' ');
                                                    msgText.append(listView.context.getString(R.string.pref_profiles_timers_overlapped_global_post_msg));
                                                    msgText.append(' ').append(otherProfile.name);
                                                    Toast.makeText(listView.context, msgText, Toast.LENGTH_LONG).show();
                                                    timerCopy.enabled = false;
                                                    timer.enabled = false;
                                            }
                                    }
                            } catch (SQLiteException e) {
                                    // error when searching profiles, don't notify user, just save
                                    // changed timer
                            }
                    }

                    // save timer
                    timer.kind = timerCopy.kind;
                    // Time, week and end profile fields are copied back; id and day of the
                    // original are left as they were.
                    timer.hour = timerCopy.hour;
                    timer.minute = timerCopy.minute;
                    timer.endHour = timerCopy.endHour;
                    timer.endMinute = timerCopy.endMinute;
                    timer.hasEnd = timerCopy.hasEnd;
                    timer.profileId = timerCopy.profileId;

                    // refresh runs after the values were copied back, so the list shows the saved
                    // timer.
                    dialog.dismiss();

                    listView.refresh();
			
		}
		
	}
