package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * The settings screen. Most keys are plain preferences of res/xml/preferences.xml; the rest open
 * the dialogs built here (sound volumes, busy hours, forwarding codes, calendars).
 */
public class Preferences extends SherlockPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	Context context;
	Handler handler;

	// busy hours dialog; useAltTime true means the from time is on the wheels
	boolean useAltTime = true;
	int fromHours, toHours, fromMins, toMins, fromAmPm, toAmPm;
	WheelView hoursWheel, minsWheel, amPmWheel;
	Button timerFromBtn, timerToBtn;

	// sound previews of the volume dialogs
	java.util.Timer timer;
	MediaPlayer mediaPlayer;
	SeekBar volumeSeekBar;
	TextView volumeLabel;
	AlertDialog volumeDialog;
	SeekBar raiseVolumeSeekBar;
	TextView raiseVolumeLabel;
	AlertDialog raiseVolumeDialog;

	// false while a restore rewrites the preferences; the screen is restarted after it
	private boolean showAutoBackupInfo = true;
	private String startLanguage;
	private int skinType;
	private int skinBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// PreferenceActivity sets its content view in onCreate, so the skin theme goes first
		ThemeHelper.applySkinTheme(this);
		super.onCreate(savedInstanceState);
		startLanguage = LanguageHelper.applySavedLanguage(this);
		addPreferencesFromResource(R.xml.preferences);
		getListView().setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
		context = this;
		handler = new Handler();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		skinType = prefs.getInt("pref_skin_type", 0);
		skinBackground = prefs.getInt("pref_skin_bg", 0);

		// profile change sound volume, on the music stream
		View v = getLayoutInflater().inflate(R.layout.preferences_volume_dialog, null);
		volumeSeekBar = (SeekBar) v.findViewById(R.id.volume_seekbar);
		volumeLabel = (TextView) v.findViewById(R.id.volume_label);
		volumeSeekBar.setMax(((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		ThemeHelper.styleSeekBar(this, volumeSeekBar, ThemeHelper.getSkinType(this));
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
		volumeDialog = new AlertDialog.Builder(this).setTitle(R.string.pref_change_profile_sound_volume_label).setView(v)
				.setPositiveButton(R.string.ok_label, new VolumePositiveClickListener(this))
				.setNegativeButton(R.string.cancel_label, new VolumeNegativeClickListener(this))
				.setOnCancelListener(new VolumeCancelListener(this)).create();

		// raise volume level in tens of percent
		v = getLayoutInflater().inflate(R.layout.preferences_volume_dialog, null);
		raiseVolumeSeekBar = (SeekBar) v.findViewById(R.id.volume_seekbar);
		raiseVolumeLabel = (TextView) v.findViewById(R.id.volume_label);
		raiseVolumeSeekBar.setMax(10);
		ThemeHelper.styleSeekBar(this, raiseVolumeSeekBar, ThemeHelper.getSkinType(this));
		raiseVolumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener2(this));
		raiseVolumeDialog = new AlertDialog.Builder(this).setTitle(R.string.pref_raise_volume_in_volume_label).setView(v)
				.setPositiveButton(R.string.ok_label, new RaiseVolumeDialogOkListener(this))
				.setNegativeButton(R.string.cancel_label, new StopSoundOnOkListener(this))
				.setOnCancelListener(new StopSoundOnCancelListener(this)).create();

		findPreference("pref_skins").setOnPreferenceClickListener(new OpenSkinsClickListener(this));
		findPreference("pref_hide_functions").setOnPreferenceClickListener(new OpenHideFunctionsClickListener(this));
		findPreference("pref_change_profile_sound_volume").setOnPreferenceClickListener(new ResetVolumeClickListener(this));
		findPreference("pref_link_unlink_volumes").setOnPreferenceClickListener(new UnlinkVolumesClickListener(this));
		findPreference("pref_raise_volume_in_volume").setOnPreferenceClickListener(new RaiseVolumeClickListener(this));
		findPreference("pref_calendars_choose").setOnPreferenceClickListener(new OpenDialogClickListener(this));
		findPreference("pref_calender_star").setOnPreferenceClickListener(new SoundDialogClickListener(this));
		findPreference("pref_forwarding_prefix").setOnPreferenceClickListener(new OpenPrefixDialogClickListener(this));
		findPreference("pref_forwarding_prefix_disable").setOnPreferenceClickListener(new OpenVolumeDialogClickListener(this));
		findPreference("pref_backup").setOnPreferenceClickListener(new ContextActionClickListener(this));
		findPreference("pref_restore").setOnPreferenceClickListener(new ActivityActionClickListener(this));
		findPreference("pref_upgrade").setOnPreferenceClickListener(new CalendarDialogClickListener(this));

		// back profile after a calendar event: previous (-2), default (-1) or a chosen profile
		ArrayList profiles = DatabaseHelper.getProfiles(this);
		String[] entries = new String[profiles.size() + 2];
		String[] values = new String[profiles.size() + 2];
		entries[0] = getString(R.string.pref_calender_back_profile_previous);
		values[0] = "-2";
		entries[1] = getString(R.string.pref_calender_back_profile_default);
		values[1] = "-1";
		for (int i = 0; i < profiles.size(); i++) {
			Profile p = (Profile) profiles.get(i);
			entries[i + 2] = p.name;
			values[i + 2] = String.valueOf(p.profileId);
		}
		ListPreference backProfile = (ListPreference) findPreference("pref_calender_back_profile");
		backProfile.setEntries(entries);
		backProfile.setEntryValues(values);

		updateSoundVolumeSummary();
		updateRaiseVolumeSummary();
		onSharedPreferenceChanged(prefs, "pref_calender_star");
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LanguageHelper.changeLanguage(this, startLanguage)) {
			return;
		}
		// a skin or background changed in Skins: start this screen again
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefs.getInt("pref_skin_type", 0) != skinType || prefs.getInt("pref_skin_bg", 0) != skinBackground) {
			finish();
			MainTabsActivity.finishOnLeave = false;
			startActivity(new Intent(this, Preferences.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a backup file picked through BackupHelper.launchFilePicker
		if (requestCode == 0 && resultCode == RESULT_OK) {
			BackupHelper.confirmRestore(this, new File(data.getData().getPath()));
		}
	}

	@Override
	protected void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (!showAutoBackupInfo) {
			return;
		}
		if ("pref_calender_star".equals(key)) {
			String summary = getString(R.string.pref_calender_star_none_summary);
			if (prefs.getInt("pref_calender_star_hours", -1) != -1) {
				Timer from = new Timer();
				from.hour = prefs.getInt("pref_calender_star_hours", 0);
				from.minute = prefs.getInt("pref_calender_star_mins", 0);
				Timer to = new Timer();
				to.hour = prefs.getInt("pref_calender_star_hours_to", 0);
				to.minute = prefs.getInt("pref_calender_star_mins_to", 0);
				summary = ServiceUtils.formatTimer(this, from) + " - " + ServiceUtils.formatTimer(this, to);
			}
			findPreference(key).setSummary(summary);
		} else if ("pref_lang".equals(key)) {
			LanguageHelper.changeLanguage(this, startLanguage);
		} else if ("pref_auto_backup_enabled".equals(key) && prefs.getBoolean(key, true)) {
			new AlertDialog.Builder(this).setTitle(R.string.pref_auto_backup_enabled_label)
					.setMessage(R.string.pref_auto_backup_info_msg).setPositiveButton(R.string.ok_label, null).show();
		} else if ("pref_units_time_str".equals(key)) {
			// the lists keep the string form; the rest of the app reads the int
			prefs.edit().putInt("pref_time_format", Integer.parseInt(prefs.getString(key, "0"))).commit();
			onSharedPreferenceChanged(prefs, "pref_calender_star");
		} else if ("pref_notifications_enabled".equals(key) || "pref_split_notifications_enabled".equals(key)) {
			// clear the bar, then post again in the new form what is on
			VolumeNotifier.cancelAll2(this);
			VolumeNotifier.refreshAll(this);
		} else if ("pref_units_speed_str".equals(key)) {
			prefs.edit().putInt("pref_speed_units", Integer.parseInt(prefs.getString(key, "0"))).commit();
		} else if ("pref_units_distance_str".equals(key)) {
			prefs.edit().putInt("pref_gps_profiles_radius_units", Integer.parseInt(prefs.getString(key, "0"))).commit();
		}
	}

	void setShowAutoBackupInfo(boolean show) {
		showAutoBackupInfo = show;
	}

	void updateSoundVolumeSummary() {
		int max = volumeSeekBar.getMax();
		int vol = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_change_profile_sound_volume", Math.round(0.8f * max));
		findPreference("pref_change_profile_sound_volume").setSummary(vol + " / " + max);
	}

	void updateRaiseVolumeSummary() {
		int p = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_raise_volume_in_volume", 80);
		findPreference("pref_raise_volume_in_volume").setSummary(p + " %");
	}

	TimerTask createSoundVolumeTask() {
		return new SoundPreviewTimerTask(this);
	}

	TimerTask createRaiseVolumeTask() {
		return new RaiseVolumeSoundTimerTask(this);
	}

	/**
	 * Busy hours for "*" calendar events. The wheels show the from time first; the 12-hour wheel
	 * lists 1 to 12, so hour 1 is index 0.
	 */
	void showTimeDialog() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int timeFormat = prefs.getInt("pref_time_format", 0);
		// an unset range (-1) opens at 0:00
		fromHours = Math.max(prefs.getInt("pref_calender_star_hours", -1), 0);
		toHours = Math.max(prefs.getInt("pref_calender_star_hours_to", -1), 0);
		fromMins = Math.max(prefs.getInt("pref_calender_star_mins", -1), 0);
		toMins = Math.max(prefs.getInt("pref_calender_star_mins_to", -1), 0);
		fromAmPm = ServiceUtils.to12HourClock(fromHours)[1];
		toAmPm = ServiceUtils.to12HourClock(toHours)[1];

		Dialog dialog = new Dialog(this);
		dialog.setTitle(R.string.pref_calender_star_label);
		dialog.setContentView(R.layout.preferences_time_dialog);
		hoursWheel = (WheelView) dialog.findViewById(R.id.timer_hours);
		minsWheel = (WheelView) dialog.findViewById(R.id.timer_mins);
		amPmWheel = (WheelView) dialog.findViewById(R.id.timer_am_pm);
		timerFromBtn = (Button) dialog.findViewById(R.id.timer_from_btn);
		timerToBtn = (Button) dialog.findViewById(R.id.timer_to_btn);

		hoursWheel.setCyclic(true);
		minsWheel.setCyclic(true);
		minsWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		amPmWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, new String[] {
				getString(R.string.pref_profiles_timer_am_label), getString(R.string.pref_profiles_timer_pm_label) }));
		if (timeFormat == 1) {
			fromHours = ServiceUtils.to12HourClock(fromHours)[0] - 1;
			toHours = ServiceUtils.to12HourClock(toHours)[0] - 1;
			hoursWheel.setViewAdapter(new NumericWheelAdapter(this, 1, 12));
		} else {
			hoursWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
			amPmWheel.setVisibility(View.GONE);
		}
		useAltTime = true;
		hoursWheel.setCurrentItem(fromHours);
		minsWheel.setCurrentItem(fromMins);
		amPmWheel.setCurrentItem(fromAmPm);

		TabSwitchClickListener tabSwitch = new TabSwitchClickListener(this);
		timerFromBtn.setOnClickListener(tabSwitch);
		timerToBtn.setOnClickListener(tabSwitch);
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new CalendarSaveClickListener(this, prefs, dialog));
		dialog.findViewById(R.id.clear_btn).setOnClickListener(new CalendarClearClickListener(this, prefs, dialog));
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new CalendarCancelClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Stores the wheels into the side they show: from while useAltTime is true, else to.
	 */
	void saveWheelValues() {
		if (useAltTime) {
			fromHours = hoursWheel.getCurrentItem();
			fromMins = minsWheel.getCurrentItem();
			fromAmPm = amPmWheel.getCurrentItem();
		} else {
			toHours = hoursWheel.getCurrentItem();
			toMins = minsWheel.getCurrentItem();
			toAmPm = amPmWheel.getCurrentItem();
		}
	}

	void showForwardingPrefixDialog() {
		EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		input.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("pref_forwarding_prefix", "21"));
		new AlertDialog.Builder(this).setTitle(R.string.pref_forwarding_prefix_label).setView(input)
				.setPositiveButton(R.string.ok_label, new ForwardingPrefixListener(this, input))
				.setNegativeButton(R.string.cancel_label, null).show();
	}

	void showForwardingDisableDialog() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		// without its own code, forwarding is cancelled with the forwarding code
		input.setText(prefs.getString("pref_forwarding_prefix_disable", prefs.getString("pref_forwarding_prefix", "21")));
		new AlertDialog.Builder(this).setTitle(R.string.pref_forwarding_prefix_disable_label).setView(input)
				.setPositiveButton(R.string.ok_label, new ForwardingPrefixDisableListener(this, input))
				.setNegativeButton(R.string.cancel_label, null).show();
	}

	/**
	 * Calendars whose events are matched against profile tags; each tick is saved at once.
	 */
	void showCalendarChooser() {
		ArrayList calendars = CalendarAlarmScheduler.getCalendars(this);
		ArrayList chosen = ProfileStore.loadProfiles(this);
		String[] labels = new String[calendars.size()];
		boolean[] checked = new boolean[calendars.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = calendars.get(i).toString();
			checked[i] = chosen.contains(calendars.get(i));
		}
		new AlertDialog.Builder(this).setTitle(R.string.pref_calendars_choose_label)
				.setMultiChoiceItems(labels, checked, new ProfileChoiceListener(this, calendars))
				.setPositiveButton(R.string.ok_label, null).show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
