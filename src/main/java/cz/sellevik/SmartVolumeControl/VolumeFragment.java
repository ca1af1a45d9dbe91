/*
 * Shows, for each of seven audio streams (ringer, notification, media, alarm, system, in-call and
 * stream 6), a seek bar with its current and maximum value, along with vibrate toggles and
 * per-stream lock toggles. The view tree is inflated once and reused each time the view is
 * recreated. Widgets are looked up and listeners attached once in onActivityCreated, and each
 * listener object receives this fragment. On every resume the fragment reads the sound-feedback
 * preference, redraws every control from AudioManager and SharedPreferences, and snapshots the
 * stream volumes for the rollback menu item. While resumed it keeps a content observer registered
 * on system settings, and it forwards banner visibility callbacks to AdBannerManager.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

public class VolumeFragment extends SherlockFragment implements BannerCallback {
	
	/**
	 * Cached across onCreateView calls, so the same view tree and the widgets already looked up
	 * from it survive when the fragment's view is destroyed and recreated.
	 */
	private View rootView = null;
	
	/**
	 * Also serves as the "widgets already bound" marker: onActivityCreated does lookups and
	 * attaches listeners only while this is null.
	 */
	private TextView ringerLabel = null;
	TextView ringerValueLabel, ringerMaxValueLabel;
	/**
	 * Last vibrate states read by refreshVolumeViews; they stay false when audioManager is null.
	 */
	boolean ringerVibrate = false;
	boolean notifVibrate = false;
	private ToggleButton ringerVibrationToggle,
				 notifVibrationToggle;
	/**
	 * The seven per-stream lock toggles are visible only while the "volume_lock" preference is
	 * true; volumeLockToggle is the master switch that mirrors that preference.
	 */
	ToggleButton ringerLockToggle, notifLockToggle, mediaLockToggle, alarmLockToggle, systemLockToggle, incallLockToggle, btLockToggle, volumeLockToggle;
	
	AudioManager audioManager;
	
	private ContentObserver volumeObserver;
	
	SeekBar ringerSeekBar;
	/**
	 * Recomputed on every onResume from pref_volume_change_sound_enabled: FLAG_PLAY_SOUND when the
	 * preference is true or absent, 0 otherwise.
	 */
	int changeSoundFlag = AudioManager.FLAG_PLAY_SOUND;

	TextView notifValueLabel, notifMaxValueLabel;
	SeekBar notifSeekBar;
	
	TextView mediaValueLabel, mediaMaxValueLabel;
	private SeekBar mediaSeekBar;
	
	TextView alarmValueLabel, alarmMaxValueLabel;
	private SeekBar alarmSeekBar;
	
	TextView systemValueLabel, systemMaxValueLabel;
	SeekBar systemSeekBar;
	
	TextView incallValueLabel, incallMaxValueLabel;
	private SeekBar incallSeekBar;
	
	TextView btValueLabel, btMaxValueLabel;
	private SeekBar btSeekBar;
	
	/**
	 * Vibrate states captured by saveVolumes together with the saved volumes below.
	 */
	private boolean savedRingerVibrate;
	private boolean savedNotifVibrate;
	
	private TextView notifLabel;
    private TextView mediaLabel;
    private TextView alarmLabel;
    private TextView systemLabel;
    private TextView incallLabel;
    private TextView btLabel;
    
    /**
     * Set when the banner callback reports the fragment shown; the next onResume clears it and
     * attaches the banner.
     */
    boolean pendingRefresh = false;
    
    /**
     * -1 means no snapshot yet. saveVolumes fills all seven together, so restoreVolumes checks
     * only the ringer value.
     */
    private int savedRingerVolume = -1;
    private int savedNotifVolume = -1;
    private int savedMediaVolume = -1;
    private int savedAlarmVolume = -1;
    private int savedSystemVolume = -1;
    private int savedIncallVolume = -1;
    private int savedBtVolume = -1;
	
    @Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Inflates only on the first call; later calls return the cached tree, and the skin is
    	// applied once at inflation.
    	if (rootView == null) {
    		rootView = (View) inflater.inflate(R.layout.tab_volume, container, false);
    		ThemeHelper.applySkin(container.getContext(), R.layout.tab_volume, rootView);
    	}

    	return rootView;
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	// Detaches the cached root from its old container so onCreateView can hand it out again; a
    	// view that still has a parent cannot be added to a new one.
    	if (rootView != null) {
    		ViewGroup parent = (ViewGroup) rootView.getParent();
    		parent.removeView(rootView);
    	}
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	// Makes the fragment contribute the rollback menu built in onCreateOptionsMenu.
    	setHasOptionsMenu(true);

        // Without this guard, recreating the view would look up the same cached widgets again and
        // stack new listeners and a new observer onto them.
        if (ringerLabel == null) {
            ringerLabel = (TextView) rootView.findViewById(R.id.tab_volume_ringer_label);
        	ringerValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_ringer_value_label);
            ringerMaxValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_ringer_max_value_label);
            ringerSeekBar = (SeekBar) rootView.findViewById(R.id.tab_volume_ringer_seekbar);
            ringerVibrationToggle = (ToggleButton) rootView.findViewById(R.id.tab_volume_ringer_vibration_toggle);
            notifLabel = (TextView) rootView.findViewById(R.id.tab_volume_notif_label);
    		notifValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_notif_value_label);
            notifMaxValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_notif_max_value_label);
            notifSeekBar = (SeekBar) rootView.findViewById(R.id.tab_volume_notif_seekbar);
            notifVibrationToggle = (ToggleButton) rootView.findViewById(R.id.tab_volume_notif_vibration_toggle);
            // From API 16 on, the notification vibration toggle is hidden.
            if (Build.VERSION.SDK_INT >= 16) { //Build.VERSION_CODES.JELLY_BEAN
            	notifVibrationToggle.setVisibility(View.GONE);
            }
            mediaLabel = (TextView) rootView.findViewById(R.id.tab_volume_media_label);
            mediaValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_media_value_label);
            mediaMaxValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_media_max_value_label);
            mediaSeekBar = (SeekBar) rootView.findViewById(R.id.tab_volume_media_seekbar);
            alarmLabel = (TextView) rootView.findViewById(R.id.tab_volume_alarm_label);
            alarmValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_alarm_value_label);
            alarmMaxValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_alarm_max_value_label);
            alarmSeekBar = (SeekBar) rootView.findViewById(R.id.tab_volume_alarm_seekbar);
            systemLabel = (TextView) rootView.findViewById(R.id.tab_volume_system_label);
            systemValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_system_value_label);
            systemMaxValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_system_max_value_label);
            systemSeekBar = (SeekBar) rootView.findViewById(R.id.tab_volume_system_seekbar);
            incallLabel = (TextView) rootView.findViewById(R.id.tab_volume_incall_label);
            incallValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_incall_value_label);
            incallMaxValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_incall_max_value_label);
            incallSeekBar = (SeekBar) rootView.findViewById(R.id.tab_volume_incall_seekbar);
            btLabel = (TextView) rootView.findViewById(R.id.tab_volume_bt_label);
            btValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_bt_value_label);
            btMaxValueLabel = (TextView) rootView.findViewById(R.id.tab_volume_bt_max_value_label);
            btSeekBar = (SeekBar) rootView.findViewById(R.id.tab_volume_bt_seekbar);

            // One typeface is loaded from assets and shared by all labels, value texts and max
            // texts.
            Typeface tfm = Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Medium.ttf");

            ringerLabel.setTypeface(tfm);
            ringerValueLabel.setTypeface(tfm);
            ringerMaxValueLabel.setTypeface(tfm);
            notifLabel.setTypeface(tfm);
            notifValueLabel.setTypeface(tfm);
            notifMaxValueLabel.setTypeface(tfm);

            mediaLabel.setTypeface(tfm);
            mediaValueLabel.setTypeface(tfm);
            mediaMaxValueLabel.setTypeface(tfm);
            alarmLabel.setTypeface(tfm);
            alarmValueLabel.setTypeface(tfm);
            alarmMaxValueLabel.setTypeface(tfm);
            systemLabel.setTypeface(tfm);
            systemValueLabel.setTypeface(tfm);
            systemMaxValueLabel.setTypeface(tfm);
            incallLabel.setTypeface(tfm);
            incallValueLabel.setTypeface(tfm);
            incallMaxValueLabel.setTypeface(tfm);
            btLabel.setTypeface(tfm);
            btValueLabel.setTypeface(tfm);
            btMaxValueLabel.setTypeface(tfm);

            ringerLockToggle = (ToggleButton) rootView.findViewById(R.id.tab_volume_ringer_lock_toggle);
            notifLockToggle = (ToggleButton) rootView.findViewById(R.id.tab_volume_notif_lock_toggle);
            mediaLockToggle = (ToggleButton) rootView.findViewById(R.id.tab_volume_media_lock_toggle);
            alarmLockToggle = (ToggleButton) rootView.findViewById(R.id.tab_volume_alarm_lock_toggle);
            systemLockToggle = (ToggleButton) rootView.findViewById(R.id.tab_volume_system_lock_toggle);
            incallLockToggle = (ToggleButton) rootView.findViewById(R.id.tab_volume_incall_lock_toggle);
            btLockToggle = (ToggleButton) rootView.findViewById(R.id.tab_volume_bt_lock_toggle);
            volumeLockToggle = (ToggleButton) rootView.findViewById(R.id.volume_lock_toggle);
            
            // audioManager is first assigned here. onResume, refreshVolumeViews and saveVolumes
            // run after this in the normal lifecycle.
            audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
            // Each seek and check listener is its own class holding this fragment.
            ringerSeekBar.setOnSeekBarChangeListener(new RingSeekListener(this));
            notifSeekBar.setOnSeekBarChangeListener(new NotificationSeekListener(this));

            mediaSeekBar.setOnSeekBarChangeListener(new MusicVolumeSeekListener(this));
			alarmSeekBar.setOnSeekBarChangeListener(new AlarmVolumeSeekListener(this));
			systemSeekBar.setOnSeekBarChangeListener(new SystemVolumeSeekListener2(this));
			incallSeekBar.setOnSeekBarChangeListener(new InCallVolumeSeekListener(this));
			btSeekBar.setOnSeekBarChangeListener(new BluetoothVolumeSeekListener(this));
            
            ringerVibrationToggle.setOnCheckedChangeListener(new RingerVibrateCheckListener(this));
            notifVibrationToggle.setOnCheckedChangeListener(new LegacyVibrateCheckListener(this));
            
            // The Handler is created on the thread running onActivityCreated, so observer
            // callbacks are delivered there. The observer is registered only in onResume.
            volumeObserver = new VolumeChangeObserver(this, new Handler());
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();

        // Deferred banner attach requested by onVisibilityChanged(true); clearing the flag first
        // makes it happen once per request.
        if (pendingRefresh) {
        	pendingRefresh = false;
        	AdBannerManager.getInstance(getActivity()).attachTo(rootView);
        }

    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

    	boolean volumeChangeSound = prefs.getBoolean("pref_volume_change_sound_enabled", true);
		if (volumeChangeSound) {
			changeSoundFlag = AudioManager.FLAG_PLAY_SOUND;
		} else {
			changeSoundFlag = 0;
		}
    	
    	// Order matters: controls are redrawn first, then the current volumes become the rollback
    	// snapshot. Each resume therefore moves the rollback point to the volumes found at that
    	// moment. The observer is registered last.
    	refreshVolumeViews();
        
    	saveVolumes();
    	
        // notifyForDescendants is true, so a change to any URI under the system settings URI
        // notifies the observer.
        getActivity().getContentResolver().registerContentObserver( android.provider.Settings.System.CONTENT_URI, true, volumeObserver ); 
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Unregistered on every pause to pair with the registration in onResume, so no callbacks
    	// arrive while paused.
    	getActivity().getContentResolver().unregisterContentObserver(volumeObserver);
    }
	
    /**
     * Redraws every stream's labels and seek bar, both vibrate toggles and all lock toggles from
     * current system and preference state. It returns early when the fragment is not attached,
     * because getActivity() is needed for preferences.
     */
    public void refreshVolumeViews() {
    	if (!isAdded()) {
    		return;
    	}
        // With a null audioManager the ringer shows 0 of 5.
        int currentRingerVolume = (audioManager != null)? audioManager.getStreamVolume( AudioManager.STREAM_RING ) : 0;
        int maxRingerVolume =  (audioManager != null)? audioManager.getStreamMaxVolume( AudioManager.STREAM_RING ) : 5;
        ringerValueLabel.setText(String.valueOf(currentRingerVolume));
        ringerMaxValueLabel.setText(" / " + maxRingerVolume);
        if (ringerSeekBar != null) {
    		// setMax comes before setProgress because SeekBar clamps progress to the current max.
    		// For example, with an old max of 7 and a new max of 15, setting progress 12 first
    		// would leave it at 7.
    		ringerSeekBar.setMax(maxRingerVolume);
	        ringerSeekBar.setProgress(currentRingerVolume);
        }
        
        int currentNotifVolume = audioManager.getStreamVolume( AudioManager.STREAM_NOTIFICATION );
        int maxNotifVolume =  audioManager.getStreamMaxVolume( AudioManager.STREAM_NOTIFICATION );
	    notifValueLabel.setText(String.valueOf(currentNotifVolume));
	    notifMaxValueLabel.setText(" / " + maxNotifVolume);
	    if (notifSeekBar != null) {
	    	notifSeekBar.setMax(maxNotifVolume);
	        notifSeekBar.setProgress(currentNotifVolume);
	    }
        
	    int currentMediaVolume = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
        int maxMediaVolume =  audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
        mediaValueLabel.setText(String.valueOf(currentMediaVolume));
        mediaMaxValueLabel.setText(" / " + maxMediaVolume);
	    if (mediaSeekBar != null) {
	    	mediaSeekBar.setMax(maxMediaVolume);
	        mediaSeekBar.setProgress(currentMediaVolume);
	    }
	    
	    int currentAlarmVolume = audioManager.getStreamVolume( AudioManager.STREAM_ALARM );
        int maxAlarmVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_ALARM );
        alarmValueLabel.setText(String.valueOf(currentAlarmVolume));
        alarmMaxValueLabel.setText(" / " + maxAlarmVolume);
	    if (alarmSeekBar != null) {
	    	alarmSeekBar.setMax(maxAlarmVolume);
	    	alarmSeekBar.setProgress(currentAlarmVolume);
	    }
	    
	    int currentSystemVolume = audioManager.getStreamVolume( AudioManager.STREAM_SYSTEM );
        int maxSystemVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_SYSTEM );
        systemValueLabel.setText(String.valueOf(currentSystemVolume));
        systemMaxValueLabel.setText(" / " + maxSystemVolume);
	    if (systemSeekBar != null) {
	    	systemSeekBar.setMax(maxSystemVolume);
	    	systemSeekBar.setProgress(currentSystemVolume);
	    }
	    
	    int currentIncallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        int maxIncallVolume =  audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
	    incallValueLabel.setText(String.valueOf(currentIncallVolume));
	    incallMaxValueLabel.setText(" / " + maxIncallVolume);
	    if (incallSeekBar != null) {
	    	incallSeekBar.setMax(maxIncallVolume);
	    	incallSeekBar.setProgress(currentIncallVolume);
	    }
	    
	    // stream 6 is the Bluetooth SCO stream
	    int currentBluetoothVolume = audioManager.getStreamVolume(6);
    	int maxBluetoothVolume = audioManager.getStreamMaxVolume(6);
	    btValueLabel.setText(String.valueOf(currentBluetoothVolume));
	    btMaxValueLabel.setText(" / " + maxBluetoothVolume);
	    if (btSeekBar != null) {
	    	btSeekBar.setMax(maxBluetoothVolume);
	    	btSeekBar.setProgress(currentBluetoothVolume);
	    }
        
        
        if(audioManager != null){
        	// The ringer vibrate state comes from ServiceUtils.shouldVibrateOnRing rather than
        	// directly from AudioManager.
        	ringerVibrate = ServiceUtils.shouldVibrateOnRing(getActivity(), audioManager);
        }
        if (ringerVibrationToggle != null) {
        	ringerVibrationToggle.setChecked(ringerVibrate);
        }
        // The notification vibrate state is read only below API 16, where its toggle is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        	if(audioManager != null){
	        	notifVibrate = audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION);
	        }
        	if (notifVibrationToggle != null) {
	        	notifVibrationToggle.setChecked(notifVibrate);
        	}
        }
        
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        
        // Per-stream lock toggles appear only when the master "volume_lock" preference is on; GONE
        // also removes their layout space.
        if (preferences.getBoolean("volume_lock", false)) {
        	ringerLockToggle.setVisibility(View.VISIBLE);
        	notifLockToggle.setVisibility(View.VISIBLE);
        	mediaLockToggle.setVisibility(View.VISIBLE);
        	alarmLockToggle.setVisibility(View.VISIBLE);
        	systemLockToggle.setVisibility(View.VISIBLE);
        	incallLockToggle.setVisibility(View.VISIBLE);
        	btLockToggle.setVisibility(View.VISIBLE);
        } else {
        	ringerLockToggle.setVisibility(View.GONE);
        	notifLockToggle.setVisibility(View.GONE);
        	mediaLockToggle.setVisibility(View.GONE);
        	alarmLockToggle.setVisibility(View.GONE);
        	systemLockToggle.setVisibility(View.GONE);
        	incallLockToggle.setVisibility(View.GONE);
        	btLockToggle.setVisibility(View.GONE);
        }
        
        // Each per-stream lock defaults to checked when its preference has never been written.
        ringerLockToggle.setChecked(preferences.getBoolean("volume_lock_ring", true));
        notifLockToggle.setChecked(preferences.getBoolean("volume_lock_notif", true));
        mediaLockToggle.setChecked(preferences.getBoolean("volume_lock_media", true));
        alarmLockToggle.setChecked(preferences.getBoolean("volume_lock_alarm", true));
        systemLockToggle.setChecked(preferences.getBoolean("volume_lock_system", true));
        incallLockToggle.setChecked(preferences.getBoolean("volume_lock_incall", true));
        btLockToggle.setChecked(preferences.getBoolean("volume_lock_bt", true));
	    
        // A fresh listener is attached on every refresh, replacing the one left from the previous
        // call.
        ringerLockToggle.setOnCheckedChangeListener(null);
        ringerLockToggle.setOnCheckedChangeListener(new RingLockListener(this));
        notifLockToggle.setOnCheckedChangeListener(null);
        notifLockToggle.setOnCheckedChangeListener(new NotificationLockListener(this));
        mediaLockToggle.setOnCheckedChangeListener(null);
        mediaLockToggle.setOnCheckedChangeListener(new MediaLockListener(this));
        systemLockToggle.setOnCheckedChangeListener(null);
        systemLockToggle.setOnCheckedChangeListener(new SystemLockListener(this));
        alarmLockToggle.setOnCheckedChangeListener(null);
        alarmLockToggle.setOnCheckedChangeListener(new AlarmLockListener(this));
        btLockToggle.setOnCheckedChangeListener(null);
        btLockToggle.setOnCheckedChangeListener(new BluetoothLockListener(this));
        incallLockToggle.setOnCheckedChangeListener(null);
        incallLockToggle.setOnCheckedChangeListener(new InCallLockListener(this));
        
        if (volumeLockToggle != null) {
	        // The listener is detached before setChecked so the programmatic state change does not
	        // reach VolumeLockListener, and it is reattached afterwards.
	        volumeLockToggle.setOnCheckedChangeListener(null);
	        volumeLockToggle.setChecked(preferences.getBoolean("volume_lock", false));
	        volumeLockToggle.setOnCheckedChangeListener(new VolumeLockListener(this));
        }
    }

	/**
	 * Snapshots all seven stream volumes and both vibrate states for restoreVolumes. It needs
	 * audioManager set, which happens in onActivityCreated, and it reads the notification vibrate
	 * state on every API level.
	 */
	private void saveVolumes() {
		savedRingerVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		savedNotifVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		savedMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		savedAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		savedSystemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		savedIncallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		savedBtVolume = audioManager.getStreamVolume(6);
		savedRingerVibrate = ServiceUtils.shouldVibrateOnRing(getActivity(), audioManager);
		savedNotifVibrate = audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION);
	}
	
	/**
	 * Rolls the system volumes back to the last snapshot with flags 0, so no volume UI or sound is
	 * triggered. It then sets the toggles and seek bars to the saved values. It does nothing until
	 * saveVolumes has run once.
	 */
	private void restoreVolumes() {
		if (savedRingerVolume != -1) {
			audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingerVolume, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, savedNotifVolume, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMediaVolume, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedAlarmVolume, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, savedSystemVolume, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedIncallVolume, 0);
			audioManager.setStreamVolume(6, savedBtVolume, 0);
			ringerVibrationToggle.setChecked(savedRingerVibrate);
			notifVibrationToggle.setChecked(savedNotifVibrate);
			ringerSeekBar.setProgress(savedRingerVolume);
			notifSeekBar.setProgress(savedNotifVolume);
			mediaSeekBar.setProgress(savedMediaVolume);
			alarmSeekBar.setProgress(savedAlarmVolume);
			systemSeekBar.setProgress(savedSystemVolume);
			incallSeekBar.setProgress(savedIncallVolume);
			btSeekBar.setProgress(savedBtVolume);
		}
	}
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the fragment's own menu, which includes the rollback entry handled below.
        inflater.inflate(R.menu.main_rollback_menu, menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Four entries launch an activity, first setting the static MainTabsActivity.finishOnLeave
        // to false. Rollback restores volumes without an intent. Unknown items return false so
        // other handlers can process them.
        boolean handled = false; 
        Intent startIntent = null;
        switch (item.getItemId()) {
	        case R.id.menu_preferences:
	        	handled = true;
	        	MainTabsActivity.finishOnLeave = false;
	        	startIntent = new Intent(getActivity(), Preferences.class);
	        	break;
	        case R.id.menu_overview:
	        	handled = true;
	        	MainTabsActivity.finishOnLeave = false;
	        	startIntent = new Intent(getActivity(), OverviewActivity.class);
	        	break;
	        case R.id.menu_help:
	        	handled = true;
	        	MainTabsActivity.finishOnLeave = false;
	        	startIntent = new Intent(getActivity(), HelpActivity.class);
	        	break;
	        case R.id.menu_about:
	        	handled = true;
	        	MainTabsActivity.finishOnLeave = false;
	        	startIntent = new Intent(getActivity(), AboutDialogActivity.class);
	        	break;
	        case R.id.menu_rollback:
	        	handled = true;
	        	restoreVolumes();
	        	break;
        }
        
        // startIntent is still null for rollback, so only the four launching items start an
        // activity.
        if (handled && startIntent != null) {
        	startActivity(startIntent);
        }
        
        return handled;
    }
    
	final void showLockTutorial() {
    	// Builds a custom, untitled dialog explaining volume lock. It uses the info_text_dialog
    	// layout, Roboto fonts from assets, the skin's repeating background, and two button
    	// listeners that receive both this fragment and the dialog.
    	final Dialog npDialog = new Dialog(getActivity(), R.style.Theme_Sherlock_Dialog);
    	npDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	npDialog.setContentView(R.layout.info_text_dialog);

    	ImageView helpIcon = (ImageView) npDialog.findViewById(R.id.dialog_icon);
    	TextView helpTitle = (TextView) npDialog.findViewById(R.id.dialog_title);
    	TextView helpText = (TextView) npDialog.findViewById(R.id.dialog_text);
    	LinearLayout dialogOkBtn = (LinearLayout) npDialog.findViewById(R.id.ok_btn);
    	LinearLayout btnDontShowAgain = (LinearLayout) npDialog.findViewById(R.id.not_show_again_btn);
    	
		helpIcon.setImageResource(R.drawable.ic_volume_lock_dialog);
		helpTitle.setText(R.string.profile_volume_lock_tutorial_title);
		helpText.setText(R.string.profile_volume_lock_tutorial_msg);
		
		Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Regular.ttf");
    	Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Light.ttf");
    	
    	helpTitle.setTypeface(tf1);
    	helpText.setTypeface(tf2);
    	
    	//set typefaces
		((TextView)dialogOkBtn.getChildAt(0)).setTypeface(tf1);
		((TextView)btnDontShowAgain.getChildAt(0)).setTypeface(tf1);
    	
    	View rootLayout = npDialog.findViewById(R.id.root);
    	
    	int skinResource = ThemeHelper.getSkinRepeatingBackground(getActivity());
    	rootLayout.setBackgroundResource(skinResource);

    	dialogOkBtn.setOnClickListener(new DialogCloseListener2(this, npDialog));
    	btnDontShowAgain.setOnClickListener(new TutorDismissListener(this, npDialog));
    	
    	// Back dismisses the dialog, but touches outside it do not.
    	npDialog.setCancelable(true);
    	npDialog.setCanceledOnTouchOutside(false);
    	
    	npDialog.show();
    	
    	//dynamic width layout params
        int displayHeight = npDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int displayWidth = npDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int newWidth = (displayHeight > displayWidth) ? displayWidth : displayHeight;
        newWidth = Math.round(0.95f * newWidth);
		npDialog.getWindow().setLayout(newWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

	@Override
	public void onVisibilityChanged(boolean show) {
		// Ignores callbacks once the activity is gone or finishing, because the banner manager
		// needs it.
		if ((getActivity() == null) || (getActivity().isFinishing())) {
			return;
		}
		// When shown, attaching is deferred to the next onResume through pendingRefresh; when
		// hidden, the banner is attached to rootView at once.
		if (show) {
			pendingRefresh = true;
		} else {
			AdBannerManager.getInstance(getActivity()).attachTo(rootView);
		}
	}

	@Override
	public void onHidden() {
		// Calls release before getInstance, then attaches the banner to this fragment's root view.
		AdBannerManager.release();
        AdBannerManager.getInstance(getActivity()).attachTo(rootView);
	}
}
