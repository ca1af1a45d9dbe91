/*
 * Opens the edit dialog for a tapped row of the per-profile Bluetooth list, after finding the
 * row's index by view identity in itemViews.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.view.View;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.R;

class BTItemClickListener implements View.OnClickListener {
    final BTItemListView manager;

    BTItemClickListener(BTItemListView manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {

        View aView = view;

        int pos = 0;
        for(; pos < this.manager.itemViews.size(); pos++) {
            if(aView == this.manager.itemViews.get(pos))
                break;
        }

        if(pos == this.manager.itemViews.size())
            return;

        BTItem item = (BTItem)this.manager.items.get(pos);

        // Items whose address is "-2" cannot be edited and only get a toast. Other items go to the
        // edit dialog with their row index and the static current list instance.
        if(item.address != null && item.address.equals("-2"))
            Toast.makeText(this.manager.context, R.string.elsewhere_bt_cant_be_edited_toast, Toast.LENGTH_LONG).show();
        else
            BTManagerListActivity.showEditDialog(this.manager.context, item, BTItemListView.instance, pos, -1);
    }
}
