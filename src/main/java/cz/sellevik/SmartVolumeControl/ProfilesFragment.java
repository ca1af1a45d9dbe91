/*
 * Profile editor screen. The fragment loads the saved profiles into a spinner and copies the
 * selected one into its fields and views through applyProfile. readProfileFromViews turns those
 * views back into a Profile, which is then saved, applied or deleted through DatabaseHelper. The
 * volume, timer and brightness dialogs are built once in onActivityCreated and kept in fields that
 * the many listener classes, each given this fragment, read and write. onResume reselects a
 * profile and sets the scheduling toggles from preferences, and onPause writes the selected
 * profile back. onActivityResult folds picker results into the item lists and the sound, contact
 * and app fields.
 */
package cz.sellevik.SmartVolumeControl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.sellevik.SmartVolumeControl.btschedule.BTItem;
import cz.sellevik.SmartVolumeControl.btschedule.BTItemListView;
import cz.sellevik.SmartVolumeControl.capability.DeviceCapabilities;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;
import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCItem;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCItemListManager;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCManagerListActivity;
import cz.sellevik.SmartVolumeControl.scroll.ObservableScrollView;
import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;
import cz.sellevik.SmartVolumeControl.wifischedule.WifiItemListController;
import cz.sellevik.hotspot.ApController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ProfilesFragment extends SherlockFragment implements View.OnClickListener, BannerCallback {
	
	public static int pendingProfileId = -1;
	/**
	 * Width in pixels given to the volume dialog when it was last shown; the banner in the
	 * volume and timer dialogs is sized to it.
	 */
	static int dialogWidth = 0;
	/**
	 * Inflated only on the first onCreateView and returned again on later calls, so the view tree
	 * and every view field found in onActivityCreated outlive a detach. onDestroyView removes it
	 * from its parent so it can be added to the next container.
	 */
	public View rootView = null;
	private TextView profilesTitle = null;
	Spinner profileSpinner;
	static int savedFromHour = 0;
	static int savedToHour = 0;
	static int savedMinutes = 0;
	static boolean gpsPromptShown = false;
	static boolean defaultSoundEnabled = true;
	static boolean updatingLocationSpinner = false;
	private Bundle savedState;
	ArrayList<Profile> profiles;
	/* Copy of the selected profile, taken whenever the profile list is reloaded.
	 * The rollback menu item puts it back into the profile list and loads it into the views.
	 */
	private Profile rollbackProfile = null;
	private int rollbackIndex = -1;
	/**
	 * Id of the profile last loaded by applyProfile. It starts at -2, which differs from the -1
	 * that readProfileFromViews gives an unsaved profile.
	 */
	int currentProfileId = -2;
	int profileIcon = 0;
	/**
	 * Per-stream levels shown by the volume bars. createVolumeDialog first fills them from
	 * AudioManager, then applyProfile replaces them and readProfileFromViews copies them out.
	 * btVolume travels in the profile's dtmfVolume field.
	 */
	int ringVolume = 0;
	int notificationVolume = 0;
	int mediaVolume = 0;
	int alarmVolume = 0;
	int systemVolume = 0;
	int inCallVolume = 0;
	int btVolume = 0;
	/**
	 * silentRinger is stored as the profile's vibrateRingerMode and vibrateOnRing as
	 * vibrateNotifications. createVolumeDialog seeds them from the device's ringer vibrate state
	 * and its notification vibrate setting.
	 */
	boolean silentRinger = false;
	boolean vibrateOnRing = false;
	/**
	 * Profile spinner position captured in onPause. restoreState reselects it, falling back to
	 * position 0 when the list has since become shorter than this index.
	 */
	private int savedSpinnerPos = -1;
	/**
	 * Flags shared with the profile spinner's selection listener. restoreState raises
	 * restoreSelectPending and clears selectionSuppressed before it reselects a position.
	 * refreshProfiles clears both when it selects a profile by id, and removeProfile resets
	 * pendingSelection to -1.
	 */
	int pendingSelection = -1;
	boolean restoreSelectPending = true;
	boolean selectionSuppressed = true;
	/**
	 * Mirrors whether GPSProfilesService was running at the last onResume; the location toggle is
	 * set from the same check.
	 */
	boolean gpsServiceRunning = false;
	/**
	 * Set by each handled request code in onActivityResult. The following onResume then skips
	 * restoreState, so the profile list is not reloaded and reselected over values a picker has
	 * just delivered; onResume clears it again.
	 */
	private boolean returnedFromActivity = false;
	/**
	 * Static, so it is shared by every instance of the fragment; onCreateView assigns it each time
	 * a view is requested.
	 */
	static SharedPreferences prefs;
	/**
	 * A null URI with an empty name means the profile leaves the sound unchanged. setRingtone,
	 * setNotificationSound and the clear methods keep each URI, its name and the button label in
	 * step.
	 */
	Uri ringtoneUri = null;
	private String ringtoneName = "";
	Uri notificationUri = null;
	private String notificationName = "";
	/**
	 * Index of the highlighted icon in the icon dialogs. It is used as a child index into a row of
	 * 24 icons, so it must stay between 0 and 23. showSaveAsDialog resets it to 0 and
	 * showIconDialog sets it from the selected profile.
	 */
	static int iconIndex = 0;
	/**
	 * Encoding shared with applyProfile and readProfileFromViews: -1 means no change, -2 means
	 * automatic brightness, and any other value is a percentage shown as, for example, "40 %".
	 * clearBrightness returns it to -1.
	 */
	int brightnessLevel = -1;
	/**
	 * Saved as the profile's wakeLockEnabled; the brightness dialog's lock-screen checkbox is
	 * initialised from it when the dialog is built.
	 */
	boolean lockScreenDisabled = false;
	boolean canAutoBrightness;
	int minBrightness;
	Dialog brightnessDialog;
	CheckBox lockScreenDisableCheck;
	CheckBox brightnessAutoCheck;
	CheckBox brightnessPreviewCheck;
	TextView brightnessValueLabel;
	SeekBar brightnessSeekBar;
	/**
	 * Profile description; null means no tag. applyProfile calls clearTag for a null description,
	 * and readProfileFromViews stores this value back unchanged.
	 */
	String tagText = null;
	/**
	 * Chooses between the two forwarding entry arrays. applyProfile and readProfileFromViews both
	 * read it to map the forwarding spinner positions 2 and 3 to stored codes.
	 */
	boolean isCzechLocale = false;
	private VolumeIndicatorView volumeBarsController;
	/**
	 * Re-read from preferences on every onResume. playVolumeTone plays nothing while it is false.
	 */
	private boolean volumeChangeSound = true;
	/**
	 * Monitor for playVolumeTone, which holds it while it raises a stream, starts a tone and calls
	 * notify on it.
	 */
	private Object volumeLock = new Object();
	/**
	 * Raw lists replaced by applyProfile with the profile's own lists and by the contact and app
	 * pickers. Their sizes fill the volume-for and launch button labels, and readProfileFromViews
	 * hands them back by reference.
	 */
	ArrayList contacts = new ArrayList();
	ArrayList launchApps = new ArrayList();
	
	/**
	 * The hosting activity, set in onCreateView. Later methods use it for preferences, strings and
	 * DatabaseHelper calls.
	 */
	Context context;
	
	
	/**
	 * Inflates and skins the layout only when rootView is still null, so a reattached fragment
	 * gets back the same tree. Every call refreshes context and the static prefs, and sends a
	 * screen view to the analytics tracker.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("SVC", "Profile fragmentonCreateView");
		context = getActivity();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		com.google.analytics.tracking.android.GoogleAnalytics.getInstance(container.getContext()).getTracker(ServiceUtils.trackingId).sendView("Profily fragment");
		if (rootView == null) {
			rootView = (View) inflater.inflate(R.layout.tab_profiles, container, false);
			Log.e("SVC", "profile frg setskin");
			ThemeHelper.applySkin(container.getContext(), R.layout.tab_profiles, rootView);
		}
		return rootView;
	}
	
	/**
	 * Detaches the retained rootView from its old container. Android refuses to add a view that
	 * already has a parent, so skipping this would make returning the same view from onCreateView
	 * fail.
	 */
	@Override
    public void onDestroyView() {
		Log.e("SVC", "ProfilesFrg destroyView");
        super.onDestroyView();
        // Relies on rootView still having a parent when the view is destroyed, since the parent is
        // cast and used without a check.
        if (null != rootView) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
	
	/**
	 * View references from here on are looked up once in onActivityCreated or in the dialog
	 * builders, and they stay null until then.
	 */
	private Button editNameButton;
	// Speed Volume
	private TextView speedVolumeTitle;
	private ToggleButton speedVolumeToggle;
	private Spinner presetsSpinner;
	private CheckBox speedVolumeAutostart;
	// Headphones mode
	private TextView headphonesTitle;
	private ToggleButton headphonesToggle;
	private CheckBox headphonesAutostart;
	// Timer
	private TextView timersTitle;
	private LinearLayout addTimerButton;
	private LinearLayout removeAllTimersButton;
	private LinearLayout timersLayout;
	// GPS
	private TextView locationsTitle;
	private LinearLayout addLocationButton;
	private LinearLayout removeAllLocationsButton;
	private LinearLayout manageLocationsButton;
	private LinearLayout locationsLayout;
	ToggleButton locationToggle;
	// Wi-Fi
	private TextView wifiProfileTitle;
	private LinearLayout addWifiButton;
	private LinearLayout removeAllWifisButton;
	private LinearLayout manageWifiButton;
	private LinearLayout wifiLayout;
	ToggleButton wifiToggle;
	// Bluetooth
	private TextView btProfileTitle;
	private LinearLayout addBtButton;
	private LinearLayout removeAllBtsButton;
	private LinearLayout manageBtButton;
	private LinearLayout btLayout;
	ToggleButton btToggle;
	//timer
	ToggleButton timersToggle;
	ToggleButton calendarToggle;
	//NFC
	private LinearLayout nfcContainer;
	private TextView nfcProfileTitle;
	private LinearLayout addNfcButton;
	private LinearLayout removeAllNfcsButton;
	private LinearLayout manageNfcButton;
	private LinearLayout nfcLayout;
	ToggleButton nfcToggle;
	// Other device settings
	private TextView wifiTitle;
	private Spinner wifiSpinner;
	private TextView gpsTitle;
	private Spinner gpsSpinner;
	private LinearLayout gpsModeContainer;
	private Spinner apSpinner;
	private LinearLayout apModeContainer;
	private TextView bluetoothTitle;
	private Spinner btSpinner;
	private TextView mobileDataTitle;
	private Spinner mobileDataSpinner;
	private LinearLayout airplaneModeContainer;
	private TextView aeroplaneModeTitle;
	private Spinner airplaneSpinner;
	// Ringtone
	private TextView ringtoneTitle;
	private Button ringtoneButton;
	private ImageButton ringtoneCancelButton;
	// Notification
	private TextView notificationTitle;
	private Button notificationButton;
	private ImageButton notificationCancelButton;
	// Brightness
	private TextView brightnessTitle;
	Button brightnessButton;
	private ImageButton brightnessCancelButton;
	// Tag
	private TextView tagTitle;
	Button tagButton;
	private ImageButton tagCancelButton;
	// Call forwarding
	LinearLayout forwardingLayout;
	private TextView callForwardingTitle;
	Spinner forwardingSpinner;
	LinearLayout forwardingNumberLayout;
	EditText forwardingNumber;
	private ImageButton forwardingContactsButton;
	// Volume raise for
	private TextView volumeForTitle;
	Button volumeForButton;
	// Launch app
	private TextView launchTitle;
	private Button launchButton;
	// Apply, save, delete
	private LinearLayout applyButton;
	private LinearLayout saveAsButton;
	private LinearLayout deleteButton;
	
	/**
	 * These controls live inside volumeDialog, not rootView, and are found by createVolumeDialog.
	 * ringerValueLabel also serves as the marker that setup has already run.
	 */
	ToggleButton ringerVibrationToggle;
	ToggleButton notifVibrationToggle;
	TextView ringerValueLabel;
	TextView ringerMaxLabel;
	SeekBar ringerSeekBar;
	TextView notifValueLabel;
	TextView notifMaxLabel;
	SeekBar notifSeekBar;
	TextView mediaValueLabel;
	TextView mediaMaxLabel;
	SeekBar mediaSeekBar;
	TextView alarmValueLabel;
	TextView alarmMaxLabel;
	SeekBar alarmSeekBar;
	TextView systemValueLabel;
	TextView systemMaxLabel;
	SeekBar systemSeekBar;
	TextView inCallValueLabel;
	TextView inCallMaxLabel;
	SeekBar inCallSeekBar;
	TextView btValueLabel;
	TextView btMaxLabel;
	SeekBar btSeekBar;
	
	/**
	 * Timer dialog controls, found by createTimerDialog. The week-parity checkboxes are shown or
	 * hidden on each onResume.
	 */
	TimerListView timerList;
	private Button timer24h12hButton;
	private Button timerFromButton;
	private Button timerToButton;
	CheckBox evenWeekCheck;
	CheckBox oddWeekCheck;
	WheelView hoursWheel;
	WheelView minutesWheel;
	WheelView amPmWheel;
	CheckBox monCheck;
	CheckBox tueCheck;
	CheckBox wedCheck;
	CheckBox thuCheck;
	CheckBox friCheck;
	CheckBox satCheck;
	CheckBox sunCheck;
	// GPS list
	ProfileLocationListView locationList;
	// Wi-Fi list
	WifiItemListController wifiList;
	// BT list
	BTItemListView btList;
	// NFC list
	NFCItemListManager nfcList;
	
	
	/**
	 * Wires the whole screen: it finds views, hides unsupported sections, sets fonts, fills the
	 * device-setting spinners, attaches listeners and builds the three dialogs. The
	 * ringerValueLabel test skips all of this when the retained rootView is reattached, because
	 * only createVolumeDialog sets that field.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("SVC", "Profile fragment onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// Kept so that onResume can hand the bundle to restoreState once the spinner adapters
		// exist; onResume drops it after that first use.
		savedState = savedInstanceState;
		if (ringerValueLabel == null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// Automatic brightness is offered only where the device supports it
			canAutoBrightness = BrightnessUtils.hasLightSensor(getActivity());
			// -1 means no minimum has been stored yet. The device default is then written back, so
			// later launches read the saved value instead.
			minBrightness = prefs.getInt("pref_min_brightness", -1);
			if (minBrightness == -1) {
				minBrightness = BrightnessUtils.getDefaultBrightness();
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("pref_min_brightness", minBrightness);
				editor.commit();
			}
			// Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called, and
			// the rollback menu item would never appear.
			setHasOptionsMenu(true);
			// See if the controls are enabled
			boolean arePluginsEnabled = prefs.getBoolean("pref_controls_profile_scheduling", false);
			// find views
			profilesTitle = (TextView) rootView.findViewById(R.id.section_profiles_title);
			profileSpinner = (Spinner) rootView.findViewById(R.id.pref_profiles_spinner);
			editNameButton = (Button) rootView.findViewById(R.id.pref_profiles_edit_name_btn);
			// Speed Volume
			speedVolumeTitle = (TextView) rootView.findViewById(R.id.section_speed_volume_title);
			speedVolumeToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_speed_volume_chbox);
			presetsSpinner = (Spinner) rootView.findViewById(R.id.pref_profiles_presets_spinner);
			speedVolumeAutostart = (CheckBox) rootView.findViewById(R.id.pref_profiles_speed_volume_autostart_chbox);
			// Headphones mode
			headphonesTitle = (TextView) rootView.findViewById(R.id.section_headphones_mode_title);
			headphonesToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_headphones_mode_chbox);
			headphonesAutostart = (CheckBox) rootView.findViewById(R.id.pref_profiles_headphones_mode_autostart_chbox);
			// Timer
			timersTitle = (TextView) rootView.findViewById(R.id.section_timers_title);
			addTimerButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_add_timer_btn);
			removeAllTimersButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_remove_all_timers_btn);
			timersLayout = (LinearLayout) rootView.findViewById(R.id.pref_profiles_timers_layout);
			// GPS
			locationsTitle = (TextView) rootView.findViewById(R.id.section_locations_title);
			addLocationButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_add_location_btn);
			removeAllLocationsButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_remove_all_locations_btn);
			manageLocationsButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_manage_locations_btn);
			locationsLayout = (LinearLayout) rootView.findViewById(R.id.pref_profiles_locations_layout);
			locationToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_location_toggle_btn);
			// Wi-Fi
			wifiProfileTitle = (TextView) rootView.findViewById(R.id.section_wifi_profile_title);
			addWifiButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_add_wifi_btn);
			removeAllWifisButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_remove_all_wifis_btn);
			manageWifiButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_manage_wifi_btn);
			wifiLayout = (LinearLayout) rootView.findViewById(R.id.pref_profiles_wifi_layout);
			wifiToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_wifi_toggle_btn);
			if (!arePluginsEnabled) wifiToggle.setVisibility(View.GONE);
			// Bluetooth
			btProfileTitle = (TextView) rootView.findViewById(R.id.section_bt_profile_title);
			addBtButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_add_bt_btn);
			removeAllBtsButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_remove_all_bts_btn);
			manageBtButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_manage_bt_btn);
			btLayout = (LinearLayout) rootView.findViewById(R.id.pref_profiles_bt_layout);
			btToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_bt_toggle_btn);
			if (!arePluginsEnabled) btToggle.setVisibility(View.GONE);
			// timer
			timersToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_timers_toggle_btn);
			if (!arePluginsEnabled) timersToggle.setVisibility(View.GONE);
			calendarToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_calender_toggle_btn);
			if (!arePluginsEnabled) calendarToggle.setVisibility(View.GONE);
			//NFC
			nfcContainer = (LinearLayout)rootView.findViewById(R.id.nfc_container);
			// The NFC section is shown when either NFC plugin preference is true. The check runs
			// only here, once per retained view.
			if (!prefs.getBoolean("pref_plugin_nfc_full", false)
					&& !prefs.getBoolean("pref_plugin_nfc_lite", false))
				nfcContainer.setVisibility(View.GONE);
			nfcProfileTitle = (TextView) rootView.findViewById(R.id.section_nfc_profile_title);
			addNfcButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_add_nfc_btn);
			removeAllNfcsButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_remove_all_nfcs_btn);
			manageNfcButton = (LinearLayout) rootView.findViewById(R.id.pref_profiles_manage_nfc_btn);
			nfcLayout = (LinearLayout) rootView.findViewById(R.id.pref_profiles_nfc_layout);
			nfcToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_nfc_toggle_btn);
			if (!arePluginsEnabled) nfcToggle.setVisibility(View.GONE);
			// Other device settings
			wifiTitle = (TextView) rootView.findViewById(R.id.section_wifi_title);
			wifiSpinner = (Spinner) rootView.findViewById(R.id.pref_profile_wifi_spinner);
			gpsTitle = (TextView) rootView.findViewById(R.id.section_gps_title);
			gpsSpinner = (Spinner) rootView.findViewById(R.id.pref_profile_gps_spinner);
			apSpinner = (Spinner) rootView.findViewById(R.id.pref_profile_ap_spinner);
			bluetoothTitle = (TextView) rootView.findViewById(R.id.section_bluetooth_title);
			btSpinner = (Spinner) rootView.findViewById(R.id.pref_profile_bt_spinner);
			mobileDataTitle = (TextView) rootView.findViewById(R.id.section_mobile_data_title);
			mobileDataSpinner = (Spinner) rootView.findViewById(R.id.pref_profile_md_spinner);
			aeroplaneModeTitle = (TextView) rootView.findViewById(R.id.section_aeroplane_mode_title);
			airplaneSpinner = (Spinner) rootView.findViewById(R.id.pref_profile_am_spinner);
			airplaneModeContainer = (LinearLayout) rootView.findViewById(R.id.airplane_mode_container);
			// Below API 17 the airplane-mode row is always shown. From 17 on it depends on
			// DeviceCapabilities.
			if (Build.VERSION.SDK_INT >= 17 && !DeviceCapabilities.isAirplaneModeSupported()) {
				airplaneModeContainer.setVisibility(View.GONE);
			}
			gpsModeContainer = (LinearLayout) rootView.findViewById(R.id.gps_mode_container);
			// The GPS mode row needs both the platform location feature and a settings widget
			// provider.
			if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION)
					|| !ServiceUtils.hasSettingsWidgetProvider(context)) {
				gpsModeContainer.setVisibility(View.GONE);
			}
			// apModeContainer is looked up only when hotspot mode is unsupported, so the field
			// stays null on devices that support it.
			if (!ApController.isApSupported(getActivity())) {
				apModeContainer = (LinearLayout) rootView.findViewById(R.id.ap_mode_container);
				apModeContainer.setVisibility(View.GONE);
			}
			// Ringtone
			ringtoneTitle = (TextView) rootView.findViewById(R.id.section_ringtone_title);
			ringtoneButton = (Button) rootView.findViewById(R.id.pref_profile_ringtone_btn);
			// Each feature listed by ProfileLimiter shows the limit_reached text on its button
			// instead of a value. applyProfile repeats the check every time a profile is loaded.
			if (ProfileLimiter.isListed("limiter_ringtone")) {
				ringtoneButton.setText(context.getString(R.string.limit_reached));
			}
			ringtoneCancelButton = (ImageButton) rootView.findViewById(R.id.pref_profile_ringtone_cancel_btn);
			// Notification
			notificationTitle = (TextView) rootView.findViewById(R.id.section_notification_title);
			notificationButton = (Button) rootView.findViewById(R.id.pref_profile_notification_btn);
			if (ProfileLimiter.isListed("limiter_sms_notif")) {
				notificationButton.setText(context.getString(R.string.limit_reached));
			}
			notificationCancelButton = (ImageButton) rootView.findViewById(R.id.pref_profile_notification_cancel_btn);
			// Brightness
			brightnessTitle = (TextView) rootView.findViewById(R.id.section_brightness_title);
			brightnessButton = (Button) rootView.findViewById(R.id.pref_profile_brightness_btn);
			if (ProfileLimiter.isListed("limiter_brightness")) {
				brightnessButton.setText(context.getString(R.string.limit_reached));
			}
			brightnessCancelButton = (ImageButton) rootView.findViewById(R.id.pref_profile_brightness_cancel_btn);
			// Tag
			tagTitle = (TextView) rootView.findViewById(R.id.section_tag_title);
			tagButton = (Button) rootView.findViewById(R.id.pref_profile_tag_btn);
			tagCancelButton = (ImageButton) rootView.findViewById(R.id.pref_profile_tag_cancel_btn);
			// Call forwarding
			forwardingLayout = (LinearLayout) rootView.findViewById(R.id.pref_profile_forwarding_layout);
			callForwardingTitle = (TextView) rootView.findViewById(R.id.section_call_forwarding_title);
			forwardingSpinner = (Spinner) rootView.findViewById(R.id.pref_profile_forwarding_spinner);
			forwardingNumberLayout = (LinearLayout) rootView.findViewById(R.id.pref_profile_forwarding_number_layout);
			forwardingNumber = (EditText) rootView.findViewById(R.id.pref_profile_forwarding_number);
			forwardingContactsButton = (ImageButton) rootView.findViewById(R.id.pref_profile_forwarding_contacts_btn);
			// Volume raise for
			volumeForTitle = (TextView) rootView.findViewById(R.id.section_volume_for_title);
			volumeForButton = (Button) rootView.findViewById(R.id.pref_profile_volume_for_btn);
			if (ProfileLimiter.isListed("limiter_raise_mute")) {
				volumeForButton.setText(context.getString(R.string.limit_reached));
			}
			// Launch app
			launchTitle = (TextView) rootView.findViewById(R.id.section_launch_title);
			launchButton = (Button) rootView.findViewById(R.id.pref_profile_launch_btn);
			if (ProfileLimiter.isListed("limiter_launch_app")) {
				launchButton.setText(context.getString(R.string.limit_reached));
			}
			// Apply, save, delete
			applyButton = (LinearLayout) rootView.findViewById(R.id.apply_btn);
			saveAsButton = (LinearLayout) rootView.findViewById(R.id.save_as_btn);
			deleteButton = (LinearLayout) rootView.findViewById(R.id.delete_btn);
			
			// apply fonts
			AssetManager assetMgr = getActivity().getAssets();
			Typeface medium = Typeface.createFromAsset(assetMgr, "Roboto-Medium.ttf");
			Typeface regular = Typeface.createFromAsset(assetMgr, "Roboto-Regular.ttf");
			Typeface light = Typeface.createFromAsset(assetMgr, "Roboto-Light.ttf");
			// Titles
			profilesTitle.setTypeface(medium);
			speedVolumeTitle.setTypeface(medium);
			headphonesTitle.setTypeface(medium);
			timersTitle.setTypeface(medium);
			locationsTitle.setTypeface(medium);
			wifiProfileTitle.setTypeface(medium);
			btProfileTitle.setTypeface(medium);
			nfcProfileTitle.setTypeface(medium);
			wifiTitle.setTypeface(medium);
			gpsTitle.setTypeface(medium);
			bluetoothTitle.setTypeface(medium);
			mobileDataTitle.setTypeface(medium);
			aeroplaneModeTitle.setTypeface(medium);
			ringtoneTitle.setTypeface(medium);
			notificationTitle.setTypeface(medium);
			brightnessTitle.setTypeface(medium);
			tagTitle.setTypeface(medium);
			callForwardingTitle.setTypeface(medium);
			volumeForTitle.setTypeface(medium);
			launchTitle.setTypeface(medium);
			// Toggles
			speedVolumeToggle.setTypeface(regular);
			headphonesToggle.setTypeface(regular);
			locationToggle.setTypeface(regular);
			wifiToggle.setTypeface(regular);
			btToggle.setTypeface(regular);
			timersToggle.setTypeface(regular);
			calendarToggle.setTypeface(regular);
			nfcToggle.setTypeface(regular);
			// Autostart checkboxes
			speedVolumeAutostart.setTypeface(light);
			headphonesAutostart.setTypeface(light);
			// Buttons
			((TextView) addWifiButton.getChildAt(0)).setTypeface(regular);
			((TextView) removeAllWifisButton.getChildAt(0)).setTypeface(regular);
			((TextView) manageWifiButton.getChildAt(0)).setTypeface(regular);
			((TextView) addBtButton.getChildAt(0)).setTypeface(regular);
			((TextView) removeAllBtsButton.getChildAt(0)).setTypeface(regular);
			((TextView) manageBtButton.getChildAt(0)).setTypeface(regular);
			((TextView) addNfcButton.getChildAt(0)).setTypeface(regular);
			((TextView) removeAllNfcsButton.getChildAt(0)).setTypeface(regular);
			((TextView) manageNfcButton.getChildAt(0)).setTypeface(regular);
			((TextView) addTimerButton.getChildAt(0)).setTypeface(regular);
			((TextView) removeAllTimersButton.getChildAt(0)).setTypeface(regular);
			((TextView) addLocationButton.getChildAt(0)).setTypeface(regular);
			((TextView) removeAllLocationsButton.getChildAt(0)).setTypeface(regular);
			((TextView) manageLocationsButton.getChildAt(0)).setTypeface(regular);
			((TextView) applyButton.getChildAt(0)).setTypeface(regular);
			((TextView) saveAsButton.getChildAt(0)).setTypeface(regular);
			((TextView) deleteButton.getChildAt(0)).setTypeface(regular);
			// Inputs
			ringtoneButton.setTypeface(regular);
			notificationButton.setTypeface(regular);
			brightnessButton.setTypeface(regular);
			tagButton.setTypeface(regular);
			forwardingNumber.setTypeface(light);
			volumeForButton.setTypeface(regular);
			launchButton.setTypeface(regular);
			// Set spinner values depending on whether the limiter is enabled or not
			BackgroundTypeAdapter adapter;
			if (ProfileLimiter.isListed("limiter_wifi")) {
				adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
				wifiSpinner.setOnTouchListener(new LimitedDialogTouchListener(ProfilesFragment.this));
			} else {
				String[] wifiActions = getResources().getStringArray(R.array.pref_profile_wifi_entries);
				adapter = new BackgroundTypeAdapter(getActivity(), wifiActions);
			}
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			wifiSpinner.setAdapter(adapter);
			if (ProfileLimiter.isListed("limiter_gps")) {
				adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
				gpsSpinner.setOnTouchListener(new WifiLimitedTouchListener(ProfilesFragment.this));
			} else {
				String[] gpsActions = getResources().getStringArray(R.array.pref_profile_gps_entries);
				adapter = new BackgroundTypeAdapter(getActivity(), gpsActions);
			}
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			gpsSpinner.setAdapter(adapter);
			if (ProfileLimiter.isListed("limiter_ap")) {
				adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
				apSpinner.setOnTouchListener(new NfcLimitedTouchListener(ProfilesFragment.this));
			} else {
				String[] apActions = getResources().getStringArray(R.array.pref_profile_ap_entries);
				adapter = new BackgroundTypeAdapter(getActivity(), apActions);
			}
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			apSpinner.setAdapter(adapter);
			if (ProfileLimiter.isListed("limiter_bt")) {
				adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
				btSpinner.setOnTouchListener(new LimitedTouchListener1(ProfilesFragment.this));
			} else {
				String[] bluetoothActions = getResources().getStringArray(R.array.pref_profile_bt_entries);
				adapter = new BackgroundTypeAdapter(getActivity(), bluetoothActions);
			}
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			btSpinner.setAdapter(adapter);
			if (ProfileLimiter.isListed("limiter_mobile_data")) {
				adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
				mobileDataSpinner.setOnTouchListener(new LimitedTouchListener5(ProfilesFragment.this));
			} else {
				String[] mobileDataActions = getResources().getStringArray(R.array.pref_profile_md_entries);
				adapter = new BackgroundTypeAdapter(getActivity(), mobileDataActions);
			}
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mobileDataSpinner.setAdapter(adapter);
			if (ProfileLimiter.isListed("limiter_airplane")) {
				adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
				airplaneSpinner.setOnTouchListener(new LimitedTouchListener12(ProfilesFragment.this));
			} else {
				String[] airplaneActions = getResources().getStringArray(R.array.pref_profile_am_entries);
				adapter = new BackgroundTypeAdapter(getActivity(), airplaneActions);
			}
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			airplaneSpinner.setAdapter(adapter);
			// Create empty volume bars
			volumeBarsController = new VolumeIndicatorView(rootView);
			// Must be set before createVolumeDialog, which reads every stream's maximum and
			// current volume from it.
			audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			// Init views
			timerList = new TimerListView(getActivity(), timersLayout, -1, rootView);
			locationList = new ProfileLocationListView(getActivity(), this, locationsLayout, -1);
			wifiList = new WifiItemListController(getActivity(), this, wifiLayout, -1);
			btList = new BTItemListView(getActivity(), this, btLayout, -1);
			nfcList = new NFCItemListManager(getActivity(), this, nfcLayout, -1);
			// Set listeners
			// Apply, save, delete
			applyButton.setOnClickListener(new ApplyClickListener(ProfilesFragment.this));
			saveAsButton.setOnClickListener(new SaveProfileClickListener2(ProfilesFragment.this));
			deleteButton.setOnClickListener(new DeleteProfileClickListener(ProfilesFragment.this));
			// Volume dialog
			VolumesDialogClickListener volumesClickListener = new VolumesDialogClickListener(ProfilesFragment.this);
			volumeBarsController.setIndicatorClickListener(volumesClickListener);
			
			// Create volume dialog
			createVolumeDialog();
			// Create timer dialog
			createTimerDialog();
			// Create brightness dialog
			createBrightnessDialog();
			profileSpinner.setOnItemSelectedListener(new ProfileSpinnerSelectionListener(ProfilesFragment.this));
			editNameButton.setOnClickListener(new EditProfileNameListener(ProfilesFragment.this));
			// Timer
			addTimerButton.setOnClickListener(new AddTimerClickListener(ProfilesFragment.this));
			removeAllTimersButton.setOnClickListener(new RemoveAllTimersClickListener(ProfilesFragment.this));
			// Locations
			addLocationButton.setOnClickListener(new AddLocationClickListener(ProfilesFragment.this));
			removeAllLocationsButton.setOnClickListener(new RemoveAllLocationsClickListener(ProfilesFragment.this));
			manageLocationsButton.setOnClickListener(new OpenLocationListClickListener(ProfilesFragment.this));
			locationToggle.setOnCheckedChangeListener(new GpsToggleListener2(ProfilesFragment.this));
			// Wi-Fi
			addWifiButton.setOnClickListener(new AddWifiClickListener(ProfilesFragment.this));
			removeAllWifisButton.setOnClickListener(new RemoveAllWifiClickListener(ProfilesFragment.this));
			manageWifiButton.setOnClickListener(new OpenWifiListClickListener(ProfilesFragment.this));
			// A single SharedPreferences.Editor is shared by the five scheduling-toggle listeners.
			final SharedPreferences.Editor prefsEditor = prefs.edit();
			wifiToggle.setOnCheckedChangeListener(new WifiToggleListener2(ProfilesFragment.this, prefsEditor));
			// Bluetooth
			addBtButton.setOnClickListener(new AddBtClickListener(ProfilesFragment.this));
			removeAllBtsButton.setOnClickListener(new RemoveAllBtClickListener(ProfilesFragment.this));
			manageBtButton.setOnClickListener(new OpenBtListClickListener(ProfilesFragment.this));
			btToggle.setOnCheckedChangeListener(new BtToggleListener(ProfilesFragment.this, prefsEditor));
			// Timer
			timersToggle.setOnCheckedChangeListener(new TimerToggleListener(ProfilesFragment.this, prefsEditor));
			// Calendar
			calendarToggle.setOnCheckedChangeListener(new CalendarToggleListener2(ProfilesFragment.this, prefsEditor));
			// NFC
			addNfcButton.setOnClickListener(new AddNfcClickListener(ProfilesFragment.this));
			removeAllNfcsButton.setOnClickListener(new RemoveAllNfcClickListener(ProfilesFragment.this));
			manageNfcButton.setOnClickListener(new OpenNfcListClickListener(ProfilesFragment.this));
			nfcToggle.setOnCheckedChangeListener(new NfcToggleListener2(ProfilesFragment.this, prefsEditor));
			// Ringtone
			ringtoneButton.setOnClickListener(new RingtoneClickListener(ProfilesFragment.this));
			ringtoneCancelButton.setOnClickListener(new RingtoneCancelClickListener(ProfilesFragment.this));
			// Notification sound
			notificationButton.setOnClickListener(new NotificationSoundClickListener(ProfilesFragment.this));
			notificationCancelButton.setOnClickListener(new SecondaryActionClickListener(ProfilesFragment.this));
			// Brightness
			brightnessButton.setOnClickListener(new BrightnessClickListener(ProfilesFragment.this));
			brightnessCancelButton.setOnClickListener(new BrightnessCancelClickListener(ProfilesFragment.this));
			// Tag
			tagButton.setOnClickListener(new TagClickListener(ProfilesFragment.this));
			tagCancelButton.setOnClickListener(new TagCancelClickListener(ProfilesFragment.this));
			// Call forwarding
			isCzechLocale = Locale.getDefault().getISO3Country().equals("CZE");
			if (isCzechLocale) {
				if (ProfileLimiter.isListed("limiter_forward")) {
					adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
					forwardingSpinner.setOnTouchListener(new LimitedTouchListener2(ProfilesFragment.this));
				} else {
					String[] forwardingPreferences = getResources().getStringArray(R.array.pref_profile_forwarding_cs_entries);
	                adapter = new BackgroundTypeAdapter(getActivity(), forwardingPreferences);
				}
			} else {
				if (ProfileLimiter.isListed("limiter_forward")) {
					adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
					forwardingSpinner.setOnTouchListener(new LimitedTouchListener3(ProfilesFragment.this));
				} else {
					String[] forwardingPreferences = getResources().getStringArray(R.array.pref_profile_forwarding_entries);
	                adapter = new BackgroundTypeAdapter(getActivity(), forwardingPreferences);
				}
			}
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            forwardingSpinner.setAdapter(adapter);
            // When forwarding is limited the spinner has only the limit entry, so the number row
            // is hidden and no selection listener is attached.
            if (!ProfileLimiter.isListed("limiter_forward")) {
	            forwardingSpinner.setOnItemSelectedListener(new ItemSelectedVisibilityListener(ProfilesFragment.this));
	            forwardingSpinner.setOnTouchListener(new TagTouchListener(ProfilesFragment.this));
            } else {
            	forwardingNumberLayout.setVisibility(View.GONE);
            }
            forwardingContactsButton.setOnClickListener(new ForwardingContactsClickListener(ProfilesFragment.this));
            // Volume for contacts
            volumeForButton.setOnClickListener(new VolumeForClickListener(ProfilesFragment.this));
            // Launch app
            launchButton.setOnClickListener(new ApplicationsClickListener(ProfilesFragment.this));
		}
	}
	
	/**
	 * Copies a profile into the fragment fields and every view. The icon comes from iconId and
	 * the Bluetooth volume from dtmfVolume; readProfileFromViews writes them back to the same
	 * fields, so the two must stay paired.
	 */
	void applyProfile(Profile profile) {
		currentProfileId = profile.profileId;
		profileIcon = profile.iconId;
		ringVolume = profile.ringVolume;
		notificationVolume = profile.notificationVolume;
		mediaVolume = profile.mediaVolume;
		alarmVolume = profile.alarmVolume;
		systemVolume = profile.systemVolume;
		inCallVolume = profile.callVolume;
		btVolume = profile.dtmfVolume;
		silentRinger = profile.vibrateRingerMode;
		vibrateOnRing = profile.vibrateNotifications;
		// Redraws the bars and the volume-for title from the volume fields set just above.
		applyVolumeLevels();
		speedVolumeToggle.setChecked(profile.speedVolumeEnabled);
		speedVolumeAutostart.setChecked(profile.speedVolumeAutostart);
		// presets stays null until refreshPresets runs. If no preset matches presetId, the presets
		// spinner keeps its previous selection.
		if (presets != null) {
			for (int i = 0; i < presets.size(); i++) {
				if (profile.presetId == ((PresetItem) presets.get(i)).presetId) {
					presetsSpinner.setSelection(i);
					break;
				}
			}
		}
		headphonesToggle.setChecked(profile.headphonesEnabled);
		headphonesAutostart.setChecked(profile.headphonesAutostart);
		// Passing the profile id makes items added later in these lists belong to this profile.
		timerList.load(profile.timers, profile.profileId);
		locationList.replaceLocations(profile.locations, profile.profileId);
		wifiList.setItems(profile.wifiProfiles, profile.profileId);
		btList.setItems(profile.bluetoothDevices, profile.profileId);
		nfcList.loadItems(profile.appFilters, profile.profileId);
		// When limited, the adapter is replaced with a single limit entry. readProfileFromViews
		// then reads position 0 from that spinner, so a save stores action 0.
		if (!ProfileLimiter.isListed("limiter_wifi")) {
			wifiSpinner.setSelection(profile.wifiAction);
		} else {
			BackgroundTypeAdapter adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			wifiSpinner.setAdapter(adapter);
			wifiSpinner.setOnTouchListener(new LimitedTouchListener4(ProfilesFragment.this));
		}
		// Detach the listener while the stored value is selected
		gpsSpinner.setOnItemSelectedListener(null);
		updatingLocationSpinner = true;
		if (!ProfileLimiter.isListed("limiter_gps")) {
			gpsSpinner.setSelection(profile.gpsAction);
			// The selection listener is reattached only while the GPS tutor preference is on
			// (default true). Otherwise the spinner keeps no selection listener after this call.
			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_gps_tutor_enabled", true)) {
				gpsSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(ProfilesFragment.this));
			}
		} else {
			BackgroundTypeAdapter adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			gpsSpinner.setAdapter(adapter);
			gpsSpinner.setOnTouchListener(new LimitedTouchListener6(ProfilesFragment.this));
		}
		if (!ProfileLimiter.isListed("limiter_ap")) {
			apSpinner.setSelection(profile.hotspotAction);
		} else {
			BackgroundTypeAdapter adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			apSpinner.setAdapter(adapter);
			apSpinner.setOnTouchListener(new LimitedTouchListener7(ProfilesFragment.this));
		}
		if (!ProfileLimiter.isListed("limiter_bt")) {
			btSpinner.setSelection(profile.bluetoothAction);
		} else {
			BackgroundTypeAdapter adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			btSpinner.setAdapter(adapter);
			btSpinner.setOnTouchListener(new LimitedTouchListener8(ProfilesFragment.this));
		}
		if (!ProfileLimiter.isListed("limiter_mobile_data")) {
			mobileDataSpinner.setSelection(profile.mobileDataAction);
		} else {
			BackgroundTypeAdapter adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mobileDataSpinner.setAdapter(adapter);
			mobileDataSpinner.setOnTouchListener(new LimitedTouchListener9(ProfilesFragment.this));
		}
		if (!ProfileLimiter.isListed("limiter_airplane")) {
			airplaneSpinner.setSelection(profile.airplaneAction);
		} else {
			BackgroundTypeAdapter adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			airplaneSpinner.setAdapter(adapter);
			airplaneSpinner.setOnTouchListener(new LimitedTouchListener10(ProfilesFragment.this));
		}
		if (!ProfileLimiter.isListed("limiter_ringtone")) {
			setRingtone(profile.ringtoneUri, profile.ringtoneTitle);
		} else {
			ringtoneButton.setText(context.getString(R.string.limit_reached));
		}
		if (!ProfileLimiter.isListed("limiter_sms_notif")) {
			setNotificationSound(profile.smsRingtoneUri, profile.smsRingtoneTitle);
		} else {
			notificationButton.setText(context.getString(R.string.limit_reached));
		}
		brightnessLevel = profile.brightness;
		lockScreenDisabled = profile.wakeLockEnabled;
		if (!ProfileLimiter.isListed("limiter_brightness")) {
			// Example: a stored brightness of 40 shows "40 %", -2 shows the auto label and -1 the
			// no-change label.
			if (brightnessLevel == -1) {
				brightnessButton.setText(R.string.pref_profile_brightness_no_change_label);
			} else if (brightnessLevel == -2) {
				brightnessButton.setText(R.string.pref_profile_brightness_auto_label);
			} else {
				brightnessButton.setText(brightnessLevel + " %");
			}
		} else {
			brightnessButton.setText(context.getString(R.string.limit_reached));
		}
		tagText = profile.description;
		if (tagText == null) {
			clearTag();
		} else {
			tagButton.setText(tagText);
		}
		if (!ProfileLimiter.isListed("limiter_forward")) {
			// Forwarding codes map to positions. A null code or "1_!$;" gives position 0, and
			// "2_!$;" gives position 3 in the Czech layout or 2 elsewhere. Any other string is
			// treated as a number and copied into the number field. In the Czech layout it selects
			// position 2 when it matches either of the two fixed numbers or a prefix known to
			// ServiceUtils, and position 1 otherwise. Example: outside the Czech layout, "12345"
			// selects position 1 with "12345" in the field.
			if (profile.forwardingCode == null) {
				forwardingSpinner.setSelection(0);
			} else if (profile.forwardingCode.equals("1_!$;")) {
				forwardingSpinner.setSelection(0);
			} else if (profile.forwardingCode.equals("2_!$;")) {
				forwardingSpinner.setSelection(isCzechLocale ? 3 : 2);
			} else {
				if (isCzechLocale 
						&& (profile.forwardingCode.equals("+420 608 989 898")
								|| profile.forwardingCode.equals("+420 602 999 999")
								|| ServiceUtils.isKnownPrefix(profile.forwardingCode))
						) {
					forwardingSpinner.setSelection(2);
				} else {
					forwardingSpinner.setSelection(1);
				}
				forwardingNumber.setText(profile.forwardingCode);
			}
		} else {
			BackgroundTypeAdapter adapter = new BackgroundTypeAdapter(getActivity(), new String[] { getString(R.string.limit_reached) } );
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			forwardingSpinner.setAdapter(adapter);
			forwardingSpinner.setOnTouchListener(new LimitedTouchListener11(ProfilesFragment.this));
		}
		if (!ProfileLimiter.isListed("limiter_raise_mute")) {
			// The profile's list is taken by reference; the button label is formatted with its
			// size.
			contacts = profile.delayedContacts;
			String formatStr = getString(R.string.contact_picker_btn_label);
	        volumeForButton.setText(String.format(formatStr, String.valueOf(contacts.size())));
		} else {
			volumeForButton.setText(context.getString(R.string.limit_reached));
		}
		if (!ProfileLimiter.isListed("limiter_launch_app")) {
			launchApps = profile.launchApps;
			String formatStr = getString(R.string.launch_app_btn_label);
	        launchButton.setText(String.format(formatStr, String.valueOf(launchApps.size())));
		} else {
			launchButton.setText(context.getString(R.string.limit_reached));
		}
	}
	
	/**
	 * True only while onResume sets the scheduling toggles from preferences. setChecked fires the
	 * checked-change listeners attached in onActivityCreated, and those listeners have access to
	 * this flag.
	 */
	boolean loadingToggles = false;

	/**
	 * Refreshes state that may have changed while the screen was away. It reattaches a pending
	 * banner, re-reads the sound and scheduling preferences, and reselects a profile through
	 * restoreState unless a picker just returned. It then sets the week-parity checkboxes, the
	 * radius units and all scheduling toggles.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Set by onVisibilityChanged(true) and consumed once here, so the banner is attached only
		// after the fragment has resumed.
		if (pendingRefresh) {
			pendingRefresh = false;
			AdBannerManager.getInstance(getActivity()).attachTo(rootView);
		}
		Log.i("Profile fragment", "onResume");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		volumeChangeSound = prefs.getBoolean("pref_volume_change_sound_enabled", true);
		// See what controls are enabled
		boolean arePluginsEnabled = prefs.getBoolean("pref_controls_profile_scheduling", false);
		if (arePluginsEnabled) {
			if (locationToggle != null) locationToggle.setVisibility(View.VISIBLE);
			if (wifiToggle != null) wifiToggle.setVisibility(View.VISIBLE);
			if (nfcToggle != null) nfcToggle.setVisibility(View.VISIBLE);
			if (btToggle != null) btToggle.setVisibility(View.VISIBLE);
			if (timersToggle != null) timersToggle.setVisibility(View.VISIBLE);
			if (calendarToggle != null) calendarToggle.setVisibility(View.VISIBLE);
		} else {
			if (locationToggle != null) locationToggle.setVisibility(View.GONE);
			if (wifiToggle != null) wifiToggle.setVisibility(View.GONE);
			if (nfcToggle != null) nfcToggle.setVisibility(View.GONE);
			if (btToggle != null) btToggle.setVisibility(View.GONE);
			if (timersToggle != null) timersToggle.setVisibility(View.GONE);
			if (calendarToggle != null) calendarToggle.setVisibility(View.GONE);
		}
		// savedState is used once: later resumes fall back to savedSpinnerPos or the stored
		// profile id in restoreState.
		if (!returnedFromActivity) {
			restoreState(savedState);
			savedState = null;
		} else returnedFromActivity = false;
		boolean followingWeeksEnabled = prefs.getBoolean("pref_odd_eve_week_timer_enabled", false);
		evenWeekCheck.setVisibility(followingWeeksEnabled ? View.VISIBLE : View.GONE);
		oddWeekCheck.setVisibility(followingWeeksEnabled ? View.VISIBLE : View.GONE);
		int units = prefs.getInt("pref_gps_profiles_radius_units", 0);
		locationList.setRadiusUnits(units);
		// The location toggle reflects whether the service is actually running, not a stored
		// preference.
		if (ServiceUtils.isServiceRunning(getActivity(), GPSProfilesService.class.getName())) {
			gpsServiceRunning = true;
			locationToggle.setChecked(true);
		} else {
			gpsServiceRunning = false;
			locationToggle.setChecked(false);
		}
		// Update toggle values
		loadingToggles = true;
		// Defaults when the key is missing: the Wi-Fi, Bluetooth and NFC services are off, while
		// the timer and calendar services are on.
		if (prefs.getBoolean("pref_wifi_service_enable", false)) {
			wifiToggle.setChecked(true);
		} else {
			wifiToggle.setChecked(false);
		}
		if (prefs.getBoolean("pref_timer_service_enable", true)) {
			timersToggle.setChecked(true);
		} else {
			timersToggle.setChecked(false);
		}
		if (prefs.getBoolean("pref_calender_service_enable", true)) {
			calendarToggle.setChecked(true);
		} else {
			calendarToggle.setChecked(false);
		}
		if (prefs.getBoolean("pref_bt_service_enable", false)) {
			btToggle.setChecked(true);
		} else {
			btToggle.setChecked(false);
		}
		if (prefs.getBoolean("pref_nfc_service_enable", false)) {
			nfcToggle.setChecked(true);
		} else {
			nfcToggle.setChecked(false);
		}
		loadingToggles = false;
		boolean isForwardingEnabled = prefs.getBoolean("pref_forwarding_enabled", true);
		forwardingLayout.setVisibility(isForwardingEnabled ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Writes the selected profile back from the views each time the screen pauses, so edits
	 * persist without a button press. A profile that already has an id is updated on a
	 * ProfileSaveThread.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Log.i("Profile fragment", "onPause");
		// Save profile
		savedSpinnerPos = profileSpinner.getSelectedItemPosition();
		// AdapterView.INVALID_POSITION is also -1, so both comparisons test the same thing.
		if (savedSpinnerPos != -1 && savedSpinnerPos != AdapterView.INVALID_POSITION) {
			saveProfileAt(savedSpinnerPos, true);
		}
	}

	/**
	 * Reloads the profile and preset lists, then picks a position in this order: the index saved
	 * in the bundle, then savedSpinnerPos from onPause, then the profile whose id equals
	 * pref_profile_id (default 1). Example: with savedSpinnerPos 5 and three profiles, position 0
	 * is selected. If no profile matches the stored id, setSelection is not called.
	 */
	private void restoreState(Bundle savedInstanceState) {
		// Set profile spinner values
		refreshProfiles(-1);
		// Set presets spinner values
		refreshPresets(-1);
		boolean profileSet = false;
		if (savedInstanceState != null) {
			restoreSelectPending = true;
			selectionSuppressed = false;
			profileSpinner.setSelection(savedInstanceState.getInt("bundle_profile_idx", 0));
			profileSet = true;
		}
		if (!profileSet) {
			if (savedSpinnerPos != -1 && savedSpinnerPos != AdapterView.INVALID_POSITION) {
				restoreSelectPending = true;
				selectionSuppressed = false;
				if (savedSpinnerPos < profileSpinner.getCount()) {
					profileSpinner.setSelection(savedSpinnerPos);
				} else {
					profileSpinner.setSelection(0);
				}
			} else {
				int id = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("pref_profile_id", 1);
				for (int i = 0; i < profiles.size(); i++) {
					if (id == ((Profile) profiles.get(i)).profileId) {
						restoreSelectPending = true;
						selectionSuppressed = false;
						profileSpinner.setSelection(i);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Reloads profiles from the database, using an empty list if SQLite fails, and installs a
	 * fresh adapter, which clears the rollback copy. When profileId matches a profile, that
	 * profile becomes the rollback copy and is selected. With -1, or an id that is not found, no
	 * selection is made here and the rollback copy stays null.
	 */
	final void refreshProfiles(int profileId) {
		Log.i("SVC", "Profile fragment refreshProfileSpinner");
		try {
			profiles = DatabaseHelper.getProfiles(getActivity());
		} catch (SQLiteException e) {
			profiles = new ArrayList();
		}
		BackgroundTypeAdapter adapter = new BackgroundTypeAdapter(getActivity(), profiles);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		profileSpinner.setAdapter(adapter);
		setRollbackProfile(-1);
		if (profileId != -1) {
			for (int i = 0; i < profiles.size(); i++) {
				if (profileId == ((Profile) profiles.get(i)).profileId) {
					restoreSelectPending = false;
					selectionSuppressed = false;
					setRollbackProfile(i);
					profileSpinner.setSelection(i);
					return;
				}
			}
		}
	}
	
	/**
	 * Same pattern for presets: an SQLite failure gives an empty list, and -1 or an unknown id
	 * leaves the selection to the new adapter.
	 */
	private void refreshPresets(int presetId) {
		try {
			presets = DatabaseHelper.loadAllPresets(getActivity());
		} catch (SQLiteException e) {
			presets = new ArrayList();
		}
		BackgroundTypeAdapter adapter = new BackgroundTypeAdapter(getActivity(), presets);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		presetsSpinner.setAdapter(adapter);
		if (presetId != -1) {
			for (int i = 0; i < presets.size(); i++) {
				if (presetId == ((PresetItem) presets.get(i)).presetId) {
					presetsSpinner.setSelection(i);
					return;
				}
			}
		}
	}
	
	/**
	 * Stores the selected position, with -1 turned into 0. restoreState reads the same key with 0
	 * as its default.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null && profileSpinner != null) {
			int selectedPos = profileSpinner.getSelectedItemPosition();
			if (selectedPos == -1) selectedPos = 0;
			outState.putInt("bundle_profile_idx", selectedPos);
		}
	}
	
	public Dialog volumeDialog;
	AudioManager audioManager;
	private ArrayList presets;

	/**
	 * Builds the volume dialog once. Each seek bar's maximum is its stream's maximum volume, and
	 * the volume and vibrate fields are then set from the device's current state and drawn. The
	 * dialog can be closed with Back but not by a touch outside it.
	 */
	@SuppressLint("NewApi")
	public void createVolumeDialog() {
		volumeDialog = new Dialog(getActivity(), R.style.TransparentDialog);
		volumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		volumeDialog.setContentView(R.layout.volume_dialog);
		ThemeHelper.applySkin(getActivity(), R.layout.tab_volume, volumeDialog.findViewById(R.id.dialog_center));
		// Find views
		TextView dialogTitle = (TextView) volumeDialog.findViewById(R.id.dialog_title);
		ringerValueLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_ringer_value_label);
		ringerMaxLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_ringer_max_value_label);
		ringerSeekBar = (SeekBar) volumeDialog.findViewById(R.id.tab_volume_ringer_seekbar);
		ringerVibrationToggle = (ToggleButton) volumeDialog.findViewById(R.id.tab_volume_ringer_vibration_toggle);
		TextView notifLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_notif_label);
		notifValueLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_notif_value_label);
		notifMaxLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_notif_max_value_label);
		notifSeekBar = (SeekBar) volumeDialog.findViewById(R.id.tab_volume_notif_seekbar);
		notifVibrationToggle = (ToggleButton) volumeDialog.findViewById(R.id.tab_volume_notif_vibration_toggle);
		// From API 16 on, the notification vibrate toggle is hidden.
		if (Build.VERSION.SDK_INT >= 16) {
			notifVibrationToggle.setVisibility(View.GONE);
		}
		TextView mediaLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_media_label);
		mediaValueLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_media_value_label);
		mediaMaxLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_media_max_value_label);
		mediaSeekBar = (SeekBar) volumeDialog.findViewById(R.id.tab_volume_media_seekbar);
		TextView alarmLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_alarm_label);
		alarmValueLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_alarm_value_label);
		alarmMaxLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_alarm_max_value_label);
		alarmSeekBar = (SeekBar) volumeDialog.findViewById(R.id.tab_volume_alarm_seekbar);
		TextView systemLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_system_label);
		systemValueLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_system_value_label);
		systemMaxLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_system_max_value_label);
		systemSeekBar = (SeekBar) volumeDialog.findViewById(R.id.tab_volume_system_seekbar);
		TextView inCallLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_incall_label);
		inCallValueLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_incall_value_label);
		inCallMaxLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_incall_max_value_label);
		inCallSeekBar = (SeekBar) volumeDialog.findViewById(R.id.tab_volume_incall_seekbar);
		TextView btLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_bt_label);
		btValueLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_bt_value_label);
		btMaxLabel = (TextView) volumeDialog.findViewById(R.id.tab_volume_bt_max_value_label);
		btSeekBar = (SeekBar) volumeDialog.findViewById(R.id.tab_volume_bt_seekbar);
		LinearLayout okLayout = (LinearLayout) volumeDialog.findViewById(R.id.ok_btn);
		LinearLayout cancelLayout = (LinearLayout) volumeDialog.findViewById(R.id.cancel_btn);
		// Set regular type-face
		AssetManager assetMgr = getActivity().getAssets();
		Typeface medium = Typeface.createFromAsset(assetMgr, "Roboto-Medium.ttf");
		Typeface regular = Typeface.createFromAsset(assetMgr, "Roboto-Regular.ttf");
		dialogTitle.setTypeface(regular);
		ringerValueLabel.setTypeface(medium);
		ringerMaxLabel.setTypeface(medium);
		notifLabel.setTypeface(medium);
		notifValueLabel.setTypeface(medium);
		notifMaxLabel.setTypeface(medium);
		mediaLabel.setTypeface(medium);
		mediaValueLabel.setTypeface(medium);
		mediaMaxLabel.setTypeface(medium);
		alarmLabel.setTypeface(medium);
		alarmValueLabel.setTypeface(medium);
		alarmMaxLabel.setTypeface(medium);
		systemLabel.setTypeface(medium);
		systemValueLabel.setTypeface(medium);
		systemMaxLabel.setTypeface(medium);
		inCallLabel.setTypeface(medium);
		inCallValueLabel.setTypeface(medium);
		inCallMaxLabel.setTypeface(medium);
		btLabel.setTypeface(medium);
		btValueLabel.setTypeface(medium);
		btMaxLabel.setTypeface(medium);
		((TextView) okLayout.getChildAt(0)).setTypeface(regular);
		((TextView) cancelLayout.getChildAt(0)).setTypeface(regular);
		// Set sound streams max values
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		ringerSeekBar.setMax(maxVolume);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		notifSeekBar.setMax(maxVolume);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mediaSeekBar.setMax(maxVolume);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		alarmSeekBar.setMax(maxVolume);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		systemSeekBar.setMax(maxVolume);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		inCallSeekBar.setMax(maxVolume);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_BLUETOOTH_SCO);
		btSeekBar.setMax(maxVolume);
		// Get setting values
		ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		inCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		btVolume = audioManager.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO);
		// Get the vibrate settings
		silentRinger = ServiceUtils.shouldVibrateOnRing(getActivity(), audioManager);
		vibrateOnRing = audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION);
		// Update UI
		applyVolumeLevels();
		// Set listeners
		ringerSeekBar.setOnSeekBarChangeListener(new SystemVolumeSeekBarListener(ProfilesFragment.this));
		notifSeekBar.setOnSeekBarChangeListener(new NotificationVolumeSeekBarListener(ProfilesFragment.this));
		mediaSeekBar.setOnSeekBarChangeListener(new MediaVolumeSeekBarListener(ProfilesFragment.this));
		alarmSeekBar.setOnSeekBarChangeListener(new AlarmVolumeSeekBarListener(ProfilesFragment.this));
		systemSeekBar.setOnSeekBarChangeListener(new LinkedVolumeSeekListener(ProfilesFragment.this));
		inCallSeekBar.setOnSeekBarChangeListener(new CallVolumeSeekListener(ProfilesFragment.this));
		btSeekBar.setOnSeekBarChangeListener(new SystemVolumeSeekListener(ProfilesFragment.this));
		okLayout.setOnClickListener(new ContactsReloadClickListener(ProfilesFragment.this));
		cancelLayout.setOnClickListener(new DismissDialogClickListener2(ProfilesFragment.this));
		volumeDialog.setOnDismissListener(new DialogDismissListener2(ProfilesFragment.this));
		volumeDialog.setOnShowListener(new DialogShowListener2(ProfilesFragment.this));
		volumeDialog.setCancelable(true);
		volumeDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Timer dialog state. The wheels show either the From or the To side, as fromSelected says.
	 * The stored values are wheel indices, not clock values: in 12-hour mode hour index 0 is 1
	 * o'clock. fromDay and toDay hold timerProfileSpinner positions.
	 */
	public Dialog timerDialog;
	Spinner timerProfileSpinner;
	int fromHour = 0;
	int toHour = 0;
	int fromMinute = 0;
	int toMinute = 0;
	int fromAmPm = 0;
	int toAmPm = 0;
	private int fromDay = 0;
	int toDay = 0;
	boolean fromSelected = true;
	boolean toClicked = false;
	
	/**
	 * Builds the timer dialog once. pref_time_format 0 gives an hour wheel of 0 to 23 with no
	 * AM/PM wheel. Any other value gives an hour wheel of 1 to 12 and a visible AM/PM wheel. The
	 * minute wheel runs from 00 to 59 and wraps, as does the hour wheel.
	 */
	@SuppressLint("NewApi")
	public void createTimerDialog() {
		fromSelected = true;
		toClicked = false;
		int timeFormat = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("pref_time_format", 0);
		timerDialog = new Dialog(getActivity(), R.style.TransparentDialog);
		timerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		timerDialog.setContentView(R.layout.timer_dialog);
		// Find views
		TextView dialogTitle = (TextView) timerDialog.findViewById(R.id.dialog_title);
		timer24h12hButton = (Button) timerDialog.findViewById(R.id.timer_24_12_toggle);
		timer24h12hButton.setVisibility(View.GONE);
		timerProfileSpinner = (Spinner) timerDialog.findViewById(R.id.timer_profiles_spinner2);
		// Disable the profiles spinner
		timerProfileSpinner.setEnabled(false);
		timerProfileSpinner.setClickable(false);
		// Unlike refreshProfiles, this call has no SQLiteException handler around it.
		ArrayList profileList = DatabaseHelper.getProfiles(getActivity());
		BackgroundTypeAdapter profileAdapter = new BackgroundTypeAdapter(getActivity(), profileList);
        profileAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timerProfileSpinner.setAdapter(profileAdapter);
        // The timer dialog's profile spinner starts on the same position as the main profile
        // spinner, and fromDay takes that position too.
        timerProfileSpinner.setSelection(profileSpinner.getSelectedItemPosition());
        fromDay = profileSpinner.getSelectedItemPosition();
		timerFromButton = (Button) timerDialog.findViewById(R.id.timer_from_btn);
		timerToButton = (Button) timerDialog.findViewById(R.id.timer_to_btn);
		timerFromButton.setOnClickListener(this);
		timerToButton.setOnClickListener(this);
		// Hide the From/To buttons when the "to" time is disabled
		if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("pref_timer_to_enabled", true)) {
			timerFromButton.setVisibility(View.GONE);
			timerToButton.setVisibility(View.GONE);
		}
		evenWeekCheck = (CheckBox) timerDialog.findViewById(R.id.timer_even_chbox);
		oddWeekCheck = (CheckBox) timerDialog.findViewById(R.id.timer_odd_chbox);
		TextView hours = (TextView) timerDialog.findViewById(R.id.timer_hours_label);
		TextView minutes = (TextView) timerDialog.findViewById(R.id.timer_mins_label);
		hoursWheel = (WheelView) timerDialog.findViewById(R.id.timer_hours);
		minutesWheel = (WheelView) timerDialog.findViewById(R.id.timer_mins);
		amPmWheel = (WheelView) timerDialog.findViewById(R.id.timer_am_pm);
		TextView mon = (TextView) timerDialog.findViewById(R.id.timer_mon_label);
		TextView tue = (TextView) timerDialog.findViewById(R.id.timer_tue_label);
		TextView wed = (TextView) timerDialog.findViewById(R.id.timer_wed_label);
		TextView thu = (TextView) timerDialog.findViewById(R.id.timer_thu_label);
		TextView fri = (TextView) timerDialog.findViewById(R.id.timer_fri_label);
		TextView sat = (TextView) timerDialog.findViewById(R.id.timer_sat_label);
		TextView sun = (TextView) timerDialog.findViewById(R.id.timer_sun_label);
		monCheck = (CheckBox) timerDialog.findViewById(R.id.timer_mon_chbox);
		tueCheck = (CheckBox) timerDialog.findViewById(R.id.timer_tue_chbox);
		wedCheck = (CheckBox) timerDialog.findViewById(R.id.timer_wed_chbox);
		thuCheck = (CheckBox) timerDialog.findViewById(R.id.timer_thu_chbox);
		friCheck = (CheckBox) timerDialog.findViewById(R.id.timer_fri_chbox);
		satCheck = (CheckBox) timerDialog.findViewById(R.id.timer_sat_chbox);
		sunCheck = (CheckBox) timerDialog.findViewById(R.id.timer_sun_chbox);
		LinearLayout okLayout = (LinearLayout) timerDialog.findViewById(R.id.ok_btn);
		LinearLayout cancelLayout = (LinearLayout) timerDialog.findViewById(R.id.cancel_btn);
		// Set regular type-face
		AssetManager assetMgr = getActivity().getAssets();
		Typeface regular = Typeface.createFromAsset(assetMgr, "Roboto-Regular.ttf");
		Typeface light = Typeface.createFromAsset(assetMgr, "Roboto-Light.ttf");
		// Apply skin
		timerDialog.findViewById(R.id.dialog_center).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(getActivity()));
		int skinType = ThemeHelper.getSkinType(getActivity());
		ThemeHelper.styleCheckBox(getActivity(), evenWeekCheck, skinType);
		ThemeHelper.styleCheckBox(getActivity(), oddWeekCheck, skinType);
		ThemeHelper.styleCheckBox(getActivity(), monCheck, skinType);
		ThemeHelper.styleCheckBox(getActivity(), tueCheck, skinType);
		ThemeHelper.styleCheckBox(getActivity(), wedCheck, skinType);
		ThemeHelper.styleCheckBox(getActivity(), thuCheck, skinType);
		ThemeHelper.styleCheckBox(getActivity(), friCheck, skinType);
		ThemeHelper.styleCheckBox(getActivity(), satCheck, skinType);
		ThemeHelper.styleCheckBox(getActivity(), sunCheck, skinType);
		// Set regular type-face
		dialogTitle.setTypeface(regular);
		timer24h12hButton.setTypeface(regular);
		evenWeekCheck.setTypeface(regular);
		oddWeekCheck.setTypeface(regular);
		hours.setTypeface(light);
		minutes.setTypeface(light);
		mon.setTypeface(regular);
		tue.setTypeface(regular);
		wed.setTypeface(regular);
		thu.setTypeface(regular);
		fri.setTypeface(regular);
		sat.setTypeface(regular);
		sun.setTypeface(regular);
		((TextView) okLayout.getChildAt(0)).setTypeface(regular);
		((TextView) cancelLayout.getChildAt(0)).setTypeface(regular);
		// Set wheels
		hoursWheel.setCyclic(true);
		minutesWheel.setCyclic(true);
		NumericWheelAdapter numericAdapter = new NumericWheelAdapter(getActivity(), 0, 59, "%02d");
		minutesWheel.setViewAdapter(numericAdapter);
		ArrayWheelAdapter<String> amPmAdapter = new ArrayWheelAdapter<String>(getActivity(), new String[] { 
				getString(R.string.pref_profiles_timer_am_label),
				getString(R.string.pref_profiles_timer_pm_label) } );
		amPmWheel.setViewAdapter(amPmAdapter);
		if (timeFormat == 0) {
			hoursWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 23));
			amPmWheel.setVisibility(View.GONE);
			timer24h12hButton.setText(R.string.pref_profiles_timer_24_label);
		} else {
			hoursWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 12));
			amPmWheel.setVisibility(View.VISIBLE);
			timer24h12hButton.setText(R.string.pref_profiles_timer_12_label);
		}
		// Set listeners
		timer24h12hButton.setOnClickListener(new ReloadProfilesClickListener(ProfilesFragment.this));
		okLayout.setOnClickListener(new AddTimerClickListener2(ProfilesFragment.this));
		cancelLayout.setOnClickListener(new ConfirmTimerClickListener(ProfilesFragment.this));
		timerDialog.setOnDismissListener(new ProfileDialogDismissListener(ProfilesFragment.this));
		timerDialog.setOnShowListener(new ProfileDialogShowListener(ProfilesFragment.this));
		timerDialog.setCancelable(true);
		timerDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Flips pref_time_format between 0 and 1, also stores the new value as a string under
	 * pref_units_time_str, and then converts the wheels in place.
	 */
	final void toggleTimeFormat() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		int prefValue = prefs.getInt("pref_time_format", 0);
		int newValue = prefValue == 0 ? 1 : 0;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pref_time_format", newValue);
		editor.putString("pref_units_time_str", String.valueOf(newValue));
		editor.commit();
		applyTimeFormat(newValue);
	}
	
	/**
	 * Converts the current hour wheel position to the other format. Going to 24 hours, the 12-hour
	 * index plus one is the shown hour, and ServiceUtils.to24HourClock's result with the AM/PM
	 * index is used directly as the 0 to 23 index. Going to 12 hours, to12HourClock returns the
	 * hour and the AM/PM index; the hour h lands on index h - 1, so 12 lands on index 11. The
	 * timer list is switched to the same format.
	 */
	final void applyTimeFormat(int timeFormat) {
		if (timeFormat == 0) {
			amPmWheel.setVisibility(View.GONE);
			timer24h12hButton.setText(R.string.pref_profiles_timer_24_label);
			int hourPos = hoursWheel.getCurrentItem();
			hourPos += 1;
			int amPmPos = amPmWheel.getCurrentItem();
			hoursWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 23));
			int newValue = ServiceUtils.to24HourClock(hourPos, amPmPos);
			hoursWheel.setCurrentItem(newValue);
		} else {
			amPmWheel.setVisibility(View.VISIBLE);
			timer24h12hButton.setText(R.string.pref_profiles_timer_12_label);
			int oldHour = hoursWheel.getCurrentItem();
			hoursWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 12));
			int[] values12H = ServiceUtils.to12HourClock(oldHour);
			hoursWheel.setCurrentItem(values12H[0] - 1);
			amPmWheel.setCurrentItem(values12H[1]);
		}
		timerList.setTimeFormat(timeFormat);
	}

	/**
	 * Builds a new Profile from the fields and views with profileId -1 and an empty name. Callers
	 * that update an existing profile copy both from the spinner's profile before saving. An
	 * invalid preset position stores preset id 1, and an invalid device-setting position stores
	 * action 0.
	 */
	final Profile readProfileFromViews() {
		Profile profile = new Profile();
		profile.profileId = -1;
		profile.name = "";
		profile.iconId = profileIcon;
		profile.ringVolume = ringVolume;
		profile.notificationVolume = notificationVolume;
		profile.mediaVolume = mediaVolume;
		profile.alarmVolume = alarmVolume;
		profile.systemVolume = systemVolume;
		profile.callVolume = inCallVolume;
		profile.dtmfVolume = btVolume;
		profile.vibrateRingerMode = silentRinger;
		profile.vibrateNotifications = vibrateOnRing;
		profile.speedVolumeEnabled = speedVolumeToggle.isChecked();
		profile.speedVolumeAutostart = speedVolumeAutostart.isChecked();
		int presetPos = presetsSpinner.getSelectedItemPosition();
		if (presetPos == Spinner.INVALID_POSITION) {
			profile.presetId = 1;
		} else {
			profile.presetId = ((PresetItem) presetsSpinner.getItemAtPosition(presetPos)).presetId;
		}
		profile.headphonesEnabled = headphonesToggle.isChecked();
		profile.headphonesAutostart = headphonesAutostart.isChecked();
		profile.timers = timerList.getTimers();
		profile.locations = locationList.getLocations();
		profile.wifiProfiles = wifiList.getItems();
		profile.bluetoothDevices = btList.getItems();
		profile.appFilters = nfcList.getItems();
		int wifiPos = wifiSpinner.getSelectedItemPosition();
		if (wifiPos != Spinner.INVALID_POSITION) {
			profile.wifiAction = wifiPos;
		} else {
			profile.wifiAction = 0;
		}
		int gpsPos = gpsSpinner.getSelectedItemPosition();
		if (gpsPos != Spinner.INVALID_POSITION) {
			profile.gpsAction = gpsPos;
		} else {
			profile.gpsAction = 0;
		}
		int apPos = apSpinner.getSelectedItemPosition();
		if (apPos != Spinner.INVALID_POSITION) {
			profile.hotspotAction = apPos;
		} else {
			profile.hotspotAction = 0;
		}
		int btPos = btSpinner.getSelectedItemPosition();
		if (btPos != Spinner.INVALID_POSITION) {
			profile.bluetoothAction = btPos;
		} else {
			profile.bluetoothAction = 0;
		}
		int mobilePos = mobileDataSpinner.getSelectedItemPosition();
		if (mobilePos != Spinner.INVALID_POSITION) {
			profile.mobileDataAction = mobilePos;
		} else {
			profile.mobileDataAction = 0;
		}
		int airplanePos = airplaneSpinner.getSelectedItemPosition();
		if (airplanePos != Spinner.INVALID_POSITION) {
			profile.airplaneAction = airplanePos;
		} else {
			profile.airplaneAction = 0;
		}
		profile.ringtoneUri = ringtoneUri;
		profile.ringtoneTitle = ringtoneName;
		profile.smsRingtoneUri = notificationUri;
		profile.smsRingtoneTitle = notificationName;
		profile.brightness = brightnessLevel;
		profile.wakeLockEnabled = lockScreenDisabled;
		profile.description = tagText;

		// Call forwarding
		switch (forwardingSpinner.getSelectedItemPosition()) {
			case 0: // No change
				profile.forwardingCode = "1_!$;";
				break;
			case 1: // Custom number
				profile.forwardingCode = forwardingNumber.getText().toString().trim();
				if (profile.forwardingCode.equals("")) {
					profile.forwardingCode = "1_!$;";
				}
				break;
			case 2:
				if (isCzechLocale) {
					profile.forwardingCode = forwardingNumber.getText().toString().trim();
					if (profile.forwardingCode.equals("")) {
						profile.forwardingCode = "1_!$;";
					}
				} else {
					profile.forwardingCode = "2_!$;";
				}
				break;
			case 3: // Disable
				profile.forwardingCode = "2_!$;";
				break;
		}

		// The lists go in by reference, so the profile and these fields share them until a picker
		// replaces a field.
		profile.delayedContacts = contacts;
		profile.launchApps = launchApps;
		
		return profile;
	}
	
	/**
	 * Saves the selected profile synchronously, applies it to the device and shows a toast. It
	 * then looks for the first enabled location. If one exists and GPSProfilesService is not
	 * running, it offers to start the service; the loop stops at the first enabled location either
	 * way.
	 */
	final void saveAndApplyProfile() {
		int pos = profileSpinner.getSelectedItemPosition();
		if (pos != -1) {
			Profile origProfile = (Profile) profileSpinner.getItemAtPosition(pos);
			Profile profile = readProfileFromViews();
			profile.profileId = origProfile.profileId;
			profile.name = origProfile.name;
			saveProfile(profile, false, false);
			profile.apply(getActivity(), false, null, false);
			Toast.makeText(getActivity(), R.string.pref_profiles_save_apply_success, Toast.LENGTH_SHORT).show();
			// Check any of the locations are enabled and warn if GPS is off
			for (Iterator iterator = profile.locations.iterator(); iterator.hasNext();) {
				ProfileLocation location = (ProfileLocation) iterator.next();
				if (location.enabled) {
					if (!ServiceUtils.isServiceRunning(getActivity(), GPSProfilesService.class.getName())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(R.string.pref_profiles_gps_enable_title);
						builder.setMessage(R.string.pref_profiles_gps_enable_msg);
						builder.setPositiveButton(R.string.ok_label, new StartGpsServiceClickListener(ProfilesFragment.this));
						builder.setNegativeButton(R.string.cancel_label, null);
						builder.show();
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Same as the saving part of saveAndApplyProfile, but for a given spinner index and with the
	 * caller choosing whether an update runs on a background thread. onPause uses it with async
	 * true.
	 */
	void saveProfileAt(int index, boolean async) {
		if (index != -1) {
			Profile origProfile = (Profile) profileSpinner.getItemAtPosition(index);
			Profile profile = readProfileFromViews();
			profile.profileId = origProfile.profileId;
			profile.name = origProfile.name;
			saveProfile(profile, false, async);
		}
	}
	
	/**
	 * Asks for a name and an icon for a new profile. iconIndex is reset to 0, so the first of the
	 * 24 icons is highlighted. Each icon view is tagged with its index for the click listener. The
	 * width is 95% of the shorter screen side: on 720 by 1280 pixels, that is round(0.95 × 720) =
	 * 684.
	 */
	final void showSaveAsDialog() {
		iconIndex = 0;
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Sherlock_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.edittext_dialog_layout);
		LinearLayout iconLayout = (LinearLayout) dialog.findViewById(R.id.iconLayout);
		iconLayout.setVisibility(View.VISIBLE);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		EditText dialogEdit = (EditText) dialog.findViewById(R.id.dialog_edit);
		LinearLayout okLayout = (LinearLayout) dialog.findViewById(R.id.ok_btn);
		LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.cancel_btn);
		LinearLayout iconSlider = (LinearLayout) dialog.findViewById(R.id.icon_slider);
		// Set title
		dialogTitle.setText(R.string.pref_profiles_name_prompt);
		// Set regular type-face
		AssetManager assetMgr = getActivity().getAssets();
		Typeface regular = Typeface.createFromAsset(assetMgr, "Roboto-Regular.ttf");
		Typeface light = Typeface.createFromAsset(assetMgr, "Roboto-Light.ttf");
		dialogTitle.setTypeface(regular);
		dialogEdit.setTypeface(light);
		((TextView) okLayout.getChildAt(0)).setTypeface(regular);
		((TextView) cancelLayout.getChildAt(0)).setTypeface(regular);
		// Apply skin
		dialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(getActivity()));
		int skinType = ThemeHelper.getSkinType(getActivity());
		ThemeHelper.styleEditText(getActivity(), dialogEdit, skinType);
		IconSelectClickListener iconSelectClickListener = new IconSelectClickListener(ProfilesFragment.this, iconSlider);
		for (int i = 0; i < 24; i++) {
			IconView iconView = new IconView(context);
			iconView.setImage(ServiceUtils.getProfileIconRes(i));
			iconView.setTag(Integer.valueOf(i));
			iconView.setOnClickListener(iconSelectClickListener);
			iconSlider.addView(iconView);
		}
		// Set listeners
		okLayout.setOnClickListener(new SaveProfileClickListener(ProfilesFragment.this, dialogEdit, dialog));
		cancelLayout.setOnClickListener(new CancelDialogClickListener(ProfilesFragment.this, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Resize to screen size
		int screenHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int min = screenHeight > screenWidth ? screenWidth : screenHeight;
		float ratio = 0.95f;
		int size = Math.round(ratio * min);
		/* Prepare the horizontal scroll view arrows */
		final ImageView arrowLeft = (ImageView) dialog.findViewById(R.id.arrowLeft);
		final ImageView arrowRight = (ImageView) dialog.findViewById(R.id.arrowRight);
		final ObservableScrollView scrollView = (ObservableScrollView) dialog.findViewById(R.id.scrollIcon);
		/* Observe the layout to hide/show the arrow if needed (or the size changes) */
		ViewTreeObserver observer = scrollView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ScrollLayoutListener(ProfilesFragment.this, scrollView, iconSlider));
		/* Listen for the scrolling of the scroll view to hide/show the arrows */
		scrollView.setScrollViewListener(new ScrollArrowListener(this, arrowRight, arrowLeft));
		/* Set click listeners on the arrows */
		arrowLeft.setOnClickListener(new PreviousIconClickListener(ProfilesFragment.this, iconSlider, scrollView));
		arrowRight.setOnClickListener(new IconNextClickListener(ProfilesFragment.this, iconSlider, scrollView));
		// Highlight the selected icon
		((IconView) iconSlider.getChildAt(iconIndex)).setBackgroundResource(ThemeHelper.getSkinBackgroundDrawable(context));
		dialog.getWindow().setLayout(size, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	/**
	 * Rename and icon dialog for an existing profile. gridPos goes to DatabaseHelper.getProfile
	 * for the prefilled name and to the confirm listener. Layout, icon row, arrows and sizing
	 * follow showSaveAsDialog.
	 */
	void showIconDialog(int gridPos, Context context) {
		int pos = profileSpinner.getSelectedItemPosition();
		// An empty profile list would make the lookup below fail, since position 0 is then used.
		if (pos == -1) pos = 0;
		// The dialog starts on the icon of the selected profile, or the first profile's when
		// nothing is selected. That iconId must be 0 to 23 for the highlight step to find a
		// child.
		iconIndex = ((Profile) profiles.get(pos)).iconId;
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Sherlock_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.edittext_dialog_layout);
		LinearLayout iconLayout = (LinearLayout) dialog.findViewById(R.id.iconLayout);
		iconLayout.setVisibility(View.VISIBLE);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		EditText dialogEdit = (EditText) dialog.findViewById(R.id.dialog_edit);
		LinearLayout okLayout = (LinearLayout) dialog.findViewById(R.id.ok_btn);
		LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.cancel_btn);
		LinearLayout iconSlider = (LinearLayout) dialog.findViewById(R.id.icon_slider);
		// Set title
		dialogTitle.setText(R.string.pref_profiles_name_prompt);
		// Set regular type-face
		AssetManager assetMgr = getActivity().getAssets();
		Typeface regular = Typeface.createFromAsset(assetMgr, "Roboto-Regular.ttf");
		Typeface light = Typeface.createFromAsset(assetMgr, "Roboto-Light.ttf");
		dialogTitle.setTypeface(regular);
		dialogEdit.setTypeface(light);
		// Set profile name value
		Profile profile = DatabaseHelper.getProfile(context, gridPos);
		dialogEdit.setText(profile.name);
		((TextView) okLayout.getChildAt(0)).setTypeface(regular);
		((TextView) cancelLayout.getChildAt(0)).setTypeface(regular);
		// Apply skin
		dialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(getActivity()));
		int skinType = ThemeHelper.getSkinType(getActivity());
		ThemeHelper.styleEditText(getActivity(), dialogEdit, skinType);
		IconSelectClickListener2 iconSelectClickListener = new IconSelectClickListener2(ProfilesFragment.this, iconSlider, context);
		for (int i = 0; i < 24; i++) {
			IconView iconView = new IconView(context);
			iconView.setImage(ServiceUtils.getProfileIconRes(i));
			iconView.setTag(Integer.valueOf(i));
			iconView.setOnClickListener(iconSelectClickListener);
			iconSlider.addView(iconView);
		}
		// Set listeners
		okLayout.setOnClickListener(new ProfileNameConfirmListener(ProfilesFragment.this, dialogEdit, context, gridPos, dialog));
		cancelLayout.setOnClickListener(new DismissDialogClickListener3(ProfilesFragment.this, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Resize to screen size
		int screenHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int min = screenHeight > screenWidth ? screenWidth : screenHeight;
		float ratio = 0.95f;
		int size = Math.round(ratio * min);
		/* Prepare the horizontal scroll view arrows */
		final ImageView arrowLeft = (ImageView) dialog.findViewById(R.id.arrowLeft);
		final ImageView arrowRight = (ImageView) dialog.findViewById(R.id.arrowRight);
		final ObservableScrollView scrollView = (ObservableScrollView) dialog.findViewById(R.id.scrollIcon);
		/* Observe the layout to hide/show the arrow if needed (or the size changes) */
		ViewTreeObserver observer = scrollView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new IconScrollLayoutListener(ProfilesFragment.this, scrollView, iconSlider));
		/* Listen for the scrolling of the scroll view to hide/show the arrows */
		scrollView.setScrollViewListener(new ScrollArrowsListener(ProfilesFragment.this, arrowRight, arrowLeft));
		/* Set click listeners on the arrows */
		arrowLeft.setOnClickListener(new IconPrevClickListener(ProfilesFragment.this, iconSlider, context, scrollView));
		arrowRight.setOnClickListener(new IconNextScrollClickListener(ProfilesFragment.this, iconSlider, context, scrollView));
		// Highlight the selected icon
		((IconView) iconSlider.getChildAt(iconIndex)).setBackgroundResource(ThemeHelper.getSkinBackgroundDrawable(context));
		dialog.getWindow().setLayout(size, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * A profile with id -1 is inserted synchronously, even when async is true, and receives the
	 * new id. Other profiles are updated either on a ProfileSaveThread or directly. On an
	 * SQLiteException it shows an error toast, logs, and returns before touching the spinner.
	 * Otherwise it reloads the list and reselects the profile that was selected before the save.
	 */
	final void saveProfile(Profile profile, boolean showToast, boolean async) {
		try {
			if (profile.profileId == -1) {
				profile.profileId = DatabaseHelper.insertProfile(getActivity(), profile);
			} else {
				if (async) {
					new ProfileSaveThread(ProfilesFragment.this, profile).start();
				} else {
					DatabaseHelper.updateProfile(getActivity(), profile);
				}
			}
		} catch (SQLiteException e) {
			Toast.makeText(getActivity(), R.string.pref_profiles_save_error, Toast.LENGTH_SHORT).show();
			Log.e("Chyba", "Chyba", e);
			return;
		}
		Profile selected = (Profile) profileSpinner.getSelectedItem();
		// The id comes from the selection before the save, so a newly inserted profile is not
		// selected by this call.
		refreshProfiles(selected == null ? -1 : selected.profileId);
		if (showToast) {
			Toast.makeText(getActivity(), R.string.pref_profiles_save_success, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Refuses to delete the profile at position 0 and the profile whose id is stored under
	 * pref_profile_id, showing the same error toast in both cases. Any other profile gets a
	 * confirmation dialog ending in its name and a question mark. DeleteProfileConfirmListener
	 * handles the positive button.
	 */
	final void confirmDeleteProfile() {
		int pos = profileSpinner.getSelectedItemPosition();
		if (pos != -1 && pos != 0) {
			Profile profile = (Profile) profileSpinner.getItemAtPosition(pos);
			int currentId = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_profile_id", -1);
			if (profile.profileId == currentId) {
				Toast.makeText(getActivity(), R.string.pref_profiles_delete_error, Toast.LENGTH_SHORT).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.pref_profiles_delete_title);
				StringBuilder sb = new StringBuilder(getString(R.string.pref_profiles_delete_prompt)).append(' ').append(profile.name).append('?');
				builder.setMessage(sb.toString());
				builder.setPositiveButton(R.string.ok_label, new DeleteProfileConfirmListener(ProfilesFragment.this, profile));
				builder.setNegativeButton(R.string.cancel_label, null);
				builder.show();
			}
		} else {
			Toast.makeText(getActivity(), R.string.pref_profiles_delete_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Deletes the profile and reloads the list with no selection. On an SQLite failure it shows an
	 * error toast and leaves the list untouched.
	 */
	void removeProfile(Profile profile) {
		try {
			DatabaseHelper.deleteProfile(getActivity(), profile);
		} catch (SQLiteException e) {
			Toast.makeText(getActivity(), R.string.pref_profiles_delete_error, Toast.LENGTH_SHORT).show();
			return;
		}
		pendingSelection = -1;
		refreshProfiles(-1);
		Toast.makeText(getActivity(), R.string.pref_profiles_delete_success, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Handles each picker's result by request code. Every handled code sets returnedFromActivity,
	 * even when the result is not OK, so the next onResume keeps the current views. Only RESULT_OK
	 * results change anything, and unknown codes are ignored without setting the flag.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 12345) { // Add new location
			returnedFromActivity = true;
			if (resultCode == Activity.RESULT_OK) {
				ProfileLocation location = (ProfileLocation) data.getParcelableExtra("extra_location");
				if (location != null) {
					locationList.addLocation(location);
				}
			}
		} else if (requestCode == 12346) { // Edit location
			returnedFromActivity = true;
			if (resultCode == Activity.RESULT_OK) {
				// Update selected location
				ProfileLocation location = (ProfileLocation) data.getParcelableExtra("extra_location");
				// A position of -1 ignores the result. A null location removes the entry at that
				// position, and otherwise the entry is replaced after the database steps below.
				int position = data.getIntExtra("intent_edit_location_pos", -1);
				if (position != -1) {
					if (location == null) { // Remove selected location
						locationList.removeLocation(position);
					} else {
						// With an empty list there is no entry whose id could be copied, so the
						// result is dropped.
						if (locationList.getLocations().size() < 1) return;
						// Copying the existing entry's id makes the database update target the
						// same row. An id of -1 means the location has not been saved yet, so only
						// the view changes.
						location.locationId = ((ProfileLocation) locationList.getLocations().get(position)).locationId;
						// Check if the location belongs to a saved profile
						if (location.locationId != -1) {
							// Disable the location if it overlaps another one
							if (ProfileLocation.showOverlapWarning(getActivity(), location)) {
								// An overlapping location is saved as disabled first. If that
								// write fails, the method returns before the update and leaves the
								// view unchanged.
								try {
									location.enabled = false;
									DatabaseHelper.setLocationEnabled(getActivity(), location);
								} catch (SQLiteException e) {
									Toast.makeText(getActivity(), R.string.location_overview_save_error_msg, Toast.LENGTH_LONG).show();
									return;
								}
							}
							// A failed update only shows a toast; the view below is still updated
							// with the edited location.
							try {
								DatabaseHelper.updateLocation(getActivity(), location);
							} catch (SQLiteException e) {
								Toast.makeText(getActivity(), R.string.location_overview_save_error_msg, Toast.LENGTH_LONG).show();
							}
						}
						// Update the view
						locationList.insertLocationAt(position, location);
					}
				}
			}
		} else if (requestCode == 54321) { // Add new Wi-Fi
			returnedFromActivity = true;
			if (resultCode == Activity.RESULT_OK) {
				WiFiItem item = (WiFiItem) data.getParcelableExtra("extra_wifi");
				if (item != null) {
					wifiList.addItem(item);
				}
			}
		} else if (requestCode == 53421) { // Add new Bluetooth
			returnedFromActivity = true;
			if (resultCode == Activity.RESULT_OK) {
				BTItem item = (BTItem) data.getParcelableExtra("extra_bt");
				if (item != null) {
					btList.addItem(item);
				}
			}
		} else if (requestCode == 7894) { // Add new NFC
			returnedFromActivity = true;
			if (resultCode == Activity.RESULT_OK) {
				NFCItem item = (NFCItem) data.getParcelableExtra("extra_nfc");
				if (item != null) {
					nfcList.addItem(item);
				}
			}
		} else if (requestCode == 9894) { // Add NFC tag by its id
			returnedFromActivity = true;
			if (resultCode == Activity.RESULT_OK) {
				NFCItem item = (NFCItem) data.getParcelableExtra("extra_nfc_id");
				// Check to see if this NFC key exists
				if (DatabaseHelper.nfcKeyExists(context, item.tagUid)) {
					Toast.makeText(context, R.string.nfc_input_error_exists, Toast.LENGTH_SHORT).show();
				} else {
					int pos = profileSpinner.getSelectedItemPosition();
					if (pos != -1) {
						Profile profile = (Profile) profileSpinner.getItemAtPosition(pos);
						NFCManagerListActivity.showAddDialog(context, this, item, profile.profileId, nfcList);
					}
				}
			}
		} else if (requestCode == 61482) {
			returnedFromActivity = true;
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// A null name skips the title check in setRingtone, so any sound that resolves is
				// accepted.
				setRingtone(uri, null);
			}
		} else if (requestCode == 61483) {
			returnedFromActivity = true;
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				setNotificationSound(uri, null);
			}
		} else if (requestCode == 18711) {
			returnedFromActivity = true;
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle!= null) {
					String phoneNumber = bundle.getString("extra_phone_number");
					forwardingNumber.setText(phoneNumber);
				}
			}
		} else if (requestCode == 18712) {
			returnedFromActivity = true;
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle!= null) {
					contacts = bundle.getParcelableArrayList("extra_contacts");
					// A missing list becomes empty, so the size in the label is 0 rather than a
					// failure.
					if (contacts == null) {
						contacts = new ArrayList();
					}
					String formatStr = getString(R.string.contact_picker_btn_label);
			        volumeForButton.setText(String.format(formatStr, String.valueOf(contacts.size())));
				}
			}
		} else if (requestCode == 14712) {
			returnedFromActivity = true;
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle!= null) {
					launchApps = bundle.getParcelableArrayList("extra_aps");
					if (launchApps == null) {
						launchApps = new ArrayList();
					}
					String formatStr = getString(R.string.launch_app_btn_label);
			        launchButton.setText(String.format(formatStr, String.valueOf(launchApps.size())));
				}
			}
		}
	}

	/**
	 * Pushes all seven levels to the bars. At ring volume 0 the volume-for section shows the raise
	 * label with the white-list icon, and at any other level the mute label with the black-list
	 * icon, both in the current skin.
	 */
	final void applyVolumeLevels() {
		volumeBarsController.updateLevel(AudioManager.STREAM_RING, ringVolume);
		volumeBarsController.updateLevel(AudioManager.STREAM_NOTIFICATION, notificationVolume);
		volumeBarsController.updateLevel(AudioManager.STREAM_MUSIC, mediaVolume);
		volumeBarsController.updateLevel(AudioManager.STREAM_ALARM, alarmVolume);
		volumeBarsController.updateLevel(AudioManager.STREAM_SYSTEM, systemVolume);
		volumeBarsController.updateLevel(AudioManager.STREAM_VOICE_CALL, inCallVolume);
		volumeBarsController.updateLevel(AudioManager.STREAM_BLUETOOTH_SCO, btVolume);
		if (ringVolume == 0) {
			volumeForTitle.setText(R.string.raise_volume_for_label);
			int icon = ThemeHelper.getWhiteListSkinIcon(ThemeHelper.getSkinType(getActivity()));
			volumeForTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		} else {
			volumeForTitle.setText(R.string.mute_volume_for_label);
			int icon = ThemeHelper.getBlackListSkinIcon(ThemeHelper.getSkinType(getActivity()));
			volumeForTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		}
	}
	
	/**
	 * Sets the profile's notification sound from a URI and an optional expected title. A null URI
	 * clears it. The system default notification URI changes nothing and keeps the previous value.
	 * A URI that resolves stores that URI and its title. If an expected title was given and
	 * differs, the sound is cleared and a not-found toast names the expected title. A URI that
	 * does not resolve is cleared, with the toast only when a title was given.
	 */
	private void setNotificationSound(Uri uri, String fileName) {
		// Clear the sound if no sound was picked
		if (uri != null) {
			// Do nothing with the sound if the default sound was picked
			if (!uri.equals(Settings.System.DEFAULT_NOTIFICATION_URI)) {
				Ringtone sound = RingtoneManager.getRingtone(getActivity(), uri);
				if (sound != null) {
					notificationUri = uri;
					notificationName = sound.getTitle(getActivity());
					// Check that the right file got picked
					if (fileName != null && !fileName.equals(notificationName)) {
						clearNotificationSound();
						showNotificationNotFound(fileName);
					} else {
						notificationButton.setText(notificationName);
					}
				} else {
					clearNotificationSound();
					if (fileName != null) {
						showNotificationNotFound(fileName);
					}
				}
			}
		} else {
			clearNotificationSound();
		}
	}
	
	/**
	 * Returns the notification sound to the no-change state used by readProfileFromViews: a null
	 * URI and an empty name.
	 */
	final void clearNotificationSound() {
		notificationUri = null;
		notificationName = "";
		notificationButton.setText(R.string.pref_profile_notification_no_change_label);
	}
	
	/**
	 * Message is the pre text, a space, the missing title, a space, then the post text, shown as a
	 * long toast.
	 */
	private void showNotificationNotFound(String fileName) {
		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.pref_profile_notification_not_found_pre_msg));
		sb.append(" ").append(fileName).append(" ");
		sb.append(getString(R.string.pref_profile_notification_not_found_post_msg));
		Toast.makeText(getActivity(), sb, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Same rules as setNotificationSound, applied to the ringtone fields and the default ringtone
	 * URI. Example: a profile storing a title that no longer matches its URI's title is shown as
	 * no change, with a toast.
	 */
	private void setRingtone(Uri uri, String fileName) {
		// Clear the sound if no sound was picked
		if (uri != null) {
			// Do nothing with the sound if the default sound was picked
			if (!uri.equals(Settings.System.DEFAULT_RINGTONE_URI)) {
				Ringtone sound = RingtoneManager.getRingtone(getActivity(), uri);
				if (sound != null) {
					ringtoneUri = uri;
					ringtoneName = sound.getTitle(getActivity());
					// Check that the right file got picked
					if (fileName != null && !fileName.equals(ringtoneName)) {
						clearRingtone();
						showRingtoneNotFound(fileName);
					} else {
						ringtoneButton.setText(ringtoneName);
					}
				} else {
					clearRingtone();
					if (fileName != null) {
						showRingtoneNotFound(fileName);
					}
				}
			}
		} else {
			clearRingtone();
		}
	}
	
	/**
	 * Returns the ringtone to the no-change state: a null URI and an empty name.
	 */
	final void clearRingtone() {
		ringtoneUri = null;
		ringtoneName = "";
		ringtoneButton.setText(R.string.pref_profile_ringtone_no_change_label);
	}
	
	private void showRingtoneNotFound(String fileName) {
		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.pref_profile_ringtone_not_found_pre_msg));
		sb.append(" ").append(fileName).append(" ");
		sb.append(getString(R.string.pref_profile_ringtone_not_found_post_msg));
		Toast.makeText(getActivity(), sb, Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds the brightness dialog once. The seek bar runs from 0 to 100 and starts at 0 with "0
	 * %". The lock-screen checkbox takes lockScreenDisabled as it is when the dialog is built. The
	 * auto checkbox is unchecked and hidden on devices without a light sensor.
	 */
	private void createBrightnessDialog() {
		brightnessDialog = new Dialog(getActivity(), R.style.Theme_Sherlock_Dialog);
		brightnessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		brightnessDialog.setContentView(R.layout.brightness_dialog);
		// Find views
		TextView dialogTitle = (TextView) brightnessDialog.findViewById(R.id.dialog_title);
		brightnessAutoCheck = (CheckBox) brightnessDialog.findViewById(R.id.brightness_dialog_auto_chbox);
		brightnessPreviewCheck = (CheckBox) brightnessDialog.findViewById(R.id.brightness_dialog_preview_chbox);
		lockScreenDisableCheck = (CheckBox) brightnessDialog.findViewById(R.id.pref_profiles_lock_screen_disable_chbox);
		brightnessValueLabel = (TextView) brightnessDialog.findViewById(R.id.brightness_dialog_value_label);
		brightnessSeekBar = (SeekBar) brightnessDialog.findViewById(R.id.brightness_dialog_seekbar);
		LinearLayout okLayout = (LinearLayout) brightnessDialog.findViewById(R.id.ok_btn);
		LinearLayout cancelLayout = (LinearLayout) brightnessDialog.findViewById(R.id.cancel_btn);
		// Disable auto brightness for phones that don't support it
		if (!canAutoBrightness) {
			brightnessAutoCheck.setChecked(false);
			brightnessAutoCheck.setVisibility(View.GONE);
		}
		// Set regular type-face
		AssetManager assetMgr = getActivity().getAssets();
		Typeface regular = Typeface.createFromAsset(assetMgr, "Roboto-Regular.ttf");
		dialogTitle.setTypeface(regular);
		brightnessAutoCheck.setTypeface(regular);
		brightnessPreviewCheck.setTypeface(regular);
		lockScreenDisableCheck.setTypeface(regular);
		brightnessValueLabel.setTypeface(regular);
		((TextView) okLayout.getChildAt(0)).setTypeface(regular);
		((TextView) cancelLayout.getChildAt(0)).setTypeface(regular);
		// Apply skin
		brightnessDialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(getActivity()));
		int skinType = ThemeHelper.getSkinType(getActivity());
		ThemeHelper.styleCheckBox(getActivity(), brightnessAutoCheck, skinType);
		ThemeHelper.styleCheckBox(getActivity(), brightnessPreviewCheck, skinType);
		ThemeHelper.styleCheckBox(getActivity(), lockScreenDisableCheck, skinType);
		ThemeHelper.styleSeekBar(getActivity(), brightnessSeekBar, skinType);
		// Set brightness
		brightnessSeekBar.setMax(100);
		brightnessSeekBar.setProgress(0);
		brightnessValueLabel.setText("0 %");
		lockScreenDisableCheck.setChecked(lockScreenDisabled);
		// Set listeners
		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(ProfilesFragment.this));
		brightnessAutoCheck.setOnCheckedChangeListener(new AutoBrightnessCheckedListener(ProfilesFragment.this));
		okLayout.setOnClickListener(new BrightnessConfirmListener(ProfilesFragment.this));
		cancelLayout.setOnClickListener(new BrightnessCancelListener(ProfilesFragment.this));
		brightnessDialog.setOnDismissListener(new BrightnessRestoreDismissListener(ProfilesFragment.this));
		brightnessDialog.setCancelable(true);
		brightnessDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Back to -1, the no-change value that applyProfile and readProfileFromViews use.
	 */
	final void clearBrightness() {
		brightnessLevel = -1;
		brightnessButton.setText(R.string.pref_profile_brightness_no_change_label);
	}
	
	/**
	 * A null tag is what readProfileFromViews stores as no description.
	 */
	final void clearTag() {
		tagText = null;
		tagButton.setText(R.string.pref_profile_tag_none_label);
	}
	
	/**
	 * Info dialog explaining tags, with an OK button and a do-not-show-again button, each handled
	 * by its own listener. It is sized to 95% of the shorter screen side.
	 */
	final void showTagTutorialDialog() {
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Sherlock_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.info_text_dialog);
		ImageView dialogIcon = (ImageView) dialog.findViewById(R.id.dialog_icon);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView dialogText = (TextView) dialog.findViewById(R.id.dialog_text);
		LinearLayout okLayout = (LinearLayout) dialog.findViewById(R.id.ok_btn);
		LinearLayout notShowAgainLayout = (LinearLayout) dialog.findViewById(R.id.not_show_again_btn);
		// Set title
		dialogIcon.setImageResource(R.drawable.ic_tag_white);
		dialogTitle.setText(R.string.profile_tag_tutorial_title);
		dialogText.setText(R.string.profile_tag_tutorial_msg);
		// Set regular type-face
		AssetManager assetMgr = getActivity().getAssets();
		Typeface regular = Typeface.createFromAsset(assetMgr, "Roboto-Regular.ttf");
		Typeface light = Typeface.createFromAsset(assetMgr, "Roboto-Light.ttf");
		dialogTitle.setTypeface(regular);
		dialogText.setTypeface(light);
		((TextView) okLayout.getChildAt(0)).setTypeface(regular);
		((TextView) notShowAgainLayout.getChildAt(0)).setTypeface(regular);
		// Apply skin
		dialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(getActivity()));
		// Set listeners
		okLayout.setOnClickListener(new DismissThenRefreshListener(ProfilesFragment.this, dialog));
		notShowAgainLayout.setOnClickListener(new CalendarTagTutorialDismissListener(ProfilesFragment.this, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Resize to screen size
		int screenHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int min = screenHeight > screenWidth ? screenWidth : screenHeight;
		float ratio = 0.95f;
		int size = Math.round(ratio * min);
		dialog.getWindow().setLayout(size, LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Text entry dialog for the profile tag. It starts from the current tag, or empty when there
	 * is none. TagEntryConfirmListener handles OK, and the dialog is sized to 95% of the shorter
	 * screen side with the keyboard shown.
	 */
	final void showTagDialog() {
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Sherlock_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.edittext_dialog_layout);
		ImageView dialogIcon = (ImageView) dialog.findViewById(R.id.dialog_icon);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		EditText dialogEdit = (EditText) dialog.findViewById(R.id.dialog_edit);
		dialogEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		LinearLayout okLayout = (LinearLayout) dialog.findViewById(R.id.ok_btn);
		LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.cancel_btn);
		// Set title
		dialogIcon.setImageResource(R.drawable.ic_tag_white);
		dialogTitle.setText(R.string.pref_profile_tag_dialog_title);
		// Set regular type-face
		AssetManager assetMgr = getActivity().getAssets();
		Typeface regular = Typeface.createFromAsset(assetMgr, "Roboto-Regular.ttf");
		Typeface light = Typeface.createFromAsset(assetMgr, "Roboto-Light.ttf");
		dialogTitle.setTypeface(regular);
		dialogEdit.setTypeface(light);
		((TextView) okLayout.getChildAt(0)).setTypeface(regular);
		((TextView) cancelLayout.getChildAt(0)).setTypeface(regular);
		// Apply skin
		dialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(getActivity()));
		int skinType = ThemeHelper.getSkinType(getActivity());
		ThemeHelper.styleEditText(getActivity(), dialogEdit, skinType);
		// Set listeners
		okLayout.setOnClickListener(new TagEntryConfirmListener(ProfilesFragment.this, dialogEdit, dialog));
		cancelLayout.setOnClickListener(new CancelDialogClickListener2(ProfilesFragment.this, dialog));
		// Set current value
		dialogEdit.setText("");
		dialogEdit.append(tagText != null ? tagText : "");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Resize to screen size
		int screenHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int min = screenHeight > screenWidth ? screenWidth : screenHeight;
		float ratio = 0.95f;
		int size = Math.round(ratio * min);
		dialog.getWindow().setLayout(size, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	/**
	 * Info dialog explaining call forwarding, with the same two-button layout and sizing as the
	 * tag tutorial.
	 */
	final void showForwardingTutorialDialog() {
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Sherlock_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.info_text_dialog);
		ImageView dialogIcon = (ImageView) dialog.findViewById(R.id.dialog_icon);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView dialogText = (TextView) dialog.findViewById(R.id.dialog_text);
		LinearLayout okLayout = (LinearLayout) dialog.findViewById(R.id.ok_btn);
		LinearLayout notShowAgainLayout = (LinearLayout) dialog.findViewById(R.id.not_show_again_btn);
		// Set title
		dialogIcon.setImageResource(R.drawable.ic_call_forwarding_white);
		dialogTitle.setText(R.string.pref_profile_forwarding_tutorial_title);
		dialogText.setText(R.string.pref_profile_forwarding_tutorial_msg);
		// Set regular type-face
		AssetManager assetMgr = getActivity().getAssets();
		Typeface regular = Typeface.createFromAsset(assetMgr, "Roboto-Regular.ttf");
		Typeface light = Typeface.createFromAsset(assetMgr, "Roboto-Light.ttf");
		dialogTitle.setTypeface(regular);
		dialogText.setTypeface(light);
		((TextView) okLayout.getChildAt(0)).setTypeface(regular);
		((TextView) notShowAgainLayout.getChildAt(0)).setTypeface(regular);
		// Apply skin
		dialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(getActivity()));
		// Set listeners
		okLayout.setOnClickListener(new ForwardingTutorialDismissListener(ProfilesFragment.this, dialog));
		notShowAgainLayout.setOnClickListener(new DismissDialogListener(ProfilesFragment.this, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Resize to screen size
		int screenHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int min = screenHeight > screenWidth ? screenWidth : screenHeight;
		float ratio = 0.95f;
		int size = Math.round(ratio * min);
		dialog.getWindow().setLayout(size, LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Carrier and prefix dialog for forwarding. The first two carrier buttons each get their own
	 * listener with the dialog. The third gets the views it switches between: the carrier row, the
	 * prefix row, the icon, the title, both buttons and the prefix field. Unlike the other dialogs
	 * here, a touch outside closes it.
	 */
	final void showCarrierVoicemailDialog() {
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Sherlock_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.carrier_voicemail_select_dialog);
		ImageView dialogIcon = (ImageView) dialog.findViewById(R.id.dialog_icon);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		LinearLayout carrierSelectLayout = (LinearLayout) dialog.findViewById(R.id.carrier_select_layout);
		LinearLayout numberPrefixLayout = (LinearLayout) dialog.findViewById(R.id.number_prefix_layout);
		TextView text1 = (TextView) dialog.findViewById(R.id.carrier_voicemail_text_1);
		ImageButton vodafoneButton = (ImageButton) dialog.findViewById(R.id.vodafone_btn);
		ImageButton o2Button = (ImageButton) dialog.findViewById(R.id.o2_btn);
		ImageButton tmobileButton = (ImageButton) dialog.findViewById(R.id.tmobile_btn);
		TextView text2 = (TextView) dialog.findViewById(R.id.carrier_voicemail_text_2);
		EditText dialogEdit = (EditText) dialog.findViewById(R.id.number_prefix_edit);
		LinearLayout okLayout = (LinearLayout) dialog.findViewById(R.id.ok_btn);
		LinearLayout otherLayout = (LinearLayout) dialog.findViewById(R.id.other_btn);
		// Set regular type-face
		AssetManager assetMgr = getActivity().getAssets();
		Typeface regular = Typeface.createFromAsset(assetMgr, "Roboto-Regular.ttf");
		Typeface light = Typeface.createFromAsset(assetMgr, "Roboto-Light.ttf");
		dialogTitle.setTypeface(regular);
		text1.setTypeface(light);
		text2.setTypeface(light);
		dialogEdit.setTypeface(light);
		((TextView) okLayout.getChildAt(0)).setTypeface(regular);
		((TextView) otherLayout.getChildAt(0)).setTypeface(regular);
		// Apply skin
		dialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(getActivity()));
		int skinType = ThemeHelper.getSkinType(getActivity());
		ThemeHelper.styleEditText(getActivity(), dialogEdit, skinType);
		// Set listeners
		vodafoneButton.setOnClickListener(new SetPhoneNumber608Listener(ProfilesFragment.this, dialog));
		o2Button.setOnClickListener(new SetPhoneNumber602Listener(ProfilesFragment.this, dialog));
		tmobileButton.setOnClickListener(new ForwardingNumberClickListener(ProfilesFragment.this, 
				carrierSelectLayout, numberPrefixLayout, dialogIcon, dialogTitle, otherLayout, okLayout, dialogEdit));
		otherLayout.setOnClickListener(new ClearPhoneNumberListener(ProfilesFragment.this, dialog));
		okLayout.setOnClickListener(new SavePhoneNumberPrefixListener(ProfilesFragment.this, dialogEdit, dialog));
		dialog.setOnDismissListener(new ForwardingTutorDismissListener(ProfilesFragment.this));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Resize to screen size
		int screenHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int min = screenHeight > screenWidth ? screenWidth : screenHeight;
		float ratio = 0.95f;
		int size = Math.round(ratio * min);
		dialog.getWindow().setLayout(size, LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Plays a short beep at the chosen level on a stream, and only while volume sounds are
	 * enabled, the level is above 0 and the stream's current volume is above 0. If no music is
	 * playing and the stream is below its maximum, the stream is first raised to the maximum. The
	 * tone volume is level / max × 100, rounded: level 7 of 15 gives round(46.67) = 47. After 600
	 * ms, ToneReleaseRunnable receives the generator with the saved and maximum volumes. If
	 * anything throws, the saved volume is put back.
	 */
	void playVolumeTone(int levelPercentage, final int stream) {
		synchronized (volumeLock) {
			if (volumeChangeSound && levelPercentage > 0) {
				int savedVolume = audioManager.getStreamVolume(stream);
				int maxVolume = audioManager.getStreamMaxVolume(stream);
				if (savedVolume > 0) {
					try {
						if (!audioManager.isMusicActive() && savedVolume != maxVolume) {
							audioManager.setStreamVolume(stream, maxVolume, 0);
						}
						int percentage = Math.round(((float) levelPercentage / maxVolume) * 100);
						final ToneGenerator toneGenerator = new ToneGenerator(stream, percentage);
						toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
						final int _savedVolume = savedVolume;
						final int _maxVolume = maxVolume;
						new Handler().postDelayed(new ToneReleaseRunnable(ProfilesFragment.this, toneGenerator, _savedVolume, _maxVolume, stream), 600);
					} catch (Exception e) { // If we cannot play the tone, restore volume
						if (savedVolume != maxVolume) {
							audioManager.setStreamVolume(stream, savedVolume, 0);
						}
					}
					// Calling notify requires holding volumeLock's monitor, which the synchronized
					// block provides; it wakes one thread waiting on the lock, if any.
					volumeLock.notify();
				}
			}
		}
	}

	/**
	 * Keeps a copy of the profile at that list position for the rollback menu item. -1 or an index
	 * past the end clears it.
	 */
	final void setRollbackProfile(int profilePosition) {
		if (profilePosition != -1 && profilePosition < profiles.size()) {
			rollbackProfile = new Profile((Profile) profiles.get(profilePosition));
			rollbackIndex = profilePosition;
		} else {
			rollbackProfile = null;
			rollbackIndex = -1;
		}
	}
	
	/**
	 * Puts the stored copy back into the profile list at its old index and loads a second copy
	 * into the views, so the views never hold the stored object itself. Only the in-memory list
	 * and views change; nothing is written to the database here.
	 */
	private void rollback() {
		if (rollbackProfile != null && rollbackIndex != -1 && rollbackIndex < profiles.size()) {
			profiles.set(rollbackIndex, rollbackProfile);
			Profile profile = new Profile(rollbackProfile);
			applyProfile(profile);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main_rollback_menu, menu);
	}
	
	/**
	 * Every item but rollback sets MainTabsActivity.finishOnLeave to false before starting its
	 * activity. Unhandled item ids return false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case R.id.menu_preferences:
				MainTabsActivity.finishOnLeave = false;
				Intent intent = new Intent(getActivity(), Preferences.class);
				startActivity(intent);
				result = true;
				break;
			case R.id.menu_overview:
				MainTabsActivity.finishOnLeave = false;
				startActivity(new Intent(getActivity(), OverviewActivity.class));
				result = true;
				break;
			case R.id.menu_help:
				MainTabsActivity.finishOnLeave = false;
				startActivity(new Intent(getActivity(), HelpActivity.class));
				result = true;
				break;
			case R.id.menu_about:
				MainTabsActivity.finishOnLeave = false;
				startActivity(new Intent(getActivity(), AboutDialogActivity.class));
				result = true;
				break;
			case R.id.menu_rollback:
				rollback();
				result = true;
				break;
		}
		return result;
	}

	/**
	 * Stores the current wheel indices and profile-spinner position into whichever side, From or
	 * To, the wheels are showing.
	 */
	final void saveTimerPositions() {
		if (!fromSelected) {
			toHour = hoursWheel.getCurrentItem();
			toMinute = minutesWheel.getCurrentItem();
			toAmPm = amPmWheel.getCurrentItem();
			toDay = timerProfileSpinner.getSelectedItemPosition();
		} else {
			fromHour = hoursWheel.getCurrentItem();
			fromMinute = minutesWheel.getCurrentItem();
			fromAmPm = amPmWheel.getCurrentItem();
			fromDay = timerProfileSpinner.getSelectedItemPosition();
		}
	}

	/**
	 * Switches the timer dialog between its From and To sides. Only a press on the other side's
	 * button acts: it saves the current wheel positions, flips fromSelected, and loads the other
	 * side's saved indices. The To side enables the profile spinner and the From side disables it.
	 * toClicked is set on every press of the To button, even when that side is already shown.
	 */
	@Override
	public void onClick(View v) {
		if (v == timerFromButton) {
			if (!fromSelected) {
				timerFromButton.setBackgroundResource(R.drawable.button_black_bg_pressed);
				timerToButton.setBackgroundResource(R.drawable.button_black_bg);
				timerFromButton.setTextColor(0xFF438DF8);
				timerToButton.setTextColor(0xFFFFFFFF);
				saveTimerPositions();
				fromSelected = !fromSelected;
				hoursWheel.setCurrentItem(fromHour);
				minutesWheel.setCurrentItem(fromMinute);
				amPmWheel.setCurrentItem(fromAmPm);
				timerProfileSpinner.setSelection(fromDay);
				timerProfileSpinner.setEnabled(false);
				timerProfileSpinner.setClickable(false);
			}
		} else if (v == timerToButton) {
			toClicked = true;
			if (fromSelected) {
				timerToButton.setBackgroundResource(R.drawable.button_black_bg_pressed);
				timerFromButton.setBackgroundResource(R.drawable.button_black_bg);
				timerToButton.setTextColor(0xFF438DF8);
				timerFromButton.setTextColor(0xFFFFFFFF);
				saveTimerPositions();
				fromSelected = !fromSelected;
				hoursWheel.setCurrentItem(toHour);
				minutesWheel.setCurrentItem(toMinute);
				amPmWheel.setCurrentItem(toAmPm);
				timerProfileSpinner.setSelection(toDay);
				timerProfileSpinner.setEnabled(true);
				timerProfileSpinner.setClickable(true);
			}
		}
	}

	/**
	 * Info dialog warning about GPS, with the same two-button layout and sizing as the other
	 * tutorials.
	 */
	final void showGpsWarningDialog() {
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Sherlock_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.info_text_dialog);
		ImageView dialogIcon = (ImageView) dialog.findViewById(R.id.dialog_icon);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView dialogText = (TextView) dialog.findViewById(R.id.dialog_text);
		LinearLayout okLayout = (LinearLayout) dialog.findViewById(R.id.ok_btn);
		LinearLayout notShowAgainLayout = (LinearLayout) dialog.findViewById(R.id.not_show_again_btn);
		// Set title
		dialogIcon.setImageResource(R.drawable.ic_gps_title_dialog);
		dialogTitle.setText(R.string.gps_dialog_label);
		dialogText.setText(R.string.gps_warning_msg);
		// Set regular type-face
		AssetManager assetMgr = getActivity().getAssets();
		Typeface regular = Typeface.createFromAsset(assetMgr, "Roboto-Regular.ttf");
		Typeface light = Typeface.createFromAsset(assetMgr, "Roboto-Light.ttf");
		dialogTitle.setTypeface(regular);
		dialogText.setTypeface(light);
		((TextView) okLayout.getChildAt(0)).setTypeface(regular);
		((TextView) notShowAgainLayout.getChildAt(0)).setTypeface(regular);
		// Apply skin
		dialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(getActivity()));
		// Set listeners
		okLayout.setOnClickListener(new DisableGpsTutorListener(ProfilesFragment.this, dialog));
		notShowAgainLayout.setOnClickListener(new CloseDialogClickListener(ProfilesFragment.this, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Resize to screen size
		int screenHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int min = screenHeight > screenWidth ? screenWidth : screenHeight;
		float ratio = 0.95f;
		int size = Math.round(ratio * min);
		dialog.getWindow().setLayout(size, LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Raised when the fragment becomes visible and cleared in onResume, where the banner is
	 * reattached.
	 */
	boolean pendingRefresh = false;
	
	/**
	 * When the activity is still alive, becoming visible defers the banner to the next onResume,
	 * and becoming hidden attaches it at once.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (visible) {
				pendingRefresh = true;
			} else {
				AdBannerManager.getInstance(getActivity()).attachTo(rootView);
			}
		}
	}
	
	/**
	 * Releases the banner manager, then attaches a fresh instance to rootView.
	 */
	@Override
	public void onHidden() {
		AdBannerManager.release();
		AdBannerManager.getInstance(getActivity()).attachTo(rootView);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("SVC", "ProfilesFrg destroy");
	}
}
