/*
 * Prepares ChangeProfileActivity. It sends an analytics event when a "source" extra is present and
 * applies the saved language. If the intent's data URI names a profile id, that profile is applied
 * through WidgetProfileApplier and the activity finishes. Otherwise all profiles are loaded from
 * the database and the dialog is shown through ProfileListRefresher. Work that touches the UI is
 * posted with runOnUiThread.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.ArrayList;

class ProfileLoadTask implements Runnable {
	final ChangeProfileActivity activity;

	ProfileLoadTask(ChangeProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String source = this.activity.getIntent().getStringExtra("source");
		if (source != null) {
			com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.activity).getTracker(ServiceUtils.trackingId).sendEvent("Widget", source, "click", 0L);
		}

		LanguageHelper.applySavedLanguage(this.activity);

		Uri uri = this.activity.getIntent().getData();
		if (uri != null) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
			// -1 marks an unset preference. The default brightness is stored once, before any
			// profile is applied.
			if (sharedPrefs.getInt("pref_min_brightness", -1) == -1) {
				int value = BrightnessUtils.getDefaultBrightness();

				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("pref_min_brightness", value);
				editor.commit();
			}
			// The id is the URI's scheme-specific part. For example, a URI of the form "scheme:7"
			// yields 7. A part that is not an integer throws NumberFormatException, which is not
			// caught here.
			final int profileId = Integer.parseInt(uri.getEncodedSchemeSpecificPart());
			if (profileId != -1) {
				this.activity.runOnUiThread(new WidgetProfileApplier(this, profileId));
				// finish() is called right after posting. The posted applier still runs later on
				// the UI thread and uses the same activity reference.
				this.activity.finish();

				return;
			}
		}
		try {
			this.activity.profiles = DatabaseHelper.getProfiles(this.activity);
		} catch (SQLiteException e) {
			// If the database read fails, the profile list is empty instead of null, so the
			// adapter can still count it.
			this.activity.profiles = new ArrayList<>();
		}

		this.activity.runOnUiThread(new ProfileListRefresher(this));
	}
}
