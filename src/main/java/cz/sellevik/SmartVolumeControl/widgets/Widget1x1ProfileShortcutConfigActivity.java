/*
 * Configuration screen shown when a 1x1 profile shortcut widget is placed. It lists the stored
 * profiles in a skinned dialog and, once one is chosen, builds the widget and records which
 * profile that widget opens. onCreate applies the saved language, reads the widget id, marks the
 * result as cancelled, loads the profiles and then calls showDialog; the list adapter and the
 * listeners each receive this activity. showProfileShortcut draws the widget, stores the
 * widget-to-profile record, returns RESULT_OK with the id and finishes. The dialog is kept in a
 * static field so onConfigurationChanged can rebuild it and onDestroy can clear it.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.ChangeProfileActivity;
import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.LanguageHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.ProfileRecord;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;

import java.util.ArrayList;

public class Widget1x1ProfileShortcutConfigActivity extends Activity {

	/**
	 * Stays 0 if the launching intent has no extras at all. If extras exist but lack the id, it
	 * becomes AppWidgetManager.INVALID_APPWIDGET_ID.
	 */
	int widgetId = 0;
	static Dialog dialog;
	/**
	 * Filled in onCreate before showDialog reads its size; it is an empty list when the profile
	 * query throws SQLiteException.
	 */
	ArrayList profiles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before any view is inflated, so the dialog's strings come out in the saved
		// language.
		LanguageHelper.applySavedLanguage(this);

		// Set the result to CANCELED. This will cause the widget host to cancel
		// out of the widget placement if the user presses the back button.
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			widgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, 
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		setResult(RESULT_CANCELED);
		try {
			profiles = DatabaseHelper.getProfiles(this);	
		} catch(SQLiteException e) {
			// A database failure falls back to an empty list, so showDialog takes its empty-list
			// branch instead of failing on a null list.
			profiles = new ArrayList();
		}
		showDialog();
	}
	
	private void showDialog() {
		dialog = new Dialog(this, R.style.TransparentDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.widget_picker_dialog);
		final TextView headline = (TextView) dialog.findViewById(R.id.dialog_title);
		headline.setText(R.string.widget_profiles_title);
		final ListView lv = (ListView) dialog.findViewById(R.id.list);
		final TextView emptyListView = (TextView) dialog.findViewById(R.id.empty_list);
		
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		headline.setTypeface(robotoRegular);
		dialog.findViewById(R.id.dialog_center).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
		final int skinType = ThemeHelper.getSkinType(this);
		// With no profiles, no adapter or click listener is set: the list is hidden and the
		// empty_list text is shown in its place.
		if (profiles.size() > 0) {
			lv.setAdapter(new ProfileListAdapter(this, skinType, robotoBold));
			lv.setOnItemClickListener(new ProfileItemClickListener(this));
			lv.setDivider(getResources().getDrawable(R.drawable.section_divider));
		} else {
			lv.setVisibility(View.GONE);
			emptyListView.setVisibility(View.VISIBLE);
		}	
		// Back or cancel goes to ProfileCancelListener. Touches outside are ignored, so the dialog
		// ends only by cancelling or by the listeners acting on it.
		dialog.setOnCancelListener(new ProfileCancelListener(this));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		LinearLayout centerLayout = (LinearLayout) dialog.findViewById(R.id.dialog_center);
		final int dialogHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		final int dialogWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		// The centre panel is sized from the shorter screen side, so its width is the same in
		// either orientation. Example: a 720x1280 display gives minSize 720 and a panel width of
		// round(720 * 0.95) = 684 px. The window itself spans the full display width with wrapped
		// height.
		final int minSize = dialogHeight > dialogWidth ? dialogWidth : dialogHeight;
		final int centerDialogWidth = Math.round(minSize * 0.95f);
		dialog.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
		params.width = centerDialogWidth;
		centerLayout.setLayoutParams(params);
	}

	final void showProfileShortcut(Profile profile) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		final RemoteViews remoteViews = new RemoteViews(this.getPackageName(),
				R.layout.widget_1x1_profile_shortcut);
		// Same skin and transparency rules the toggle widgets use, but the skin selector is set as
		// the button's background rather than as an image.
		remoteViews.setInt(R.id.widget_profile_shortcut, "setBackgroundResource", ThemeHelper.getButtonBgSelector(ThemeHelper.getSkinType(this)));
		if (Build.VERSION.SDK_INT > 7) {
			final SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);
			final boolean transparency = sp.getBoolean("pref_skin_transparent_widgets_enabled", false);
			if (transparency) {
				remoteViews.setInt(R.id.root, "setBackgroundColor", Color.TRANSPARENT);
			} else {
				remoteViews.setInt(R.id.root, "setBackgroundResource", R.drawable.widget_bg);
			}
		}
		// A name wrapped as "- Home -" (length 8) becomes substring(2, 6) = "Home". The trimmed
		// name is written back into the Profile, so it is used for both the button text and the
		// stored label.
		if (profile.name.startsWith("- ") && profile.name.endsWith(" -")) {
			profile.name = profile.name.substring(2, profile.name.length() - 2);
		}
		remoteViews.setCharSequence(R.id.widget_profile_shortcut, "setText", profile.name);
		final Intent i2 = new Intent(this, ChangeProfileActivity.class);
		// The profile id in the data URI makes each shortcut's intent distinct, so PendingIntents
		// that share request code 0 are not reused across shortcuts for different profiles.
		i2.setData(Uri.parse("widgetProfileId:" + profile.profileId));
		// The two flags start ChangeProfileActivity as a new task each time the shortcut is
		// tapped.
		i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i2.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i2, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_profile_shortcut, pendingIntent);
        remoteViews.setInt(R.id.progress_layout, "setVisibility", View.GONE);
        remoteViews.setInt(R.id.content_layout, "setVisibility", View.VISIBLE);
		appWidgetManager.updateAppWidget(widgetId, remoteViews);
		// The record stores the widget id in id and the profile id in order. A SQLiteException on
		// insert is swallowed, so the widget stays drawn without a stored record.
		final ProfileRecord pr = new ProfileRecord();
		pr.id = widgetId;
		pr.order = profile.profileId;
		pr.label = profile.name;
		try{
			DatabaseHelper.insertWidgetConf(this, pr);	
		} catch(SQLiteException e) {
			
		}
		// Returning RESULT_OK with the widget id tells the host to keep the widget; without this,
		// the RESULT_CANCELED set in onCreate stands.
		final Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_OK, resultValue);
		finish();
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		dialog.dismiss();
		showDialog();		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics activity tracking starts and stops in step with the activity's visible
		// lifetime.
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field drops the reference it holds to the dialog built on this
        // activity.
        dialog = null;
    }

}
