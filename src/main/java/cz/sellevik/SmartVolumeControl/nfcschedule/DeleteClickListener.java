/*
 * Handles a tap on a row's delete control by finding the row among the owner's item views and
 * choosing how to remove it from the matching NFC item's database id. An item whose dbId is -1
 * gets a plain confirm dialog, and its OK button hands the row index to DeleteConfirmListener. Any
 * other item gets a custom dialog that offers two actions, removal from the profile or removal
 * from the database, each with its own listener. The owner's itemViews and items lists are read
 * with the same index, so they must stay parallel.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;

class DeleteClickListener implements View.OnClickListener {
    final NFCItemListManager owner;

    DeleteClickListener(NFCItemListManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's direct parent is taken as the row. A control nested deeper in the row
        // layout matches no entry in itemViews, so the tap does nothing.
        final View parent = (View) v.getParent();
        // find view index
        int index = -1;
        // The comparison is by reference, so only the exact row view instance matches, and index
        // stays -1 when none does.
        for (int i = 0; i < owner.itemViews.size(); i++) {
            if (parent == owner.itemViews.get(i)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            // nfc item selected
            NFCItem selectedItem = (NFCItem) owner.items.get(index);

            if (selectedItem.dbId == -1) {
                // item not yet saved into db

                // just remove from list
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
                final int currentIndex = index;
                builder
                        .setTitle(R.string.nfc_delete_from_profile_label)
                        .setMessage(R.string.nfc_delete_from_profile_prompt)
                        .setPositiveButton(R.string.ok_label,
                                new DeleteConfirmListener(this, currentIndex))
                        .setNegativeButton(R.string.cancel_label, null).show();

            } else {
                // item already saved into db - new dialog for actions
                final Dialog dialog = new Dialog(owner.context, R.style.Theme_Sherlock_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_nfc_dialog_layout);

                // bind views
                TextView titleView = (TextView) dialog
                        .findViewById(R.id.dialog_title);
                Button removeFromProfileButton = (Button) dialog.findViewById(R.id.nfc_delete_from_profile_btn);
                Button removeFromDbButton = (Button) dialog.findViewById(R.id.nfc_delete_from_db_btn);


                // set view styles
                Typeface tf = Typeface.createFromAsset(owner.context.getAssets(), "Roboto-Regular.ttf");
                titleView.setTypeface(tf);
                removeFromProfileButton.setTypeface(tf);
                removeFromDbButton.setTypeface(tf);
                View rootView = dialog.findViewById(R.id.root);
                rootView.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(owner.context));

                // bind listeners
                removeFromProfileButton.setOnClickListener(new DeleteFromProfileClickListener(this,
                        dialog, index));
                // Both action listeners get the dialog and the row index captured at tap time, and
                // the database action also gets the item itself.
                removeFromDbButton.setOnClickListener(new DeleteFromDbClickListener(this, dialog, selectedItem,
                        index));

                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                // set size of dialog based on screen dimension
                int screenWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
                int screenHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
                int maxSizePx = screenHeight;
                if (screenHeight > screenWidth) maxSizePx = screenWidth;
                // The width is 95% of the shorter screen side. For example, on a 720x1280 screen
                // the shorter side is 720, so the width is round(684.0) = 684 px, and the height
                // wraps the content.
                int size = Math.round(maxSizePx * 0.95F);
                dialog.getWindow().setLayout(size, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
