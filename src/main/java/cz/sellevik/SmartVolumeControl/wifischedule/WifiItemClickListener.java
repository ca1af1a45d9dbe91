/*
 * Handles a click on a control inside a Wi-Fi list row. It finds the row by matching the clicked
 * view's parent against the controller's row views. It then either asks directly to remove the
 * item from the profile, or opens an options dialog offering profile removal and database
 * deletion, wired to ProfileDeleteClickListener and DbDeleteClickListener. The dialog is sized to
 * most of the screen's shorter side.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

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

class WifiItemClickListener implements View.OnClickListener {
    final WifiItemListController adapter;

    WifiItemClickListener(WifiItemListController adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is a child of the row, so the row is its parent. A view outside the
        // rows leaves foundIndex at -1, and nothing happens.
        View layout = (View) v.getParent();
        int foundIndex = -1;
        for (int i = 0; i < adapter.itemViews.size(); i++) {
            if (layout == adapter.itemViews.get(i)) {
                foundIndex = i;
                break;
            }
        }

        if (foundIndex != -1) {
            final WiFiItem wiFiItem = (WiFiItem) adapter.items.get(foundIndex);

            // Items with network id -1 skip the options dialog and get only the
            // remove-from-profile confirmation.
            if (wiFiItem.networkId == -1) {
                new AlertDialog.Builder(adapter.context)
                        .setTitle(R.string.wifi_delete_from_profile_label)
                        .setMessage(R.string.wifi_delete_from_profile_prompt)
                        .setPositiveButton(R.string.ok_label, new ConfirmRemoveListener(this, foundIndex))
                        .setNegativeButton(R.string.cancel_label, null)
                        .show();
                return;
            }

            Dialog dialog = new Dialog(adapter.context, R.style.Theme_Sherlock_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_wifi_dialog_layout);

            TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
            Button profileBtn = (Button) dialog.findViewById(R.id.wifi_delete_from_profile_btn);
            Button dbBtn = (Button) dialog.findViewById(R.id.wifi_delete_from_db_btn);

            // The database-delete button is hidden for items whose BSSID is "-2", which leaves
            // only profile removal.
            if (wiFiItem.bssid != null && wiFiItem.bssid.equals("-2")) {
                dbBtn.setVisibility(View.GONE);
            }

            Typeface font = Typeface.createFromAsset(adapter.context.getAssets(), "Roboto-Regular.ttf");
            title.setTypeface(font);
            profileBtn.setTypeface(font);
            dbBtn.setTypeface(font);

            dialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(adapter.context));

            profileBtn.setOnClickListener(new ProfileDeleteClickListener(this, dialog, foundIndex));
            dbBtn.setOnClickListener(new DbDeleteClickListener(this, dialog, wiFiItem, foundIndex));

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            // The dialog width is 95% of the shorter display side, with height wrapping the
            // content. For example, a 720 by 1280 display gives round(720 * 0.95) = 684 pixels.
            int height = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
            int width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
            height = (height > width) ? width : height;
            height = Math.round(height * 0.95f);

            dialog.getWindow().setLayout(height, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
