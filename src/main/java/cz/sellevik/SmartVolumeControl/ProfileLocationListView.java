/*
 * Shows a profile's locations as rows in a LinearLayout and keeps three index-aligned lists:
 * locations, itemViews and the container's children. addLocation appends rows and insertLocationAt
 * replaces a row in place. Both check the location against this list and against the profiles
 * DatabaseHelper returns, and they disable it with a toast on overlap. The shared toggle, remove
 * and item-click listeners find their row by matching a view's parent against itemViews, then read
 * locations at the same index. rebuildList redraws every row from the current locations, for
 * example after the radius units change.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class ProfileLocationListView {
    Context context;
    LinearLayout container;
    SherlockFragment fragment;
    private LayoutInflater inflater;
    private View.OnClickListener itemClickListener;
    private Typeface lightTypeface;
    /**
     * Row views in the same order as locations and the container's children; listeners use this
     * list to map a clicked view to an index.
     */
    ArrayList itemViews;
    /**
     * ProfileLocation objects backing the rows; getLocations hands out this same list.
     */
    ArrayList locations;
    private View.OnClickListener removeListener;
    private int themeStyle;
    private CompoundButton.OnCheckedChangeListener toggleListener;
    private Typeface regularTypeface;
    /**
     * Id of the profile being edited; it is passed to findOverlappingProfile and replaced by
     * replaceLocations.
     */
    int profileId;

    /**
     * Distance unit read from pref_gps_profiles_radius_units: 1 shows yards and any other value
     * shows metres.
     */
    private int radiusUnits;

    /**
     * The listeners are created once and shared by every row. The container is cleared so it
     * starts aligned with the empty lists.
     */
    public ProfileLocationListView(Context context, SherlockFragment fragment, LinearLayout container, int profileId) {
        this.toggleListener = new LocationToggleListener2(this);
        this.removeListener = new LocationItemClickListener(this);
        this.itemClickListener = new EditLocationClickListener(this);
        this.context = context;
        this.fragment = fragment;
        this.container = container;
        this.inflater = LayoutInflater.from(this.context);
        this.profileId = profileId;
        this.radiusUnits = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("pref_gps_profiles_radius_units", 0);
        this.container.removeAllViews();
        this.locations = new ArrayList();
        this.itemViews = new ArrayList();
        this.regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
        this.themeStyle = ThemeHelper.getSkinType(this.context);
    }

    /**
     * Replaces every row with the given locations through addLocation, so duplicates by locationId
     * are dropped and overlapping locations are disabled, each with a toast.
     */
    public void replaceLocations(ArrayList locations, int profileId) {
        // profileId is set before re-adding so the cross-profile check uses the new profile.
        this.profileId = profileId;
        this.container.removeAllViews();
        this.locations.clear();
        this.itemViews.clear();
        Iterator iter = locations.iterator();
        while (iter.hasNext()) {
            addLocation((ProfileLocation) iter.next());
        }
    }

    /**
     * Callers get the live list; changing it without also changing itemViews and the container
     * breaks the index alignment the listeners rely on.
     */
    public ArrayList getLocations() {
        return this.locations;
    }

    /**
     * Stores the unit and rebuilds every row so the radius labels use it.
     */
    public void setRadiusUnits(int value) {
        this.radiusUnits = value;
        rebuildList();
    }

    /**
     * A fresh locations list is swapped in before re-adding, because addLocation checks duplicates
     * and overlaps against this.locations; with the old list, each location with a real id would
     * match itself and be dropped. The checks run again, so an overlapping location is disabled
     * again.
     */
    private void rebuildList() {
        this.container.removeAllViews();
        ArrayList tmp = this.locations;
        this.locations = new ArrayList();
        this.itemViews.clear();
        Iterator iter = tmp.iterator();
        while (iter.hasNext()) {
            addLocation((ProfileLocation) iter.next());
        }
    }

    /**
     * Removes one index from all three parallel lists together; an out-of-range position makes
     * ArrayList.remove throw before anything changes.
     */
    public void removeLocation(int position) {
        this.locations.remove(position);
        this.itemViews.remove(position);
        this.container.removeViewAt(position);
    }

    /**
     * Replaces the row at position. The old entry is first removed from all three lists so the
     * overlap checks ignore it, then the new row is built and added back at the same index. Unlike
     * addLocation, this method skips the duplicate-id check and does not show a radius of -2 as
     * --.
     */
    public void insertLocationAt(int position, ProfileLocation location) {
        this.locations.remove(position);
        this.itemViews.remove(position);
        this.container.removeViewAt(position);
        StringBuilder text;
        // Overlap with another listed location is checked first, and the database check runs only
        // if there is none; either result disables the location but still keeps it in the list.
        if (ProfileLocation.overlapsAny(location, this.locations)) {
            text = new StringBuilder().append(this.context.getString(R.string.pref_profiles_locations_overlapped_local_pre_msg));
            text.append(" ").append(location.name).append(" ").append(this.context.getString(R.string.pref_profiles_locations_overlapped_local_post_msg));
            Toast.makeText(this.context, text, Toast.LENGTH_LONG).show();
            location.enabled = false;
        } else {
            try {
                String profileName = ProfileLocation.findOverlappingProfile(location, DatabaseHelper.getProfiles(this.context), this.profileId, -1);
                if (profileName != null) {
                    text = new StringBuilder().append(this.context.getString(R.string.pref_profiles_locations_overlapped_global_pre_msg));
                    text.append(" ").append(location.name).append(" ").append(this.context.getString(R.string.pref_profiles_locations_overlapped_global_post_msg)).append(" ").append(profileName);
                    Toast.makeText(this.context, text, Toast.LENGTH_LONG).show();
                    location.enabled = false;
                }
            } catch (SQLiteException e) {
            }
        }
        this.locations.add(position, location);
        View itemView = this.inflater.inflate(R.layout.location_item_layout, null);
        this.itemViews.add(position, itemView);
        TextView text1 = (TextView) itemView.findViewById(R.id.location_item_text);
        TextView text2 = (TextView) itemView.findViewById(R.id.location_item_subtext);
        ToggleButton toggle = (ToggleButton) itemView.findViewById(R.id.location_item_toggle_btn);
        ImageButton removeBtn = (ImageButton) itemView.findViewById(R.id.location_item_remove_btn);
        text1.setTypeface(this.lightTypeface);
        text2.setTypeface(this.lightTypeface);
        toggle.setTypeface(this.regularTypeface);
        ThemeHelper.styleItemView(this.context, itemView, this.themeStyle, false);
        ThemeHelper.styleToggleButton(this.context, toggle, this.themeStyle);
        StringBuilder profileName = new StringBuilder();
        profileName.append(location.name).append(", ");
        // Yards are metres times 1.0936133, rounded: a 100 m radius shows as 109 yd.
        if (this.radiusUnits == 1) {
            // metres to yards
            profileName.append(Math.round(((float) location.radius) * 1.0936133f)).append(" ").append(this.context.getString(R.string.location_radius_units_yd_label));
        } else {
            profileName.append(location.radius).append(" ").append(this.context.getString(R.string.location_radius_units_m_label));
        }
        text1.setText(profileName);
        profileName.setLength(0);
        profileName.append("GPS: ").append(location.latitude).append(" - ").append(location.longitude);
        text2.setText(profileName);
        toggle.setChecked(location.enabled);
        toggle.setOnCheckedChangeListener(this.toggleListener);
        removeBtn.setOnClickListener(this.removeListener);
        itemView.setClickable(true);
        itemView.setOnClickListener(this.itemClickListener);
        // Adding at position keeps the container's children aligned with locations and itemViews.
        this.container.addView(itemView, (int) position);
    }

    /**
     * Appends a location and its row. A location with locationId -1 skips the duplicate check. Any
     * other is dropped with a toast if a listed location has the same locationId.
     */
    public void addLocation(ProfileLocation location) {
        ProfileLocation listedLocation;
        if (location.locationId != -1) {
            Iterator iter2 = this.locations.iterator();
            while (iter2.hasNext()) {
                listedLocation = (ProfileLocation) iter2.next();
                if (location.locationId == listedLocation.locationId) {
                    StringBuilder text = new StringBuilder().append(this.context.getString(R.string.pref_profiles_locations_already_in_list_pre_msg));
                    text.append(" ").append(location.name).append(" ").append(this.context.getString(R.string.pref_profiles_locations_already_in_list_post_msg));
                    Toast.makeText(this.context, text, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        StringBuilder text2;
        // The check runs only against rows already listed, so when two locations overlap, the one
        // added later is disabled and the earlier one stays as it was.
        if (ProfileLocation.overlapsAny(location, this.locations)) {
            text2 = new StringBuilder().append(this.context.getString(R.string.pref_profiles_locations_overlapped_local_pre_msg));
            text2.append(" ").append(location.name).append(" ").append(this.context.getString(R.string.pref_profiles_locations_overlapped_local_post_msg));
            Toast.makeText(this.context, text2, Toast.LENGTH_LONG).show();
            location.enabled = false;
        } else {
            // A SQLiteException while loading profiles silently skips the cross-profile check and
            // leaves enabled unchanged.
            try {
                String profileName = ProfileLocation.findOverlappingProfile(location, DatabaseHelper.getProfiles(this.context), this.profileId, -1);
                if (profileName != null) {
                    text2 = new StringBuilder().append(this.context.getString(R.string.pref_profiles_locations_overlapped_global_pre_msg));
                    text2.append(" ").append(location.name).append(" ").append(this.context.getString(R.string.pref_profiles_locations_overlapped_global_post_msg)).append(" ").append(profileName);
                    Toast.makeText(this.context, text2, Toast.LENGTH_LONG).show();
                    location.enabled = false;
                }
            } catch (SQLiteException e) {
            }
        }
        this.locations.add(location);
        View itemView = this.inflater.inflate(R.layout.location_item_layout, null);
        this.itemViews.add(itemView);
        TextView text1 = (TextView) itemView.findViewById(R.id.location_item_text);
        TextView text22 = (TextView) itemView.findViewById(R.id.location_item_subtext);
        ToggleButton toggle = (ToggleButton) itemView.findViewById(R.id.location_item_toggle_btn);
        ImageButton removeBtn = (ImageButton) itemView.findViewById(R.id.location_item_remove_btn);
        text1.setTypeface(this.lightTypeface);
        text22.setTypeface(this.lightTypeface);
        toggle.setTypeface(this.regularTypeface);
        ThemeHelper.styleItemView(this.context, itemView, this.themeStyle, false);
        ThemeHelper.styleToggleButton(this.context, toggle, this.themeStyle);
        text2 = new StringBuilder();
        text2.append(location.name).append(", ");
        // A radius of -2 is shown as -- for the distance and GPS: -- for the coordinates.
        if (location.radius == -2) {
            text2.append("--");
        } else if (this.radiusUnits == 1) {
            // metres to yards
            text2.append(Math.round(((float) location.radius) * 1.0936133f)).append(" ").append(this.context.getString(R.string.location_radius_units_yd_label));
        } else {
            text2.append(location.radius).append(" ").append(this.context.getString(R.string.location_radius_units_m_label));
        }
        text1.setText(text2);
        text2.setLength(0);
        if (location.radius == -2) {
            text2.append("GPS: --");
        } else {
            text2.append("GPS: ").append(location.latitude).append(" - ").append(location.longitude);
        }
        text22.setText(text2);
        // The state is restored before the listener is attached, so building a row does not run
        // the toggle's overlap checks.
        toggle.setChecked(location.enabled);
        toggle.setOnCheckedChangeListener(this.toggleListener);
        removeBtn.setOnClickListener(this.removeListener);
        itemView.setClickable(true);
        itemView.setOnClickListener(this.itemClickListener);
        this.container.addView(itemView);
    }

    /**
     * Asks for confirmation first; on OK, ClearLocationsClickListener is called with this view.
     */
    public void confirmRemoveAll() {
        removeAllLocations(true);
    }

    /**
     * With promptUser true, this method only shows the confirmation and returns. With false, it
     * removes every location except those with radius -2 and rebuilds rows for the ones kept.
     */
    public void removeAllLocations(boolean promptUser) {
        if (promptUser) {
            new AlertDialog.Builder(this.context).setTitle(R.string.location_delete_all_title).setMessage(R.string.location_delete_all_from_profile_prompt).setPositiveButton(R.string.ok_label, new ClearLocationsClickListener(this)).setNegativeButton(R.string.cancel_label, null).show();
            return;
        }
        this.container.removeAllViews();
        Iterator iter = this.locations.iterator();
        while (iter.hasNext()) {
            // Locations with radius -2 stay in locations and every other one is removed; rows for
            // the kept locations are rebuilt below.
            if (((ProfileLocation) iter.next()).radius != -2) {
                iter.remove();
            }
        }
        this.itemViews.clear();
        rebuildList();
    }
}
