/*
 * Backs the headphones settings list with five rows (ring, notification, media, alarm, system),
 * each showing one of three unplug behaviours: 0 keeps the volume, 1 is silent, 2 is loud. The
 * states list is filled once from the pref_stream_*_head preferences in that order.
 * StreamStateClickListener changes both the list and the preferences, then asks the adapter to
 * redraw. A row's position is its index into states and also picks its label.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class HeadphonesStreamAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds Integer values by row position; StreamStateClickListener writes into it directly, so
     * its order must match the label switch in getView.
     */
    ArrayList states;
    /**
     * Static and shared with StreamStateClickListener; getView overwrites it for every row drawn,
     * so it ends up holding the last drawn row's value.
     */
    static int currentState = 0;
    private int themeColor;
    private Typeface typeface;

    public static boolean enabled = false;

    public HeadphonesStreamAdapter(Context context) {
        this.context = context;
        states = new ArrayList();
        //current behavior
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        states.add( prefs.getInt("pref_stream_ring_head", 0) );
        states.add( prefs.getInt("pref_stream_notif_head", 0) );
        states.add( prefs.getInt("pref_stream_music_head", 0) );
        states.add( prefs.getInt("pref_stream_alarm_head", 0) );
        states.add( prefs.getInt("pref_stream_system_head", 0) );
        typeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
        themeColor = ThemeHelper.getSkinType(this.context);
    }

    @Override
    public int getCount() {
        return states.size();
    }

    @Override
    public Object getItem(int position) {
        return states.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the state value, not the position, so rows with the same state share an id;
        // for example ring and alarm both silent both give id 1.
        return (Integer) states.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        currentState = (Integer) states.get(position);

        // Styling runs only when a row is inflated; recycled views keep the look from their first
        // use.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.headphones_stream_item_layout, null);
            ThemeHelper.styleItemView(context, convertView, themeColor, true);
            CheckBox loudBox = (CheckBox) convertView.findViewById(R.id.loud_chbox);
            ThemeHelper.styleCheckBox(context, loudBox, themeColor);
            CheckBox silentBox = (CheckBox) convertView.findViewById(R.id.silent_chbox);
            ThemeHelper.styleCheckBox(context, silentBox, themeColor);
        }

        TextView appName = (TextView) convertView.findViewById(R.id.app_name);
        CheckBox loudBox = (CheckBox) convertView.findViewById(R.id.loud_chbox);
        CheckBox silentBox = (CheckBox) convertView.findViewById(R.id.silent_chbox);
        ImageView sectionSpacer = (ImageView) convertView.findViewById(R.id.section_spacer);

        appName.setTypeface(typeface);

        // A fresh listener bound to this position replaces the one from a recycled row, so a click
        // edits the stream now shown.
        convertView.setOnClickListener(null);
        convertView.setOnClickListener(new StreamStateClickListener(this, position));

        // Values other than 0, 1 or 2 leave the checkboxes as the recycled view had them.
        switch (currentState) {
            case 1: { // Silent
                loudBox.setChecked(false);
                silentBox.setChecked(true);
                break;
            }
            case 2: { // Loud
                loudBox.setChecked(true);
                silentBox.setChecked(false);
                break;
            }
            case 0: { // System behavior
                loudBox.setChecked(false);
                silentBox.setChecked(false);
                break;
            }
        }

        switch (position) { // stream labels
            case 0: {
                appName.setText( context.getString(R.string.pref_headphones_ringer_label) );
                break;
            }
            case 1: {
                appName.setText( context.getString(R.string.pref_headphones_notif_label) );
                break;
            }
            case 2: {
                appName.setText( context.getString(R.string.pref_headphones_media_label) );
                break;
            }
            case 3: {
                appName.setText( context.getString(R.string.pref_headphones_alarm_label) );
                break;
            }
            case 4: {
                appName.setText( context.getString(R.string.pref_headphones_system_label) );
                break;
            }
        }

        sectionSpacer.setVisibility(View.GONE);

        if (position == states.size() - 1) {
            sectionSpacer.setVisibility(View.GONE);
        }

        return convertView;
    }
}
