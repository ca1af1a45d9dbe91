package cz.sellevik.SmartVolumeControl.btschedule;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;

import java.util.ArrayList;

/**
 * Lists the devices found by discovery. BTDiscoverBroadcastReceiver fills the static list, which
 * BTDiscoverTask clears before each new discovery.
 */
public class BTItemAdapter2 extends BaseAdapter {

	public static ArrayList<BTItem> items;

	private Context context;
	private Typeface typeface;
	private int themeColor;

	public BTItemAdapter2(Context context) {
		this.context = context;
		typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
		themeColor = ThemeHelper.getSkinType(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.bt_manager_item_layout, null);
		}
		BTItem item = items.get(position);

		view.findViewById(R.id.bt_manager_chbox).setVisibility(View.GONE);
		TextView name = (TextView) view.findViewById(R.id.bt_manager_item_name);
		TextView mac = (TextView) view.findViewById(R.id.bt_manager_item_mac);
		name.setTypeface(typeface);
		mac.setTypeface(typeface);
		ThemeHelper.styleItemView(context, view, themeColor, true);

		name.setText(item.name);
		mac.setText(item.address);
		return view;
	}
}
