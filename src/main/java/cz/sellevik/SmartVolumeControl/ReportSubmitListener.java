package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

/**
 * Hands the written report to an app that can send text, with the chosen report type as subject,
 * and closes the report dialog.
 */
class ReportSubmitListener implements View.OnClickListener {
	final AboutDialogActivity activity;
	private final RadioButton errorButton;
	private final RadioButton requestButton;
	private final EditText text;
	private final Dialog dialog;

	ReportSubmitListener(AboutDialogActivity activity, RadioButton errorButton, RadioButton requestButton, EditText text, Dialog dialog) {
		this.activity = activity;
		this.errorButton = errorButton;
		this.requestButton = requestButton;
		this.text = text;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		RadioButton type = errorButton.isChecked() ? errorButton : requestButton;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, type.getText().toString());
		intent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
		activity.startActivity(Intent.createChooser(intent, type.getText()));
		dialog.dismiss();
	}
}
