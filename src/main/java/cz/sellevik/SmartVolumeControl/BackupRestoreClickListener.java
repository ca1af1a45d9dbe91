/*
 * Handles a choice from a two-item backup dialog. Item 0 writes a timestamped backup through
 * BackupHelper and reports the file name or an error in an alert. Item 1 writes a temporary backup
 * and offers it to other apps through a send chooser. Any other index does nothing.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

class BackupRestoreClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    BackupRestoreClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value of which is the tapped item's index, and only indexes 0 and 1 have a branch.
        if (which == 0) {
            try {
                File backup = BackupHelper.createTimestampedBackup(context);
                StringBuilder msg = new StringBuilder();
                msg.append(context.getString(R.string.pref_backup_success_msg));
                // The success text is the resource string followed directly by the file name and
                // then a closing quote and period, with no separator added.
                msg.append(backup.getName()).append("\".");
                new AlertDialog.Builder(context)
                        .setTitle(R.string.pref_backup_success_title)
                        .setMessage(msg)
                        .setPositiveButton(R.string.ok_label, null)
                        .show();
            } catch (Exception e) {
                // Any exception thrown while writing the backup or building the message ends up
                // here. It is logged with its stack trace, and the user sees a generic error
                // alert.
                Log.e("SVC", "chyba", e);
                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.pref_backup_error_title)
                        .setMessage(R.string.pref_backup_error_msg)
                        .setPositiveButton(R.string.ok_label, null)
                        .show();
            }
        } else if (which == 1) {
            File temp;
            try {
                // If the temporary backup can't be written, the error alert is shown and the
                // method returns before any share intent is built.
                temp = BackupHelper.createTempBackup(context);
            } catch (Exception e1) {
                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.pref_backup_error_title)
                        .setMessage(R.string.pref_backup_error_msg)
                        .setPositiveButton(R.string.ok_label, null)
                        .show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            // The backup is attached as a file Uri under a generic binary type, so apps that
            // accept arbitrary files can appear in the chooser.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(temp));
            Intent chooser = Intent.createChooser(intent,
                    context.getString(R.string.pref_backup_label));
            try {
                // ActivityNotFoundException means no app can receive the share, so a long toast is
                // shown in place of the chooser.
                context.startActivity(chooser);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.pref_backup_no_other_error_msg,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
