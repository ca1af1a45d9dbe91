/*
 * Builds the overview screen: a ViewPager of pages and a row of toggle buttons that act as its
 * tabs, kept in step through highlightTab and the page and check listeners. onCreate reads
 * preferences (NFC plugin flags, skin, odd/even week timer), sets up the action bar and toggles,
 * then restores the last page. skinType, skinBackground and oddEvenWeekTimerEnabled are captured
 * in onCreate and compared in onResume. When the odd/even setting or the skin has changed,
 * onResume finishes and restarts the activity; otherwise it refreshes every page through the
 * adapter.
 */
package cz.sellevik.SmartVolumeControl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Overview screen: a ViewPager with 5 pages, or 6 when an NFC plugin flag is set, and a row of
 * toggle buttons that act as its tabs. DefaultLocale is suppressed because the labels use
 * toUpperCase() without a locale.
 */
@SuppressLint("DefaultLocale")
public class OverviewActivity extends SherlockFragmentActivity
{
	ViewPager pager;
	
	ToggleButton locationProfilesToggle;
	ToggleButton timersToggle;
	ToggleButton tagsToggle;
	ToggleButton wifiToggle;
	ToggleButton bluetoothToggle;
	ToggleButton nfcToggle;
	
	private ActionBar actionBar;
	
	/**
	 * Skin values read at creation; onResume compares them with the current preferences to decide
	 * on a restart.
	 */
	private int skinType;
	private int skinBackground;
	
