/*
 * Flattens all profiles and their NFC items into one list. Each profile gives a separator row,
 * followed by one row per entry in its appFilters, or by a single placeholder row when it has
 * none. getRowAt maps a position to a profile/item pair, and getCount, getItem, getItemId,
 * isEnabled and getView all rely on it.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class NFCOverviewListAdapter extends BaseAdapter {

	private ArrayList profiles;
	Context context;
	private Typeface regularTypeface;
	private Typeface lightTypeface;
	private Typeface boldTypeface;

	private int theme;

	public NFCOverviewListAdapter(Context context) {
		super();
		this.context = context;
		this.regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
		this.lightTypeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
		this.boldTypeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");

		this.theme = ThemeHelper.getSkinType(this.context);

		reloadProfiles();

	}

	public void reloadProfiles() {
		try {
			this.profiles = DatabaseHelper.getProfiles(context);
		} catch (SQLiteException e) {
			profiles = new ArrayList<Profile>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts one separator per profile plus the larger of 1 and its item count. For example,
		// profiles with 2 items and 0 items give 3 + 2 = 5 rows.
		int cnt = 0;
		for (Profile profile : (ArrayList<Profile>) profiles) {
			cnt++; // separator
			if (profile.appFilters.isEmpty()) {
				cnt++; // empty item
			} else {
				cnt += profile.appFilters.size();
			}
		}
		return cnt;
	}

	@Override
	public Object getItem(int position) {
		Object[] props = getRowAt(position);
		// An item row yields the NFCItem, a separator yields its Profile, and a placeholder yields
		// Integer -1.
		return (props != null && props[1] != null) ? props[1] : (props != null) ? props[0] : Integer.valueOf(-1);
	}

	@Override
	public long getItemId(int position) {
		Object[] props = getRowAt(position);
		// Only item rows have a real id; separators and placeholders report -1.
		return (props != null && props[1] != null) ? ((NFCItem) props[1]).dbId : -1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Placeholder rows, for which getRowAt returns null, cannot be selected.
		return getRowAt(position) != null;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Every call inflates a new layout and ignores the passed view, because the three row
		// kinds use different layouts.
		Object[] props = getRowAt(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		if (props != null) {
			if (props[1] == null) {// profile separator
				view = inflater.inflate(R.layout.nfc_overview_profile_separator_layout, null);
				TextView txtLabel = (TextView) view.findViewById(R.id.nfc_overview_profile_separator_text);
				txtLabel.setText(((Profile) props[0]).name);
				txtLabel.setTypeface(boldTypeface);
				ThemeHelper.applySeparatorSkin(context, view, theme);
			} else {
				Profile profile = (Profile) props[0];
				NFCItem item = (NFCItem) props[1];
				view = inflater.inflate(R.layout.nfc_overview_item_layout, null);
				TextView leftTextView = (TextView) view.findViewById(R.id.nfc_overview_item_text_line_1);
				TextView leftSecondTextView = (TextView) view.findViewById(R.id.nfc_overview_item_text_line_2);
				TextView rightTextView = (TextView) view.findViewById(R.id.nfc_overview_item_text_line_right);
				ToggleButton toggleBtn = (ToggleButton) view.findViewById(R.id.nfc_overview_item_toggle_btn);

				// The divider is hidden on a profile's last item, found by identity with the final
				// entry of appFilters.
				if (profile.appFilters.get(profile.appFilters.size() - 1) == item) {
					view.findViewById(R.id.divider).setVisibility(View.GONE);
				}

				leftTextView.setTypeface(lightTypeface);
				leftSecondTextView.setTypeface(lightTypeface);
				rightTextView.setTypeface(lightTypeface);
				toggleBtn.setTypeface(regularTypeface);

				ThemeHelper.styleItemView(context, view.findViewById(R.id.root), theme, true);
				ThemeHelper.styleToggleButton(context, toggleBtn, theme);

				if (item.name != null) {
					leftTextView.setText(item.name);
				}
				leftSecondTextView.setText("ID: " + item.tagUid);
				toggleBtn.setChecked(item.enabled);
				// A new listener is made for each bound row so that it holds that row's item and
				// profile.
				toggleBtn.setOnCheckedChangeListener(new NFCItemCheckedListener(this, item, profile));
			}
		} else {
			view = inflater.inflate(R.layout.nfc_overview_profile_empty_layout, null);
			TextView txtEmptyLabel = (TextView) view.findViewById(R.id.empty_list);
			txtEmptyLabel.setTypeface(lightTypeface);
			// The placeholder text from the layout is upper-cased using the default locale.
			txtEmptyLabel.setText(txtEmptyLabel.getText().toString().toUpperCase());
		}

		return view;
	}

	/**
	 * Returns {profile, null} for a separator, {profile, item} for an item row, and null for a
	 * placeholder or for a position past the end. cntr is the position of the current profile's
	 * separator. For example, with 2 items and then 0 items, position 0 is the first separator, 1
	 * and 2 are its items, 3 is the second separator and 4 is its placeholder.
	 */
	public Object[] getRowAt(int position) {
		int cntr = 0;
		for (Profile profile : (ArrayList<Profile>) profiles) {
			if (position == cntr) {
				return new Object[] { profile, null };
			}
			if (profile.appFilters.isEmpty() && position == cntr + 1) {
				return null;
			}

			// Here position is already above cntr, so position - cntr - 1 starts at 0 for the
			// first item.
			if (position <= cntr + profile.appFilters.size()) {
				return new Object[] { profile, profile.appFilters.get(position - cntr - 1) };
			} else {
				cntr += (profile.appFilters.isEmpty()) ? 2 : profile.appFilters.size() + 1;
			}
		}
		return null;
	}
}
