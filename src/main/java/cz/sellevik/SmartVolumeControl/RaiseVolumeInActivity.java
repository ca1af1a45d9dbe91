/*
 * Shows a dialog with hour and minute wheels for choosing a delay before the volume is raised. OK
 * goes to RaiseVolumeScheduleListener, cancel to RaiseVolumeDismissListener, and any dismissal to
 * RaiseVolumeFinishListener. The dialog is sized to the screen and hosts an ad banner.
 * disableFromDialog stores the "don't show again" choice. The static cancelAlarm undoes a pending
 * timer: it cancels the alarm broadcast, stops the countdown notification service and resets the
 * saved time to -1, the value that service and the receiver treat as "no timer".
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class RaiseVolumeInActivity extends Activity {

	/**
	 * Static, so it is shared across instances; a new buildDialog call replaces the previous
	 * reference.
	 */
	static Dialog dialog;
	
	WheelView hoursWheel;
	WheelView minsWheel;
	
	private CheckBox notShowAgainBox;
	
	private LinearLayout okButton;
	private LinearLayout cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppRater.countLaunch(this);
		LanguageHelper.applySavedLanguage(this);
		
		buildDialog();
	}
	
	private void buildDialog() {
		
		dialog = new Dialog(this, R.style.TransparentDialog);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.raise_volume_in_dialog);

		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);

		TextView hoursLabel = (TextView) dialog.findViewById(R.id.timer_hours_label);
		
		TextView minsLabel = (TextView) dialog.findViewById(R.id.timer_mins_label);
				
		hoursWheel = (WheelView) dialog.findViewById(R.id.timer_hours);
		
		minsWheel = (WheelView) dialog.findViewById(R.id.timer_mins);
		
		notShowAgainBox = (CheckBox) dialog.findViewById(R.id.raise_volume_in_not_show_again_chbox);
		
		okButton = (LinearLayout) dialog.findViewById(R.id.ok_btn);
		cancelButton = (LinearLayout) dialog.findViewById(R.id.cancel_btn);

		Typeface mediumFont = Typeface.createFromAsset(RaiseVolumeInActivity.this.getAssets(), "Roboto-Regular.ttf");
		Typeface lightFont = Typeface.createFromAsset(RaiseVolumeInActivity.this.getAssets(), "Roboto-Light.ttf");

		title.setTypeface(mediumFont);
		
		hoursLabel.setTypeface(lightFont);
		minsLabel.setTypeface(lightFont);
		
		notShowAgainBox.setTypeface(mediumFont);
		
		((TextView) okButton.getChildAt(0)).setTypeface(mediumFont);
		((TextView) cancelButton.getChildAt(0)).setTypeface(mediumFont);
		
		// Cyclic wheels wrap around, so scrolling past 23 hours or 59 minutes continues from 0.
		hoursWheel.setCyclic(true);
		minsWheel.setCyclic(true);

		hoursWheel.setViewAdapter(new NumericWheelAdapter(RaiseVolumeInActivity.this, 0, 23));
		// Minutes are shown with two digits, for example 5 as "05".
		minsWheel.setViewAdapter(new NumericWheelAdapter(RaiseVolumeInActivity.this, 0, 59, "%02d"));
		
		okButton.setOnClickListener(new RaiseVolumeScheduleListener(RaiseVolumeInActivity.this));

		cancelButton.setOnClickListener(new RaiseVolumeDismissListener(RaiseVolumeInActivity.this));

		// Any dismissal, whether by button, back or outside touch, goes through this listener.
		dialog.setOnDismissListener(new RaiseVolumeFinishListener(RaiseVolumeInActivity.this));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		// The dialog is shown before sizing because its window and content views are only fully
		// set up once shown.
		dialog.show();

		View rootView = dialog.findViewById(android.R.id.content);
		
		// The existing banner is released so it can be recreated below with the dialog's content
		// width.
		AdBannerManager.release();

		LinearLayout dialogCenter = (LinearLayout) dialog.findViewById(R.id.dialog_center);

		// The shorter screen side is used so the content width is the same in portrait and
		// landscape; for example, 720x1280 gives 720, and 720 * 0.95 gives 684.
		int sHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int sWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();

		int norWidth;

		if (sHeight > sWidth) {
			norWidth = sWidth;
		} else {
			norWidth = sHeight;
		}

		int defaultContentWidth = Math.round(norWidth * 0.95f);

		// The window spans the full screen width while the inner content is narrowed to
		// defaultContentWidth.
		dialog.getWindow().setLayout(sWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialogCenter.getLayoutParams();

		params.width = defaultContentWidth;
	
		dialogCenter.setLayoutParams(params);

		// The banner is sized to the same width as the dialog content.
		AdBannerManager.getInstance(RaiseVolumeInActivity.this, defaultContentWidth).attachTo(rootView);
	}
	
	final void disableFromDialog() {
		// Only a checked box turns the feature off; an unchecked box leaves the preference
		// untouched.
		if (notShowAgainBox.isChecked()) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RaiseVolumeInActivity.this);
			
			SharedPreferences.Editor edit = prefs.edit();
			
			edit.putBoolean("pref_raise_volume_in_enabled", false);
			
			edit.commit();
		}
	}
	
	public static void cancelAlarm(Context context) {
		// The action, component and request code 0 must match the intent used when scheduling, or
		// the cancel call would not find the alarm.
		Intent intent = new Intent("cz_sellevik_speedvolume_raise_volume_in_alarm_action", null, context, RaiseVolumeInReciever.class);
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		
		AlarmManager manager = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));
		
		manager.cancel(pendingIntent);

		// The countdown notification service is stopped together with the alarm.
		context.stopService(new Intent(context, RaiseVolumeInNotificationService.class));
		
		// reset saved background service raise volume intent time
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		SharedPreferences.Editor edit = prefs.edit();
		
		edit.putLong("pref_raise_volume_in_time", -1);
		
		edit.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The dismiss listener is removed first so that rebuilding after rotation does not run the
		// finish listener; a new dialog is then built for the new configuration.
		dialog.setOnDismissListener(null);
		dialog.dismiss();
		buildDialog();
		super.onConfigurationChanged(newConfig);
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
