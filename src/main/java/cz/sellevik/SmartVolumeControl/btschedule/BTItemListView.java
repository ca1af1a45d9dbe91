/*
 * Builds and keeps the editable list of Bluetooth items for one profile inside a LinearLayout.
 * items, itemViews and the container's children are parallel, so index i of each refers to the
 * same device, and every add, remove and clear changes all three together. addItem runs duplicate
 * and overlap checks before inflating a row. The row listeners created here use view identity to
 * find their index again. The latest instance is also published statically for callers without a
 * reference to it.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.R;

import java.util.ArrayList;

public class BTItemListView {

    /**
     * Set by each constructor call to the list built most recently.
     */
    public static BTItemListView instance;

    Context context;
    /**
     * Profile whose items are shown; it is passed to the cross-profile conflict check.
     */
    int profileId;
    /**
     * BTItem entries in display order, with the same indices as itemViews and the container's
     * children.
     */
    ArrayList items;
    ArrayList itemViews;
    LinearLayout container;

    private Typeface regularTypeface;
    private Typeface lightTypeface;
    private LayoutInflater inflater;
    private int themeId;

    /**
     * One shared listener of each kind serves every row, which is why each listener looks up the
     * row index when the event happens instead of storing it.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new BTItemCheckListener(this);
    private View.OnClickListener removeListener = new BTRemoveClickListener(this);
    private View.OnClickListener itemClickListener = new BTItemClickListener(this);

    public BTItemListView(Context aCtx, SherlockFragment aParent, LinearLayout aCont, int prId) {
        this.context = aCtx;
        this.container = aCont;
        this.inflater = LayoutInflater.from(context);
        this.profileId = prId;
        BTItemListView.instance = this;

        // Starts empty: rows left in the container from an earlier list are dropped.
        container.removeAllViews();
        items = new ArrayList();
        itemViews = new ArrayList();

        regularTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        themeId = ThemeHelper.getSkinType(context);
    }

    /**
     * Removes all current items from the container and load a new list for the given profileId.
     *
     * @param newItems The list of items to load into the container.
     * @param prId The ID of the profile that the items belong to.
     */
    public void setItems(ArrayList newItems, int prId) {
        profileId = prId;
        container.removeAllViews();
        items.clear();
        itemViews.clear();
        // Every item goes through addItem, so its checks run against the items added before it; an
        // item rejected as a duplicate is left out.
        for(int i = 0; i< newItems.size(); i++) {
            addItem((BTItem)newItems.get(i));
        }
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Remove all Views from the container and recreate the list.
     */
    public void reload() {
        container.removeAllViews();
        // The old list is swapped out rather than cleared because addItem appends to items and
        // checks against it. Each item is compared only with those already re-added, so a reload
        // may disable items again.
        ArrayList oldItems = items;
        items = new ArrayList();
        itemViews.clear();

        for(int i = 0; i< oldItems.size(); i++)
            addItem((BTItem)oldItems.get(i));
    }

    /**
     * Removes the entry at position from all three parallel structures. position must be a valid
     * index, which the row listeners obtain by view lookup.
     */
    public void removeItem(int position) {
        items.remove(position);
        itemViews.remove(position);
        container.removeViewAt(position);
    }

    public void addItem(BTItem item) {

        // deviceIndex -1 skips the duplicate check. Any other value already present rejects the
        // item with a toast and leaves the list unchanged.
        if(item.deviceIndex != -1) {
            for (BTItem itemInList : (ArrayList<BTItem>) items) {
                if (item.deviceIndex == itemInList.deviceIndex) {
                    StringBuilder msg = new StringBuilder();
                    msg.append(context.getString(R.string.pref_profiles_bt_already_in_list_pre_msg));
                    msg.append(" ").append(item.name).append(" ");
                    msg.append(context.getString(R.string.pref_profiles_bt_already_in_list_post_msg));

                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

        // A local overlap does not reject the item: it is still added, but disabled. The database
        // conflict check runs only when no local overlap was found.
        if(BTItem.hasOverlap(context, item, items)) {
            StringBuilder msg = new StringBuilder();
            msg.append(context.getString(R.string.pref_profiles_bt_overlapped_local_pre_msg));
            msg.append(" ").append(item.name).append(" ");
            msg.append(context.getString(R.string.pref_profiles_bt_overlapped_local_post_msg));
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            item.enabled = false;
        } else {
            // A failure to read profiles skips the cross-profile check and leaves enabled as it
            // was.
            try {
                ArrayList profiles = DatabaseHelper.getProfiles(context);
                String profileName = BTItem.findConflictingName(context, item, profiles, profileId, -1);
                if(profileName != null) {
                    StringBuilder msg = new StringBuilder();
                    msg.append(context.getString(R.string.pref_profiles_bt_overlapped_global_pre_msg));
                    msg.append(" ").append(item.name).append(" ");
                    msg.append(context.getString(R.string.pref_profiles_bt_overlapped_global_post_msg));
                    msg.append(" ").append(profileName);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    item.enabled = false;
                }
            } catch (SQLiteException e) {
                // nothing
            }
        }

        // The item is appended before its view is created so both lists grow together.
        items.add(item);

        View view = inflater.inflate(R.layout.bt_item_layout, null);
        itemViews.add(view);

        TextView titleText = (TextView) view.findViewById(R.id.bt_item_text);
        TextView macText = (TextView) view.findViewById(R.id.bt_item_subtext);
        ToggleButton toggleBtn = (ToggleButton) view.findViewById(R.id.bt_item_toggle_btn);
        ImageButton remBtn = (ImageButton) view.findViewById(R.id.bt_item_remove_btn);

        titleText.setTypeface(lightTypeface);
        macText.setTypeface(lightTypeface);
        toggleBtn.setTypeface(regularTypeface);

        ThemeHelper.styleItemView(context, view, themeId, false);
        ThemeHelper.styleToggleButton(context, toggleBtn, themeId);

        titleText.setText(item.name);
        // address must be non-null here; "-2" is shown as "--" instead of a hardware address.
        if(item.address.equals("-2"))
            macText.setText("--");
        else
            macText.setText(item.address);
        // The state is set before the listener is attached, so filling the row does not trigger
        // the overlap checks in BTItemCheckListener.
        toggleBtn.setChecked(item.enabled);

        toggleBtn.setOnCheckedChangeListener(checkedListener);
        remBtn.setOnClickListener(removeListener);
        view.setClickable(true);
        // The whole row is clickable for editing, while the toggle and the remove button handle
        // their own clicks.
        view.setOnClickListener(itemClickListener);
        container.addView(view);
    }

    public void confirmClearAll() {
        clearAll(true);
    }

    /**
     * With confirm true, the clearing waits for the OK button of a prompt, handled by
     * BTClearAllConfirmListener; with false it happens at once. The database is not touched in
     * either case.
     */
    public void clearAll(boolean confirm) {
        if(confirm) {
            new AlertDialog.Builder(context).setTitle(R.string.bt_delete_all_title)
                    .setMessage(R.string.bt_delete_all_from_profile_prompt)
                    .setPositiveButton(R.string.ok_label, new BTClearAllConfirmListener(this))
                    .setNegativeButton(R.string.cancel_label, null)
                    .show();
        } else {
            container.removeAllViews();
            items.clear();
            itemViews.clear();
        }
    }
}
