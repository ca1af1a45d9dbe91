/*
 * Headphones mode tab: a toggle that starts HeadphonesService, an apply button and a stream list.
 * The inflated view is cached in rootView and reused across view recreation. onResume syncs the
 * toggle with whether HeadphonesService is running, and onPause writes the stored headphone
 * volumes to AudioManager. Banner placement is driven by the BannerCallback visibility hooks.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;
import cz.sellevik.SmartVolumeControl.wifischedule.WifiManagerListActivity;

public class HeadphonesModeFragment extends SherlockFragment implements BannerCallback{

	/**
	 * On/Off headphones mode toggle button
	 */
	private ToggleButton headphonesToggle;

	/**
	 * Apply headphones volumes button
	 */
	private LinearLayout applyButton;

	/**
	 * Device ring volume is in relationship with notification volume
	 */
	private boolean notificationLinked;

	/**
	 * Device ring volume is in relationship with system volume
	 */
	private boolean systemLinked;

	/**
	 * Previously saved activity state
	 */
	private Bundle pendingState;

	private View rootView = null;

	private boolean active = true;

	/**
	 * Is headphones mode activated?
	 */
	boolean serviceRunning = false;

	/**
	 * Should reattach banner on resume
	 */
	boolean refreshOnResume = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		com.google.analytics.tracking.android.GoogleAnalytics.getInstance(container.getContext()).getTracker(ServiceUtils.trackingId).sendView("Headphones mode fragment");
		
		// The view is inflated and skinned only once per fragment instance; later calls return the
		// same View.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.tab_headphones_mode, container, false);
			ThemeHelper.applySkin(container.getContext(), R.layout.tab_headphones_mode, rootView);
		}
		
		return rootView;
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View can have only one parent, so the cached rootView is detached here to let the next
        // onCreateView attach it again without an IllegalStateException.
        if(rootView != null) {
          ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Kept until onResume, which passes it to refreshState and then clears it so only the
		// first resume sees it.
		pendingState = savedInstanceState;

		setHasOptionsMenu(true);

		headphonesToggle = (ToggleButton) rootView.findViewById(R.id.pref_headphones_toggle_btn);
		applyButton = (LinearLayout) rootView.findViewById(R.id.apply_btn);

		// create custom font types
		Typeface typeMedium = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");
		Typeface typeRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
		Typeface typeLight = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");

		// apply custom text fonts
		TextView title = (TextView) rootView.findViewById(R.id.section_headphones_mode_title);
		title.setTypeface(typeMedium);

		headphonesToggle.setTypeface(typeRegular);
		
		TextView textView = (TextView)applyButton.getChildAt(0);
		textView.setTypeface(typeRegular);
		
		applyButton.setOnClickListener(new ApplyButtonClickListener(this));
		// Listeners are set after the views are looked up; refreshState's setChecked calls later
		// may invoke HeadphonesToggleListener2 whenever the checked state changes.
		headphonesToggle.setOnCheckedChangeListener(new HeadphonesToggleListener2(this));
		
		ListView streamlist = (ListView) rootView.findViewById(R.id.streamList);
		streamlist.setDivider(getResources().getDrawable(R.drawable.section_divider));

		HeadphonesStreamAdapter adapter2 = new HeadphonesStreamAdapter(this.getActivity());
		streamlist.setAdapter(adapter2);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The banner is attached here only after onVisibilityChanged(true) deferred it; the flag
		// is reset so it attaches once.
		if(refreshOnResume) {
			refreshOnResume = false;
			AdBannerManager banner = AdBannerManager.getInstance(getActivity());
			banner.attachTo(rootView);
		}
		
		refreshState(pendingState);
		pendingState = null;
	}

	// apply stream volumes when pausing activity
	@Override
	public void onPause() {
		super.onPause();
		applyHeadphoneVolumes();
	}

	/**
	 * Refresh state of Headphones mode
	 */
	public void refreshState(Bundle savedInstanceState) {
		notificationLinked = ServiceUtils.isDirectRingNotificationLinked(getActivity());

		if(notificationLinked) {
			systemLinked = ServiceUtils.isDirectRingSystemLinked(getActivity());
		} else {
			systemLinked = false;
		}

		// Refresh headphones mode
		boolean isRunning = ServiceUtils.isServiceRunning(getActivity(), HeadphonesService.class.getName());

		// The toggle follows the service's real state, so a service stopped elsewhere, for example
		// by its own timer, shows as off on the next resume.
		if(isRunning) {
			serviceRunning = true;
			headphonesToggle.setChecked(true);
		} else {
			serviceRunning = false;
			headphonesToggle.setChecked(false);
		}
	}

	/**
	 * Start headphones mode
	 */
	final void startHeadphonesMode() {
		// Volumes are applied only while HeadphonesService is running, so if it is not yet up this
		// call changes no stream.
		applyHeadphoneVolumes();
		getActivity().startService(new Intent(getActivity(), HeadphonesService.class));
		// The flag is set by hand because startService returns before the service is created, so a
		// running-service query could still report false.
		serviceRunning = true; // service not immediately created, has to force flag change
		headphonesToggle.setChecked(true);
	}

	/**
	 * Apply headphone mode volumes
	 */
	private void applyHeadphoneVolumes() {
		SharedPreferences oprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = oprefs.edit();

		editor.commit();

		// only if headphones mode enabled
		if(ServiceUtils.isServiceRunning(getActivity(), HeadphonesService.class.getName())) {
			boolean wh = oprefs.getBoolean("pref_headphones_plugged", false);
			boolean bth = oprefs.getBoolean("pref_bt_headphones_plugged", false);

			AudioManager am = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);

			if(!wh && !bth) {
				// set new volumes
				int ringVolume = oprefs.getInt("pref_stream_ring_head", 0) == 1 ? 0 : oprefs.getInt("pref_stream_ring", am.getStreamMaxVolume(AudioManager.STREAM_RING));
				int notificationVolume = oprefs.getInt("pref_stream_notif_head", 0) == 1 ? 0 : oprefs.getInt("pref_stream_notif", am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
				int musicVolume = oprefs.getInt("pref_stream_music_head", 0) == 1 ? 0 : oprefs.getInt("pref_stream_music", am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

				int alarmVolume = oprefs.getInt("pref_stream_alarm_head", 0) == 1 ? 0 : oprefs.getInt("pref_stream_alarm", am.getStreamMaxVolume(AudioManager.STREAM_ALARM));
				int systemVolume = oprefs.getInt("pref_stream_system_head", 0) == 1 ? 0 : oprefs.getInt("pref_stream_system", am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));

				am.setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);
				am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, notificationVolume, 0);
				am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
				am.setStreamVolume(AudioManager.STREAM_ALARM, alarmVolume, 0);
				am.setStreamVolume(AudioManager.STREAM_SYSTEM, systemVolume, 0);

				// ensure ringer mode
				if(am.getStreamVolume(AudioManager.STREAM_RING) == 0 && am.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0 && am.getStreamVolume(AudioManager.STREAM_SYSTEM) == 0) {
					if(ServiceUtils.shouldVibrateOnRing(getActivity(), am)) {
						// pref_raise_volume_in_dont_show is written only when the ringer mode
						// actually changes.
						if(am.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
							// preference will be set as value for RaiseVolumePreference checkbox
							editor.putBoolean("pref_raise_volume_in_dont_show", true);
							editor.commit();
						}

						am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					} else {
						if(am.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
							// preference will be set as value for RaiseVolumePreference checkbox
							editor.putBoolean("pref_raise_volume_in_dont_show", true);
							editor.commit();
						}

						am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					}
				} else {
					am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				}
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {  
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main_menu, menu); 
	}

	// Menu item clicks
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_preferences:
			// Every menu action clears MainTabsActivity.finishOnLeave before launching its
			// activity.
			MainTabsActivity.finishOnLeave = false;
			Intent i = new Intent(getActivity(), Preferences.class);
			startActivity(i);
			break;
		case R.id.menu_manage_locations:
			MainTabsActivity.finishOnLeave = false;
			Intent iLocations = new Intent(getActivity(), LocationManagerListActivity.class);
			startActivity(iLocations);
			break;
		case R.id.menu_overview:
			MainTabsActivity.finishOnLeave = false;
			Intent iOverview = new Intent(getActivity(), OverviewActivity.class);
			startActivity(iOverview);
			break;
		case R.id.menu_help:
			MainTabsActivity.finishOnLeave = false;
			Intent iHelp = new Intent(getActivity(), HelpActivity.class);
			startActivity(iHelp);
			break;
		case R.id.menu_about:
			MainTabsActivity.finishOnLeave = false;
			Intent iAbout = new Intent(getActivity(), AboutDialogActivity.class);
			startActivity(iAbout);
			break;
		case R.id.menu_manage_wifi:
			MainTabsActivity.finishOnLeave = false;
			startActivity(new Intent(getActivity(), WifiManagerListActivity.class));
			break;
		default:
			// Unknown items return false so normal menu processing continues.
			return false;
		}
		return true;
	}
	
	@Override
	public void onVisibilityChanged(boolean visible) {
		if(getActivity() != null && !getActivity().isFinishing()) {
			if(visible) {
				refreshOnResume = true;
			} else {
				AdBannerManager banner = AdBannerManager.getInstance(getActivity());
				banner.attachTo(rootView);
			}
		}
	}
	
	@Override
	public void onHidden() {
		// The shared banner instance is released first, so the attach uses a fresh instance from
		// getInstance.
		AdBannerManager.release();
		AdBannerManager banner = AdBannerManager.getInstance(getActivity());
		banner.attachTo(rootView);
	}
}
