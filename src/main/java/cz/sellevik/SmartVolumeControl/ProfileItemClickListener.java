/*
 * Applies the profile at the tapped position, passing true as the second argument. It then
 * dismisses the shared static profile dialog and finishes the activity. Positions follow
 * ProfileListAdapter's order.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.AdapterView;

class ProfileItemClickListener implements AdapterView.OnItemClickListener {
	final ChangeProfileActivity activity;

	ProfileItemClickListener(ChangeProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		this.activity.profiles.get(position).apply(this.activity, true);
		ChangeProfileActivity.profileDialog.dismiss();
		this.activity.finish();
	}
}
