/*
 * Handles the delete button of the location list. In batch mode it checks the adapter's selection
 * flags and shows a toast when none is set. Otherwise it asks for confirmation in a dialog whose
 * OK button runs DeleteConfirmListener and whose cancel button does nothing. Outside batch mode a
 * click has no effect.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class DeleteButtonListener implements View.OnClickListener
{
  final LocationManagerListActivity activity;
  
  DeleteButtonListener(LocationManagerListActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    if (this.activity.batchMode)
    {
      final boolean[] checkedItems = this.activity.adapter.getCheckedItems();
      boolean nothingIsChecked = true;
      // The scan stops at the first set flag; an empty array counts as nothing checked.
      for (int i=0; i<checkedItems.length; i++)
      {
        if (checkedItems[i])
        {
          nothingIsChecked = false;
          break;
        }
      }
      
      if (nothingIsChecked)
      {
        Toast.makeText(activity, R.string.location_manager_delete_no_selection_msg, Toast.LENGTH_SHORT).show();
      }
      else
      {
        new AlertDialog.Builder(activity)
         .setTitle(R.string.location_manager_delete_title)
         .setMessage(R.string.location_manager_delete_msg)
         .setPositiveButton(R.string.ok_label, new DeleteConfirmListener(this))
         .setNegativeButton(R.string.cancel_label, null)
         .show();
      }
    }
  }
}
