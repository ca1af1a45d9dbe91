/*
 * Closes the GPS check activity when the dialog button it is attached to is pressed, whichever
 * button index is reported.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class GPSCheckCancelClickListener
  implements DialogInterface.OnClickListener
{
  final GPSCheckActivity activity;

  GPSCheckCancelClickListener(GPSCheckActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
