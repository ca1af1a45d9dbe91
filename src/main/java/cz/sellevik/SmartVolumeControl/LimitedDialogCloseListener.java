/*
 * Finishes the limited dialog activity when the attached view is clicked, closing that screen.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class LimitedDialogCloseListener implements View.OnClickListener
{
  final LimitedDialogActivity activity;

  LimitedDialogCloseListener(LimitedDialogActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.finish();
  }

}
