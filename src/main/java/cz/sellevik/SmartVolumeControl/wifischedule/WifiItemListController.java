/*
 * Keeps a profile's WiFi items in an in-memory list and shows each one as an inflated row in a
 * LinearLayout. Every entry goes through addItem, which drops duplicates by network id and
 * disables items that overlap others in this list or in a stored profile. It then appends the
 * item, its view and the container child together, and because those three grow in step,
 * removeItem can use one position for all of them. All rows share one toggle listener, one delete
 * listener and one click listener, and the latest controller is published in the static instance
 * field.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.net.wifi.WifiConfiguration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;

import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.R;

import java.util.ArrayList;

public class WifiItemListController {
    /**
     * Each constructor call overwrites this, so it points to the most recently created controller.
     */
    public static WifiItemListController instance;
    LinearLayout container;
    /**
     * items holds WiFiItem objects and itemViews holds their rows; both use the same indexes as
     * the container's children.
     */
    ArrayList items;
    ArrayList itemViews;

    Context context;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new WifiOverlapToggleListener(this);

    private View.OnClickListener deleteClickListener = new WifiItemClickListener(this);
    private View.OnClickListener itemClickListener = new EditItemClickListener(this);

    private Typeface robotoLight;
    private Typeface robotoRegular;

    private LayoutInflater inflater;
    int profileId;

    private int themeColor;
    
    public WifiItemListController(Context c, SherlockFragment f, LinearLayout cont, int pId) {
        context = c;
        container = cont;

        inflater = LayoutInflater.from(context);
        profileId = pId;

        instance = this;
        
        // Starting from an empty container keeps its child indexes equal to those of items and
        // itemViews.
        container.removeAllViews();
        items = new ArrayList();
        itemViews = new ArrayList();
        
        robotoRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        robotoLight = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        
        themeColor = ThemeHelper.getSkinType(context);        
    }

    public void setItems(ArrayList wiItems, int pId) {
        profileId = pId;
        container.removeAllViews();
        items.clear();
        itemViews.clear();
        // Items are re-added one by one through addItem, so the list passed in is filtered. For
        // example, with two entries sharing networkId 5 the second is dropped with a toast, and an
        // overlapping entry is kept but disabled.
        for (int i=0; i<wiItems.size(); i++) {
            addItem((WiFiItem) wiItems.get(i));
        }
    }

    public ArrayList getItems() {
        return items;
    }

    // Clear all views and rebuilds it
    public void rebuildViews() {
        container.removeAllViews();
        // Create a temporary copy
        ArrayList tmp = items;
        // items is replaced before re-adding, so addItem checks each entry only against the
        // entries already rebuilt, while tmp still holds the old list as the source. The conflict
        // checks and their toasts run again here.
        items = new ArrayList();
        itemViews.clear();
        // Restore the list
        for (int i=0; i<tmp.size(); i++) {
            addItem((WiFiItem) tmp.get(i));
        }
    }

    /**
     * position must be valid in all three lists; a position past the end makes the first remove
     * throw IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        items.remove(position);
        itemViews.remove(position);
        container.removeViewAt(position);
    }

    /**
     * The duplicate check applies only to items whose networkId is not
     * WifiConfiguration.INVALID_NETWORK_ID, so several items without a network id can sit in the
     * list together. A duplicate returns before anything is added, which keeps the three lists
     * aligned.
     */
    public void addItem(WiFiItem item) {
        // Check whether item with this networkId already exists
        if (item.networkId != WifiConfiguration.INVALID_NETWORK_ID) {
            boolean found = false;
            for (Object obj : items) {
                WiFiItem wi = (WiFiItem) obj;
                if (item.networkId == wi.networkId) {
                    Toast.makeText(context, context.getString(R.string.pref_profiles_wifi_already_in_list_pre_msg) + " " + item.ssid + " " + context.getString(R.string.pref_profiles_wifi_already_in_list_post_msg), Toast.LENGTH_LONG).show();
                    found = true;
                    break;
                }
            }

            // networkId already exists
            if (found) {
                // Don't add to the local list
                return;
            }
        }

        // Check for conflicts within the local list
        if (WiFiItem.hasConflict(context, item, items)) {
            Toast.makeText(context, context.getString(R.string.pref_profiles_wifi_overlapped_local_pre_msg) + " " + item.ssid + " " + context.getString(R.string.pref_profiles_wifi_overlapped_local_post_msg), Toast.LENGTH_LONG).show();
            // An item that overlaps others in the local list is still added below, but switched
            // off.
            item.enabled = false;
        } else {
            // There is no conflict checked in local list, so let's check the database too
            try {
                // If reading the profiles throws SQLiteException, this check is skipped and the
                // item is added with its enabled state unchanged.
                ArrayList profiles = DatabaseHelper.getProfiles(context);
                // Find overlapping profile and show its name
                String profileName = WiFiItem.findOverlappingProfileName(context, item, profiles, profileId, -1);
                if (profileName != null) {
                    String msg = context.getString(R.string.pref_profiles_wifi_overlapped_global_pre_msg) + " " + item.ssid + " " + context.getString(R.string.pref_profiles_wifi_overlapped_global_post_msg) + " " + profileName;
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    item.enabled = false;
                }
            } catch (SQLiteException e) {

            }
        }

        // The item, its view and the container child are appended in this same call so their
        // indexes stay equal.
        items.add(item);

        // Create view for this item
        View itemView = inflater.inflate(R.layout.wifi_item_layout, null);
        itemViews.add(itemView);
        TextView mainText = (TextView) itemView.findViewById(R.id.wifi_item_text);
        TextView subText = (TextView) itemView.findViewById(R.id.wifi_item_subtext);
        ToggleButton overlapToggle = (ToggleButton) itemView.findViewById(R.id.wifi_item_toggle_btn);
        ImageButton deleteButton = (ImageButton) itemView.findViewById(R.id.wifi_item_remove_btn);

        // Set custom fonts
        mainText.setTypeface(robotoLight);
        subText.setTypeface(robotoLight);
        overlapToggle.setTypeface(robotoRegular);

        // Set styles
        ThemeHelper.styleItemView(context, itemView, themeColor, false);
        ThemeHelper.styleToggleButton(context, overlapToggle, themeColor);

        // Set item texts
        if (item.ssid != null) {
            mainText.setText(item.ssid);
        }

        if (item.bssid != null) {
            if (item.bssid.equals("-2")) {
                // Elsewhere wifi. Hide the valueless BSSID
                subText.setText("--");
            } else {
                subText.setText(item.bssid);
            }
        }

        // Set toggle button
        overlapToggle.setChecked(item.enabled);
        // The listener is attached after setChecked, so setting the initial state does not fire
        // it.
        overlapToggle.setOnCheckedChangeListener(checkedChangeListener);

        // Set listener to delete button
        deleteButton.setOnClickListener(deleteClickListener);

        // Set listener to the item for further editing
        itemView.setClickable(true);
        // One listener instance serves every row, so it receives the clicked view rather than an
        // item.
        itemView.setOnClickListener(itemClickListener);

        // Add view into layout
        container.addView(itemView);
    }

    public void clear() {
        clearItems(true);
    }

    public void clearItems(boolean fromUser) {
        // Create dialog prompt and clear the whole list
        if (fromUser) {
            // With fromUser true, clearing is left to ClearListListener after OK is pressed; with
            // false, all three lists are cleared at once without asking.
            new AlertDialog.Builder(context)
                .setTitle(R.string.wifi_delete_all_title)
                .setMessage(R.string.wifi_delete_all_from_profile_prompt)
                .setPositiveButton(R.string.ok_label, new ClearListListener(this))
                .setNegativeButton(R.string.cancel_label, null)
                .show();
        } else {
            // Just make it instantly
            container.removeAllViews();
            items.clear();
            itemViews.clear();
        }
    }
}
