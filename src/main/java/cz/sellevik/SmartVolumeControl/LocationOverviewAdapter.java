/*
 * Flattens stored profiles into one list: each profile gives a header row followed by one row per
 * location, or a single empty row when it has none. getFlatItem maps a flat position back onto
 * that structure, and the other row methods build on it. getCount applies the same row rules, so
 * the two must change together. Location rows carry a toggle whose LocationToggleListener saves
 * the enabled state. reload refetches the profiles and the radius unit preference.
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
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class LocationOverviewAdapter extends BaseAdapter
{
  Context context;
  /**
   * ArrayList of Profile objects, each with its own locations list.
   */
  private ArrayList profiles;
  private Typeface regularFont; 
  private Typeface lightFont; 
  private Typeface boldFont;
  private int theme;
  /**
   * 1 shows radii in yards, any other value in meters.
   */
  private int radiusUnits;
  
  public LocationOverviewAdapter(Context context)
  {
    super();
    this.context = context;
    regularFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
    lightFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
    boldFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");
    theme = ThemeHelper.getSkinType(this.context);
    this.reload();
  }
  
  public void reload()
  {
    try
    {
      profiles = DatabaseHelper.getProfiles(context);
    }
    catch (SQLiteException e)
    {
      // on database errors show an empty list
      profiles = new ArrayList();
    }
    
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    this.radiusUnits = prefs.getInt("pref_gps_profiles_radius_units", 0);
    
    this.notifyDataSetChanged();
  }
  
  /**
   * Example: profile A with two locations and profile B with none give (1+2) + (1+1) = 5 rows.
   */
  @Override
  public int getCount()
  {
    int count = 0;
    for (Profile profile : (ArrayList<Profile>) this.profiles)
    {
      count++;  // profile name row
      if (profile.locations.isEmpty())
      {
        count++;  // empty row
      }
      else
      {
        count += profile.locations.size();  // location row(s)
      }
    }
    
    return count;
  }
  
  /*
      Returns the location of a location row, the profile of a profile row
      and -1 for an "empty" row.
   */
  @Override
  public Object getItem(int position)
  {
    // Positions past the last row also yield a null pair and therefore -1.
    Object[] pair = getFlatItem(position);
    if (pair == null || pair[1] == null)
    {
      return (pair == null ? -1 : pair[0]);
    }
    else
    {
      return pair[1];
    }
  }

  @Override
  public long getItemId(int position)
  {
    // Header and empty rows have no location and report -1; location rows report the stored
    // locationId.
    Object[] pair = getFlatItem(position);
    if (pair == null || pair[1] == null)
    {
      return -1;
    }
    
    ProfileLocation loc = (ProfileLocation)pair[1];
    return (long)loc.locationId;
  }

  @Override
  public boolean isEnabled(int position)
  {
    // Only empty rows and positions past the end are disabled; header rows stay enabled.
    return (getFlatItem(position) != null);
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // convertView is not reused: each call inflates the layout for its own row type, so a view
    // never carries another type's layout.
    Object[] pair = getFlatItem(position);
    View view = null;
    LayoutInflater inflater = LayoutInflater.from(this.context);
    
    if (pair == null)
    {
      view = inflater.inflate(R.layout.location_overview_profile_empty_layout, null);
      TextView emptyView = (TextView)view.findViewById(R.id.empty_list);
      emptyView.setTypeface(lightFont);
      String txt = emptyView.getText().toString();
      // The empty row's text comes from its layout and is shown upper-cased.
      txt = txt.toUpperCase();
      emptyView.setText(txt);
    }
    else if (pair[1] == null)
    {
      // profile
      view = inflater.inflate(R.layout.location_overview_profile_separator_layout, null);
      TextView textView = (TextView)view.findViewById(R.id.location_overview_profile_separator_text);
      textView.setText(((Profile)pair[0]).name);
      textView.setTypeface(boldFont);
      ThemeHelper.applySeparatorSkin(this.context, view, theme);
    }
    else
    {
      // location
      final Profile profile = (Profile)pair[0];
      final ProfileLocation loc = (ProfileLocation)pair[1];
      view = inflater.inflate(R.layout.location_overview_item_layout, null);
      TextView textView1 = (TextView)view.findViewById(R.id.location_overview_item_text_line_1);
      TextView textView2 = (TextView)view.findViewById(R.id.location_overview_item_text_line_2);
      ToggleButton toggleButton = (ToggleButton)view.findViewById(R.id.location_overview_item_toggle_btn);
      final int lastIndex = profile.locations.size()-1;
      // Compared by reference: the last location of a profile hides its divider, closing that
      // profile's block.
      if (profile.locations.get(lastIndex) == loc)
      {
        view.findViewById(R.id.divider).setVisibility(View.GONE);
      }
      
      textView1.setTypeface(lightFont);
      textView2.setTypeface(lightFont);
      toggleButton.setTypeface(regularFont);
      ThemeHelper.styleItemView(this.context, view.findViewById(R.id.root), theme, true);
      ThemeHelper.styleToggleButton(this.context, toggleButton, theme);
      
      StringBuilder sb = new StringBuilder();
      sb.append(loc.name).append(", ");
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
      textView1.setText(sb);

      sb.setLength(0);
      if (loc.radius == -2) sb.append("GPS: --");
      else sb.append("GPS: ").append(loc.latitude).append(" - ").append(loc.longitude);
      textView2.setText(sb);
      
      // The state is set before the listener is attached, so filling in the row does not trigger a
      // save.
      toggleButton.setChecked(loc.enabled);
      toggleButton.setOnCheckedChangeListener(new LocationToggleListener(this, loc, profile));
    }

    return view;
  }
  
  /**
   * Walks the profiles, subtracting each one's row count until position falls inside a profile.
   * There 0 is the header and 1..size the location at position-1; with no locations, 1 is the
   * empty row. With A (2 locations) and B (none), position 4 passes A (4 > 2, minus 3 leaves 1),
   * and B is empty at 1, giving null. Position 3 leaves 0 at B, its header.
   */
  public Object[] getFlatItem(int position)
  {
    for (Profile profile : (ArrayList<Profile>) this.profiles)
    {
      if (position == 0)
      {
        return new Object[]{profile, null};
      }
      else if (profile.locations.isEmpty() && position == 1)
      {
        return null;
      }
      else if (position <= profile.locations.size())
      {
        // location behind the position
        return new Object[]{profile, profile.locations.get(position-1)};
      }
      else
      {
        // skip the rows of this profile
        int profileSize = (profile.locations.isEmpty() ? 2 : 1 + profile.locations.size());
        // An empty profile takes two rows (header and empty row), otherwise one plus its
        // locations.
        position -= profileSize;
      }
    }

    // Positions past the last row end here, also as null.
    return null;
  }
}
