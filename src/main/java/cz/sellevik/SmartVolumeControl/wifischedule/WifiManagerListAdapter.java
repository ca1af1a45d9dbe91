/*
 * Supplies the rows of the stored Wi-Fi network list, loaded with DatabaseHelper.getAllWifiItems.
 * It keeps a parallel array of checkbox states for a multi-select mode. reload replaces the items,
 * can start a WifiScanTask over the same list, and clears the selection. Each row shows the
 * network name, the MAC and a signal icon taken from the current system scan results.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  A base adapter that builds the contents of the Wi-Fi manager list.
 *
 */
public class WifiManagerListAdapter extends BaseAdapter
{
	/**
	 * Raw list of WiFiItem objects; a position in it also indexes checkedStates.
	 */
	private ArrayList items;
	/**
	 * After each reload it holds one false flag per item, so any selection is lost when the list
	 * reloads.
	 */
	private boolean[] checkedStates;
	private boolean selectionMode = false;

	private Context context;
	private Typeface typeface;
	private int theme;


	public WifiManagerListAdapter( Context context ) {
		super();
		this.context = context;

		this.typeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
		this.theme = ThemeHelper.getSkinType(this.context);

		reload( true );
	}

	public void reload( boolean refresh ) {
		try {
			items = DatabaseHelper.getAllWifiItems( context );
			if (refresh) {
				// The scan task receives the same list instance that the adapter displays.
				new WifiScanTask( context, items, this ).execute();
			}
		}
		catch (SQLiteException e) {
			// On a database error the list becomes empty, so getCount returns 0 and does not fail
			// on null.
			items = new ArrayList<>();
		}
		// The flags array is rebuilt after the try block, so it always matches the size of the
		// list that was just loaded.
		checkedStates = new boolean[items.size()];
		for (int i = 0; i < checkedStates.length; i++) checkedStates[i] = false;
		selectionMode = false;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem( int position ) {
		return items.get( position );
	}

	public long getItemId( int position ) {
		WiFiItem item = (WiFiItem) items.get( position );
		return item.networkId;
	}

	/**
	 * A recycled row is reused when one is given; the signal icon is cleared first, so a reused
	 * row never keeps another network's icon.
	 */
	public View getView( final int position, View contentView, ViewGroup parent ) {
		WiFiItem item = (WiFiItem) items.get( position );
		final View itemView;
		if (contentView == null) {
			LayoutInflater inflater = LayoutInflater.from( context );
			itemView = inflater.inflate( R.layout.wifi_manager_item_layout, null );
		}
		else {
			itemView = contentView;
		}
		final CheckBox chbox = (CheckBox) itemView.findViewById( R.id.wifi_manager_chbox );
		TextView name = (TextView) itemView.findViewById( R.id.wifi_manager_item_name );
		TextView mac  = (TextView) itemView.findViewById( R.id.wifi_manager_item_mac );
        ImageView signal = (ImageView) itemView.findViewById( R.id.signalImage );

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		signal.setImageDrawable( null );
		if(wifiManager.isWifiEnabled()){
			List<ScanResult> results = wifiManager.getScanResults();
			if(results != null) {
				for(ScanResult result : results){
					// Rows are matched to scan results by network name only, and the first match
					// decides the icon; calculateSignalLevel with 4 maps the RSSI to a level from
					// 0 to 3.
					if(result.SSID.equals(item.ssid)){
						int level = WifiManager.calculateSignalLevel(result.level, 4);
						signal.setImageResource( ThemeHelper.getLevelIcon(context, level) );
						break;
					}
				}
			}
		}

		name.setTypeface(typeface);
		mac.setTypeface(typeface);
		ThemeHelper.styleCheckBox(context, chbox, theme);

		ThemeHelper.styleItemView(context, itemView, theme, true);

		if (selectionMode) {
			chbox.setVisibility( View.VISIBLE );
			chbox.setChecked( checkedStates[ position ] );
		}
		else {
			chbox.setVisibility( View.GONE );
		}

		name.setText( item.ssid );

		// A bssid of "-2" is shown as "--"; any other value is shown unchanged.
		if (item.bssid != null && item.bssid.equals( "-2" )) {
			mac.setText( "--" );
		}
		else {
			mac.setText( item.bssid );
		}

		return itemView;
	}

	/**
	 * Leaving selection mode clears all checks; entering it keeps the existing ones.
	 */
	public void setSelectionMode( boolean enabled ) {
		selectionMode = enabled;
		if (!selectionMode) {
			for (int i = 0; i < checkedStates.length; i++) checkedStates[i] = false;
		}
		notifyDataSetChanged();
	}

	/**
	 * Has no effect outside selection mode.
	 */
	public void toggleItem( int position ) {
		if (selectionMode) {
			checkedStates[ position ] = !checkedStates[ position ];
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the live array, not a copy, so changes the caller makes alter the displayed checks;
	 * returns null outside selection mode.
	 */
	public boolean[] getCheckedItems() {
		return selectionMode ? checkedStates : null;
	}

	/**
	 * Accepted only in selection mode and only when the length matches the item count, so a saved
	 * state from a list of another size is dropped without notice; the array is kept by reference.
	 */
	public void setCheckedItems( boolean[] items ) {
		if (selectionMode && items.length == this.items.size()) {
			checkedStates = items;
			notifyDataSetChanged();
		}
	}

	public ArrayList getItems() {
		return items;
	}
}