	/**
	 * Read from the launching intent; onDestroy schedules an automatic backup only when this is
	 * true.
	 */
	private boolean startedFromWidget = false;
	/**
	 * Stays null until onCreate reads the preference; onResume checks for null before comparing so
	 * it is never unboxed while null.
	 */
	private Boolean oddEvenWeekTimerEnabled = null;
	/**
	 * Language applied at creation; onResume passes it to LanguageHelper.changeLanguage to detect
	 * a later change.
	 */
	private String startLanguage = null;
	
	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The analytics event is sent only when the intent carries a "source" extra.
		String src = getIntent().getStringExtra("source");
		if (src != null){
			com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this).getTracker(ServiceUtils.trackingId).sendEvent("Widget", src, "click", Long.valueOf(0));
		}
        
		AppRater.countLaunch(this);
		
        ThemeHelper.applySkinTheme(this);
        
        // zapamatuj si jazyk
        startLanguage = LanguageHelper.applySavedLanguage(this);
        
        setContentView(R.layout.overview_activity);
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this).getTracker(ServiceUtils.trackingId).sendView("Overview Activity (prehled)");
        
        ThemeHelper.applySkin(this, R.layout.overview_activity, findViewById(R.id.root));        
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // NFC
        int nfcType = getIntent().getIntExtra("nfcType", -1);
    	SharedPreferences.Editor prefEditor = prefs.edit();
    	
    	// An nfcType of 0 permanently stores the lite plugin flag, so later launches without the
    	// extra still show the NFC page; the default -1 leaves preferences untouched.
    	if (nfcType == 0){
    		// lite verze
    		prefEditor.putBoolean("pref_plugin_nfc_lite", true);
    		prefEditor.commit();
    	}
    	
    	boolean nfcPlugin = prefs.getBoolean("pref_plugin_nfc_full", false)
        		|| prefs.getBoolean("pref_plugin_nfc_lite", false);
    	
    	// skin
    	skinType = prefs.getInt("pref_skin_type", 0);
    	skinBackground = prefs.getInt("pref_skin_bg", 0);
        
        // inicializace ActionBaru
    	actionBar = getSupportActionBar();					
						
    	// ViewPager
        pager = (ViewPager)findViewById(R.id.overview_pager);	 
        
        locationProfilesToggle = (ToggleButton)findViewById(R.id.overview_location_profiles_title);
        timersToggle = (ToggleButton)findViewById(R.id.overview_timers_title);
        tagsToggle = (ToggleButton)findViewById(R.id.overview_tags_title);
        wifiToggle = (ToggleButton)findViewById(R.id.overview_wifi_title);
        bluetoothToggle = (ToggleButton)findViewById(R.id.overview_bt_title);
        nfcToggle = (ToggleButton)findViewById(R.id.overview_nfc_title);
        
        // Without either plugin flag the NFC tab is hidden, matching the five-page adapter.
        if (!nfcPlugin){
        	nfcToggle.setVisibility(View.GONE);
        }
        
        // ActionBar
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("");			
		actionBar.setIcon(ThemeHelper.getSchedulingTitleIcon(ThemeHelper.getSkinType(this)));
		
    	// vlastni zobrazeni textu v akcni liste
		LayoutInflater inflater = LayoutInflater.from(this);
		View customView = inflater.inflate(R.layout.actionbar_title_layout_2, null);			
		TextView title = (TextView)customView.findViewById(R.id.actionbar_title);
		title.setText(R.string.overview_title);			
		
		actionBar.setCustomView(customView);
		actionBar.setDisplayShowCustomEnabled(true);
		
		Typeface typefaceCondensed = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
 		
		title.setTypeface(typefaceCondensed);
		
		locationProfilesToggle.setTypeface(typefaceBold);
		timersToggle.setTypeface(typefaceBold);
		tagsToggle.setTypeface(typefaceBold);
		wifiToggle.setTypeface(typefaceBold);
		bluetoothToggle.setTypeface(typefaceBold);
		nfcToggle.setTypeface(typefaceBold);
		
		// ToggleButton shows textOn or textOff depending on its state, so both are set to the same
		// upper-cased label; otherwise the label would change when the tab is checked or
		// unchecked.
		locationProfilesToggle.setTextOn(locationProfilesToggle.getText().toString().toUpperCase());
		locationProfilesToggle.setTextOff(locationProfilesToggle.getText().toString().toUpperCase());
		
		timersToggle.setTextOn(timersToggle.getText().toString().toUpperCase());
		timersToggle.setTextOff(timersToggle.getText().toString().toUpperCase());
		
		tagsToggle.setTextOn(tagsToggle.getText().toString().toUpperCase());
		tagsToggle.setTextOff(tagsToggle.getText().toString().toUpperCase());
		
		wifiToggle.setTextOn(wifiToggle.getText().toString().toUpperCase());
		wifiToggle.setTextOff(wifiToggle.getText().toString().toUpperCase());
		
		bluetoothToggle.setTextOn(bluetoothToggle.getText().toString().toUpperCase());
		bluetoothToggle.setTextOff(bluetoothToggle.getText().toString().toUpperCase());
		
		nfcToggle.setTextOn(nfcToggle.getText().toString().toUpperCase());
		nfcToggle.setTextOff(nfcToggle.getText().toString().toUpperCase());
		
		startedFromWidget = this.getIntent().getBooleanExtra("started_from_widget", false);
		
		// jde o prvni spusteni ?
		if (prefs.getInt("pref_min_brightness", -1) == -1){
			int brightVal = BrightnessUtils.getDefaultBrightness();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("pref_min_brightness", brightVal);
			editor.commit();
			
			Intent intent = new Intent(this, CalendarProfilesService.class);
			this.startService(intent);
		}

        // Index 1 is the timers tab, which is shown when there is no saved state.
        int activeTab = 1;
		if (savedInstanceState != null){
			// getInt returns 0 if the key is absent, which happens when onSaveInstanceState found
			// no adapter.
			activeTab = savedInstanceState.getInt("current_page");
		}
		oddEvenWeekTimerEnabled = prefs.getBoolean("pref_odd_eve_week_timer_enabled", false);        
		
		// inicializuj adapter
		int pageCount = 5;
		if (nfcPlugin){
			pageCount = 6;
		}
        pager.setAdapter(new OverviewPagerAdapter(getSupportFragmentManager(), nfcPlugin));
        
        // The saved index may come from a run that had the NFC page. For example, a saved 5 with
        // pageCount 5 becomes 4.
        if (activeTab >= pageCount){
        	activeTab = (pageCount - 1);
        }
        // The page and tabs are set before any listeners are attached, so these setChecked calls
        // do not trigger the PageXCheckListener callbacks; highlightTab is called directly because
        // no page listener exists yet.
        pager.setCurrentItem(activeTab);
        highlightTab(activeTab);
		
		// page listeners
		pager.setOnPageChangeListener(new OverviewPageListener(this));
		
		locationProfilesToggle.setOnCheckedChangeListener(new PageZeroCheckListener(this));
		 
		timersToggle.setOnCheckedChangeListener(new PageOneCheckListener(this));
		
		tagsToggle.setOnCheckedChangeListener(new PageTwoCheckListener(this));
		
		wifiToggle.setOnCheckedChangeListener(new PageThreeCheckListener(this));
		
		bluetoothToggle.setOnCheckedChangeListener(new PageFourCheckListener(this));
		
		nfcToggle.setOnCheckedChangeListener(new PageFiveCheckListener(this));
		
		// touch listeners
		locationProfilesToggle.setOnTouchListener(new LocationToggleTouchListener(this));
		locationProfilesToggle.setOnKeyListener(new LocationToggleKeyListener(this));
		
		timersToggle.setOnTouchListener(new TimersToggleTouchListener(this));
		timersToggle.setOnKeyListener(new TimersToggleKeyListener(this));
		
		tagsToggle.setOnTouchListener(new TagsToggleTouchListener(this));
		tagsToggle.setOnKeyListener(new OverviewEnterKeyListener(this));
		
		wifiToggle.setOnTouchListener(new WifiToggleTouchListener(this));
		wifiToggle.setOnKeyListener(new WifiToggleKeyListener(this));
		
		bluetoothToggle.setOnTouchListener(new BluetoothToggleTouchListener(this));
		bluetoothToggle.setOnKeyListener(new BluetoothToggleKeyListener(this));
		
		nfcToggle.setOnTouchListener(new NfcToggleTouchListener(this));
		nfcToggle.setOnKeyListener(new NfcToggleKeyListener(this));
					
		Handler h = new Handler();
		// The refresh runs 500 ms later on the thread that created the Handler, which here is the
		// UI thread.
		h.postDelayed(new SelectedFragmentRefreshRunnable(this), 500);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// pokud se zmenil jazyk, odstran cache hodin
		if (LanguageHelper.changeLanguage(this, startLanguage)){
			TimersWeekTopView.clearInstance();
    		return;
		}
		
		// je nastaven sudy / lichy tyden ?
        SharedPreferences prefs = 
           PreferenceManager.getDefaultSharedPreferences(this);
        
        // je-li jine nastaveni po navratu z nastaveni
        // dojde k finish & start teto aktivity ...
        boolean currOddEven = prefs.getBoolean("pref_odd_eve_week_timer_enabled", false);
        
        // A changed odd/even week setting restarts the activity. finish() is called before the new
        // instance is started, and MainTabsActivity.finishOnLeave is cleared between the two
        // calls.
        if (oddEvenWeekTimerEnabled != null && oddEvenWeekTimerEnabled != currOddEven){
        	// odstran cache hodin
    		TimersWeekTopView.clearInstance();
        	finish();
        	MainTabsActivity.finishOnLeave = false;
        	Intent intent = new Intent(this, OverviewActivity.class);
        	startActivity(intent);
        }
        else {
        	// The value is stored only on this branch, so the next resume compares against the
        	// latest setting.
        	oddEvenWeekTimerEnabled = currOddEven;
        	
        	// je rozdilny skin ?
            int newSkin = prefs.getInt("pref_skin_type", 0);
            int newBg = prefs.getInt("pref_skin_bg", 0);
            
        	// Either a new skin type or a new background causes the same clear-and-restart
        	// sequence.
        	if (newSkin != skinType || newBg != skinBackground){
        		// odstran cache hodin
        		TimersWeekTopView.clearInstance();
        		
        		// pokud se neco zmenilo, zavri a vitej nove
                finish();
                MainTabsActivity.finishOnLeave = false;
                Intent intent = new Intent(this, OverviewActivity.class);
                startActivity(intent);
        	}
        	else {
            	// With nothing changed, the existing pages are refreshed in place.
            	OverviewPagerAdapter adapter = (OverviewPagerAdapter)pager.getAdapter();        	
        		adapter.refreshAll();
        	}	
        }
	}
	
	/**
	 * For indices 0 to 5, exactly one toggle is checked; any other index leaves all unchecked. The
	 * NFC toggle is updated even when it is hidden.
	 */
	final void highlightTab(int index)
	{
		locationProfilesToggle.setChecked(0 == index);
		timersToggle.setChecked(1 == index);
		tagsToggle.setChecked(2 == index);
		wifiToggle.setChecked(3 == index);
		bluetoothToggle.setChecked(4 == index);
		nfcToggle.setChecked(5 == index);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        switch (item.getItemId())
        {
	        // The action bar home item closes this screen.
	        case android.R.id.home:
	        	finish();
	        	return true;
        }
        return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		// vycisti odkaz na instanci hodin
		TimersWeekTopView.clearInstance();
		
		// jsme spusteni z widgetu (tzn. zalohuj nastaveni)
		if (startedFromWidget){
			// Backup is scheduled only for widget launches, read from the started_from_widget
			// extra.
			BackupHelper.scheduleAutoBackup(this);
		}
		
		Log.e("SVC", "overview destroy ");
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
		// posledni aktivni tab (index)
		if (pager != null && pager.getAdapter() != null){
			// The page index is saved only once the pager has an adapter; onCreate clamps it to
			// the current page count.
			savedInstanceState.putInt("current_page", pager.getCurrentItem());
		}
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // EasyTracker activity tracking starts here and stops in onStop.
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
    }
}
