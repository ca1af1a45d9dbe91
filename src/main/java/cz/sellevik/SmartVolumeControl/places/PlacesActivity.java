/*
 * Shows three swipeable lists (location, Wi-Fi, NFC) under three toggle buttons that act as tabs.
 * setActivePage is the one place that checks the toggle for a page. The checked listeners call it
 * and move the pager, the page-change listener calls it after swipes, and the touch and key
 * listeners keep a checked toggle from being unchecked. The current page survives recreation
 * through the "current_page" bundle key, and onResume recreates the activity when the skin or
 * background preference changed since onCreate.
 */
package cz.sellevik.SmartVolumeControl.places;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import cz.sellevik.SmartVolumeControl.AppRater;
import cz.sellevik.SmartVolumeControl.BackupHelper;
import cz.sellevik.SmartVolumeControl.BrightnessUtils;
import cz.sellevik.SmartVolumeControl.CalendarProfilesService;
import cz.sellevik.SmartVolumeControl.LanguageHelper;
import cz.sellevik.SmartVolumeControl.MainTabsActivity;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.TimersWeekTopView;

@SuppressLint("DefaultLocale")
public class PlacesActivity extends SherlockFragmentActivity {
	private ActionBar actionBar;
	ViewPager pager;
	ToggleButton gpsToggle;
	ToggleButton wifiToggle;
	ToggleButton nfcToggle;
    /**
     * Skin preferences read in onCreate; onResume compares them with the stored values to decide
     * whether to recreate the activity.
     */
    private int skinType;
    private int skinBackground;
    /**
     * Set from the "started_from_widget" intent extra; when true, onDestroy schedules an automatic
     * backup.
     */
    private boolean startedFromWidget = false;
    /**
     * Language saved at creation, passed to LanguageHelper.changeLanguage in onResume to detect a
     * change.
     */
    private String startLanguage = null;

	@Override
	@SuppressLint("DefaultLocale")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        AppRater.countLaunch(this);

        // Runs before setContentView, since a theme set afterwards does not reach views that are
        // already inflated.
        ThemeHelper.applySkinTheme(this);
        startLanguage = LanguageHelper.getSavedLanguage(this);

		setContentView(R.layout.places_activity);

        // Needs the inflated root view, so it must follow setContentView.
        ThemeHelper.applySkin(this, R.layout.places_activity, findViewById(R.id.root));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        skinType = prefs.getInt("pref_skin_type", 0);
        skinBackground = prefs.getInt("pref_skin_bg", 0);

		actionBar = getSupportActionBar();
		pager = (ViewPager) findViewById(R.id.places_pager);			
		gpsToggle = (ToggleButton) findViewById(R.id.gps_title);
		wifiToggle = (ToggleButton) findViewById(R.id.wifi_title);	
		nfcToggle = (ToggleButton) findViewById(R.id.nfc_title);
		
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("");
		actionBar.setIcon(ThemeHelper.getSchedulingTitleIcon(ThemeHelper.getSkinType(this)));

        View titleView = LayoutInflater.from(this).inflate(R.layout.actionbar_title_layout_2, null);
		TextView titleTextView = (TextView) titleView.findViewById(R.id.actionbar_title);
		titleTextView.setText(R.string.places_overview_title);
		actionBar.setCustomView(titleView);
		actionBar.setDisplayShowCustomEnabled(true);
						
		AssetManager assets = getAssets();					
		Typeface robotoRegularTf = Typeface.createFromAsset(assets, "Roboto-Regular.ttf");  							
		Typeface robotoBoldTf = Typeface.createFromAsset(assets, "Roboto-Bold.ttf");
		
		titleTextView.setTypeface(robotoRegularTf);	
		gpsToggle.setTypeface(robotoBoldTf);
		wifiToggle.setTypeface(robotoBoldTf);
		nfcToggle.setTypeface(robotoBoldTf);

