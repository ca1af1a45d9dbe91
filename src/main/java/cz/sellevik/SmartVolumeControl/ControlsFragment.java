/*
 * Main controls tab: a profile spinner, a preset spinner, on/off toggles for location, Wi-Fi,
 * Bluetooth, NFC, timers and calendar, and toggles plus autostart checkboxes for the speed-volume
 * and headphones services. The view is inflated once and reused, and its widgets and listeners are
 * wired once in onActivityCreated. Each onResume reloads profiles and presets from the database,
 * then refreshToggles matches both spinners and every toggle to shared preferences, ProfileLimiter
 * and the running services. It also registers a profile-change broadcast receiver, which onPause
 * unregisters. The options menu starts other activities, and the visibility callbacks attach the
 * ad banner.
 */
package cz.sellevik.SmartVolumeControl;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;
import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.wifischedule.WifiManagerListActivity;

import java.util.ArrayList;

public class ControlsFragment extends SherlockFragment implements BannerCallback
{
	/**
	 * Cached across onCreateView calls, so widget state and listeners persist when the fragment's
	 * view is recreated.
	 */
	private View rootView = null;
	
	/**
	 * Also serves as the "already wired" marker in onActivityCreated.
	 */
	Spinner profilesSpinner = null;
	private LinearLayout resetLayout;
	private LinearLayout overviewLayout;
	ArrayList<Profile> profiles;

	/**
	 * Index into profiles of the entry whose profileId equals "pref_profile_id"; each reload
	 * resets it to 0.
	 */
	int selectedProfileIndex = 0;

	private Spinner presetsSpinner;
	ArrayList<PresetItem> presets;

	int selectedPresetIndex = 0;

	private BroadcastReceiver profileReceiver;

	ToggleButton locationToggle;
	/**
	 * Mirrors whether the location service was running at the last refresh.
	 */
	boolean locationServiceRunning = false;
	ToggleButton wifiToggle;
	ToggleButton bluetoothToggle;
	ToggleButton nfcToggle;
	ToggleButton timersToggle;
	ToggleButton calendarToggle;
	private ToggleButton speedVolumeToggle;
	boolean speedVolumeRunning = false;
	private CheckBox speedVolumeAutostartBox;
	boolean speedVolumeAutostartEnabled = false;
	private ToggleButton headphonesToggle;
	boolean headphonesRunning = false;
	private CheckBox headphonesAutostartBox;
	boolean headphonesAutostartEnabled = false;

