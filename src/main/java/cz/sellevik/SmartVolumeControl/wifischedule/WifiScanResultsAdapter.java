/*
 * Shows a shared static list of WiFiItem scan entries as rows with name, MAC and a signal-strength
 * icon. Because the data lives in the static scanResults field, it must be assigned before the
 * adapter is queried, and every instance shows the same entries. Row views are recycled when the
 * list view supplies one.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.R;

import java.util.ArrayList;

public class WifiScanResultsAdapter extends BaseAdapter
{
    /**
     * Static and shared by all instances; getCount throws a NullPointerException while this is
     * still null.
     */
    public static ArrayList scanResults;
    private Context context;

    public WifiScanResultsAdapter(Context context)
    {
        super();
        this.context = context;
    }

    public int getCount()
    {
        return scanResults.size();

    }

    public Object getItem(int position)
    {
        return scanResults.get( position );
    }

    public long getItemId(int position)

    {
        // The entry's networkId is used as the row id.
        return ((WiFiItem)  scanResults.get( position )).networkId;
    }

    public View getView(int position, View contentView, ViewGroup parent)
    {
        View itemView;
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.wifi_search_item_layout, null);
        }
        else {
            itemView = contentView;
        }
        TextView ssid = (TextView) itemView.findViewById(R.id.wifi_item_ssid);
        TextView mac  = (TextView) itemView.findViewById(R.id.wifi_item_mac);
        ImageView signal = (ImageView) itemView.findViewById(R.id.signalImage);

        ssid.setText(((WiFiItem) scanResults.get(position)).ssid);
        mac.setText(((WiFiItem) scanResults.get(position)).bssid);

        // The entry's profileId value is converted into a signal level from 0 to 3, which then
        // picks the themed icon.
        int level = WifiManager.calculateSignalLevel(((WiFiItem) scanResults.get(position)).profileId, 4);
        signal.setImageResource( ThemeHelper.getLevelIcon(context, level) );

        return itemView;
    }
}
