/*
 * Saves a location's enabled flag when its overview toggle changes. Switching on first consults
 * ProfileLocation.warnIfOverlapping, and a true result switches the toggle back.
 */
package cz.sellevik.SmartVolumeControl;

import android.database.sqlite.SQLiteException;
import android.widget.CompoundButton;
import android.widget.Toast;

class LocationToggleListener implements CompoundButton.OnCheckedChangeListener
{
  final LocationOverviewAdapter adapter;
  private final ProfileLocation location;
  private final Profile profile;

  LocationToggleListener(LocationOverviewAdapter parent, ProfileLocation location, Profile profile)
  {
    adapter = parent;
    this.location = location;
    this.profile = profile;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Set first, so the location passed to the overlap check already carries the new state.
    this.location.enabled = isChecked;

    if (isChecked && ProfileLocation.warnIfOverlapping(adapter.context, profile, location, true))
    {
      // The state change makes CompoundButton call this listener again with false, and that call
      // saves the disabled state in the else branch.
      buttonView.setChecked(false);
      this.location.enabled = false;
    }
    else
    {
      try
      {
        DatabaseHelper.setProfileLocationEnabled(this.adapter.context, this.location, this.profile.profileId);
        if (ServiceUtils.countDefaultProfiles(this.adapter.context))
        {
          ServiceUtils.showElsewhereWarning(this.adapter.context);
        }
      }
      catch (SQLiteException e)
      {
        Toast.makeText(this.adapter.context, R.string.location_overview_save_error_msg, Toast.LENGTH_LONG).show();
      }
    }
  }
}
