/*
 * Positive-button handler of the "delete from profile" confirmation built by
 * DeleteFromProfileClickListener. The effect depends on the target. A BTItemListView only removes
 * the row at the stored position, with no database call. The overview fragment calls
 * removeBtItemFromProfile with the flags and reloads. The manager activity deletes the item from
 * the database entirely and reloads.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.content.Context;
import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;

class ConfirmDeleteFromProfileListener implements DialogInterface.OnClickListener {
	final DeleteFromProfileClickListener parent;
	private final Object target;
	private final int position;
	private final Context context;
	private final BTItem item;
	private final int flags;

	ConfirmDeleteFromProfileListener(DeleteFromProfileClickListener parent, Object target, int position, Context context, BTItem item, int flags) {
		this.parent = parent;
		this.target = target;
		this.position = position;
		this.context = context;
		this.item = item;
		this.flags = flags;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No exception handling here, unlike the database variant; a target of any other type
		// makes the click a no-op.
		if(target instanceof BTItemListView) {
			((BTItemListView)target).removeItem(position);
		}
		else if(target instanceof BTOverviewListFragment) {
			DatabaseHelper.removeBtItemFromProfile(context, item, flags);
			((BTOverviewListFragment)target).refreshList();
		}
		else if(target instanceof BTManagerListActivity) {
			DatabaseHelper.deleteBtItem(context, item);
			((BTManagerListActivity)target).refreshList();
		}
	}
}
