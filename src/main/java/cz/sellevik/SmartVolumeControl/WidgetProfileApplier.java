/*
 * Run on the UI thread to load one profile by id from the database and apply it, passing true as
 * the second argument. A SQLiteException from the load or the apply shows a long toast saying the
 * widget's profile was not found.
 */
package cz.sellevik.SmartVolumeControl;

import android.database.sqlite.SQLiteException;
import android.widget.Toast;

class WidgetProfileApplier implements Runnable {
	private final int profileId;
	final ProfileLoadTask parent;

	WidgetProfileApplier(ProfileLoadTask loader, int profileId) {
		this.parent = loader;
		this.profileId = profileId;
	}

	@Override
	public void run() {
		try {
			DatabaseHelper.getProfile(this.parent.activity, this.profileId).apply(this.parent.activity, true);
		} catch (SQLiteException e) {
			Toast.makeText(this.parent.activity, R.string.widget_profile_not_found, Toast.LENGTH_LONG).show();
		}
	}
}
