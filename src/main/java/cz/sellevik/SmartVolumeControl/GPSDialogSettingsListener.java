/*
 * Click handler that tries to open the system location settings and then finishes the GPS dialog,
 * whether or not the launch worked.
 */
package cz.sellevik.SmartVolumeControl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

class GPSDialogSettingsListener implements View.OnClickListener
{
	final GPSDialog dialog;

	GPSDialogSettingsListener(GPSDialog dialog)
	{
		this.dialog = dialog;
	}
  
  @SuppressLint("NewApi")
public void onClick(View view)
  {
    // The two-argument startActivity with options is a newer API, hence the lint suppression. Any
    // failure is ignored.
    try
    {
      Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
      this.dialog.startActivity(intent, null);
    }
    catch (Exception e)
    {
    }
    this.dialog.finish();
  }
}
