/*
 * Dialog button handler that tries to open the system location settings screen and then always
 * finishes the GPS check activity.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

class GPSCheckSettingsClickListener implements DialogInterface.OnClickListener
{
	final GPSCheckActivity activity;

	GPSCheckSettingsClickListener(GPSCheckActivity activity)
	{
		this.activity = activity;
	}
  
  public void onClick(DialogInterface dialog, int which)
  {
    // A device without a location settings screen throws here. That is swallowed so the activity
    // still finishes.
    try
    {
      Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
      this.activity.startActivity(intent);
    }
    catch (ActivityNotFoundException e)
    {
    }
    this.activity.finish();
  }
}
