/*
 * Reads the extra_brightness_val int extra and finishes at once when it is absent (the -1
 * default). Otherwise it posts ApplyAndFinishRunnable to a Handler on the creating thread, so the
 * runnable runs after onCreate returns. onStart/onStop report to EasyTracker.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.google.analytics.tracking.android.EasyTracker;

public class AdjustBrightnessHelperActivity extends Activity {
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LanguageHelper.applySavedLanguage(this);
		int newValue = getIntent().getIntExtra("extra_brightness_val", -1);
		if(newValue == -1) {
			finish();
		} else {
			new Handler().post(new ApplyAndFinishRunnable(this, newValue));
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
