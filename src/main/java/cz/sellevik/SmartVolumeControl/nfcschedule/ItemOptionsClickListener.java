/*
 * Opens the delete-options dialog for one NFC item. It closes the calling dialog and builds a
 * themed dialog with no title from delete_nfc_dialog_layout. Its two buttons are wired to the
 * profile-removal flow and the database-deletion flow. Both flows receive the context, owner, item
 * and position captured here, and type goes only to the profile path. After show(), the window
 * width is set to 95% of the shorter screen side.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;

class ItemOptionsClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;
    private final Object owner;
    private final NFCItem item;
    private final int position;
    private final int type;

    ItemOptionsClickListener(final Dialog dialog, final Context context, final Object owner, final int position, final NFCItem item, final int type) {
        this.dialog = dialog;
        this.context = context;
        this.owner = owner;
        this.position = position;
        this.item = item;
        this.type = type;
    }

    public void onClick(View v) {
        dialog.dismiss();
        Dialog deDialog = new Dialog(context, R.style.Theme_Sherlock_Dialog);

        deDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deDialog.setContentView(R.layout.delete_nfc_dialog_layout);
        TextView deTitle = (TextView) deDialog.findViewById(R.id.dialog_title);
        Button deBtnProfile = (Button) deDialog.findViewById(R.id.nfc_delete_from_profile_btn);
        Button deBtnDb = (Button) deDialog.findViewById(R.id.nfc_delete_from_db_btn);
        // One Roboto typeface loaded from assets is applied to the title and to both buttons.
        Typeface plain = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        deTitle.setTypeface(plain);
        deBtnProfile.setTypeface(plain);
        deBtnDb.setTypeface(plain);
        deDialog.findViewById(R.id.root).setBackgroundResource(
                ThemeHelper.getSkinRepeatingBackground(context));
        // Only the profile path receives type, which DeleteItemDispatchListener uses when it
        // unlinks the item from a profile.
        deBtnProfile.setOnClickListener(new ConfirmDeleteFromProfileListener(this, deDialog,
                context, owner, position, item, type));
        deBtnDb.setOnClickListener(new DeleteNfcItemClickListener(this, deDialog, context, owner,
                item, position));
        // Back and outside touches both close the dialog without taking any action.
        deDialog.setCancelable(true);
        deDialog.setCanceledOnTouchOutside(true);
        deDialog.show();

        // Size the dialog to 95% of the shorter screen side
        int x = deDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int y = deDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // q is the smaller of the height and the width.
        int q = x > y ? y : x;
        // Example: on a 1080x1920 display, q is 1080 and w is round(1080 × 0.95) = 1026 px, while
        // the height stays WRAP_CONTENT.
        int w = Math.round(q * 0.95F);
        deDialog.getWindow().setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
