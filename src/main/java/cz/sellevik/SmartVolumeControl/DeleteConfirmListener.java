/*
 * Runs the activity's deleteSelected when the delete dialog's positive button is pressed, reaching
 * the activity through the button listener.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
  final DeleteButtonListener parent; 
  
  DeleteConfirmListener(DeleteButtonListener parent)
  {
    this.parent = parent;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    parent.activity.deleteSelected();
  }
}
