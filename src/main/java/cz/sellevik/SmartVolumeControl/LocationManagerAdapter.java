/*
 * Supplies a list of stored locations whose rows show a checkbox only in selection mode. reload
 * fetches the locations and the radius unit preference and resets the selection; every change is
 * pushed through notifyDataSetChanged. The checked array runs parallel to the locations list, one
 * flag per row, and getCheckedItems hands it to callers that act on the chosen rows.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class LocationManagerAdapter extends BaseAdapter
{
  private Context context;
  /**
   * Holds ProfileLocation objects; getItemId and getView cast each element.
   */
  private ArrayList locations;
  /**
   * One flag per entry of locations; reload and setCheckedItems keep the lengths equal.
   */
  private boolean[] checked;
  private boolean selectionMode = false;
  private Typeface lightFont;
  private Typeface boldFont;
  private int theme;
  /**
   * 1 shows radii in yards, any other value in meters.
   */
  private int radiusUnits;
  
  public LocationManagerAdapter(Context context)
  {
    this.context = context;
    // Fonts are loaded from assets once here rather than for every row.
    lightFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
    boldFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");
    theme = ThemeHelper.getSkinType(this.context);
    this.reload();
  }
  
  /**
   * Falls back to an empty list on SQLiteException and rereads the radius units, defaulting to 0
   * (meters). It clears every check and leaves selection mode, since old flags would not line up
   * with the new rows.
   */
  public void reload()
  {
    try
    {
      locations = DatabaseHelper.getLocations(context);
    }
    catch (SQLiteException e)
    {
      // on database errors show an empty list
      locations = new ArrayList();
    }
    
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    this.radiusUnits = prefs.getInt("pref_gps_profiles_radius_units", 0);
    
    // Rebuilt to the new size so positions stay in range for getView and toggleChecked.
    checked = new boolean[locations.size()];
    for (int i=0; i<checked.length; i++)
    {
      checked[i] = false;
    }
    this.selectionMode = false;
    this.notifyDataSetChanged();
  }
  
  @Override
  public int getCount()
  {
    return locations.size();
  }

  @Override
  public Object getItem(int position)
  {
    return locations.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    final ProfileLocation prof = (ProfileLocation)locations.get(position);
    return (long)prof.locationId;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    final ProfileLocation loc = (ProfileLocation)locations.get(position);
    // A recycled row is reused when given; otherwise the item layout is inflated.
    View view = convertView;
    if (view == null)
    {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      view = inflater.inflate(R.layout.location_manager_item_layout, null);
    }
    CheckBox chbox = (CheckBox)view.findViewById(R.id.location_manager_chbox);
    TextView nameView = (TextView)view.findViewById(R.id.location_manager_item_name);
    TextView radiusView = (TextView)view.findViewById(R.id.location_manager_item_radius);
    TextView gpsView = (TextView)view.findViewById(R.id.location_manager_item_coords);
    
    nameView.setTypeface(lightFont);
    radiusView.setTypeface(boldFont);
    gpsView.setTypeface(lightFont);
    
    ThemeHelper.styleCheckBox(this.context, chbox, theme);
    ThemeHelper.styleItemView(this.context, view, theme, true);
    
    if (selectionMode)
    {
      // checkbox is visible
      chbox.setVisibility(CheckBox.VISIBLE);
      chbox.setChecked(checked[position]);
    }
    else
    {
      // checkbox is invisible, checked can be ignored
      chbox.setVisibility(CheckBox.GONE);
    }
    
    // A radius of -2 marks a location that cannot be selected. Its flag is forced off, and the row
    // and checkbox are disabled for clicks and focus.
    if (loc.radius == -2)
    {
      checked[position] = false;
      chbox.setChecked(false);
      view.setEnabled(false);
      view.setClickable(false);
      view.setFocusable(false);
      chbox.setEnabled(false);
      chbox.setClickable(false);
      chbox.setFocusable(false);
    }

    nameView.setText(loc.name);
    StringBuilder sb = new StringBuilder();
    // Example: a 100 m radius in yard mode gives Math.round(109.36...) = 109 plus the yard label;
    // in meter mode it shows 100 plus the meter label.
    if (loc.radius == -2) sb.append("--");
    else if (this.radiusUnits == 1)
    {
      // yards
      sb.append(Math.round(loc.radius * 1.0936133f)).append(" ");
      sb.append(this.context.getString(R.string.location_radius_units_yd_label));
    }
    else
    {
      // meters
      sb.append(loc.radius).append(" ");
      sb.append(this.context.getString(R.string.location_radius_units_m_label));
    }
    radiusView.setText(sb);
    
    sb.setLength(0);
    if (loc.radius == -2) sb.append("GPS: --");
    else sb.append("GPS: ").append(loc.latitude).append(" - ").append(loc.longitude);
    gpsView.setText(sb);
    
    return view;
  }

  /**
   * Turning selection on keeps existing flags; turning it off clears all of them.
   */
  public void setSelectionMode(boolean selectionMode)
  {
    this.selectionMode = selectionMode;
    
    if (!selectionMode)
    {
      for (int i=0; i<checked.length; i++)
      {
        checked[i] = false;
      }
    }
    
    this.notifyDataSetChanged();
  }
  
  /**
   * Ignored outside selection mode; position must lie within the checked array.
   */
  public void toggleChecked(int position)
  {
    if (selectionMode)
    {
      checked[position] = !checked[position];
      this.notifyDataSetChanged();
    }
  }
  
  /**
   * Returns the adapter's own array, not a copy, so writes by the caller change its state; null
   * outside selection mode.
   */
  public boolean[] getCheckedItems()
  {
    return (selectionMode ? checked : null);
  }
  
  /**
   * Accepted only in selection mode and when the length matches the location count; otherwise
   * silently ignored. The array is kept as given.
   */
  public void setCheckedItems(boolean[] checked)
  {
    if (selectionMode)
    {
      if (checked.length == this.locations.size())
      {
        this.checked = checked;
        this.notifyDataSetChanged();
      }
    }
  }
  
  /**
   * Returns the current list; a later reload assigns a new list, so an earlier reference does not
   * follow it.
   */
  public ArrayList getLocations()
  {
    return this.locations;
  }
}
