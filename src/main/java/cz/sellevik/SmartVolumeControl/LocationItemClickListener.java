/*
 * Handles the remove button on each location row of a ProfileLocationListView. It first finds the
 * row's index. For a location whose locationId is -1, it asks one confirmation that only drops the
 * row. Otherwise it opens a themed choice dialog whose two buttons lead to the remove-from-profile
 * and delete-from-database flows. Those dialog listeners keep this object as owner to reach the
 * list view.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class LocationItemClickListener implements View.OnClickListener {
    final ProfileLocationListView owner;

    LocationItemClickListener(ProfileLocationListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The clicked button sits inside the row view, so its parent is compared by identity with
        // itemViews; the resulting index is shared by itemViews, locations and the container's
        // children.
        View itemView = (View) v.getParent();
        int pos = -1;
        int cnt = this.owner.itemViews.size();
        for (int i = 0; i < cnt; i++) {
            if (itemView == this.owner.itemViews.get(i)) {
                pos = i;
                break;
            }
        }
        // pos stays -1 when the parent is not a listed row, and then the click does nothing.
        if (pos != -1) {
            ProfileLocation location = (ProfileLocation) this.owner.locations.get(pos);
            if (location.locationId == -1) {
                new AlertDialog.Builder(this.owner.context).setTitle(R.string.location_delete_from_profile_label).setMessage(R.string.location_delete_from_profile_prompt).setPositiveButton(R.string.ok_label, new ConfirmRemoveLocationListener(this, pos)).setNegativeButton(R.string.cancel_label, null).show();
                return;
            }
            Dialog dialog = new Dialog(this.owner.context, R.style.Theme_Sherlock_Dialog);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.delete_location_dialog_layout);
            TextView tv = (TextView) dialog.findViewById(R.id.dialog_title);
            Button clearDBBtn = (Button) dialog.findViewById(R.id.location_delete_from_profile_btn);
            Button deleteBtn = (Button) dialog.findViewById(R.id.location_delete_from_db_btn);
            // A radius of -2 hides the delete-from-database button, leaving only
            // remove-from-profile.
            if (location.radius == -2) {
                deleteBtn.setVisibility(View.GONE);
            }
            Typeface regularTypeface = Typeface.createFromAsset(this.owner.context.getAssets(), "Roboto-Regular.ttf");
            tv.setTypeface(regularTypeface);
            clearDBBtn.setTypeface(regularTypeface);
            deleteBtn.setTypeface(regularTypeface);
            dialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this.owner.context));
            clearDBBtn.setOnClickListener(new DeleteFromProfileDialogListener(this, dialog, pos));
            deleteBtn.setOnClickListener(new DeleteFromDbDialogListener(this, dialog, location, pos));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // The size is set after show(). The dialog width becomes 95% of the display's shorter
            // side, for example 720x1280 gives 684 pixels, and -2 keeps the height at
            // wrap-content.
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            int h = display.getHeight();
            int w = display.getWidth();
            if (h > w) {
                h = w;
            }
            dialog.getWindow().setLayout(Math.round(((float) h) * 0.95f), -2);
        }
    }
}
