/*
 * Opens the two-button delete-options dialog for one BT item after closing the dialog that was
 * clicked. It builds a titleless themed dialog from delete_bt_dialog_layout and sets the
 * Roboto-Regular asset font on the title and both buttons. It also applies the skin's repeating
 * background and wires the buttons to DeleteFromProfileClickListener and
 * DeleteFromDbClickListener, each given the new dialog so it can close it. After show(), the
 * window width is fixed from the display size.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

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

class DeleteOptionsClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Context context;
	private final Object target;
	private final int position;
	private final BTItem item;
	private final int flags;

	DeleteOptionsClickListener(Dialog dialog, Context context, Object target, int position, BTItem item, int flags) {
		this.dialog = dialog;
		this.context = context;
		this.target = target;
		this.position = position;
		this.item = item;
		this.flags = flags;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		Dialog rcDialog = new Dialog(context, R.style.Theme_Sherlock_Dialog);

		// requestWindowFeature must precede setContentView; Android throws if a window feature is
		// requested after content is added.
		rcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rcDialog.setContentView(R.layout.delete_bt_dialog_layout);

		TextView titleTextView = (TextView)rcDialog.findViewById(R.id.dialog_title);
		Button deleteProfileButton = (Button)rcDialog.findViewById(R.id.bt_delete_from_profile_btn);
		Button deleteDbButton = (Button)rcDialog.findViewById(R.id.bt_delete_from_db_btn);

		// The font is loaded from assets on each click; if the asset is missing, createFromAsset
		// throws.
		Typeface robotoRegularTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		titleTextView.setTypeface(robotoRegularTypeface);
		deleteProfileButton.setTypeface(robotoRegularTypeface);
		deleteDbButton.setTypeface(robotoRegularTypeface);

		View rootView = rcDialog.findViewById(R.id.root);
		rootView.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));

		deleteProfileButton.setOnClickListener(new DeleteFromProfileClickListener(this, rcDialog, context, target, position, item, flags));

		// DeleteFromDbClickListener takes item before position, the reverse of the profile
		// listener's order.
		deleteDbButton.setOnClickListener(new DeleteFromDbClickListener(this, rcDialog, context, target, item, position));

		rcDialog.setCancelable(true);
		rcDialog.setCanceledOnTouchOutside(true);
		rcDialog.show();

		// Width is 95% of the shorter display side, so the dialog keeps the same width in both
		// orientations; for a 720x1280 display, min is 720 and round(720 * 0.95) gives 684 px,
		// with height left to wrap the content.
		int dismissHeight = rcDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int dismissWidth = rcDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int width = Math.min(dismissWidth, dismissHeight);
		width = Math.round(((float)width) * 0.95f);

		rcDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
	}
}
