/*
 * Adapter for the overview screen that shows every profile with its Bluetooth devices as one flat
 * list. Each profile becomes a header row followed by one row per device or, when it has none, a
 * single placeholder row. getCount and getRow walk the profiles in the same order, so they agree
 * on that layout. getView picks the header, item or placeholder layout from the row that getRow
 * returns, and item rows carry a toggle whose listener saves changes for that profile. reload
 * rereads the profiles from the database and refreshes the list.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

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

public class BTOverviewAdapter extends BaseAdapter {
    private int themeId;

    Context context;
    /**
     * Profile objects as read from the database; each holds its bluetoothDevices.
     */
    private ArrayList items;

    private Typeface regularTypeface;
    private Typeface lightTypeface;
    private Typeface boldTypeface;

    public BTOverviewAdapter(Context ctx) {

        this.context = ctx;
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        this.boldTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        this.themeId = ThemeHelper.getSkinType(context);

        // Loads the data during construction, so the adapter has rows before any explicit reload.
        reload();
    }

    /**
     * Reloads the list of profiles (and Bluetooth items) from the database.
     */
    public void reload() {
        try {
            this.items = DatabaseHelper.getProfiles(this.context);
        } catch (SQLiteException e) {
            this.items = new ArrayList();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Each profile adds one header plus its device count, or one placeholder if it has no
        // devices. Example: a profile with no devices and one with two give 1+1 + 1+2 = 5 rows.
        int count = 0;

        for (Profile profile : (ArrayList<Profile>) items) {
            count++;

            if(profile.bluetoothDevices.isEmpty())
                count++;
            else
                count += profile.bluetoothDevices.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        Object[] row = getRow(position);
        // Returns the device for item rows, the profile for header rows, and the boxed Integer -1
        // for placeholder rows.
        return row != null && row[1] != null ? row[1] : (row != null ? row[0] : -1);
    }

    @Override
    public long getItemId(int position) {
        Object[] row = getRow(position);
        // Item rows use the device's deviceIndex as id; headers and placeholders get -1.
        return row != null && row[1] != null ? ((BTItem)row[1]).deviceIndex : -1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Placeholder rows, for which getRow returns null, are not selectable; headers and item
        // rows are.
        return (getRow(position) != null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each bind also
        // gets a fresh toggle listener.
        View view = null;

        Object[] row = getRow(position);
        LayoutInflater inflater = LayoutInflater.from(context);

        if(row == null) {
            view = inflater.inflate(R.layout.bt_overview_profile_empty_layout, null);

            TextView emptyListInfo = (TextView) view.findViewById(R.id.empty_list);
            emptyListInfo.setTypeface(lightTypeface);
            emptyListInfo.setText(emptyListInfo.getText().toString().toUpperCase());
        } else if(row[1] == null) {
            view = inflater.inflate(R.layout.bt_overview_profile_separator_layout, null);

            TextView profileName = (TextView) view.findViewById(R.id.bt_overview_profile_separator_text);
            profileName.setText(((Profile)row[0]).name);
            profileName.setTypeface(boldTypeface);

            ThemeHelper.applySeparatorSkin(context, view, themeId);
        } else {
            Profile profile = (Profile)row[0];
            BTItem item = (BTItem)row[1];
            view = inflater.inflate(R.layout.bt_overview_item_layout, null);

            TextView titleText = (TextView) view.findViewById(R.id.bt_overview_item_text_line_1);
            TextView macText = (TextView) view.findViewById(R.id.bt_overview_item_text_line_2);
            ToggleButton toggleBtn = (ToggleButton) view.findViewById(R.id.bt_overview_item_toggle_btn);

            //If this is the last item in this profile make the divider invisible
            if(profile.bluetoothDevices.get(profile.bluetoothDevices.size()-1) == item)
                view.findViewById(R.id.divider).setVisibility(View.GONE);

            titleText.setTypeface(lightTypeface);
            macText.setTypeface(lightTypeface);
            toggleBtn.setTypeface(regularTypeface);

            ThemeHelper.styleItemView(context, view.findViewById(R.id.root), themeId, true);
            ThemeHelper.styleToggleButton(context, toggleBtn, themeId);

            titleText.setText(item.displayName);
            // Null, empty and "-2" addresses are all shown as "--".
            if(item.address == null || item.address.equals(""))
                macText.setText("--");
            else if(item.address.equals("-2"))
                macText.setText("--");
            else
                macText.setText(item.address);
            // The checked state is set before the listener is attached, so binding a row does not
            // write to the database.
            toggleBtn.setChecked(item.enabled);

            toggleBtn.setOnCheckedChangeListener(new BTItemToggleListener(this, item, profile));
        }

        return view;
    }

    /**
     * Returns {profile, null} for a header, {profile, device} for an item row, or null for a
     * placeholder. position is reduced by each earlier profile's row count. Example with profiles
     * A (no devices) and B (two devices): 0 is A's header and 1 is A's placeholder; 2 becomes 0 at
     * B, which is B's header; 4 becomes 2 at B, which is B's second device.
     */
    public Object[] getRow(int position) {

        for (Profile profile : (ArrayList<Profile>) items) {

            if(position == 0)
                return new Object[]{profile, null};

            if(profile.bluetoothDevices.isEmpty()) {
                if(position == 1)
                    return null; //This is an "empty" row
                else
                    position -= 2;
            } else {
                // Positions 1 to size inside a profile map to devices 0 to size-1.
                if(position <= profile.bluetoothDevices.size())
                    return new Object[]{profile, profile.bluetoothDevices.get(position-1)};
                else
                    position -= profile.bluetoothDevices.size() + 1;
            }
        }

        // Positions past the last row also yield null, which callers treat like a placeholder.
        return null;
    }
}
