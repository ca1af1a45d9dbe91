/*
 * Shows a confirmation dialog asking whether to cancel the pending volume raise. The positive
 * button goes to RaiseVolumeCancelConfirmListener, while the neutral button and a back-press
 * cancel both go to RaiseVolumeCancelDismissListener.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

public class RaiseVolumeInCancelActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppRater.countLaunch(this);
		LanguageHelper.applySavedLanguage(this);
		
		// A Sherlock dialog theme is wrapped around the activity context so the dialog uses that
		// style.
		ContextThemeWrapper tw = new ContextThemeWrapper(RaiseVolumeInCancelActivity.this, R.style.Theme_Sherlock_Dialog);
		
		new AlertDialog.Builder(tw)
				.setTitle(R.string.raise_volume_in_cancel_title)
				.setMessage(R.string.raise_volume_in_cancel_msg)
				.setPositiveButton(R.string.ok_label, new RaiseVolumeCancelConfirmListener(RaiseVolumeInCancelActivity.this))
				.setNeutralButton(R.string.cancel_label, new RaiseVolumeCancelDismissListener(RaiseVolumeInCancelActivity.this))
				.setOnCancelListener(new RaiseVolumeCancelDismissListener(RaiseVolumeInCancelActivity.this))
				.show();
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
