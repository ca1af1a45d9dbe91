/*
 * Dialog-styled activity that asks whether to switch to the profile whose id arrives in the
 * "profileId" intent extra, loading it with DatabaseHelper. It shares its state through static
 * fields: the current profile, the OK button's text view, visibility and countdown flags, and the
 * countdown length. The confirm and cancel listeners and SwitchProfileCountdownTask each receive
 * this activity. onCreate must reset the flags and read the countdown length before it starts the
 * task, which runs last.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwitchProfileDialogActivity extends Activity {
	private TextView bodyText;
	/**
	 * These statics are overwritten by each onCreate, so they always describe the most recently
	 * created dialog.
	 */
	static TextView okButtonText;
	private LinearLayout okButton;
	private LinearLayout cancelButton;
	
	static Profile currentProfile;
	private int profileId;
	static boolean dialogVisible = false;
	static boolean countdownFinished = false;
	public static long countdownMillis = 5 * 1000;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppRater.countLaunch(this);
		context = this;
		LanguageHelper.applySavedLanguage(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getExtras() must be non-null here. If the "profileId" key is absent, getInt returns 0.
		profileId = getIntent().getExtras().getInt("profileId");
		currentProfile = DatabaseHelper.getProfile(context, profileId);
		// An unknown profile closes the activity before any layout is set, so the countdown never
		// starts.
		if(currentProfile == null) {
			finish();
			return;
		}
		setContentView(R.layout.switch_profile_dialog);
		
		bodyText = (TextView) findViewById(R.id.switch_profile_body_text);
		okButton = (LinearLayout) findViewById(R.id.ok_btn);
		cancelButton = (LinearLayout) findViewById(R.id.cancel_btn);
		bodyText.setText(getString(R.string.profile_switch_body_text) + " " + currentProfile.name);
		okButtonText = (TextView) findViewById(R.id.ok_btn_text);
		okButton.setOnClickListener(new SwitchProfileConfirmListener(this));
		cancelButton.setOnClickListener(new SwitchProfileCancelListener(this));
		
		// set width of the dialog
		int screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Width is 95% of the shorter screen side, so it is the same in both orientations. For
        // example, a 720x1280 display gives round(720 * 0.95) = 684.
        int viewWidth = screenHeight > screenWidth ? screenWidth : screenHeight;
        viewWidth = Math.round(viewWidth * 0.95f);
        getWindow().setLayout(viewWidth, LayoutParams.WRAP_CONTENT);
        
        // Countdown length is stored in seconds
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String timeoutString = preferences.getString("pref_switch_profile_time_key", "5");
        // The preference stores whole seconds as a string, so "5" becomes 5000 ms. A non-numeric
        // value throws NumberFormatException.
        countdownMillis = Integer.parseInt(timeoutString) * 1000;
        
        // Reset before the task starts so that a finished state left by a previous dialog does not
        // carry over.
        countdownFinished = false;
        dialogVisible = true;
        SwitchProfileCountdownTask spct = new SwitchProfileCountdownTask(this);
        spct.execute();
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
