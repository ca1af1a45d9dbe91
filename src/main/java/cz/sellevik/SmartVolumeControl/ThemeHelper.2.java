package cz.sellevik.SmartVolumeControl;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Static helper that holds no state of its own. All skin choices are derived from getSkinType on
 * each call.
 */
public class ThemeHelper {

	/**
	 * Restyles an already inflated view tree for the current skin. layoutId selects which widgets
	 * are looked up, so it must be the resource the view was inflated from. layout is the root
	 * searched with findViewById. Views are found by id within that root only.
	 */
	public static void applySkin(Context context, int layoutId, View layout) {

		// The repeating background is set on every layout passed in, before any layoutId check. A
		// layoutId matching none of the branches below gets this background and nothing else.
		layout.setBackgroundResource(ThemeHelper
				.getSkinRepeatingBackground(context));

		// The skin type is read once and reused by every style call and switch below, so all
		// widgets in one layout are styled from the same value.
		int skinType = getSkinType(context);

		// Each branch below tests one layout resource id. Layout ids are distinct, so at most one
		// branch runs for a given layoutId, even though the first five are separate ifs rather
		// than an else-if chain.
		if (layoutId == R.layout.tab_controls_full) {
			Spinner prefProfilesSpinner = (Spinner) layout
					.findViewById(R.id.pref_profiles_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesSpinner, skinType);

			Spinner prefPresetsSpinner = (Spinner) layout
					.findViewById(R.id.pref_presets_spinner);
			ThemeHelper.styleSpinner(context, prefPresetsSpinner, skinType);

			ToggleButton prefProfilesLocationToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_location_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesLocationToggle,
					skinType);

			ToggleButton prefProfilesTimersToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_timers_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesTimersToggle,
					skinType);

