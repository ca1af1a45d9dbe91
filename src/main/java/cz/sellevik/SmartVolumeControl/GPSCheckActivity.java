/*
 * An activity with no content view of its own. On creation it shows an alert dialog built from the
 * GPS string resources, with OK and Cancel buttons and a cancel listener, each handled by a
 * listener given this activity. Analytics tracking starts and stops with the activity.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

public class GPSCheckActivity extends Activity
{
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LanguageHelper.applySavedLanguage(this);
		// The dialog is built on a Sherlock dialog-themed wrapper context, so its look does not
		// depend on this activity's theme.
		Context context = new ContextThemeWrapper(this, R.style.Theme_Sherlock_Dialog);
		final AlertDialog.Builder gpsDlgBuilder = new AlertDialog.Builder(context);
		gpsDlgBuilder
			.setTitle (R.string.speed_volume_gps_diabled_title)
			.setMessage(R.string.speed_volume_gps_diabled_msg)
			.setPositiveButton(R.string.ok_label, new GPSCheckSettingsClickListener(this))
			.setNeutralButton(R.string.cancel_label, new GPSCheckCancelClickListener(this))
			.setOnCancelListener (new GPSCheckCancelListener(this))
			.show();
	}
	@Override
	protected void onStart()
	{
		super.onStart();

		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}
}
