/*
 * Closes the GPS check activity when its dialog is cancelled, for example by the back key.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class GPSCheckCancelListener
  implements DialogInterface.OnCancelListener
{
  final GPSCheckActivity activity;

  GPSCheckCancelListener(GPSCheckActivity activity)
  {
    this.activity = activity;
  }
  
  public void onCancel(DialogInterface dialog)
  {
    this.activity.finish();
  }
}
