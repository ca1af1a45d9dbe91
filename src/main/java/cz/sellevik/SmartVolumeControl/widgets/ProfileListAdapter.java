/*
 * Feeds the activity's profile list into the picker dialog as one styled text row per profile.
 * Every method reads activity.profiles at call time, so the list shows whatever that list holds
 * then.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;

class ProfileListAdapter extends BaseAdapter {

    final Widget1x1ProfileShortcutConfigActivity activity;
	private final int skinIndex;
	private final Typeface typeface;

    ProfileListAdapter(Widget1x1ProfileShortcutConfigActivity activity, int skinIndex, Typeface typeface) {
		this.activity = activity;
		this.skinIndex = skinIndex;
		this.typeface = typeface;
	}
	
	@Override
	public int getCount() {
		return activity.profiles.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.profiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the profile's own id as the row id, not the position.
		return ((Profile) activity.profiles.get(position)).profileId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated and skinned. Recycled rows keep the styling from their first
		// use.
		if (convertView == null) {
			convertView =  LayoutInflater.from(activity).inflate(R.layout.widget_picker_dialog_item_layout, null);
			
			ThemeHelper.styleItemView(activity, convertView, skinIndex, true);
		}
		
		// The typeface and name are set on every call because a recycled row may still show
		// another profile.
		TextView tv = (TextView) convertView.findViewById(R.id.text);
		tv.setTypeface(typeface);
		tv.setText(((Profile) activity.profiles.get(position)).name);

		return convertView;
	}		
}