	/**
	 * Set when the fragment becomes visible; the next onResume clears it and attaches the ad
	 * banner.
	 */
	boolean pendingRefresh = false;
	/**
	 * True only while refreshToggles sets checked states, which marks those changes as coming from
	 * code rather than from the user.
	 */
	boolean updatingToggles = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflates and skins the layout only once; later calls hand back the cached view.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.tab_controls_full, container, false);
			ThemeHelper.applySkin(container.getContext(), R.layout.tab_controls_full, rootView);
		}
		return rootView;
 	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		Log.e("SVC", "ControlsFrg destroyView");
	    // Detaches the cached view from its old parent so the next onCreateView can return it; a
	    // view that still has a parent cannot be added to another.
	    if (rootView != null) 
	    {
	        ((ViewGroup) rootView.getParent()).removeView(rootView);
	    }
	}
	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		// Widget lookup and listener wiring happen only once, because rootView, and with it these
		// widgets, is reused.
		if (profilesSpinner == null)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			profilesSpinner  = (Spinner) rootView.findViewById(R.id.pref_profiles_spinner);
			resetLayout      = (LinearLayout) rootView.findViewById(R.id.pref_profiles_reset);
			overviewLayout   = (LinearLayout) rootView.findViewById(R.id.pref_profiles_overview);

			locationToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_location_toggle_btn);
			wifiToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_wifi_toggle_btn);
			bluetoothToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_bt_toggle_btn);
			nfcToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_nfc_toggle_btn);
			timersToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_timers_toggle_btn);
			calendarToggle = (ToggleButton) rootView.findViewById(R.id.pref_profiles_calender_toggle_btn);
			
			// The NFC toggle is hidden unless either NFC plugin preference is set; when it is
			// shown, the Bluetooth toggle takes the Wi-Fi toggle's LayoutParams object.
			if (!prefs.getBoolean("pref_plugin_nfc_full", false) && !prefs.getBoolean("pref_plugin_nfc_lite", false)) 
			{
				nfcToggle.setVisibility(View.GONE);
			}
			else
			{
				ViewGroup.LayoutParams lp = wifiToggle.getLayoutParams();
				bluetoothToggle.setLayoutParams(lp);
			}

			presetsSpinner  = (Spinner) rootView.findViewById(R.id.pref_presets_spinner);

			speedVolumeToggle = (ToggleButton) rootView.findViewById(R.id.pref_speed_volume_toggle_btn);
			speedVolumeAutostartBox = (CheckBox) rootView.findViewById(R.id.pref_speed_volume_autostart_chbox);

			headphonesToggle = (ToggleButton) rootView.findViewById(R.id.pref_headphones_toggle_btn);
			headphonesAutostartBox = (CheckBox) rootView.findViewById(R.id.pref_headphones_autostart_chbox);

			final Typeface Roboto_Medium  = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");
			final Typeface Roboto_Regular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
			final Typeface Roboto_Light   = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");

			((TextView) rootView.findViewById(R.id.section_profiles_title)).setTypeface(Roboto_Medium);
			((TextView) rootView.findViewById(R.id.section_speed_volume_title)).setTypeface(Roboto_Medium);
			((TextView) rootView.findViewById(R.id.section_headphones_mode_title)).setTypeface(Roboto_Medium);

			((TextView) resetLayout.getChildAt(0)).setTypeface(Roboto_Regular);
			((TextView) overviewLayout.getChildAt(0)).setTypeface(Roboto_Regular);
			locationToggle.setTypeface(Roboto_Regular);
			wifiToggle.setTypeface(Roboto_Regular);
			bluetoothToggle.setTypeface(Roboto_Regular);
			nfcToggle.setTypeface(Roboto_Regular);
			timersToggle.setTypeface(Roboto_Regular);
			calendarToggle.setTypeface(Roboto_Regular);
			
			speedVolumeToggle.setTypeface(Roboto_Regular);
			speedVolumeAutostartBox.setTypeface(Roboto_Light);
			headphonesToggle.setTypeface(Roboto_Regular);
			headphonesAutostartBox.setTypeface(Roboto_Light);

			profilesSpinner.setOnItemSelectedListener(new ProfileSpinnerListener(this));
			resetLayout.setOnClickListener(new ResetClickListener(this));
			overviewLayout.setOnClickListener(new OverviewClickListener(this));

			presetsSpinner.setOnItemSelectedListener(new SecondaryProfileSpinnerListener(this));

			locationToggle.setOnCheckedChangeListener(new GpsToggleListener(this));
			// A single editor instance is shared by the five trigger toggle listeners.
			SharedPreferences.Editor ed = prefs.edit();
			wifiToggle.setOnCheckedChangeListener(new WifiToggleListener(this, ed));
			bluetoothToggle.setOnCheckedChangeListener(new BluetoothToggleListener(this, ed));
			nfcToggle.setOnCheckedChangeListener(new NfcToggleListener(this, ed));
			timersToggle.setOnCheckedChangeListener(new TimersToggleListener(this, ed));
			calendarToggle.setOnCheckedChangeListener(new CalendarToggleListener(this, ed));
			
			speedVolumeToggle.setOnCheckedChangeListener(new SpeedVolumeToggleListener(this));
			headphonesToggle.setOnCheckedChangeListener(new HeadphonesToggleListener(this));
			
			headphonesAutostartBox.setOnCheckedChangeListener(new HeadphonesAutostartListener(this));
			speedVolumeAutostartBox.setOnCheckedChangeListener(new SpeedVolumeAutostartListener(this));

		}
		
	}   

	@Override
	public void onResume() 
	{
		super.onResume();
		if (pendingRefresh)
		{
			pendingRefresh = false;
			AdBannerManager.getInstance(this.getActivity()).attachTo(rootView);
		}
		// Order matters: the loads install new adapters and lists, which refreshToggles then
		// searches to restore each spinner's selection.
		loadProfiles();
		loadPresets();
		refreshToggles();
		// A fresh receiver is registered on every resume and unregistered in onPause, so the two
		// calls must stay paired.
		profileReceiver = new ControlsBroadcastReceiver(this);
		IntentFilter profileFilter = new IntentFilter("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
		
		getActivity().registerReceiver(profileReceiver, profileFilter);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		getActivity().unregisterReceiver(profileReceiver);
	}
	
	final void refreshToggles()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// The default is 1 when the preference is unset. With profile ids 1, 3, 5 and a stored 3,
		// the loop selects index 1; if nothing matches, the index stays at 0 from loadProfiles.
		int profileId = prefs.getInt("pref_profile_id", 1);
		for (int i = 0; i < profiles.size(); i++)
		{
			if (profileId == profiles.get(i).profileId)
			{
				selectedProfileIndex = i;
				profilesSpinner.setSelection(selectedProfileIndex);
				((ArrayAdapter<?>)profilesSpinner.getAdapter()).notifyDataSetChanged();
				break;
			}
		}

		int presetId = prefs.getInt("pref_preset_id", 1);
		for (int i = 0; i < presets.size(); i++)
		{
			if (presetId == presets.get(i).presetId)
			{
				selectedPresetIndex = i;
				presetsSpinner.setSelection(selectedPresetIndex);
				((ArrayAdapter<?>)presetsSpinner.getAdapter()).notifyDataSetChanged();
				break;
			}
		}
		
		// Raised before any setChecked call and lowered only after the last one at the end of this
		// method.
		updatingToggles = true;

		// Each trigger toggle is forced off when its limiter key is listed; otherwise it follows
		// its preference, which defaults to on. Location instead follows whether
		// GPSProfilesService is running.
		if (!ProfileLimiter.isListed("limiter_gp_profile"))
		{
			if (ServiceUtils.isServiceRunning(getActivity(), GPSProfilesService.class.getName()))
			{
				locationServiceRunning = true;
				locationToggle.setChecked(true);
			}
			else
			{
				locationServiceRunning = false;
				locationToggle.setChecked(false);
			}
		}
		else
		{
			locationServiceRunning = false;
			locationToggle.setChecked(false);
		}
		if (!ProfileLimiter.isListed("limiter_wifi_profile"))
		{
			if(prefs.getBoolean("pref_wifi_service_enable", true))
				wifiToggle.setChecked(true);
			else
				wifiToggle.setChecked(false);
		}
		else
			wifiToggle.setChecked(false);

		if (!ProfileLimiter.isListed("limiter_bt_profile"))
		{
			if(prefs.getBoolean("pref_bt_service_enable", true))
				bluetoothToggle.setChecked(true);
			else
				bluetoothToggle.setChecked(false);
		}
		else
			bluetoothToggle.setChecked(false);

		if (!ProfileLimiter.isListed("limiter_nfc_profile"))
		{
			if(prefs.getBoolean("pref_nfc_service_enable", true))
				nfcToggle.setChecked(true);
			else
				nfcToggle.setChecked(false);
		}
		else
			nfcToggle.setChecked(false);
		
		if (!ProfileLimiter.isListed("limiter_timer_profile"))
		{
			if(prefs.getBoolean("pref_timer_service_enable", true))
				timersToggle.setChecked(true);
			else
				timersToggle.setChecked(false);
		}
		else
			timersToggle.setChecked(false);

		if (!ProfileLimiter.isListed("limiter_calendar_profile"))
		{
			if(prefs.getBoolean("pref_calender_service_enable", true))
				calendarToggle.setChecked(true);
			else
				calendarToggle.setChecked(false);
		}
		else
			calendarToggle.setChecked(false);

		// The speed-volume and headphones toggles reflect whether their services are actually
		// running, not a stored preference.
		if (ServiceUtils.isServiceRunning(getActivity(), SpeedVolumeService.class.getName()))
		{
			speedVolumeRunning = true;
			speedVolumeToggle.setChecked(true);
		}
		else
		{
			speedVolumeRunning = false;
			speedVolumeToggle.setChecked(false);
		}

		if (ServiceUtils.isServiceRunning(getActivity(), HeadphonesService.class.getName()))
		{
			headphonesRunning = true;
			headphonesToggle.setChecked(true);
		}
		else
		{
			headphonesRunning = false;
			headphonesToggle.setChecked(false);
		}

		// The autostart checkboxes come from preferences, which default to false.
		speedVolumeAutostartEnabled  = prefs.getBoolean("pref_speed_volume_autostart", false);
		speedVolumeAutostartBox.setChecked(speedVolumeAutostartEnabled);

		headphonesAutostartEnabled = prefs.getBoolean("pref_headphones_autostart", false);
		headphonesAutostartBox.setChecked(headphonesAutostartEnabled);

		updatingToggles = false;
	}

	private void loadProfiles()
	{
		try
		{
			// A database error leaves an empty list, so the spinner is empty and the matching loop
			// in refreshToggles selects nothing.
			profiles = DatabaseHelper.getProfiles(getActivity());
		}
		catch (SQLiteException e)
		{
			profiles = new ArrayList<Profile>();
		}
		selectedProfileIndex = 0;
		BackgroundTypeAdapter spinnerArrayAdapter = new BackgroundTypeAdapter(getActivity(), profiles); 
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		profilesSpinner.setAdapter(spinnerArrayAdapter);
	}

	private void loadPresets()
	{
		try
		{
			// A database error leaves an empty presets list and an empty spinner, the same way
			// loadProfiles handles a failure.
			presets = DatabaseHelper.loadAllPresets(getActivity());
		}
		catch (SQLiteException e)
		{
			presets = new ArrayList<PresetItem>();
		}
		selectedPresetIndex = 0;
		BackgroundTypeAdapter spinnerArrayAdapter = new BackgroundTypeAdapter(getActivity(), presets); 
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		presetsSpinner.setAdapter(spinnerArrayAdapter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main_menu, menu);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.menu_preferences:
			// Every menu action clears the static MainTabsActivity.finishOnLeave flag before it
			// starts its activity.
			MainTabsActivity.finishOnLeave = false;
			startActivity(new Intent(getActivity(), Preferences.class));
			return true;
		case R.id.menu_manage_locations:
			MainTabsActivity.finishOnLeave = false;
			startActivity(new Intent(getActivity(), LocationManagerListActivity.class));
			return true;
		case R.id.menu_overview:
			MainTabsActivity.finishOnLeave = false;
			startActivity(new Intent(getActivity(), OverviewActivity.class));
			return true;
		case R.id.menu_help:
			MainTabsActivity.finishOnLeave = false;
			startActivity(new Intent(getActivity(), HelpActivity.class));
			return true;
		case R.id.menu_about:
			MainTabsActivity.finishOnLeave = false;
			startActivity(new Intent(getActivity(), AboutDialogActivity.class));
			return true;
		case R.id.menu_manage_wifi:
			MainTabsActivity.finishOnLeave = false;
			startActivity(new Intent(getActivity(), WifiManagerListActivity.class));
			return true;
		}
		// Returning false for unhandled ids lets other menu handlers process the item.
		return false;
	}	
	
   @Override
	public void onVisibilityChanged(boolean visible)
   {
		// Ignores visibility changes while the fragment is detached or its activity is finishing.
		if(getActivity() != null && !getActivity().isFinishing())
		{
			if (visible)
			{
				// Becoming visible defers the banner attach to onResume; becoming hidden attaches
				// it immediately.
				pendingRefresh = true;
			}
			else
			{
				AdBannerManager.getInstance(this.getActivity()).attachTo(rootView);
			}
		}
	}
	@Override
	public void onHidden()
	{
		// Releases the banner manager, then attaches whatever getInstance returns to this root
		// view.
		AdBannerManager.release();
		AdBannerManager.getInstance(this.getActivity()).attachTo(rootView);
	}
}
