/*
 * Opens the about link stored in string resources with any app that handles a view intent when the
 * bound view is clicked, and shows a short toast when no such app exists.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class AboutLinkClickListener implements View.OnClickListener {
	final AboutDialogActivity activity;
	
	AboutLinkClickListener(AboutDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(activity.getString(R.string.about_ds_link));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		
		// startActivity throws ActivityNotFoundException when nothing can handle the intent, so
		// catching it turns a crash into the toast.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.web_not_found_msg, Toast.LENGTH_SHORT).show();
		}
	}
}
