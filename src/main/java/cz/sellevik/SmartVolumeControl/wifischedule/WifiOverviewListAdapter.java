/*
 * Flattens the stored profiles and their linked networks into one scrolling list. Each profile
 * gives a header row, followed by one row per network, or by a single placeholder row when it has
 * no networks. getEntry maps a flat position onto this structure, and getCount, getItem,
 * getItemId, isEnabled and getView all rely on it. Network rows get a toggle wired to
 * WifiItemToggleListener, which reads the package-visible context field.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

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
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;

import java.util.ArrayList;

public class WifiOverviewListAdapter extends BaseAdapter
{
    private ArrayList items;
    /**
     * Package-visible so that WifiItemToggleListener can use it for preferences, toasts and
     * database calls.
     */
    Context context;

    private Typeface regularTypeface;
    private Typeface lightTypeface;
    private Typeface boldTypeface;
    private int theme;

    public WifiOverviewListAdapter(Context context)
    {
        super();
        this.context = context;

        this.regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
        this.boldTypeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");
        this.theme = ThemeHelper.getSkinType(this.context);

        reload();
    }

    public void reload() {
        try {
            // The profile objects carry their networks in wifiProfiles, and all row counting is
            // based on that field.
            items = DatabaseHelper.getProfiles(context);
        } catch (SQLiteException e) {
            items = new ArrayList();
        }
        notifyDataSetChanged();
    }

    /**
     * Example: one profile with 2 networks and one with none give 1+2 plus 1+1, which is 5 rows.
     */
    public int getCount()
    {
        int size = 0;

        for (Object item : items) {
            Profile group = (Profile) item;
            size++;

            if (group.wifiProfiles.isEmpty()) {
                // "Empty list" entry
                size++;
            }
            else {
                size += group.wifiProfiles.size();
            }
        }

        return size;
    }

    public Object getItem(int position)
    {
        Object[] entry = getEntry( position );
        // Returns the WiFiItem for a network row, the Profile for a header row, and the Integer -1
        // for a placeholder.
        return entry != null && entry[1] != null ? entry[1] : ( entry != null ? entry[0] : -1 );
    }

    /**
     * Only network rows have a real id; headers and placeholders give -1.
     */
    public long getItemId(int position) {
        Object[] entry = getEntry( position );
        return entry != null && entry[1] != null ? ((WiFiItem) entry[1]).networkId : -1;
    }

    /**
     * getEntry returns null for placeholder rows, so these rows cannot be clicked.
     */
    public boolean isEnabled(int position) {
        return getEntry( position ) != null;
    }

    /**
     * contentView is ignored: every call inflates a fresh layout for its row kind.
     */
    public View getView( int position, View contentView, ViewGroup parent )
    {
        final Object[] entry = getEntry( position );
        final View itemView;
        final LayoutInflater inflater = LayoutInflater.from( context );

        if (entry == null) {
            // "Empty list" entry
            View root = inflater.inflate( R.layout.wifi_overview_profile_empty_layout, null );
            TextView text = (TextView) root.findViewById( R.id.empty_list );
            text.setTypeface(lightTypeface);
            text.setText(text.getText().toString().toUpperCase());
            return root;
        }
        else if (entry[1] == null) {
            // profile name
            View root = inflater.inflate(R.layout.wifi_overview_profile_separator_layout, null);
            TextView title = (TextView) root.findViewById(R.id.wifi_overview_profile_separator_text);
            title.setText( ((Profile)entry[ 0 ]).name );
            title.setTypeface(boldTypeface);

            ThemeHelper.applySeparatorSkin(context, root, theme);

            return root;
        }
        else {
            Profile group = (Profile) entry[0];
            WiFiItem wifi = (WiFiItem) entry[1];

            //init
            itemView = inflater.inflate( R.layout.wifi_overview_item_layout, null );
            TextView line1 = (TextView) itemView.findViewById( R.id.wifi_overview_item_text_line_1 );
            TextView line2 = (TextView) itemView.findViewById( R.id.wifi_overview_item_text_line_2 );
            ToggleButton toggle = (ToggleButton) itemView.findViewById( R.id.wifi_overview_item_toggle_btn );


            // The divider is hidden under a profile's last network; the check compares by identity
            // against the last list element.
            if (group.wifiProfiles.get(group.wifiProfiles.size() - 1) == wifi) {
                itemView.findViewById(R.id.divider).setVisibility(View.GONE);
            }

            line1.setTypeface(lightTypeface);
            line2.setTypeface(lightTypeface);
            toggle.setTypeface(regularTypeface);

            ThemeHelper.styleItemView(context, itemView.findViewById(R.id.root), theme, true);
            ThemeHelper.styleToggleButton(context, toggle, theme);

            if (wifi.ssid == null || wifi.ssid.equals("")) {
                line1.setText( "--" );
            }
            else {
                line1.setText( wifi.ssid );
            }

            // A missing or empty bssid and the value "-2" all show as "--".
            if (wifi.bssid == null || wifi.bssid.equals("")) {
                line2.setText( "--" );
            }
            else {
                if (wifi.bssid.equals("-2")) {
                    line2.setText( "--" );
                }
                else {
                    line2.setText( wifi.bssid );
                }
            }

            toggle.setChecked( wifi.enabled );
            // setChecked runs before the listener is attached, so filling the row does not trigger
            // a save; each new view gets its own listener.
            toggle.setOnCheckedChangeListener( new WifiItemToggleListener(this, wifi, toggle, group) );
        }

        return itemView;
    }

    /**
     * Walks the profiles and subtracts each block's row count from position. Returns {profile,
     * null} for a header and {profile, network} for a network row. Returns null for a placeholder
     * or for a position past the end.
     */
    public Object[] getEntry( int position ) {
        for (Object item : items) {
            final Profile group = (Profile) item;

            if (position == 0) {
                // Profile name
                return new Object[] { group, null };
            }

            if (group.wifiProfiles.isEmpty() && position == 1) {
                // "Empty list" entry
                return null;
            }

            // Position here is at least 1, so position - 1 indexes the profile's networks from 0.
            if (position <= group.wifiProfiles.size()) {
                // Actual WiFi entry
                return new Object[] { group, group.wifiProfiles.get( position - 1 ) };
            }

            // Example: with profile A holding 2 networks and B holding none, position 3 becomes 0
            // and is B's header, and position 4 becomes 1 and is B's placeholder.
            position -= group.wifiProfiles.isEmpty() ? 2 : group.wifiProfiles.size() + 1;
        }

        // Positions past the last block also give null, which getView renders as a placeholder
        // row.
        return null;
    }
}
