/*
 * Backs the device-manager list with the stored Bluetooth devices, showing a name and a MAC per
 * row and an optional checkbox for multi-select. reload reads the database and can restart a
 * discovery scan that receives this adapter and the same list. It also resets the selection. The
 * checked-state array stays parallel to the item list, one flag per row by position.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.R;

import java.util.ArrayList;

public class BTItemAdapter extends BaseAdapter{

    /**
     * Raw list whose entries are cast to BTItem; the same list object is handed to the discovery
     * task started in reload.
     */
    private ArrayList items;

    private Context context;

    private Typeface typeface;

    private int themeColor;

    /**
     * When false, checkboxes are hidden, toggles are ignored and getCheckedStates returns null.
     */
    private boolean checkMode = false;
    /**
     * One flag per item at the same position, rebuilt at the item count on each reload.
     */
    private boolean[] checkedStates;

    public BTItemAdapter(Context context)
    {
        this.context = context;

        typeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");

        themeColor = ThemeHelper.getSkinType(this.context);

        // Loads the devices and starts a scan as soon as the adapter exists.
        reload(true);
    }

    public void reload(boolean startNewScan)
    {
        try
        {
            this.items = DatabaseHelper.getAllBtItems(this.context);

            if (startNewScan) {
                // Only one scan runs at a time: an active scan on the shared task is cancelled
                // before a new one starts.
                if (BTManagerListActivity.discoverTask != null && BTDiscoverTask.scanning) {
                    BTManagerListActivity.discoverTask.cancelScan();
                }

                new BTDiscoverTask(this.context, true, this.items, this).execute();
            }
        }
        catch(SQLiteException ex)
        {
            // A database failure leaves an empty list, so getCount returns 0 and no scan is
            // started.
            this.items = new ArrayList();
        }

        // Rebuilt after every reload because the item count may have changed; any earlier
        // selection is discarded.
        this.checkedStates = new boolean[items.size()];
        for (int i = 0; i < checkedStates.length; i++)
            checkedStates[i] = false;

        checkMode = false;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int destination) {
        return this.items.get(destination);
    }

    @Override
    public long getItemId(int destination) {
        BTItem item = (BTItem)this.items.get(destination);

        // The stored device index serves as the row id.
        return item.deviceIndex;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        BTItem item = (BTItem)this.items.get(position);

        // Recycled rows are reused; only a null view is inflated.
        if (view == null)
        {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.bt_manager_item_layout, null);
        }

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.bt_manager_chbox);

        TextView nameAndMacest = (TextView) view.findViewById(R.id.bt_manager_item_name);
        TextView mac = (TextView) view.findViewById(R.id.bt_manager_item_mac);

        nameAndMacest.setTypeface(this.typeface);
        mac.setTypeface(this.typeface);

        ThemeHelper.styleCheckBox(context, checkBox, themeColor);

        ThemeHelper.styleItemView(context, view, themeColor, true);

        if (checkMode) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(checkedStates[position]);
        }
        else
            checkBox.setVisibility(View.GONE);

        nameAndMacest.setText(item.name);

        // The address "-2" is shown as "--" instead of the raw value.
        if(item.address != null && item.address.equals("-2"))
            mac.setText("--");
        else
            mac.setText(item.address);

        return view;
    }

    public void setCheckMode(boolean checkMode)
    {
        this.checkMode = checkMode;

        // Leaving check mode clears every selection.
        if (!this.checkMode)
        {
            for (int i = 0; i < checkedStates.length; i++)
                checkedStates[i] = false;
        }

        notifyDataSetChanged();
    }

    public void toggleChecked(int position)
    {
        if (checkMode)
        {
            checkedStates[position] = !checkedStates[position];
            notifyDataSetChanged();
        }
    }

    public boolean[] getCheckedStates()
    {
        // Outside check mode, no selection is exposed.
        return (checkMode) ? checkedStates : null;
    }

    public void setCheckedStates(boolean[] checkedStates)
    {
        // Restores a selection only in check mode and only when its length matches the current
        // items. For example, a 5-flag array is ignored after reload has loaded 4 devices. The
        // array reference itself is kept, not copied.
        if (checkMode && checkedStates.length == items.size())
        {
            this.checkedStates = checkedStates;
            notifyDataSetChanged();
        }
    }

    public ArrayList getItems()
    {
        return items;
    }
}
