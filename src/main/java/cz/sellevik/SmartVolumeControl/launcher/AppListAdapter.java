package cz.sellevik.SmartVolumeControl.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the full list and a filtered view of it. List positions always index visibleApps, while
 * selection results come from allApps.
 */
public class AppListAdapter extends BaseAdapter {

	private Context context;
	private Typeface typeface;

	private int themeId;
	
	ArrayList allApps;
	ArrayList visibleApps;

	public static boolean verbose = false;
	
	public AppListAdapter(Context context, ArrayList allApps) {
		this.context = context;
		this.allApps = allApps;
		// Empty until the first filter call; LoadAppsTask calls filter("") to fill it.
		this.visibleApps = new ArrayList();
		this.typeface = Typeface.createFromAsset(this.context.getAssets(),"Roboto-Light.ttf");
		this.themeId = ThemeHelper.getSkinType(this.context);
	}

	@Override
	public int getCount() {
		return visibleApps.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// uid is set only by the Parcel constructor; apps built in LoadAppsTask leave it 0.
		AppInfo rowData = (AppInfo)this.visibleApps.get(position);
		return rowData.uid;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ImageView photo;
		TextView title;
		CheckBox chbox;
		ImageView spacer;
		// initialize row view
		AppInfo rowData = (AppInfo)this.visibleApps.get(position);
		if (convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.app_picker_item_layout, null);
			// Styling runs only for newly inflated rows; recycled rows keep theirs.
			ThemeHelper.styleItemView(this.context, convertView, this.themeId, true);
			chbox = (CheckBox) convertView.findViewById(R.id.app_chbox);
			ThemeHelper.styleCheckBox(this.context, chbox, this.themeId);
		}
		// set view elements
		photo = (ImageView) convertView.findViewById(R.id.app_photo);
		title = (TextView) convertView.findViewById(R.id.app_name);
		chbox = (CheckBox) convertView.findViewById(R.id.app_chbox);
		spacer = (ImageView) convertView.findViewById(R.id.section_spacer);
		
		chbox.setChecked(((AppInfo)this.visibleApps.get(position)).selected);
		title.setTypeface(this.typeface);

		// set on click
		convertView.setOnClickListener(null);
		// A new listener on every bind, because a recycled row may now show another position.
		convertView.setOnClickListener(new ToggleCheckListener(this, position));

		PackageManager pm = this.context.getPackageManager();
		Drawable icon = null;
		// A package that is not found is logged and no icon is set.
		try {
			icon = pm.getApplicationIcon(rowData.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (icon != null) photo.setImageDrawable(icon);
		if (rowData.label == null) title.setText(rowData.packageName); else title.setText(rowData.label);

		spacer.setVisibility(View.GONE);
		
		// show divider between the last hidden app and the following not hidden one
		if (position != this.visibleApps.size() - 1) {
			AppInfo nextRowData = (AppInfo)this.visibleApps.get(position + 1);
			if (rowData.hidden && !nextRowData.hidden) spacer.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	// filter function
	public void filter(String search) {
		
		// Case-insensitive prefix match on any whitespace-separated word of the label, e.g. "pl"
		// matches "Google Play" but "oo" does not.
		if (!search.equals("")) {
			ArrayList tmpVisible = new ArrayList();
			search = search.toLowerCase();
			for (Iterator it = this.allApps.iterator(); it.hasNext();) {
				AppInfo cur = (AppInfo) it.next();
				String[] splited = cur.label.toLowerCase().split("\\s+"); 
				boolean found = false;
				for (String word : splited) {
					if (word.startsWith(search)) { 
						found = true;
						break;
					}
				}
				if (found) tmpVisible.add(cur);
			}
			this.visibleApps = tmpVisible;
			this.notifyDataSetChanged();
		}
		else {
			// visibleApps and allApps are now the same list, not a copy.
			this.visibleApps = this.allApps;
			this.notifyDataSetChanged();
		}
	}
	
	// view helpers
	public ArrayList getSelectedApps() {
		// Walks allApps, not the filtered view.
		ArrayList selected = new ArrayList();
		for (Iterator it = this.allApps.iterator(); it.hasNext();) {
			AppInfo cur = (AppInfo) it.next();
			if (cur.selected) {
				Log.i("svc-app", "pridat: "+cur.label);
				selected.add(cur);
			}
		}
		return selected;
	}

}
