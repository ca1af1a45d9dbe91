/*
 * The main screen sets up theme, language and plugin flags, builds five action-bar tabs and starts
 * the background services. A single MainPagerAdapter serves as the tab listener, the pager's
 * adapter and the page-change listener, so tab selection and swiping stay in step. Public static
 * fields (activeDialog, activeFragment, activeDialogType, finishOnLeave) are read here and can be
 * set from outside. onConfigurationChanged uses them to rebuild a dialog left open on a profiles
 * page, and the sale screen can keep this activity from finishing when the user leaves. onResume
 * compares the stored language and skin with the values onCreate used and restarts the app when
 * the skin changed; onDestroy then decides whether the ad banner is released.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.crypto.Limiter;
import cz.sellevik.SmartVolumeControl.btschedule.BTManagerListActivity;
import cz.sellevik.SmartVolumeControl.btschedule.BTOverviewListFragment;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCManagerListActivity;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCOverviewListFragment;
import cz.sellevik.SmartVolumeControl.wifischedule.WifiManagerListActivity;
import cz.sellevik.SmartVolumeControl.wifischedule.WifiOverviewListFragment;

public class MainTabsActivity extends SherlockFragmentActivity {

	/**
	 * Set to null in onDestroy, so nothing may use it after the activity is destroyed.
	 */
	MainPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	ActionBar actionBar;
	/**
	 * Skin and background as read in onCreate; onResume compares them with the stored preferences
	 * to detect a change since creation.
	 */
	private int skinType;
	private int skinBackground;	
	/**
	 * Language returned by applySavedLanguage in onCreate, later handed to
	 * LanguageHelper.changeLanguage in onResume.
	 */
	private String startLanguage = null;
	/**
	 * When non-null, onConfigurationChanged takes the profiles-dialog branch and skips all the
	 * other dialog checks.
	 */
	public static Dialog activeDialog;
	public static Object activeFragment;
	/**
	 * When true, onUserLeaveHint finishes the activity; onResume sets it back to true, and
	 * onCreate clears it just before opening the sale screen.
	 */
	public static boolean finishOnLeave = true;
	/**
	 * Cleared on a language change or skin restart so onDestroy keeps the ad banner instead of
	 * releasing it.
	 */
	private boolean cleanupOnDestroy = true;
	/**
	 * In onConfigurationChanged 1 rebuilds the profiles volume dialog and 2 the timer dialog; -1
	 * and any other value rebuild nothing.
	 */
	public static int activeDialogType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ServiceUtils.detectVolumeLinks(this);
		// Runs on every launch, so pref_plugin_nfc_lite always reflects the current device and
		// installed packages.
		initPluginSettings();
		Limiter.setEdition("lite1");
		AppRater.countLaunch(this);
		// Theme and language must be applied before setContentView, or the inflated layout would
		// use the previous theme and locale.
		ThemeHelper.applySkinTheme(this);
		startLanguage = LanguageHelper.applySavedLanguage(this);
		LanguageHelper.saveCurrentLanguage(this);
		setContentView(R.layout.main_tabs_activity);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		skinType = prefs.getInt("pref_skin_type", 0);
		skinBackground = prefs.getInt("pref_skin_bg", 0);
		actionBar = getSupportActionBar();
		viewPager = (ViewPager) findViewById(R.id.main_pager);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setTitle("");
		actionBar.setIcon(R.drawable.ic_home);
		LayoutInflater inflator = (LayoutInflater) LayoutInflater.from(this);
		View temp = inflator.inflate(R.layout.actionbar_title_layout, null);
		TextView fd = (TextView) temp.findViewById(R.id.actionbar_title);
		actionBar.setCustomView(temp);
		actionBar.setDisplayShowCustomEnabled(true);
		fd.setText(getString(R.string.app_name).toUpperCase());
		Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		fd.setTypeface(tf);

		// initial start settings - min brightness
		int minBrightness = prefs.getInt("pref_min_brightness", -1);
		// -1 marks a first run: the default brightness is saved and CalendarProfilesService is
		// started; later launches find a stored value and skip this block.
		if (minBrightness == -1) {
			int defaultBrightness = BrightnessUtils.getDefaultBrightness();
			Editor editor = prefs.edit();
			editor.putInt("pref_min_brightness", defaultBrightness);
			editor.commit();
			Intent intent = new Intent(this, CalendarProfilesService.class);
			startService(intent);
		}

		Log.e("SVC", "mainTabs oncreate...pageradapter");
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), viewPager, actionBar);

		ActionBar.Tab controlsTab = actionBar.newTab().setText(R.string.tab_controls_label).setTabListener(pagerAdapter);
		// The tag gives each tab its page index 0 to 4, in the same order the tabs are added.
		controlsTab.setTag(0);
		actionBar.addTab(controlsTab);

		ActionBar.Tab volumeTab = actionBar.newTab().setText(R.string.tab_volume_label).setTabListener(pagerAdapter);
		volumeTab.setTag(1);
		actionBar.addTab(volumeTab);

		ActionBar.Tab profilesTab = actionBar.newTab().setText(R.string.tab_profiles_label).setTabListener(pagerAdapter);
		profilesTab.setTag(2);
		actionBar.addTab(profilesTab);

		ActionBar.Tab speedTab = actionBar.newTab().setText(R.string.tab_speed_volume_label).setTabListener(pagerAdapter);
		speedTab.setTag(3);
		actionBar.addTab(speedTab);

		ActionBar.Tab headphoneTab = actionBar.newTab().setText(R.string.tab_headphones_mode_label).setTabListener(pagerAdapter);
		headphoneTab.setTag(4);
		actionBar.addTab(headphoneTab);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);

		// Starting tab priority is saved state after recreation, then the launch Uri, then
		// pref_default_tab. For example, a launch Uri whose scheme-specific part is "3" selects
		// the speed volume tab; a non-numeric part makes parseInt throw.
		if (savedInstanceState != null) {
			int defaultTab = savedInstanceState.getInt("selected_tab_pos", 0);
			actionBar.setSelectedNavigationItem(defaultTab);
		} else {
			Uri launchUri = getIntent().getData();
			if (launchUri != null) {
				int tabNr = Integer.parseInt(launchUri.getSchemeSpecificPart());
				actionBar.setSelectedNavigationItem(tabNr);
			} else {
				// The preference is stored as a string, hence the parse; when unset the first tab
				// is used.
				int defaultTab = Integer.parseInt(prefs.getString("pref_default_tab", "0"));
				actionBar.setSelectedNavigationItem(defaultTab);
			}
		}

		VolumeNotifier.refreshAll(this);
		Intent intent3 = new Intent(this, SystemSettingsChangeObserverService.class);
		startService(intent3);
		// HeadphonesUnplugService is started only while HeadphonesService is not running.
		if (!ServiceUtils.isServiceRunning(MainTabsActivity.this, HeadphonesService.class.getName())) {
			Intent intent2 = new Intent(MainTabsActivity.this, HeadphonesUnplugService.class);
			startService(intent2);
		}
		
		// refresh the selected fragment after 500 ms
		Handler handler = new Handler();
		Runnable refateRunnable = new SelectedFragmentRefresher(this);
		handler.postDelayed(refateRunnable, 500);
		showNewsDialog(this);
		AppRater.checkAndPrompt(this);
		// the sale offer shows on each start until its "No" button turns it off
		if (prefs.getBoolean("pref_sale_enabled", true) && !SaleDialogActivity.isVisible) {
			// Cleared first because starting another activity raises onUserLeaveHint here, which
			// would otherwise finish this screen behind the sale dialog; onResume sets it back.
			finishOnLeave = false;
			startActivity(new Intent(this, SaleDialogActivity.class));
		}
	}

	@Override
	protected void onUserLeaveHint() {
		Log.e("SVC", "User leave hint");
		if (finishOnLeave) {
			finish();
		}
		super.onUserLeaveHint();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isFinishing();
	}

	/**
	 * Rewrites pref_plugin_nfc_lite each time: true only when the nfclite package is installed and
	 * the device reports the NFC system feature, false in every other case.
	 */
	private void initPluginSettings() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor;
		Log.e("SVC", "kontrola pluginu");
		editor = prefs.edit();
		if (!isPackageInstalled("cz.sellevik.nfclite")) {
			editor.putBoolean("pref_plugin_nfc_lite", false);
			editor.commit();
		}
		else {
			PackageManager packageManager = this.getPackageManager();
			// check if the device supports NFC
			if (packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
				editor.putBoolean("pref_plugin_nfc_lite", true);
				editor.commit();
			}
			else {
				editor.putBoolean("pref_plugin_nfc_lite", false);
				editor.commit();
			}
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException when no package of that name exists, and that is
	 * mapped to false.
	 */
	public boolean isPackageInstalled(String packagename) {
	    PackageManager pm = getPackageManager();
	    boolean installed = false;
	    try {
	       pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
	       installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	       installed = false;
	    }
	    return installed;
	}	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1212) {
            boolean payed = data.getBooleanExtra("is_payed", false);
            Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            PackageManager packageManager = this.getPackageManager();
            // check if the device supports NFC
            if (payed && packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
                editor.putBoolean("pref_plugin_nfc_full", true);
                editor.commit();
            }
            else {
                editor.putBoolean("pref_plugin_nfc_full", false);
                editor.commit();
            }
        }
    }	
	

	@Override
	public void onResume() {
		Log.i("MainTabsActivity", "onResume");

		// Reset on every resume, so clearing it before starting another screen affects only that
		// one departure.
		finishOnLeave = true;
		super.onResume();
		// A language change skips the skin check and clears cleanupOnDestroy, so the onDestroy
		// that follows keeps the ad banner.
		boolean langChange = LanguageHelper.changeLanguage(this, startLanguage);
		if (langChange) {
			cleanupOnDestroy = false;
		} else {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			int loadedSkin = prefs.getInt("pref_skin_type", 0);
			int loadedBackground = prefs.getInt("pref_skin_bg", 0);
			// A skin or background change since onCreate restarts the app: this activity finishes,
			// a new MainTabsActivity is started and the process exits, so everything is rebuilt
			// with the new theme.
			if (loadedSkin != skinType || loadedBackground != skinBackground) {
				// restart application
				finish();
				Intent startIntent = new Intent(this, MainTabsActivity.class);
				startActivity(startIntent);
				System.exit(0);
				cleanupOnDestroy = false;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// save active tab position
			outState.putInt("selected_tab_pos", actionBar.getSelectedNavigationIndex());
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		// volume key event - refresh the volume tab's sliders
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP && action == KeyEvent.ACTION_UP)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && action == KeyEvent.ACTION_DOWN)) {
			Log.i("SVC", "stisk hlasitosti");
			// Adapter position 1 is the volume page, matching the tab tagged 1.
			VolumeFragment volumeFragment = (VolumeFragment) pagerAdapter.getItem(1);
			if (volumeFragment != null) {
				// Posted instead of run directly, so the refresh runs after super.dispatchKeyEvent
				// has returned.
				new Handler().post(new VolumeRefreshTask(this, volumeFragment));
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		Log.i("SVC", "MainTabsActivity onDestroy");
		super.onDestroy();
		BackupHelper.scheduleAutoBackup(this);
		if (cleanupOnDestroy) {
			AdBannerManager.release();
		}
		activeFragment = null;
		pagerAdapter.destroyAllItems();
		pagerAdapter = null;
		viewPager = null;
		System.gc();
	}

	/**
	 * Uses its own "news" preference file. dontshowagain is committed before the dialog is built,
	 * so the dialog appears on the first launch only, whichever button closes it.
	 */
	private void showNewsDialog(Context context) {
		Dialog dialog;
		SharedPreferences defaultPrefs = getSharedPreferences("news", MODE_PRIVATE);
		boolean dontShowAgain = defaultPrefs.getBoolean("dontshowagain", false);
		if (!dontShowAgain) {
			Editor editor = defaultPrefs.edit();
			editor.putBoolean("dontshowagain", true);
			editor.commit();
			LinearLayout alertDialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.news_layout, null);
			dialog = new Dialog(this, R.style.CustomDialog);
			// The no-title feature must be requested before setContentView, which is why it comes
			// first.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(alertDialogLayout);
			LinearLayout okButton = (LinearLayout) alertDialogLayout.findViewById(R.id.news_show_btn);
			LinearLayout cancelButton = (LinearLayout) alertDialogLayout.findViewById(R.id.news_no_btn);
			okButton.setOnClickListener(new NewsLaunchListener(this, context, dialog));
			cancelButton.setOnClickListener(new DialogCloseListener(this, dialog));
			dialog.show();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(activeDialog != null) {
			if (activeFragment != null) {
				if (activeFragment instanceof ProfilesFragment) {

					ProfilesFragment profileFragment = (ProfilesFragment) activeFragment;
					switch (activeDialogType) {
					case 1:
						 
	                     profileFragment.volumeDialog.dismiss();
	                     // recreate dialog and set new translated values
	                     profileFragment.createVolumeDialog();
	                     profileFragment.volumeDialog.show();
	                     LinearLayout layout = (LinearLayout) (profileFragment.volumeDialog.findViewById(R.id.dialog_center));
	                     int height = profileFragment.volumeDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
	                     int width = profileFragment.volumeDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
	                     // The inner layout gets 95% of the shorter screen side so it fits either
	                     // orientation; for example, 720x1280 gives round(0.95*720) = 684.
	                     int baseWidth = height>width?width:height;
	                     int realWidth = Math.round(0.95f*baseWidth);
	                     // The window spans the full display width while the centered layout
	                     // inside it gets realWidth.
	                     profileFragment.volumeDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
	                     LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams)layout.getLayoutParams();
	                     params.width = realWidth;
	                     layout.setLayoutParams(params);
	                     ProfilesFragment.dialogWidth = realWidth;
						break;
					case 2:
						// Same steps as case 1, applied to the timer dialog.
						profileFragment.timerDialog.dismiss();
	                     // recreate dialog and set new translated values
	                     profileFragment.createTimerDialog();
	                     profileFragment.timerDialog.show();
	                     layout = (LinearLayout) (profileFragment.timerDialog.findViewById(R.id.dialog_center));
	                     height = profileFragment.timerDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
	                     width = profileFragment.timerDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
	                     baseWidth = height>width?width:height;
	                     realWidth = Math.round(0.95f*baseWidth);
	                     profileFragment.timerDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
	                     params = (android.widget.LinearLayout.LayoutParams)layout.getLayoutParams();
	                     params.width = realWidth;
	                     layout.setLayoutParams(params);
	                     ProfilesFragment.dialogWidth = realWidth;						
						break;
					default:
						break;
					}
					
				}
			}
		} else if (WifiOverviewListFragment.dialog != null){
			WifiOverviewListFragment.dialog.dismiss();
			// Cleared so a later configuration change does not take this branch for the dismissed
			// dialog; pendingAction 1 to 4 picks which Wi-Fi dialog reopens, and any other value
			// reopens none.
			WifiOverviewListFragment.dialog = null;
			
			switch (WifiManagerListActivity.pendingAction) {
			case 1:
				WifiManagerListActivity.restoreAddDialog();
				break;
			case 2:
				WifiManagerListActivity.restoreManualAddDialog();
				break;
			case 3:
				WifiManagerListActivity.restoreSystemAddDialog();
				break;
			case 4:
				WifiManagerListActivity.restoreEditDialog();				
			default:
				break;
			}
			
		} else if (BTOverviewListFragment.dialog != null){
			BTOverviewListFragment.dialog.dismiss();
			// Same pattern as the Wi-Fi branch; pendingAction 1 to 4 picks the Bluetooth dialog to
			// reopen.
			BTOverviewListFragment.dialog = null;
			
			switch (BTManagerListActivity.pendingAction) {
			case 1:
				BTManagerListActivity.reopenAddChooser();
				break;
			case 2:
				BTManagerListActivity.reopenManualAdd();
				break;
			case 3:
				BTManagerListActivity.reopenSystemAdd();
				break;
			case 4:
				BTManagerListActivity.reopenEdit();				
			default:
				break;
			}
			
		} else if (NFCOverviewListFragment.dialog != null){
		    NFCOverviewListFragment.dialog.dismiss();
		    // pendingAction 1 to 3 picks the NFC dialog to reopen; other values leave it closed.
		    NFCOverviewListFragment.dialog = null;
            
            switch (NFCManagerListActivity.pendingAction) {
            case 1:
                NFCManagerListActivity.reopenSavedDialog();
                break;
            case 2:
                NFCManagerListActivity.reopenAddDialog();
                break;
            case 3:
                NFCManagerListActivity.reopenEditDialog();              
            default:
                break;
            }		    
		} else if (LocationPickerDialog.dialog != null){
			LocationPickerDialog.dialog.dismiss();
			LocationPickerDialog.dialog = null;
			LocationPickerDialog.showAgain();
			
		} else if (TimerListView.editDialog != null){
			TimerListView.editDialog.dismiss();
			TimerListView.editDialog = null;
			// Reopening needs both the list instance and the timer being edited; if either is
			// null, the editor stays closed.
			if (TimerListView.instance != null && TimerListView.editedTimer != null) {
				TimerListView.instance.showEditDialog(TimerListView.editedTimer);
			}
		} else {
			// refresh selected fragment
			pagerAdapter.refreshSelectedFragment();
		}
		Log.w("SVC", "tocky jako krava");
		// The superclass is called only after the dialogs have been rebuilt.
		super.onConfigurationChanged(newConfig);
	}
	

	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so analytics records the time this activity is
		// visible.
		EasyTracker.getInstance().activityStart(this);
	}
	
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}	
}