        // The on and off texts both become the uppercased layout label, so each toggle keeps one
        // caption in both states instead of the ToggleButton default on/off texts.
        gpsToggle.setTextOn(gpsToggle.getText().toString().toUpperCase());
        gpsToggle.setTextOff(gpsToggle.getText().toString().toUpperCase());
        wifiToggle.setTextOn(wifiToggle.getText().toString().toUpperCase());
        wifiToggle.setTextOff(wifiToggle.getText().toString().toUpperCase());
        nfcToggle.setTextOn(nfcToggle.getText().toString().toUpperCase());
        nfcToggle.setTextOff(nfcToggle.getText().toString().toUpperCase());

        startedFromWidget = getIntent().getBooleanExtra("started_from_widget", false);

        // -1 means no minimum brightness is stored yet: the default brightness is stored and
        // CalendarProfilesService is started, so this branch runs only while the key is absent.
        int minBrightness = prefs.getInt("pref_min_brightness", -1);
        if (minBrightness == -1) {
            minBrightness = BrightnessUtils.getDefaultBrightness();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("pref_min_brightness", minBrightness);
            editor.commit();

            Intent i = new Intent(this, CalendarProfilesService.class);
            startService(i);
        }

        // A fresh start opens page 0; a recreation reopens the page saved by onSaveInstanceState.
        int defaultPosition = 0;
        if (savedInstanceState != null)
            defaultPosition = savedInstanceState.getInt("current_page");

		pager.setAdapter(new PlacesPagerAdapter(getSupportFragmentManager()));
        pager.setCurrentItem(defaultPosition);
        // Runs before the toggle listeners are attached on the following lines, so checking
        // toggles here fires none of them.
        this.setActivePage(defaultPosition);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		
		gpsToggle.setOnCheckedChangeListener(new GpsCheckedListener(this));
		gpsToggle.setOnTouchListener(new GpsTouchListener(this));
		gpsToggle.setOnKeyListener(new GpsKeyListener(this));
		wifiToggle.setOnCheckedChangeListener(new WifiCheckedListener(this));
		wifiToggle.setOnTouchListener(new WifiTouchListener(this));
		wifiToggle.setOnKeyListener(new WifiKeyListener(this));
		nfcToggle.setOnCheckedChangeListener(new NfcCheckedListener(this));
		nfcToggle.setOnTouchListener(new NfcTouchListener(this));
		nfcToggle.setOnKeyListener(new NfcKeyListener(this));
	}

    @Override
    public void onResume() {
        super.onResume();

        // A true result means the language changed; only the cached TimersWeekTopView instance is
        // cleared then.
        boolean restart = LanguageHelper.changeLanguage(this, startLanguage);
        if (restart) {
            TimersWeekTopView.clearInstance();
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            int newSkin = prefs.getInt("pref_skin_type", 0);
            int newBg = prefs.getInt("pref_skin_bg", 0);
            // A changed skin or background is applied by finishing and starting a new
            // PlacesActivity, whose onCreate reads the new preferences; finishOnLeave is set
            // before the start.
            if ((newSkin != skinType) || (newBg != skinBackground)) {
                TimersWeekTopView.clearInstance();

                finish();
                MainTabsActivity.finishOnLeave = false;
                startActivity(new Intent(this, PlacesActivity.class));
            } else {
                // With nothing changed, the lists reload so edits made elsewhere show up.
                PlacesPagerAdapter pagerAdapter = ((PlacesPagerAdapter) pager.getAdapter());
                pagerAdapter.refreshFragments();
            }
        }
    }

	/**
	 * Checks only the toggle for position (0 GPS, 1 Wi-Fi, 2 NFC) and unchecks the others, e.g. 1
	 * leaves only wifiToggle checked; a position outside 0..2 unchecks all three.
	 */
	final void setActivePage(final int position) {
		gpsToggle.setChecked(position == 0);
		wifiToggle.setChecked(1 == position);
		nfcToggle.setChecked(2 == position);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {		 
        // The action bar home button closes this screen.
        case android.R.id.home:
            finish();
            return true;    
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        TimersWeekTopView.clearInstance();

        // Only launches from the widget schedule a backup when the activity is destroyed.
        if (startedFromWidget) {
            BackupHelper.scheduleAutoBackup(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The page is saved only once the pager and its adapter exist; onCreate reads it back from
        // "current_page".
        if (pager != null && pager.getAdapter() != null) {
            outState.putInt("current_page", pager.getCurrentItem());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics start and stop are paired in onStart and onStop.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
