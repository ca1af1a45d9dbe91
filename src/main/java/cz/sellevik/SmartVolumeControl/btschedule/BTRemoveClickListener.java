/*
 * Handles the remove button of a row in the per-profile Bluetooth list. It finds the row index
 * from the button's parent view. It then either asks for plain confirmation of removal from the
 * profile, or shows a custom dialog offering removal from the profile or deletion from the
 * database. The nested listeners it creates keep a reference back here to reach the shared
 * BTItemListView.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.R;

class BTRemoveClickListener implements View.OnClickListener {
    final BTItemListView manager;

    BTRemoveClickListener(BTItemListView manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {

        View aView = ((View)v.getParent());

        // -1 means the parent view is not one of the current rows, in which case nothing happens.
        int pos = -1;
        for(int i = 0; i < this.manager.itemViews.size(); i++) {
            if(aView == this.manager.itemViews.get(i)) {
                pos = i;
                break;
            }
        }

        if(pos == -1)
            return;

        BTItem item = (BTItem)this.manager.items.get(pos);

        // Items with deviceIndex -1 get only the remove-from-profile prompt; other items also
        // offer deletion from the database.
        if(item.deviceIndex == -1) {
            new AlertDialog.Builder(this.manager.context).setTitle(R.string.bt_delete_from_profile_label)
                    .setMessage(R.string.bt_delete_from_profile_prompt)
                    .setPositiveButton(R.string.ok_label, new BTRemoveConfirmListener(this, pos))
                    .setNegativeButton(R.string.cancel_label, null).show();
        } else {
            Dialog dialog = new Dialog(this.manager.context, R.style.Theme_Sherlock_Dialog);
            // Android requires window features to be requested before setContentView, so the title
            // is turned off here, first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_bt_dialog_layout);

            TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
            Button fromProf = (Button) dialog.findViewById(R.id.bt_delete_from_profile_btn);
            Button fromDb = (Button) dialog.findViewById(R.id.bt_delete_from_db_btn);

            Typeface regularTypeface = Typeface.createFromAsset(this.manager.context.getAssets(), "Roboto-Regular.ttf");
            dialogTitle.setTypeface(regularTypeface);
            fromProf.setTypeface(regularTypeface);
            fromDb.setTypeface(regularTypeface);

            int bgId = ThemeHelper.getSkinRepeatingBackground(this.manager.context);
            View root = dialog.findViewById(R.id.root);
            root.setBackgroundResource(bgId);

            // Both buttons get the row position, and each closes this dialog before opening its
            // own confirmation.
            fromProf.setOnClickListener(new BTRemoveFromProfileListener(this, dialog, pos));
            fromDb.setOnClickListener(new BTDeleteFromDbListener(this, dialog, item, pos));

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            // The width is 95% of the shorter screen side, so 720x1280 gives round(720*0.95) = 684
            // px, while the height wraps the content.
            int height = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
            int width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int widthPx = Math.round((height > width ? width : height) *0.95f);
            dialog.getWindow().setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