			ToggleButton prefProfilesCalendarToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_calender_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesCalendarToggle,
					skinType);

			ToggleButton prefProfilesWifiToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_wifi_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesWifiToggle,
					skinType);

			ToggleButton prefProfilesNfcToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_nfc_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesNfcToggle,
					skinType);

			ToggleButton prefProfilesBtToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_bt_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesBtToggle,
					skinType);

			ToggleButton prefSpeedVolumeToggle = (ToggleButton) layout
					.findViewById(R.id.pref_speed_volume_toggle_btn);
			ThemeHelper
					.styleToggleButton(context, prefSpeedVolumeToggle, skinType);

			ToggleButton prefHeadphonesModeToggle = (ToggleButton) layout
					.findViewById(R.id.pref_headphones_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefHeadphonesModeToggle,
					skinType);

			CheckBox prefSpeedVolumeStart = (CheckBox) layout
					.findViewById(R.id.pref_speed_volume_autostart_chbox);
			ThemeHelper.styleCheckBox(context, prefSpeedVolumeStart, skinType);

			CheckBox prefHeadphonesModeStart = (CheckBox) layout
					.findViewById(R.id.pref_headphones_autostart_chbox);
			ThemeHelper.styleCheckBox(context, prefHeadphonesModeStart,
					skinType);

			// These locals are declared without a value so the compiler's definite-assignment
			// check applies. Every case of the switch below, default included, must set each one.
			// A case that forgets one fails to compile rather than showing a stale icon.
			int profilesMode;
			int speedVolumeMode;
			int headphonesMode;
			int calendarIcon;

			// Skin types 1 to 11 each pick a named icon set: 1 green_1, 2 green_2, 3 gray_1, 4
			// gray_2, 5 orange_1, 6 orange_2, 7 red_1, 8 red_2, 9 white, 10 yellow_1, 11 yellow_2.
			// Any other value, including 0 and negatives, falls through to the unsuffixed default
			// icons. Every switch in this method uses the same numbering, so adding or moving a
			// skin means changing all of them together.
			switch (skinType) {
			case 1:
				profilesMode = R.drawable.ic_profiles_skin_green_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_green_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_green_1;
				calendarIcon = R.drawable.ic_scheduling_control_green_1;
				break;
			case 2:
				profilesMode = R.drawable.ic_profiles_skin_green_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_green_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_green_2;
				calendarIcon = R.drawable.ic_scheduling_control_green_2;
				break;
			case 3:
				profilesMode = R.drawable.ic_profiles_skin_gray_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_gray_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_gray_1;
				calendarIcon = R.drawable.ic_scheduling_control_gray_1;
				break;
			case 4:
				profilesMode = R.drawable.ic_profiles_skin_gray_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_gray_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_gray_2;
				calendarIcon = R.drawable.ic_scheduling_control_gray_2;
				break;
			case 5:
				profilesMode = R.drawable.ic_profiles_skin_orange_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_orange_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_orange_1;
				calendarIcon = R.drawable.ic_scheduling_control_orange_1;
				break;
			case 6:
				profilesMode = R.drawable.ic_profiles_skin_orange_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_orange_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_orange_2;
				calendarIcon = R.drawable.ic_scheduling_control_orange_2;
				break;
			case 7:
				profilesMode = R.drawable.ic_profiles_skin_red_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_red_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_red_1;
				calendarIcon = R.drawable.ic_scheduling_control_red_1;
				break;
			case 8:
				profilesMode = R.drawable.ic_profiles_skin_red_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_red_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_red_2;
				calendarIcon = R.drawable.ic_scheduling_control_red_2;
				break;
			case 9:
				profilesMode = R.drawable.ic_profiles_skin_white;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_white;
				headphonesMode = R.drawable.ic_headphones_mode_skin_white;
				calendarIcon = R.drawable.ic_scheduling_control_white;
				break;
			case 10:
				profilesMode = R.drawable.ic_profiles_skin_yellow_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_yellow_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_yellow_1;
				calendarIcon = R.drawable.ic_scheduling_control_yellow_1;
				break;
			case 11:
				profilesMode = R.drawable.ic_profiles_skin_yellow_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_yellow_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_yellow_2;
				calendarIcon = R.drawable.ic_scheduling_control_yellow_2;
				break;
			default:
				profilesMode = R.drawable.ic_profiles;
				speedVolumeMode = R.drawable.ic_speed_volume;
				headphonesMode = R.drawable.ic_headphones_mode;
				calendarIcon = R.drawable.ic_scheduling_control;
				break;
			}

			// The section titles are dereferenced without a null check. A layout passed in with
			// this layoutId must contain every one of these ids, or applySkin throws
			// NullPointerException partway through styling.
			TextView profilesTitle = (TextView) layout
					.findViewById(R.id.section_profiles_title);
			// The four arguments are left, top, right and bottom drawable resource ids, and 0
			// means no drawable on that side. Only a left icon at its intrinsic size is shown, and
			// any drawable previously set on the other three sides is cleared. The same pattern is
			// used for every section title below.
			profilesTitle.setCompoundDrawablesWithIntrinsicBounds(profilesMode,
					0, 0, 0);

			TextView speedVolumeTitle = (TextView) layout
					.findViewById(R.id.section_speed_volume_title);
			speedVolumeTitle.setCompoundDrawablesWithIntrinsicBounds(
					speedVolumeMode, 0, 0, 0);

			TextView calendarTitle = (TextView) layout
					.findViewById(R.id.section_scheduling_title);
			calendarTitle.setCompoundDrawablesWithIntrinsicBounds(calendarIcon,
					0, 0, 0);

			TextView headphonesTitle = (TextView) layout
					.findViewById(R.id.section_headphones_mode_title);
			headphonesTitle.setCompoundDrawablesWithIntrinsicBounds(
					headphonesMode, 0, 0, 0);
		}

		// The volume tab has seven rows: ringer, notification, media, alarm, system, in-call and
		// Bt. Each row has a seekbar, a label with an icon and a value label.
		if (layoutId == R.layout.tab_volume) {
			SeekBar volumeRingerSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_ringer_seekbar);
			ThemeHelper.styleSeekBar(context, volumeRingerSeekbar, skinType);

			SeekBar volumeNotifSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_notif_seekbar);
			ThemeHelper.styleSeekBar(context, volumeNotifSeekbar, skinType);

			SeekBar volumeMediaSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_media_seekbar);
			ThemeHelper.styleSeekBar(context, volumeMediaSeekbar, skinType);

			SeekBar volumeAlarmSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_alarm_seekbar);
			ThemeHelper.styleSeekBar(context, volumeAlarmSeekbar, skinType);

			SeekBar volumeSystemSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_system_seekbar);
			ThemeHelper.styleSeekBar(context, volumeSystemSeekbar, skinType);

			SeekBar volumeIncallSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_incall_seekbar);
			ThemeHelper.styleSeekBar(context, volumeIncallSeekbar, skinType);

			SeekBar volumeBtSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_bt_seekbar);
			// The Bt seekbar is the only seekbar here checked for null, so this layout may be
			// inflated without it. The other six seekbars are passed on without a check.
			if (volumeBtSeekbar != null)
				ThemeHelper.styleSeekBar(context, volumeBtSeekbar, skinType);

			// Only the ringer and notification rows have vibration toggles. Lock toggles follow
			// for all seven rows, including Bt.
			ToggleButton prefPresetsVibrationRingerToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_ringer_vibration_toggle);
			ThemeHelper.styleVibrationToggle(context,
					prefPresetsVibrationRingerToggle, skinType);

			ToggleButton prefPresetsVibrationNotifyToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_notif_vibration_toggle);
			ThemeHelper.styleVibrationToggle(context,
					prefPresetsVibrationNotifyToggle, skinType);

			ToggleButton prefPresetsLockRingerToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_ringer_lock_toggle);
			ThemeHelper.styleLockToggle(context, prefPresetsLockRingerToggle,
					skinType);

			ToggleButton prefPresetsLockNotifyToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_notif_lock_toggle);
			ThemeHelper.styleLockToggle(context, prefPresetsLockNotifyToggle,
					skinType);

			ToggleButton prefPresetsLockMediaToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_media_lock_toggle);
			ThemeHelper.styleLockToggle(context, prefPresetsLockMediaToggle,
					skinType);

			ToggleButton prefPresetsLockAlarmToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_alarm_lock_toggle);
			ThemeHelper.styleLockToggle(context, prefPresetsLockAlarmToggle,
					skinType);

			ToggleButton prefPresetsLockSystemToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_system_lock_toggle);
			ThemeHelper.styleLockToggle(context, prefPresetsLockSystemToggle,
					skinType);

			ToggleButton prefPresetsLockIncallToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_incall_lock_toggle);
			ThemeHelper.styleLockToggle(context, prefPresetsLockIncallToggle,
					skinType);

			ToggleButton prefPresetsLockBtToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_bt_lock_toggle);
			// The Bt lock toggle is passed to styleLockToggle without the null check used for the
			// other Bt row views.
			ThemeHelper.styleLockToggle(context, prefPresetsLockBtToggle,
					skinType);

			ToggleButton prefPresetsVolumeLockToggle = (ToggleButton) layout
					.findViewById(R.id.volume_lock_toggle);
			// Optional like the Bt seekbar. This one gets the general toggle style, not the lock
			// style used for the per-stream lock toggles above.
			if (prefPresetsVolumeLockToggle != null)
				ThemeHelper.styleToggleButton(context,
						prefPresetsVolumeLockToggle, skinType);

			int volumeRingerLabel;
			int volumeNotifLabel;
			int volumeMediaLabel;
			int volumeAlarmLabel;
			int volumeSystemLabel;
			int volumeIncallLabel;
			int volumeBtLabel;

			// Same 1 to 11 numbering as the switch above. The Bt row uses the ic_bt_* set, which
			// tab_profiles also uses for its Bt profile section title.
			switch (skinType) {
			case 1:
				volumeRingerLabel = R.drawable.ic_ringer_skin_green_1;
				volumeNotifLabel = R.drawable.ic_notification_skin_green_1;
				volumeMediaLabel = R.drawable.ic_media_skin_green_1;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_green_1;
				volumeSystemLabel = R.drawable.ic_system_skin_green_1;
				volumeIncallLabel = R.drawable.ic_incall_skin_green_1;
				volumeBtLabel = R.drawable.ic_bt_green_1;
				break;
			case 2:
				volumeRingerLabel = R.drawable.ic_ringer_skin_green_2;
				volumeNotifLabel = R.drawable.ic_notification_skin_green_2;
				volumeMediaLabel = R.drawable.ic_media_skin_green_2;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_green_2;
				volumeSystemLabel = R.drawable.ic_system_skin_green_2;
				volumeIncallLabel = R.drawable.ic_incall_skin_green_2;
				volumeBtLabel = R.drawable.ic_bt_green_2;
				break;
			case 3:
				volumeRingerLabel = R.drawable.ic_ringer_skin_gray_1;
				volumeNotifLabel = R.drawable.ic_notification_skin_gray_1;
				volumeMediaLabel = R.drawable.ic_media_skin_gray_1;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_gray_1;
				volumeSystemLabel = R.drawable.ic_system_skin_gray_1;
				volumeIncallLabel = R.drawable.ic_incall_skin_gray_1;
				volumeBtLabel = R.drawable.ic_bt_gray_1;
				break;
			case 4:
				volumeRingerLabel = R.drawable.ic_ringer_skin_gray_2;
				volumeNotifLabel = R.drawable.ic_notification_skin_gray_2;
				volumeMediaLabel = R.drawable.ic_media_skin_gray_2;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_gray_2;
				volumeSystemLabel = R.drawable.ic_system_skin_gray_2;
				volumeIncallLabel = R.drawable.ic_incall_skin_gray_2;
				volumeBtLabel = R.drawable.ic_bt_gray_2;
				break;
			case 5:
				volumeRingerLabel = R.drawable.ic_ringer_skin_orange_1;
				volumeNotifLabel = R.drawable.ic_notification_skin_orange_1;
				volumeMediaLabel = R.drawable.ic_media_skin_orange_1;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_orange_1;
				volumeSystemLabel = R.drawable.ic_system_skin_orange_1;
				volumeIncallLabel = R.drawable.ic_incall_skin_orange_1;
				volumeBtLabel = R.drawable.ic_bt_orange_1;
				break;
			case 6:
				volumeRingerLabel = R.drawable.ic_ringer_skin_orange_2;
				volumeNotifLabel = R.drawable.ic_notification_skin_orange_2;
				volumeMediaLabel = R.drawable.ic_media_skin_orange_2;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_orange_2;
				volumeSystemLabel = R.drawable.ic_system_skin_orange_2;
				volumeIncallLabel = R.drawable.ic_incall_skin_orange_2;
				volumeBtLabel = R.drawable.ic_bt_orange_2;
				break;
			case 7:
				volumeRingerLabel = R.drawable.ic_ringer_skin_red_1;
				volumeNotifLabel = R.drawable.ic_notification_skin_red_1;
				volumeMediaLabel = R.drawable.ic_media_skin_red_1;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_red_1;
				volumeSystemLabel = R.drawable.ic_system_skin_red_1;
				volumeIncallLabel = R.drawable.ic_incall_skin_red_1;
				volumeBtLabel = R.drawable.ic_bt_red_1;
				break;
			case 8:
				volumeRingerLabel = R.drawable.ic_ringer_skin_red_2;
				volumeNotifLabel = R.drawable.ic_notification_skin_red_2;
				volumeMediaLabel = R.drawable.ic_media_skin_red_2;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_red_2;
				volumeSystemLabel = R.drawable.ic_system_skin_red_2;
				volumeIncallLabel = R.drawable.ic_incall_skin_red_2;
				volumeBtLabel = R.drawable.ic_bt_red_2;
				break;
			case 9:
				volumeRingerLabel = R.drawable.ic_ringer_skin_white;
				volumeNotifLabel = R.drawable.ic_notification_skin_white;
				volumeMediaLabel = R.drawable.ic_media_skin_white;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_white;
				volumeSystemLabel = R.drawable.ic_system_skin_white;
				volumeIncallLabel = R.drawable.ic_incall_skin_white;
				volumeBtLabel = R.drawable.ic_bt_white;
				break;
			case 10:
				volumeRingerLabel = R.drawable.ic_ringer_skin_yellow_1;
				volumeNotifLabel = R.drawable.ic_notification_skin_yellow_1;
				volumeMediaLabel = R.drawable.ic_media_skin_yellow_1;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_yellow_1;
				volumeSystemLabel = R.drawable.ic_system_skin_yellow_1;
				volumeIncallLabel = R.drawable.ic_incall_skin_yellow_1;
				volumeBtLabel = R.drawable.ic_bt_yellow_1;
				break;
			case 11:
				volumeRingerLabel = R.drawable.ic_ringer_skin_yellow_2;
				volumeNotifLabel = R.drawable.ic_notification_skin_yellow_2;
				volumeMediaLabel = R.drawable.ic_media_skin_yellow_2;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_yellow_2;
				volumeSystemLabel = R.drawable.ic_system_skin_yellow_2;
				volumeIncallLabel = R.drawable.ic_incall_skin_yellow_2;
				volumeBtLabel = R.drawable.ic_bt_yellow_2;
				break;
			default:
				volumeRingerLabel = R.drawable.ic_ringer;
				volumeNotifLabel = R.drawable.ic_notification;
				volumeMediaLabel = R.drawable.ic_media;
				volumeAlarmLabel = R.drawable.ic_alarm;
				volumeSystemLabel = R.drawable.ic_system;
				volumeIncallLabel = R.drawable.ic_incall;
				volumeBtLabel = R.drawable.ic_bt;
				break;
			}

			TextView volumeRingerTitle = (TextView) layout
					.findViewById(R.id.tab_volume_ringer_label);
			volumeRingerTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeRingerLabel, 0, 0, 0);
			TextView volumeNotifTitle = (TextView) layout
					.findViewById(R.id.tab_volume_notif_label);
			volumeNotifTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeNotifLabel, 0, 0, 0);
			TextView volumeMediaTitle = (TextView) layout
					.findViewById(R.id.tab_volume_media_label);
			volumeMediaTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeMediaLabel, 0, 0, 0);
			TextView volumeAlarmTitle = (TextView) layout
					.findViewById(R.id.tab_volume_alarm_label);
			volumeAlarmTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeAlarmLabel, 0, 0, 0);
			TextView volumeSystemTitle = (TextView) layout
					.findViewById(R.id.tab_volume_system_label);
			volumeSystemTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeSystemLabel, 0, 0, 0);
			TextView volumeIncallTitle = (TextView) layout
					.findViewById(R.id.tab_volume_incall_label);
			volumeIncallTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeIncallLabel, 0, 0, 0);
			TextView volumeBtTitle = (TextView) layout
					.findViewById(R.id.tab_volume_bt_label);
			// Guarded like the Bt seekbar. Without the check, a layout lacking the Bt label would
			// throw NullPointerException here. The six labels above have no guard and must exist.
			if (volumeBtTitle != null)
				volumeBtTitle.setCompoundDrawablesWithIntrinsicBounds(
						volumeBtLabel, 0, 0, 0);

			// One color, taken from the same skinType as the icons, is used for all value labels,
			// so the text matches the row icons.
			int textColor = ThemeHelper.getSkinColor(context, skinType);

			TextView volumeRingerValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_ringer_value_label);
			volumeRingerValueTitle.setTextColor(textColor);
			TextView volumeNotifValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_notif_value_label);
			volumeNotifValueTitle.setTextColor(textColor);
			TextView volumeMediaValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_media_value_label);
			volumeMediaValueTitle.setTextColor(textColor);
			TextView volumeAlarmValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_alarm_value_label);
			volumeAlarmValueTitle.setTextColor(textColor);
			TextView volumeSystemValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_system_value_label);
			volumeSystemValueTitle.setTextColor(textColor);
			TextView volumeIncallValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_incall_value_label);
			volumeIncallValueTitle.setTextColor(textColor);
			TextView volumeBtValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_bt_value_label);
			// The Bt value label is optional, as is the rest of the Bt row. The other six value
			// labels are dereferenced directly.
			if (volumeBtValueTitle != null)
				volumeBtValueTitle.setTextColor(textColor);

		}

		// This layout shares several ids with tab_controls_full: the profiles spinner and the
		// location, wifi, timers, calender, bt and nfc toggles. Each is looked up in the layout
		// passed in, so the two layouts never interfere.
		if (layoutId == R.layout.tab_profiles) {
			Spinner prefProfilesSpinner = (Spinner) layout
					.findViewById(R.id.pref_profiles_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesSpinner, skinType);

			Spinner prefProfilesPresetSpinner = (Spinner) layout
					.findViewById(R.id.pref_profiles_presets_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesPresetSpinner,
					skinType);

			Spinner prefProfilesWifiSpinner = (Spinner) layout
					.findViewById(R.id.pref_profile_wifi_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesWifiSpinner,
					skinType);

			Spinner prefProfilesApSpinner = (Spinner) layout
					.findViewById(R.id.pref_profile_ap_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesApSpinner, skinType);

			Spinner prefProfilesBtSpinner = (Spinner) layout
					.findViewById(R.id.pref_profile_bt_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesBtSpinner, skinType);

			Spinner prefProfilesMdSpinner = (Spinner) layout
					.findViewById(R.id.pref_profile_md_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesMdSpinner, skinType);

			Spinner prefProfilesAmSpinner = (Spinner) layout
					.findViewById(R.id.pref_profile_am_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesAmSpinner, skinType);

			Spinner prefProfilesForwardingSpinner = (Spinner) layout
					.findViewById(R.id.pref_profile_forwarding_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesForwardingSpinner,
					skinType);

			// The id ends in _chbox but the view is cast to ToggleButton. The layout must declare
			// a ToggleButton, or a subclass, under this id, or the cast throws ClassCastException.
			ToggleButton prefProfilesSveedVolumeToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_speed_volume_chbox);
			ThemeHelper.styleToggleButton(context,
					prefProfilesSveedVolumeToggle, skinType);

			// Same as the toggle above: the _chbox id must hold a ToggleButton for this cast to
			// succeed.
			ToggleButton prefProfilesHeadphonesModeToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_headphones_mode_chbox);
			ThemeHelper.styleToggleButton(context,
					prefProfilesHeadphonesModeToggle, skinType);

			ToggleButton prefProfilesLocationToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_location_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesLocationToggle,
					skinType);

			ToggleButton prefProfilesWifiToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_wifi_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesWifiToggle,
					skinType);

			ToggleButton prefProfilesTimersToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_timers_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesTimersToggle,
					skinType);

			ToggleButton prefProfilesCalendarToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_calender_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesCalendarToggle,
					skinType);

			ToggleButton prefProfilesBtToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_bt_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesBtToggle,
					skinType);

			ToggleButton prefProfilesNfcToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_nfc_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesNfcToggle,
					skinType);

			CheckBox prefProfilesSpeedVolumeStart = (CheckBox) layout
					.findViewById(R.id.pref_profiles_speed_volume_autostart_chbox);
			ThemeHelper.styleCheckBox(context, prefProfilesSpeedVolumeStart,
					skinType);

			CheckBox prefProfilesHeadphonesModeStart = (CheckBox) layout
					.findViewById(R.id.pref_profiles_headphones_mode_autostart_chbox);
			ThemeHelper.styleCheckBox(context, prefProfilesHeadphonesModeStart,
					skinType);

			// The forwarding number field gets the same EditText style as the location name field
			// in the map layout.
			EditText prefProfileForwardingNumber = (EditText) layout
					.findViewById(R.id.pref_profile_forwarding_number);
			ThemeHelper.styleEditText(context, prefProfileForwardingNumber,
					skinType);

			int profilesMode;
			int speedVolumeMode;
			int headphonesMode;
			int timersMode;
			int locationsMode;
			int wifiPlacesMode;
			int btPlacesMode;
			int mdMode;
			int amMode;
			int ringerMode;
			int brightnessMode;
			int tagMode;
			int forwardingMode;
			int notificationSound;
			int dwapMode;
			int dwbtMode;
			int dwwifiMode;
			int dwnfcMode;
			int gpsMode;
			int startAppIcon;

			// Twenty icons are chosen per skin here, the largest table in the method. Each local
			// is used by exactly one section title below. In the default set, the launch icon is
			// applaunch_blue while the other defaults are unsuffixed.
			switch (skinType) {
			case 1:
				profilesMode = R.drawable.ic_profiles_skin_green_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_green_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_green_1;
				timersMode = R.drawable.ic_timers_skin_green_1;
				locationsMode = R.drawable.ic_gps_places_skin_green_1;
				wifiPlacesMode = R.drawable.ic_wifi_skin_green_1;
				btPlacesMode = R.drawable.ic_bluetooth_skin_green_1;
				mdMode = R.drawable.ic_mobile_data_skin_green_1;
				amMode = R.drawable.ic_aeroplane_skin_green_1;
				ringerMode = R.drawable.ic_ringer_skin_green_1;
				brightnessMode = R.drawable.ic_brightness_skin_green_1;
				tagMode = R.drawable.ic_tag_skin_green_1;
				forwardingMode = R.drawable.ic_call_forwarding_skin_green_1;
				notificationSound = R.drawable.ic_notificationsound_skin_green_1;
				dwapMode = R.drawable.ic_ap_skin_grreen_1;
				dwbtMode = R.drawable.ic_bt_green_1;
				dwwifiMode = R.drawable.ic_wifi_net_green_1;
				dwnfcMode = R.drawable.ic_nfc_green_1;
				gpsMode = R.drawable.ic_gps_green_1;
				startAppIcon = R.drawable.applaunch_green1;
				break;
			case 2:
				profilesMode = R.drawable.ic_profiles_skin_green_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_green_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_green_2;
				timersMode = R.drawable.ic_timers_skin_green_2;
				locationsMode = R.drawable.ic_gps_places_skin_green_2;
				wifiPlacesMode = R.drawable.ic_wifi_skin_green_2;
				btPlacesMode = R.drawable.ic_bluetooth_skin_green_2;
				mdMode = R.drawable.ic_mobile_data_skin_green_2;
				amMode = R.drawable.ic_aeroplane_skin_green_2;
				ringerMode = R.drawable.ic_ringer_skin_green_2;
				brightnessMode = R.drawable.ic_brightness_skin_green_2;
				tagMode = R.drawable.ic_tag_skin_green_2;
				forwardingMode = R.drawable.ic_call_forwarding_skin_green_2;
				notificationSound = R.drawable.ic_notificationsound_skin_green_2;
				dwapMode = R.drawable.ic_ap_skin_grreen_2;
				dwbtMode = R.drawable.ic_bt_green_2;
				dwwifiMode = R.drawable.ic_wifi_net_green_2;
				dwnfcMode = R.drawable.ic_nfc_green_2;
				gpsMode = R.drawable.ic_gps_green_2;
				startAppIcon = R.drawable.applaunch_green2;
				break;
			case 3:
				profilesMode = R.drawable.ic_profiles_skin_gray_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_gray_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_gray_1;
				timersMode = R.drawable.ic_timers_skin_gray_1;
				locationsMode = R.drawable.ic_gps_places_skin_gray_1;
				wifiPlacesMode = R.drawable.ic_wifi_skin_gray_1;
				btPlacesMode = R.drawable.ic_bluetooth_skin_gray_1;
				mdMode = R.drawable.ic_mobile_data_skin_gray_1;
				amMode = R.drawable.ic_aeroplane_skin_gray_1;
				ringerMode = R.drawable.ic_ringer_skin_gray_1;
				brightnessMode = R.drawable.ic_brightness_skin_gray_1;
				tagMode = R.drawable.ic_tag_skin_gray_1;
				forwardingMode = R.drawable.ic_call_forwarding_skin_gray_1;
				notificationSound = R.drawable.ic_notificationsound_skin_gray_1;
				dwapMode = R.drawable.ic_ap_skin_gray_1;
				dwbtMode = R.drawable.ic_bt_gray_1;
				dwwifiMode = R.drawable.ic_wifi_net_gray_1;
				dwnfcMode = R.drawable.ic_nfc_gray_1;
				gpsMode = R.drawable.ic_gps_gray_1;
				startAppIcon = R.drawable.applaunch_gray1;
				break;
			case 4:
				profilesMode = R.drawable.ic_profiles_skin_gray_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_gray_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_gray_2;
				timersMode = R.drawable.ic_timers_skin_gray_2;
				locationsMode = R.drawable.ic_gps_places_skin_gray_2;
				wifiPlacesMode = R.drawable.ic_wifi_skin_gray_2;
				btPlacesMode = R.drawable.ic_bluetooth_skin_gray_2;
				mdMode = R.drawable.ic_mobile_data_skin_gray_2;
				amMode = R.drawable.ic_aeroplane_skin_gray_2;
				ringerMode = R.drawable.ic_ringer_skin_gray_2;
				brightnessMode = R.drawable.ic_brightness_skin_gray_2;
				tagMode = R.drawable.ic_tag_skin_gray_2;
				forwardingMode = R.drawable.ic_call_forwarding_skin_gray_2;
				notificationSound = R.drawable.ic_notificationsound_skin_gray_2;
				dwapMode = R.drawable.ic_ap_skin_gray_2;
				dwbtMode = R.drawable.ic_bt_gray_2;
				dwwifiMode = R.drawable.ic_wifi_net_gray_2;
				dwnfcMode = R.drawable.ic_nfc_gray_2;
				gpsMode = R.drawable.ic_gps_gray_2;
				startAppIcon = R.drawable.applaunch_gray2;
				break;
			case 5:
				profilesMode = R.drawable.ic_profiles_skin_orange_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_orange_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_orange_1;
				timersMode = R.drawable.ic_timers_skin_orange_1;
				locationsMode = R.drawable.ic_gps_places_skin_orange_1;
				wifiPlacesMode = R.drawable.ic_wifi_skin_orange_1;
				btPlacesMode = R.drawable.ic_bluetooth_skin_orange_1;
				mdMode = R.drawable.ic_mobile_data_skin_orange_1;
				amMode = R.drawable.ic_aeroplane_skin_orange_1;
				ringerMode = R.drawable.ic_ringer_skin_orange_1;
				brightnessMode = R.drawable.ic_brightness_skin_orange_1;
				tagMode = R.drawable.ic_tag_skin_orange_1;
				forwardingMode = R.drawable.ic_call_forwarding_skin_orange_1;
				notificationSound = R.drawable.ic_notificationsound_skin_orange_1;
				dwapMode = R.drawable.ic_ap_skin_orange_1;
				dwbtMode = R.drawable.ic_bt_orange_1;
				dwwifiMode = R.drawable.ic_wifi_net_orange_1;
				dwnfcMode = R.drawable.ic_nfc_orange_1;
				gpsMode = R.drawable.ic_gps_orange_1;
				startAppIcon = R.drawable.applaunch_orange1;
				break;
			case 6:
				profilesMode = R.drawable.ic_profiles_skin_orange_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_orange_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_orange_2;
				timersMode = R.drawable.ic_timers_skin_orange_2;
				locationsMode = R.drawable.ic_gps_places_skin_orange_2;
				wifiPlacesMode = R.drawable.ic_wifi_skin_orange_2;
				btPlacesMode = R.drawable.ic_bluetooth_skin_orange_2;
				mdMode = R.drawable.ic_mobile_data_skin_orange_2;
				amMode = R.drawable.ic_aeroplane_skin_orange_2;
				ringerMode = R.drawable.ic_ringer_skin_orange_2;
				brightnessMode = R.drawable.ic_brightness_skin_orange_2;
				tagMode = R.drawable.ic_tag_skin_orange_2;
				forwardingMode = R.drawable.ic_call_forwarding_skin_orange_2;
				notificationSound = R.drawable.ic_notificationsound_skin_orange_2;
				dwapMode = R.drawable.ic_ap_skin_orange_2;
				dwbtMode = R.drawable.ic_bt_orange_2;
				dwwifiMode = R.drawable.ic_wifi_net_orange_2;
				dwnfcMode = R.drawable.ic_nfc_orange_2;
				gpsMode = R.drawable.ic_gps_orange_2;
				startAppIcon = R.drawable.applaunch_orange2;
				break;
			case 7:
				profilesMode = R.drawable.ic_profiles_skin_red_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_red_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_red_1;
				timersMode = R.drawable.ic_timers_skin_red_1;
				locationsMode = R.drawable.ic_gps_places_skin_red_1;
				wifiPlacesMode = R.drawable.ic_wifi_skin_red_1;
				btPlacesMode = R.drawable.ic_bluetooth_skin_red_1;
				mdMode = R.drawable.ic_mobile_data_skin_red_1;
				amMode = R.drawable.ic_aeroplane_skin_red_1;
				ringerMode = R.drawable.ic_ringer_skin_red_1;
				brightnessMode = R.drawable.ic_brightness_skin_red_1;
				tagMode = R.drawable.ic_tag_skin_red_1;
				forwardingMode = R.drawable.ic_call_forwarding_skin_red_1;
				notificationSound = R.drawable.ic_notificationsound_skin_red_1;
				dwapMode = R.drawable.ic_ap_skin_red_1;
				dwbtMode = R.drawable.ic_bt_red_1;
				dwwifiMode = R.drawable.ic_wifi_net_red_1;
				dwnfcMode = R.drawable.ic_nfc_red_1;
				gpsMode = R.drawable.ic_gps_red_1;
				startAppIcon = R.drawable.applaunch_red1;
				break;
			case 8:
				profilesMode = R.drawable.ic_profiles_skin_red_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_red_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_red_2;
				timersMode = R.drawable.ic_timers_skin_red_2;
				locationsMode = R.drawable.ic_gps_places_skin_red_2;
				wifiPlacesMode = R.drawable.ic_wifi_skin_red_2;
				btPlacesMode = R.drawable.ic_bluetooth_skin_red_2;
				mdMode = R.drawable.ic_mobile_data_skin_red_2;
				amMode = R.drawable.ic_aeroplane_skin_red_2;
				ringerMode = R.drawable.ic_ringer_skin_red_2;
				brightnessMode = R.drawable.ic_brightness_skin_red_2;
				tagMode = R.drawable.ic_tag_skin_red_2;
				forwardingMode = R.drawable.ic_call_forwarding_skin_red_2;
				notificationSound = R.drawable.ic_notificationsound_skin_red_2;
				dwapMode = R.drawable.ic_ap_skin_red_2;
				dwbtMode = R.drawable.ic_bt_red_2;
				dwwifiMode = R.drawable.ic_wifi_net_red_2;
				dwnfcMode = R.drawable.ic_nfc_red_2;
				gpsMode = R.drawable.ic_gps_red_2;
				startAppIcon = R.drawable.applaunch_red2;
				break;
			case 9:
				profilesMode = R.drawable.ic_profiles_skin_white;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_white;
				headphonesMode = R.drawable.ic_headphones_mode_skin_white;
				timersMode = R.drawable.ic_timers_skin_white;
				locationsMode = R.drawable.ic_gps_places_skin_white;
				wifiPlacesMode = R.drawable.ic_wifi_skin_white;
				btPlacesMode = R.drawable.ic_bluetooth_skin_white;
				mdMode = R.drawable.ic_mobile_data_skin_white;
				amMode = R.drawable.ic_aeroplane_skin_white;
				ringerMode = R.drawable.ic_ringer_skin_white;
				brightnessMode = R.drawable.ic_brightness_skin_white;
				tagMode = R.drawable.ic_tag_skin_white;
				forwardingMode = R.drawable.ic_call_forwarding_skin_white;
				notificationSound = R.drawable.ic_notificationsound_skin_white;
				dwapMode = R.drawable.ic_ap_skin_white;
				dwbtMode = R.drawable.ic_bt_white;
				dwwifiMode = R.drawable.ic_wifi_net_white;
				dwnfcMode = R.drawable.ic_nfc_white;
				gpsMode = R.drawable.ic_gps_white;
				startAppIcon = R.drawable.applaunch_white;
				break;
			case 10:
				profilesMode = R.drawable.ic_profiles_skin_yellow_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_yellow_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_yellow_1;
				timersMode = R.drawable.ic_timers_skin_yellow_1;
				locationsMode = R.drawable.ic_gps_places_skin_yellow_1;
				wifiPlacesMode = R.drawable.ic_wifi_skin_yellow_1;
				btPlacesMode = R.drawable.ic_bluetooth_skin_yellow_1;
				mdMode = R.drawable.ic_mobile_data_skin_yellow_1;
				amMode = R.drawable.ic_aeroplane_skin_yellow_1;
				ringerMode = R.drawable.ic_ringer_skin_yellow_1;
				brightnessMode = R.drawable.ic_brightness_skin_yellow_1;
				tagMode = R.drawable.ic_tag_skin_yellow_1;
				forwardingMode = R.drawable.ic_call_forwarding_skin_yellow_1;
				notificationSound = R.drawable.ic_notificationsound_skin_yellow_1;
				dwapMode = R.drawable.ic_ap_skin_yellow_1;
				dwbtMode = R.drawable.ic_bt_yellow_1;
				dwwifiMode = R.drawable.ic_wifi_net_yellow_1;
				dwnfcMode = R.drawable.ic_nfc_yellow_1;
				gpsMode = R.drawable.ic_gps_yellow_1;
				startAppIcon = R.drawable.applaunch_yellow1;
				break;
			case 11:
				profilesMode = R.drawable.ic_profiles_skin_yellow_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_yellow_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_yellow_2;
				timersMode = R.drawable.ic_timers_skin_yellow_2;
				locationsMode = R.drawable.ic_gps_places_skin_yellow_2;
				wifiPlacesMode = R.drawable.ic_wifi_skin_yellow_2;

				btPlacesMode = R.drawable.ic_bluetooth_skin_yellow_2;
				mdMode = R.drawable.ic_mobile_data_skin_yellow_2;
				amMode = R.drawable.ic_aeroplane_skin_yellow_2;
				ringerMode = R.drawable.ic_ringer_skin_yellow_2;
				brightnessMode = R.drawable.ic_brightness_skin_yellow_2;
				tagMode = R.drawable.ic_tag_skin_yellow_2;
				forwardingMode = R.drawable.ic_call_forwarding_skin_yellow_2;
				notificationSound = R.drawable.ic_notificationsound_skin_yellow_2;
				dwapMode = R.drawable.ic_ap_skin_yellow_2;
				dwbtMode = R.drawable.ic_bt_yellow_2;
				dwwifiMode = R.drawable.ic_wifi_net_yellow_2;
				dwnfcMode = R.drawable.ic_nfc_yellow_2;
				gpsMode = R.drawable.ic_gps_yellow_2;
				startAppIcon = R.drawable.applaunch_yellow2;
				break;
			default:
				profilesMode = R.drawable.ic_profiles;
				speedVolumeMode = R.drawable.ic_speed_volume;
				headphonesMode = R.drawable.ic_headphones_mode;
				timersMode = R.drawable.ic_timers;
				locationsMode = R.drawable.ic_gps_places;
				wifiPlacesMode = R.drawable.ic_wifi;
				btPlacesMode = R.drawable.ic_bluetooth;
				mdMode = R.drawable.ic_mobile_data;
				amMode = R.drawable.ic_aeroplane;
				ringerMode = R.drawable.ic_ringer;
				brightnessMode = R.drawable.ic_brightness;
				tagMode = R.drawable.ic_tag;
				forwardingMode = R.drawable.ic_call_forwarding;
				notificationSound = R.drawable.ic_notificationsound;
				dwapMode = R.drawable.ic_ap;
				dwbtMode = R.drawable.ic_bt;
				dwwifiMode = R.drawable.ic_wifi_net;
				dwnfcMode = R.drawable.ic_nfc;
				gpsMode = R.drawable.ic_gps;
				startAppIcon = R.drawable.applaunch_blue;
				break;
			}

			// Each of the twenty icons chosen above goes to one section title. None of these
			// lookups is null-checked, so tab_profiles must contain every one of these ids.
			TextView profilesTitle = (TextView) layout
					.findViewById(R.id.section_profiles_title);
			profilesTitle.setCompoundDrawablesWithIntrinsicBounds(profilesMode,
					0, 0, 0);

			TextView launchTitle = (TextView) layout
					.findViewById(R.id.section_launch_title);
			launchTitle.setCompoundDrawablesWithIntrinsicBounds(startAppIcon, 0, 0, 0);

			TextView dwapTitle = (TextView) layout
					.findViewById(R.id.section_ap_title);
			dwapTitle.setCompoundDrawablesWithIntrinsicBounds(dwapMode, 0, 0, 0);

			TextView dwbtTitle = (TextView) layout
					.findViewById(R.id.section_bt_profile_title);
			dwbtTitle.setCompoundDrawablesWithIntrinsicBounds(dwbtMode, 0, 0, 0);

			TextView dwwifiTitle = (TextView) layout
					.findViewById(R.id.section_wifi_profile_title);
			dwwifiTitle.setCompoundDrawablesWithIntrinsicBounds(dwwifiMode, 0,
					0, 0);

			TextView dwnfcTitle = (TextView) layout
					.findViewById(R.id.section_nfc_profile_title);
			dwnfcTitle.setCompoundDrawablesWithIntrinsicBounds(dwnfcMode, 0, 0,
					0);

			TextView gpsTitle = (TextView) layout
					.findViewById(R.id.section_gps_title);
			gpsTitle.setCompoundDrawablesWithIntrinsicBounds(gpsMode, 0, 0, 0);

			TextView speedVolumeTitle = (TextView) layout
					.findViewById(R.id.section_speed_volume_title);
			speedVolumeTitle.setCompoundDrawablesWithIntrinsicBounds(
					speedVolumeMode, 0, 0, 0);

			TextView headphoneTitle = (TextView) layout
					.findViewById(R.id.section_headphones_mode_title);
			headphoneTitle.setCompoundDrawablesWithIntrinsicBounds(
					headphonesMode, 0, 0, 0);

			TextView timersTitle = (TextView) layout
					.findViewById(R.id.section_timers_title);
			timersTitle.setCompoundDrawablesWithIntrinsicBounds(timersMode, 0,
					0, 0);

			TextView locationsTitle = (TextView) layout
					.findViewById(R.id.section_locations_title);
			locationsTitle.setCompoundDrawablesWithIntrinsicBounds(
					locationsMode, 0, 0, 0);

			TextView wifiPlacesTitle = (TextView) layout
					.findViewById(R.id.section_wifi_title);
			wifiPlacesTitle.setCompoundDrawablesWithIntrinsicBounds(
					wifiPlacesMode, 0, 0, 0);

			TextView btPlacesTitle = (TextView) layout
					.findViewById(R.id.section_bluetooth_title);
			btPlacesTitle.setCompoundDrawablesWithIntrinsicBounds(btPlacesMode,
					0, 0, 0);

			TextView mdTitle = (TextView) layout
					.findViewById(R.id.section_mobile_data_title);
			mdTitle.setCompoundDrawablesWithIntrinsicBounds(mdMode, 0, 0, 0);

			TextView amTitle = (TextView) layout
					.findViewById(R.id.section_aeroplane_mode_title);
			amTitle.setCompoundDrawablesWithIntrinsicBounds(amMode, 0, 0, 0);

			TextView ringerTitle = (TextView) layout
					.findViewById(R.id.section_ringtone_title);
			ringerTitle
					.setCompoundDrawablesWithIntrinsicBounds(ringerMode, 0, 0, 0);
			
			TextView notificationTitle = (TextView) layout
					.findViewById(R.id.section_notification_title);
			notificationTitle
					.setCompoundDrawablesWithIntrinsicBounds(notificationSound, 0, 0, 0);
			
			TextView brightnessTitle = (TextView) layout
					.findViewById(R.id.section_brightness_title);
			brightnessTitle.setCompoundDrawablesWithIntrinsicBounds(
					brightnessMode, 0, 0, 0);

			TextView tagTitle = (TextView) layout
					.findViewById(R.id.section_tag_title);
			tagTitle.setCompoundDrawablesWithIntrinsicBounds(tagMode, 0, 0, 0);
			
			TextView forwardingTitle = (TextView) layout
					.findViewById(R.id.section_call_forwarding_title);
			forwardingTitle.setCompoundDrawablesWithIntrinsicBounds(forwardingMode, 0, 0, 0);
			
		}

		// The speed volume tab uses one spinner pair, a toggle, two option checkboxes, four range
		// labels and five section icons.
		if (layoutId == R.layout.tab_speed_volume) {
			Spinner prefPresetsSpinner = (Spinner) layout
					.findViewById(R.id.pref_presets_spinner);
			ThemeHelper.styleSpinner(context, prefPresetsSpinner, skinType);

			Spinner prefTresholdSpinner = (Spinner) layout
					.findViewById(R.id.pref_treshold_spinner);
			ThemeHelper.styleSpinner(context, prefTresholdSpinner, skinType);

			ToggleButton prefSpeedVolumeToggle = (ToggleButton) layout
					.findViewById(R.id.pref_speed_volume_toggle_btn);
			ThemeHelper
					.styleToggleButton(context, prefSpeedVolumeToggle, skinType);

			CheckBox prefRingerOption = (CheckBox) layout
					.findViewById(R.id.pref_ringer_option);
			ThemeHelper.styleCheckBox(context, prefRingerOption, skinType);

			CheckBox prefMediaOption = (CheckBox) layout
					.findViewById(R.id.pref_media_option);
			ThemeHelper.styleCheckBox(context, prefMediaOption, skinType);

			// The range min and max labels use the skin color, the same way the value labels on
			// the volume tab do.
			int textColor = ThemeHelper.getSkinColor(context, skinType);

			TextView prefVolumeRangeMinLabel = (TextView) layout
					.findViewById(R.id.pref_volume_range_min);
			prefVolumeRangeMinLabel.setTextColor(textColor);
			TextView prefVolumeRangeMaxLabel = (TextView) layout
					.findViewById(R.id.pref_volume_range_max);
			prefVolumeRangeMaxLabel.setTextColor(textColor);
			TextView prefSpeedRangeMinLabel = (TextView) layout
					.findViewById(R.id.pref_speed_range_min);
			prefSpeedRangeMinLabel.setTextColor(textColor);
			TextView prefSpeedRangeMaxLabel = (TextView) layout
					.findViewById(R.id.pref_speed_range_max);
			prefSpeedRangeMaxLabel.setTextColor(textColor);

			int presetsMode;
			int volumeRangeMode;
			int speedRangeMode;
			int volumeOptMode;
			int speedTresholdMode;

			switch (skinType) {
			case 1:
				// Presets reuse the ic_profiles_* icons that the profiles section titles show on
				// the other tabs.
				presetsMode = R.drawable.ic_profiles_skin_green_1;
				volumeRangeMode = R.drawable.ic_volume_range_skin_green_1;
				speedRangeMode = R.drawable.ic_speed_range_skin_green_1;
				volumeOptMode = R.drawable.ic_volume_skin_green_1;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_green_1;
				break;
			case 2:
				presetsMode = R.drawable.ic_profiles_skin_green_2;
				volumeRangeMode = R.drawable.ic_volume_range_skin_green_2;
				speedRangeMode = R.drawable.ic_speed_range_skin_green_2;
				volumeOptMode = R.drawable.ic_volume_skin_green_2;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_green_2;
				break;
			case 3:
				presetsMode = R.drawable.ic_profiles_skin_gray_1;
				volumeRangeMode = R.drawable.ic_volume_range_skin_gray_1;
				speedRangeMode = R.drawable.ic_speed_range_skin_gray_1;
				volumeOptMode = R.drawable.ic_volume_skin_gray_1;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_gray_1;
				break;
			case 4:
				presetsMode = R.drawable.ic_profiles_skin_gray_2;
				volumeRangeMode = R.drawable.ic_volume_range_skin_gray_2;
				speedRangeMode = R.drawable.ic_speed_range_skin_gray_2;
				volumeOptMode = R.drawable.ic_volume_skin_gray_2;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_gray_2;
				break;
			case 5:
				presetsMode = R.drawable.ic_profiles_skin_orange_1;
				volumeRangeMode = R.drawable.ic_volume_range_skin_orange_1;
				speedRangeMode = R.drawable.ic_speed_range_skin_orange_1;
				volumeOptMode = R.drawable.ic_volume_skin_orange_1;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_orange_1;
				break;
			case 6:
				presetsMode = R.drawable.ic_profiles_skin_orange_2;
				volumeRangeMode = R.drawable.ic_volume_range_skin_orange_2;
				speedRangeMode = R.drawable.ic_speed_range_skin_orange_2;
				volumeOptMode = R.drawable.ic_volume_skin_orange_2;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_orange_2;
				break;
			case 7:
				presetsMode = R.drawable.ic_profiles_skin_red_1;
				volumeRangeMode = R.drawable.ic_volume_range_skin_red_1;
				speedRangeMode = R.drawable.ic_speed_range_skin_red_1;
				volumeOptMode = R.drawable.ic_volume_skin_red_1;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_red_1;
				break;
			case 8:
				presetsMode = R.drawable.ic_profiles_skin_red_2;
				volumeRangeMode = R.drawable.ic_volume_range_skin_red_2;
				speedRangeMode = R.drawable.ic_speed_range_skin_red_2;
				volumeOptMode = R.drawable.ic_volume_skin_red_2;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_red_2;
				break;
			case 9:
				presetsMode = R.drawable.ic_profiles_skin_white;
				volumeRangeMode = R.drawable.ic_volume_range_skin_white;
				speedRangeMode = R.drawable.ic_speed_range_skin_white;
				volumeOptMode = R.drawable.ic_volume_skin_white;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_white;
				break;
			case 10:
				presetsMode = R.drawable.ic_profiles_skin_yellow_1;
				volumeRangeMode = R.drawable.ic_volume_range_skin_yellow_1;
				speedRangeMode = R.drawable.ic_speed_range_skin_yellow_1;
				volumeOptMode = R.drawable.ic_volume_skin_yellow_1;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_yellow_1;
				break;
			case 11:
				presetsMode = R.drawable.ic_profiles_skin_yellow_2;
				volumeRangeMode = R.drawable.ic_volume_range_skin_yellow_2;
				speedRangeMode = R.drawable.ic_speed_range_skin_yellow_2;
				volumeOptMode = R.drawable.ic_volume_skin_yellow_2;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_yellow_2;
				break;
			default:
				presetsMode = R.drawable.ic_profiles;
				volumeRangeMode = R.drawable.ic_volume_range;
				speedRangeMode = R.drawable.ic_speed_range;
				volumeOptMode = R.drawable.ic_volume;
				speedTresholdMode = R.drawable.ic_speed_threshold;
				break;
			}

			TextView presetsTitle = (TextView) layout
					.findViewById(R.id.section_presets_title);
			presetsTitle.setCompoundDrawablesWithIntrinsicBounds(presetsMode, 0,
					0, 0);

			TextView volumeRangeTitle = (TextView) layout
					.findViewById(R.id.section_volume_range_title);
			volumeRangeTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeRangeMode, 0, 0, 0);

			TextView speedRangeTitle = (TextView) layout
					.findViewById(R.id.section_speed_range_title);
			speedRangeTitle.setCompoundDrawablesWithIntrinsicBounds(
					speedRangeMode, 0, 0, 0);

			TextView volumeOptTitle = (TextView) layout
					.findViewById(R.id.section_volume_opt_title);
			volumeOptTitle.setCompoundDrawablesWithIntrinsicBounds(volumeOptMode,
					0, 0, 0);

			TextView speedTresholdTitle = (TextView) layout
					.findViewById(R.id.section_speed_threshold_title);
			speedTresholdTitle.setCompoundDrawablesWithIntrinsicBounds(
					speedTresholdMode, 0, 0, 0);
		}

		// The headphones tab styles one toggle and one section title icon.
		if (layoutId == R.layout.tab_headphones_mode) {
			ToggleButton prefHeadphonesModeToggle = (ToggleButton) layout
					.findViewById(R.id.pref_headphones_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefHeadphonesModeToggle,
					skinType);

			int headphonesMode;

			// This tab uses the ic_headphones_mode_2_* icons. tab_controls_full and tab_profiles
			// show the ic_headphones_mode_skin_* icons for a title with the same id.
			switch (skinType) {
			case 1:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_green_1;
				break;
			case 2:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_green_2;
				break;
			case 3:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_gray_1;
				break;
			case 4:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_gray_2;
				break;
			case 5:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_orange_1;
				break;
			case 6:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_orange_2;
				break;
			case 7:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_red_1;
				break;
			case 8:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_red_2;
				break;
			case 9:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_white;
				break;
			case 10:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_yellow_1;
				break;
			case 11:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_yellow_2;
				break;
			default:
				headphonesMode = R.drawable.ic_headphones_mode_2;
				break;
			}

			TextView headphonesTitle = (TextView) layout
					.findViewById(R.id.section_headphones_mode_title);
			headphonesTitle.setCompoundDrawablesWithIntrinsicBounds(
					headphonesMode, 0, 0, 0);
		}
		
		// From here the checks form an else-if chain, so the map layout and the overview layout
		// are mutually exclusive.
		if (layoutId == R.layout.location_add_map_layout) {
			EditText locationName = (EditText) layout
					.findViewById(R.id.location_name_edit);
			ThemeHelper.styleEditText(context, locationName, skinType);
			
			// The radius seekbar gets the same seekbar style as the volume sliders on tab_volume.
			SeekBar radiusSeekbar = (SeekBar) layout.findViewById(R.id.location_radius_seekbar);
			ThemeHelper.styleSeekBar(context, radiusSeekbar, skinType);
			
			// The satellite toggle is styled with applyToggleButtonSkin, not the styleToggleButton
			// used for toggles on the tab layouts.
			ToggleButton mapView = (ToggleButton) layout.findViewById(R.id.location_map_satellite);
			ThemeHelper.applyToggleButtonSkin(context, mapView, skinType);
			
			ImageView mapCenterIcon = (ImageView) layout.findViewById(R.id.location_map_center);
			// The center icon image depends only on skinType. Its background is set separately
			// below.
			mapCenterIcon.setImageResource(getMapPointIcon(skinType));
			
			// highlight the map center icon while pressed or focused
			ColorDrawable transparent = new ColorDrawable(context.getResources()
					.getColor(android.R.color.transparent));
			// Pressed and focused both reuse this one drawable. Its color comes from
			// getMapRadiusColor for the same skinType as the center icon.
			ColorDrawable focused = new ColorDrawable(ThemeHelper
					.getMapRadiusColor(context, skinType));
			
			StateListDrawable states = new StateListDrawable();
			
			// The specific states go before the catch-all entry added below. A view that is both
			// pressed and focused matches this pressed entry first; both entries use the same
			// drawable, so the result looks the same either way.
			states.addState(new int[] { android.R.attr.state_pressed }, focused);
			states.addState(new int[] { android.R.attr.state_focused }, focused);
			// The empty state set matches every state, so it must be added last. StateListDrawable
			// takes the first added entry that matches the view's current state. If this entry
			// came first it would match every time, and the icon would never highlight.
			states.addState(new int[] {}, transparent);
			
			// A new StateListDrawable is built on every call to applySkin, so two inflated copies
			// of this layout never share one background instance.
			mapCenterIcon.setBackgroundDrawable(states);
			
			ImageView titleIcon = (ImageView) layout.findViewById(R.id.title_icon);
			// The title icon also follows skinType, through getGpsPlacesTitleIcon.
			titleIcon.setImageResource(getGpsPlacesTitleIcon(skinType));
		} else if (layoutId == R.layout.overview_activity) {
			// The overview section titles are ToggleButtons styled with applyTabButtonSkin, not
			// the toggle styles used on the tab layouts. All six are looked up without a null
			// check.
			ToggleButton overviewLocation = (ToggleButton) layout.findViewById(R.id.overview_location_profiles_title);
			ThemeHelper.applyTabButtonSkin(context, overviewLocation, skinType);
			
			ToggleButton overviewTimers = (ToggleButton) layout.findViewById(R.id.overview_timers_title);
			ThemeHelper.applyTabButtonSkin(context, overviewTimers, skinType);
			
			ToggleButton overviewTags = (ToggleButton) layout.findViewById(R.id.overview_tags_title);
			ThemeHelper.applyTabButtonSkin(context, overviewTags, skinType);
			
			ToggleButton overviewWifi = (ToggleButton) layout.findViewById(R.id.overview_wifi_title);
			ThemeHelper.applyTabButtonSkin(context, overviewWifi, skinType);
			
			ToggleButton overviewNFC = (ToggleButton) layout.findViewById(R.id.overview_nfc_title);
			ThemeHelper.applyTabButtonSkin(context, overviewNFC, skinType);
			
			ToggleButton overviewBT = (ToggleButton) layout.findViewById(R.id.overview_bt_title);
			ThemeHelper.applyTabButtonSkin(context, overviewBT, skinType);
		}
	}
	
	
}
