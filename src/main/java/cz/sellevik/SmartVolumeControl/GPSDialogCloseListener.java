/*
 * Closes the GPS dialog activity when the attached view is clicked.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class GPSDialogCloseListener implements View.OnClickListener
{
	final GPSDialog dialog;

	GPSDialogCloseListener(GPSDialog dialog)
	{
		this.dialog = dialog;
	}
  
  public void onClick(View view)
  {
    this.dialog.finish();
  }
}
