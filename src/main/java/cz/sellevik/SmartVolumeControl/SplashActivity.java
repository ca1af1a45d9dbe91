/*
 * Shows a splash screen at most once per calendar day, remembering when it last appeared under
 * splashTimePrefKey in the default shared preferences. If the stored time falls on today's date,
 * the activity finishes at once and opens MainTabsActivity. Otherwise it records the current time,
 * shows the layout and posts a SplashToMainRunnable to run after splashDurationMillis. The Back
 * key is swallowed while the splash is up, and onDestroy removes the pending runnable.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Calendar;

public class SplashActivity extends Activity {

	private static String splashTimePrefKey = "pref_splash_display_time";
	
	private Handler splashHandler = null;
	private Runnable splashRunnable;
	// How long the splash screen is displayed
	private static int splashDurationMillis = 3000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LanguageHelper.applySavedLanguage(this);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // -1 means the splash has never been shown. A stored time is compared by year and day of
        // year, so a splash at 23:59 followed by a launch at 00:01 counts as a new day and shows
        // the splash again.
        long splashTime = prefs.getLong(splashTimePrefKey, -1);
        Calendar cal = Calendar.getInstance();
        if (splashTime != -1) {
        		Calendar savedCal = Calendar.getInstance();
        		savedCal.setTimeInMillis(splashTime);
        		if (cal.get(Calendar.YEAR) == savedCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == savedCal.get(Calendar.DAY_OF_YEAR)) {
        			// Splash was already shown today, go straight to the main screen
        			this.finish();
        	        Intent mainIntent = new Intent(this, MainTabsActivity.class);
        	        this.startActivity(mainIntent);
        	        return;
        		}
        }
        // Saved before any layout work, so a second launch later the same day skips the splash
        // even if this one is closed early. commit() writes synchronously.
        prefs.edit().putLong(splashTimePrefKey, cal.getTimeInMillis()).commit();
        
		setContentView(R.layout.splash_layout);

		Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		TextView loadingTextView = (TextView) findViewById(R.id.splash_loading_label);
		loadingTextView.setText(getString(R.string.loading_label).toUpperCase());
		loadingTextView.setTypeface(tf);
		
		splashRunnable = new SplashToMainRunnable(this);
		// A Handler created without a Looper binds to the calling thread's looper, here the main
		// thread, so the runnable runs on the UI thread.
		splashHandler = new Handler(); 
        splashHandler.postDelayed(splashRunnable, splashDurationMillis);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Consuming Back keeps the user on the splash until the delayed runnable fires.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();

	    // splashHandler stays null when onCreate took the early exit for an already-shown splash.
	    // Removing the callback stops the runnable from firing after the activity is gone.
	    if (splashHandler!=null) {
	    		splashHandler.removeCallbacks(splashRunnable);
	    }

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}
}
