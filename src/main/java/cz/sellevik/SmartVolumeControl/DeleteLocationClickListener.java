/*
 * Handles the delete button of ProfileLocationAddMapActivity by choosing a confirmation from the
 * edited location's id and the activity's editProfileId. Each branch passes this listener on to a
 * follow-up listener that carries out the choice. For a stored location inside a profile, that is
 * done from a custom two-button dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

class DeleteLocationClickListener implements View.OnClickListener {
  final ProfileLocationAddMapActivity activity;

  DeleteLocationClickListener(ProfileLocationAddMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // With no location being edited there is nothing to delete, so the click does nothing.
    if (activity.editLocation != null) {
      // A locationId of -1 marks a location not yet stored in the database, so only removal from
      // the profile is offered.
      if (activity.editLocation.locationId == -1) {
        new AlertDialog.Builder(activity)
          .setTitle(R.string.location_delete_from_profile_label)
          .setMessage(R.string.location_delete_from_profile_prompt)
          .setPositiveButton(R.string.ok_label, new ResultReturnListener(this))
          .setNegativeButton(R.string.cancel_label, null)
          .show();
      } else if (activity.editProfileId != -1) {
        // Reached for a stored location while editProfileId names a profile. Both buttons receive
        // this listener and the dialog so they can act on and close it.
        final Dialog dialog = new Dialog(activity, R.style.Theme_Sherlock_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_location_dialog_layout);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        Button deleteFromProfileBtn = (Button) dialog.findViewById(R.id.location_delete_from_profile_btn);
        Button deleteFromProfileDbBtn = (Button) dialog.findViewById(R.id.location_delete_from_db_btn);
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
        tvTitle.setTypeface(tf);
        deleteFromProfileBtn.setTypeface(tf);
        deleteFromProfileDbBtn.setTypeface(tf);

        View root = dialog.findViewById(R.id.root);
        root.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(activity));

        deleteFromProfileBtn.setOnClickListener(new DeleteFromProfileClickListener(this, dialog));
        deleteFromProfileDbBtn.setOnClickListener(new DeleteFromDbClickListener(this, dialog));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // set dialog width
        int height = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Width comes from the shorter screen side so the dialog fits in either orientation: a 720
        // by 1280 display gives round(720 × 0.95) = 684 pixels, with height left to the content.
        int screenWidth = height > width ? width : height;
        int dialogWidth = Math.round(screenWidth * 0.95f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
      } else {
        // A stored location with no profile (editProfileId is -1) can only be deleted from the
        // database.
        new AlertDialog.Builder(activity)
          .setTitle(R.string.location_delete_from_db_label)
          .setMessage(R.string.location_delete_from_db_prompt)
          .setPositiveButton(R.string.ok_label, new DeleteLocationFromDbListener(this))
          .setNegativeButton(R.string.cancel_label, null)
          .show();
      }
    }
  }
}
