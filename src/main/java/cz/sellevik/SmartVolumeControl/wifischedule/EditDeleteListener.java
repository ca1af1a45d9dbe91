package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;

/**
 * Delete button of the edit dialog. Replaces it with a dialog offering removal of the item from
 * the profile or deletion from the database.
 */
class EditDeleteListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Context context;
	private final Object target;
	private final int position;
	private final WiFiItem item;
	private final int profileId;

	EditDeleteListener(Dialog dialog, Context context, Object target, int position, WiFiItem item, int profileId) {
		this.dialog = dialog;
		this.context = context;
		this.target = target;
		this.position = position;
		this.item = item;
		this.profileId = profileId;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		Dialog rcDialog = new Dialog(context, R.style.Theme_Sherlock_Dialog);
		rcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rcDialog.setContentView(R.layout.delete_wifi_dialog_layout);

		TextView title = (TextView) rcDialog.findViewById(R.id.dialog_title);
		Button profileBtn = (Button) rcDialog.findViewById(R.id.wifi_delete_from_profile_btn);
		Button dbBtn = (Button) rcDialog.findViewById(R.id.wifi_delete_from_db_btn);

		Typeface font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		title.setTypeface(font);
		profileBtn.setTypeface(font);
		dbBtn.setTypeface(font);

		rcDialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));

		profileBtn.setOnClickListener(new WifiRemoveClickListener(this, rcDialog, context, target, position, item, profileId));
		dbBtn.setOnClickListener(new WifiDeleteClickListener(this, rcDialog, context, target, item, position));

		rcDialog.setCancelable(true);
		rcDialog.setCanceledOnTouchOutside(true);
		rcDialog.show();

		int height = rcDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int width = rcDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		width = Math.round(Math.min(width, height) * 0.95f);
		rcDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
	}
}
