/*
 * Positive-button handler of the "delete from database" confirmation built by
 * DeleteFromDbClickListener. It deletes the item through DatabaseHelper and then updates whichever
 * view the target is. A list view drops the row at the stored position; the overview fragment and
 * the manager activity reload their lists.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.R;

class ConfirmDeleteFromDbListener implements DialogInterface.OnClickListener {
	final DeleteFromDbClickListener parent;
	private final Object target;
	private final Context context;
	private final BTItem item;
	private final int position;

	ConfirmDeleteFromDbListener(DeleteFromDbClickListener parent, Object target, Context context, BTItem item, int position) {
		this.parent = parent;
		this.target = target;
		this.context = context;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Each branch deletes before touching the UI, so if the delete throws, the list is not
		// changed. A target of any other type does nothing at all.
		try {
			if(target instanceof BTItemListView) {
				DatabaseHelper.deleteBtItem(context, this.item);
				((BTItemListView)target).removeItem(this.position);
			}
			else if(target instanceof BTOverviewListFragment) {
				DatabaseHelper.deleteBtItem(context, this.item);
				((BTOverviewListFragment)target).refreshList();
			}
			else if(target instanceof BTManagerListActivity) {
				DatabaseHelper.deleteBtItem(context, this.item);
				((BTManagerListActivity)target).refreshList();
			}
		}
		catch(SQLiteException ex) {
			// Only SQLiteException is caught; the user sees a long toast, and the item stays in
			// both the database and the list.
			Toast.makeText(context, R.string.bt_delete_error_msg, Toast.LENGTH_LONG).show();
		}
	}
}
