/*
 * Closes the about dialog activity by finishing it whenever the attached view is clicked.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class AboutCloseListener implements View.OnClickListener
{
  final AboutDialogActivity activity;

  AboutCloseListener(AboutDialogActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.finish();
  }

}
