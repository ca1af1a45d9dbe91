/*
 * Adapter that lists every NFC tag stored in the database, with checkboxes shown only in selection
 * mode. checkedStates holds one flag per item by position and is rebuilt on each reload. A reload
 * therefore always leaves selection mode off with nothing ticked.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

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
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;

import java.util.ArrayList;

public class NFCManagerListAdapter extends BaseAdapter {

    private ArrayList items;
    private boolean[] checkedStates;

    private boolean selectionMode = false;

    private Context context;
    private Typeface typeface;
    private int theme;

    public NFCManagerListAdapter(Context context) {
        this.context = context;
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
        this.theme = ThemeHelper.getSkinType(this.context);

        reloadItems(true);
    }

    public void reloadItems(boolean withSort) {
        try {
            // A database error gives an empty list rather than null, so getCount and getView keep
            // working.
            this.items = DatabaseHelper.getAllNfcItems(context);
        } catch (SQLiteException e) {
            this.items = new ArrayList<NFCItem>();
        }
        checkedStates = new boolean[items.size()];
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = false;
        }
        selectionMode = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's database id, so ids follow the tag rather than its position.
        return ((NFCItem) items.get(position)).dbId;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        NFCItem item = (NFCItem) items.get(position);
        // A recycled row view is reused, so every field below is set on each call, including
        // hiding the checkbox, so that no earlier row's state shows through.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.nfc_manager_item_layout, null);
        }
        CheckBox chBox = (CheckBox) view.findViewById(R.id.nfc_manager_chbox);

        TextView firstLineTv = (TextView) view.findViewById(R.id.nfc_manager_item_name);
        TextView rightTv = (TextView) view.findViewById(R.id.nfc_manager_item_right);
        TextView secondLineTv = (TextView) view.findViewById(R.id.nfc_manager_item_second_line);

        firstLineTv.setTypeface(typeface);
        secondLineTv.setTypeface(typeface);
        rightTv.setTypeface(typeface);
        ThemeHelper.styleCheckBox(context, chBox, theme);
        ThemeHelper.styleItemView(context, view, theme, true);

        if (selectionMode) {
            chBox.setVisibility(View.VISIBLE);
            chBox.setChecked(checkedStates[position]);
        } else {
            chBox.setVisibility(View.GONE);
        }

        firstLineTv.setText(item.name);
        secondLineTv.setText("ID:" + item.tagUid);

        // A null payload is shown as an empty string, which also clears the text left in a reused
        // view.
        if (item.payload != null) {
            rightTv.setText(item.payload);
        } else {
            rightTv.setText("");
        }
        return view;
    }

    /**
     * Leaving selection mode clears every tick, so entering it again starts with nothing selected.
     */
    public void setSelectionMode(boolean value) {
        selectionMode = value;
        if (!selectionMode) {
            for (int i = 0; i < checkedStates.length; i++) {
                checkedStates[i] = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Ignored outside selection mode; the index must be below the item count.
     */
    public void toggleItem(int index) {
        if (selectionMode) {
            checkedStates[index] = !checkedStates[index];
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live array itself, so a caller's changes show on the next redraw. Null means
     * selection mode is off.
     */
    public boolean[] getCheckedStates() {
        return selectionMode ? checkedStates : null;
    }

    /**
     * Accepted only in selection mode and only when the length matches the item count; otherwise
     * the call does nothing. For example, 5 states against 4 items are ignored.
     */
    public void setCheckedStates(boolean[] states) {
        if (selectionMode) {
            if (states.length == items.size()) {
                checkedStates = states;
                notifyDataSetChanged();
            }
        }
    }

    public ArrayList getItems() {
        return items;
    }

}
