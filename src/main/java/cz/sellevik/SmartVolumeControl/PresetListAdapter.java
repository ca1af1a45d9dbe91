/*
 * An adapter that shows the activity's presets list by position, with presetId as the row id and
 * presetName as the row text. It reads activity.presets on every call and keeps no copy, so the
 * list must be non-null while the adapter is in use. Changes to the list appear only after a
 * redraw or notifyDataSetChanged.
 */
package cz.sellevik.SmartVolumeControl;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class PresetListAdapter extends BaseAdapter {
	final ChangePresetActivity activity;
	private final Typeface typeface;
	private final int themeId;

	PresetListAdapter(ChangePresetActivity activity, int themeId, Typeface typeface) {
		this.activity = activity;
		this.themeId = themeId;
		this.typeface = typeface;
	}

	@Override
	public int getCount() {
		return this.activity.presets.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.presets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.activity.presets.get(position).presetId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated and themed only when no recycled view is passed in. The typeface and
		// text are set on every bind, because a recycled row still shows the old preset's name.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.widget_picker_dialog_item_layout, null);
			ThemeHelper.styleItemView(this.activity, convertView, this.themeId, true);
		}

		TextView itemText = (TextView) convertView.findViewById(R.id.text);
		itemText.setTypeface(this.typeface);
		itemText.setText(this.activity.presets.get(position).presetName);

		return convertView;
	}
}
