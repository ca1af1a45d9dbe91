/*
 * Forwards a click on the view it is attached to into the about-dialog activity, which then shows
 * its report dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class AboutDialogClickListener
  implements View.OnClickListener
{
  final AboutDialogActivity activity;

  AboutDialogClickListener(AboutDialogActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    this.activity.showReportDialog();
  }
}
