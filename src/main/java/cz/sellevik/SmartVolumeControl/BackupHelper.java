/*
 * Backs up and restores the app's database file svc.db by copying it between the app's data
 * directory and a "Smart Volume Control Plus" folder on external storage. Before each backup,
 * DatabaseHelper.backupPreferences runs, and the file is then copied as a dated, temporary or
 * "lite" copy. A restore lists the .svc files in the backup folder and asks the user to confirm.
 * restoreBackup then copies svc.db aside to svc_backup.db, imports the chosen file and adjusts the
 * profiles to this device, and copies svc_backup.db back if the import fails. Helpers report
 * failures as exceptions rethrown unchecked through rethrowUnchecked, so callers catch Exception.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.launcher.AppInfo;
import cz.sellevik.SmartVolumeControl.widgets.WidgetUpdater;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Utility class for handling backup and restore operations
 * 
 */
public class BackupHelper {

    /**
     * Shows a list dialog built from the backup_options array; BackupRestoreClickListener receives
     * the tapped index and decides what each entry does.
     */
    public static void showBackupOptions(Context ctx) {
        new AlertDialog.Builder(ctx).setTitle(R.string.pref_backup_label)
                .setItems(R.array.backup_options, new BackupRestoreClickListener(ctx)).show();
    }

    /**
     * Copies in 1024-byte chunks and writes only the bytes actually read, so a short final chunk
     * is not padded; the loop ends when read reports end of stream, and an existing destination
     * file is truncated and rewritten.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        InputStream is = new FileInputStream(sourceFile);
        OutputStream os = new FileOutputStream(destFile);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        is.close();
        os.close();
    }

    /**
     * Writes a new dated copy of svc.db into the backup folder and returns it; unwritable storage,
     * a folder that can't be created or a full set of numbered names all end as an exception
     * rethrown unchecked.
     */
    static File createTimestampedBackup(Context ctx) {
        try {
            File sd = Environment.getExternalStorageDirectory(); // /mnt/sdcard
            File data = Environment.getDataDirectory(); // /data

            if (sd.canWrite()) {
                String dbPath = "/data/cz.sellevik.SmartVolumeControl/databases/svc.db";
                File currentDB = new File(data, dbPath); // current app database
                                                         // file
                File appDir = new File(sd, "Smart Volume Control Plus/");
                File backupDir = new File(sd, "Smart Volume Control Plus/backup");

                // check backup directory
                if (!backupDir.isDirectory()) {
                    // mkdir creates one level only, so the app folder must exist before the backup
                    // folder inside it can be made.
                    if (!appDir.isDirectory() && !appDir.mkdir()) {
                        throw new Exception();
                    }
                    if (!backupDir.mkdir()) {
                        throw new Exception();
                    }
                }

                Calendar now = Calendar.getInstance();
                // Day, month and year are joined with dots and no zero padding; Calendar months
                // start at 0, hence the +1.
                String left = now.get(Calendar.DAY_OF_MONTH) + "." + (now.get(Calendar.MONTH) + 1) + "."
                        + now.get(Calendar.YEAR);
                // Duplicate numbering starts at 2: a second backup on the same day becomes
                // "<day.month.year> (2).svc", the next " (3)", and so on.
                int ctr = 2;
                File backupDB = new File(backupDir, left + ".svc");
                while (backupDB.exists() && ctr < 1000000) {
                    backupDB = new File(backupDir, left + " (" + String.valueOf(ctr) + ").svc");
                    ctr++;
                }
                // The counter hits the limit only when every name up to " (999999)" is taken; then
                // nothing is written.
                if (ctr >= 1000000) {
                    throw new Exception();
                }
                // Runs before the copy, so the copied file reflects the database after this call.
                DatabaseHelper.backupPreferences(ctx);
                copyFile(currentDB, backupDB);
                return backupDB;
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            throw BackupHelper.<RuntimeException>rethrowUnchecked(e);
        }
    }

    /**
     * Same checks and folder creation as createTimestampedBackup, but the target is the fixed
     * temp/backup.svc, so each call replaces the previous temp copy; the file is returned to the
     * caller.
     */
    static File createTempBackup(Context ctx) {
        try {
            File sd = Environment.getExternalStorageDirectory(); // /mnt/sdcard
            File data = Environment.getDataDirectory(); // /data

            if (sd.canWrite()) {
                String dbPath = "/data/cz.sellevik.SmartVolumeControl/databases/svc.db";
                File currentDB = new File(data, dbPath); // current app database
                                                         // file
                File appDir = new File(sd, "Smart Volume Control Plus/");
                File backupDir = new File(sd, "Smart Volume Control Plus/temp");

                // check backup directory
                if (!backupDir.isDirectory()) {
                    if (!appDir.isDirectory() && !appDir.mkdir()) {
                        throw new Exception();
                    }
                    if (!backupDir.mkdir()) {
                        throw new Exception();
                    }
                }

                File backupDB = new File(backupDir, "backup.svc");
                DatabaseHelper.backupPreferences(ctx);
                copyFile(currentDB, backupDB);
                return backupDB;
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            throw BackupHelper.<RuntimeException>rethrowUnchecked(e);
        }
    }

    /**
     * Like createTempBackup, but the fixed autobackupLite.svc sits in the backup folder with the
     * .svc extension, so the restore dialog lists it and each run replaces the previous one;
     * nothing is returned.
     */
    static void createAutoBackupLite(Context ctx) {
        try {
            File sd = Environment.getExternalStorageDirectory(); // /mnt/sdcard
            File data = Environment.getDataDirectory(); // /data

            if (sd.canWrite()) {
                String dbPath = "/data/cz.sellevik.SmartVolumeControl/databases/svc.db";
                File currentDB = new File(data, dbPath); // current app database
                                                         // file
                File appDir = new File(sd, "Smart Volume Control Plus/");
                File backupDir = new File(sd, "Smart Volume Control Plus/backup");

                // check backup directory
                if (!backupDir.isDirectory()) {
                    if (!appDir.isDirectory() && !appDir.mkdir()) {
                        throw new Exception();
                    }
                    if (!backupDir.mkdir()) {
                        throw new Exception();
                    }
                }

                File backupDB = new File(backupDir, "autobackupLite.svc");
                DatabaseHelper.backupPreferences(ctx);
                copyFile(currentDB, backupDB);
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            throw BackupHelper.<RuntimeException>rethrowUnchecked(e);
        }
    }

    public static void scheduleAutoBackup(Context ctx) {
        // check if auto backups are enabled
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // A missing preference counts as enabled.
        boolean autoBackupsEnabled = prefs.getBoolean("pref_auto_backup_enabled", true);
        if (autoBackupsEnabled) {
            // ContextRunnable runs on its own thread, so this returns at once and the caller never
            // sees its outcome or failures.
            Thread backupThread = new Thread(new ContextRunnable(ctx));
            backupThread.start();
        }
    }

    /**
     * Lists file names of backups available on SDCard. The file names can be
     * then presented to user as options available for restore.
     * 
     * @return names of the backup files
     */
    private static String[] listBackupNames() {
        try {
            File sd = Environment.getExternalStorageDirectory(); // /mnt/sdcard

            // An absent backup folder gives an empty array, but unreadable storage throws, which
            // lets showRestoreDialog tell "no backups" apart from a search error.
            if (sd.canRead()) {
                File backupDir = new File(sd, "Smart Volume Control Plus/backup/");
                if (backupDir.exists() && backupDir.isDirectory()) {
                    return backupDir.list(new ExtensionFilter("svc"));
                } else {
                    return new String[0];
                }
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            throw BackupHelper.<RuntimeException>rethrowUnchecked(e);
        }
    }

    /**
     * Names and File objects are listed separately: the names become the dialog labels, while the
     * click listener gets the File array by position.
     */
    public static void showRestoreDialog(Preferences ctx) {
        String files[] = new String[0], labels[];
        File files2[] = new File[0];
        try {
            // list available files
            files = listBackupNames();
            files2 = listBackupFiles();
        } catch (Exception e) {
            // exception while listing the files
            new AlertDialog.Builder(ctx).setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.pref_restore_error_title).setMessage(R.string.pref_restore_search_error_msg)
                    .setPositiveButton(R.string.ok_label, null).show();
            return;
        }
        // Null, empty or differently sized listings all lead to the "no files" dialog, which
        // offers only the neutral button.
        if (files == null || files2 == null || files.length <= 0 || files2.length <= 0 || files.length != files2.length) {
            // no available file
            new AlertDialog.Builder(ctx).setTitle(R.string.pref_restore_files_title).setMessage(R.string.pref_restore_files_no_files)
                    .setNeutralButton(R.string.pref_restore_files_other_label, new PreferencesCancelListener(ctx)).show();
            return;
        }
        labels = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // The pattern is anchored at the end, so only a trailing ".svc" is removed and the
            // label shows the bare backup name.
            labels[i] = files[i].replaceAll(".svc$", "");
        }
        // show dialog with available files
        new AlertDialog.Builder(ctx).setTitle(R.string.pref_restore_files_title)
                .setItems(labels, new ProfileFileClickListener(ctx, files2))
                .setNeutralButton(R.string.pref_restore_files_other_label, new PreferencesOkListener(ctx)).show();
    }

    /**
     * Nothing is changed here: only the confirm button passes backupFile on to
     * DeletePreferencesFileListener, and cancel just closes the dialog.
     */
    public static void confirmRestore(Preferences ctx, File backupFile) {
        new AlertDialog.Builder(ctx).setTitle(R.string.pref_restore_confirm_title)
                .setMessage(R.string.pref_restore_confirm_msg)
                .setPositiveButton(R.string.pref_restore_confirm_label, new DeletePreferencesFileListener(ctx, backupFile))
                .setNegativeButton(R.string.cancel_label, null).show();
    }

    /**
     * Asks any app that handles ACTION_GET_CONTENT for an application/octet-stream file; the
     * choice comes back to ctx.onActivityResult with request code 0.
     */
    static void launchFilePicker(Activity ctx) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("application/octet-stream");
        try {
            ctx.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            // no file manager installed
            Toast.makeText(ctx, R.string.pref_restore_pick_file_intent_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counterpart of listBackupNames that returns File objects, with the same extension filter and
     * the same empty-or-throw rules.
     */
    private static File[] listBackupFiles() {
        try {
            File sd = Environment.getExternalStorageDirectory(); // /mnt/sdcard

            if (sd.canRead()) {
                File backupDir = new File(sd, "Smart Volume Control Plus/backup/");
                if (backupDir.exists() && backupDir.isDirectory()) {
                    return backupDir.listFiles(new ExtensionFilter("svc"));
                } else {
                    return new File[0];
                }
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            throw BackupHelper.<RuntimeException>rethrowUnchecked(e);
        }
    }

    /**
     * The order matters: svc.db is copied aside first, alarms are cancelled, the backup is
     * imported, and the finally block deletes the side copy and reschedules alarms; a failed side
     * copy returns before any of that, so alarms stay untouched.
     */
    static void restoreBackup(Preferences ctx, File backupFile) {
        // create backup
        try {
            backupCurrentDatabase();
        } catch (Exception e) {
            // error in backup
            Log.e("SVC", "chyba zalohy soucasne db", e); //$NON-NLS-1$ //$NON-NLS-2$
            new AlertDialog.Builder(ctx).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.pref_restore_error_title)
                    .setMessage(R.string.pref_restore_backup_error_msg).setPositiveButton(R.string.ok_label, null).show();
            return;
        }
        // Reached only after the side copy succeeded; the finally block reschedules on success and
        // failure alike.
        ProfileAlarmScheduler.cancelAllAlarms(ctx);
        // backup ok, import data
        try {
            final int status = importBackupData(ctx, backupFile);

            // Summaries and widgets are refreshed only after the import returned without throwing.
            ctx.updateSoundVolumeSummary();
            ctx.updateRaiseVolumeSummary();
            WidgetUpdater.refreshAllWidgets(ctx);

            // show dialog
            StringBuilder sb = new StringBuilder();
            sb.append(ctx.getString(R.string.pref_restore_success_msg));

            // status acts as two bit flags (1 ringtone missing, 2 auto brightness unavailable, 3
            // both), so each message is appended for its own bit.
            if (status == 1 || status == 3) {
                sb.append(ctx.getString(R.string.pref_restore_ringtones_missing_msg));
            }
            if (status == 2 || status == 3) {
                sb.append(ctx.getString(R.string.pref_restore_auto_brightness_missing_msg));
            }

            new AlertDialog.Builder(ctx).setTitle(R.string.pref_restore_success_title).setMessage(sb)
                    .setPositiveButton(R.string.ok_label, new RestartPreferencesListener(ctx)).show();
        } catch (Exception e) {
            // import of backup data failed
            // restore backup of current database
            Log.e("SVC", "chyba pri natahovani stare zalohy", e);
            // The rollback copies svc_backup.db back over svc.db; if that fails too, the error
            // dialog below is still shown.
            try {
                restoreDatabaseFromBackup();
            } catch (Exception doNothing) {
                // failure of the rollback is ignored
            }

            // show error message
            new AlertDialog.Builder(ctx).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.pref_restore_error_title)
                    .setMessage(R.string.pref_restore_error_msg).setPositiveButton(R.string.ok_label, null).show();

        } finally {
            // delete backup of current database
            deleteDatabaseBackup();
            // null is passed as the second argument on both the success and the failure path.
            ProfileAlarmScheduler.scheduleAllAlarms(ctx, null);
        }
    }

    /**
     * Replaces svc.db with backupFile and then fits the restored data to this device, returning 0
     * to 3 as decoded in restoreBackup; an IOException from the copy, or any later failure, goes
     * to restoreBackup, which rolls back.
     */
    private static int importBackupData(Preferences ctx, File backupFile) throws IOException {
        // get new SVC database from backup
        File data = Environment.getDataDirectory(); // /data
        String dbPath = "/data/cz.sellevik.SmartVolumeControl/databases/svc.db";
        File currentDB = new File(data, dbPath); // current app database file
        // Read before the copy, because the copy replaces these tables with the backup's; they are
        // written back below.
        ArrayList<ProfileRecord> widgetConfs = DatabaseHelper.getWidgetConfs(ctx); // current widget configurations
        ArrayList<Position> widgetPositions = DatabaseHelper.getWidgetPositions(ctx); // current widget positions

        // put loaded backup data into current database
        copyFile(backupFile, currentDB);

        // Called right after the file is replaced and before any read of the restored data.
        DatabaseHelper.release(); // db data changed

        final ArrayList<Profile> profiles = DatabaseHelper.getProfiles(ctx);
        DatabaseHelper.deleteAllWidgetConfs(ctx);
        DatabaseHelper.clearIndicatorWidgets(ctx);
        for (ProfileRecord widgetConf : widgetConfs) {
            for (Profile prof : profiles) {
                // A widget is kept only when both its profile id (held in order) and its label
                // match a restored profile; positions below are all reinserted without a check.
                if (widgetConf.order == prof.profileId && widgetConf.label.equals(prof.name)) {
                    // widget belongs to this profile, put it back
                    DatabaseHelper.insertWidgetConf(ctx, widgetConf);
                    break;
                }
            }
        }
        for (Position widgetPos : widgetPositions) {
            DatabaseHelper.insertWidgetPosition(ctx, widgetPos);
        }
        ctx.setShowAutoBackupInfo(false);
        // The finally block sets the flag back to true even if restorePreferences throws.
        try {
            DatabaseHelper.restorePreferences(ctx);
        } finally {
            ctx.setShowAutoBackupInfo(true);
        }

        // Stream maxima on this device; larger stored levels are clamped, e.g. a backup ring
        // volume of 15 on a device whose ring maximum is 7 is saved as 7, and lower values stay as
        // they are.
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        int maxRingVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        int maxNotVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        int maxMediaVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int maxAlarmVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        int maxSystemVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int maxCallVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

        boolean hasLightSensor = BrightnessUtils.hasLightSensor(ctx);
        boolean ringtoneNotFound = false, autoBrightnessNotFound = false;

        for (Profile prof : profiles) {
            if (prof.ringVolume > maxRingVol) {
                prof.ringVolume = maxRingVol;
            }
            if (prof.notificationVolume > maxNotVol) {
                prof.notificationVolume = maxNotVol;
            }
            if (prof.mediaVolume > maxMediaVol) {
                prof.mediaVolume = maxMediaVol;
            }
            if (prof.alarmVolume > maxAlarmVol) {
                prof.alarmVolume = maxAlarmVol;
            }
            if (prof.systemVolume > maxSystemVol) {
                prof.systemVolume = maxSystemVol;
            }
            if (prof.callVolume > maxCallVol) {
                prof.callVolume = maxCallVol;
            }

            if (prof.ringtoneUri != null) {
                Ringtone ringtone = RingtoneManager.getRingtone(ctx, prof.ringtoneUri);
                // The ringtone counts as missing if it can't be resolved, either title is null, or
                // the titles differ; only the flag is set, and the stored uri is kept.
                if (ringtone == null || prof.ringtoneTitle == null || ringtone.getTitle(ctx) == null) {
                    ringtoneNotFound = true;
                } else {
                    if (ringtone == null || !prof.ringtoneTitle.equals(ringtone.getTitle(ctx))) {
                        // ringtone with stored uri doesn't exist
                        ringtoneNotFound = true;
                    }
                }
            }

            if (!hasLightSensor) {
                // On a device without a light sensor, -2 is changed to -1 and reported; with a
                // sensor the value is kept.
                if (prof.brightness == -2) {
                    // autobrightness on device without light sensor
                    prof.brightness = -1;
                    autoBrightnessNotFound = true;
                }
            }

            String[] projection = new String[] { PhoneLookup._ID };

            // check all delayed contacts
            for (Contact c : prof.delayedContacts) {
                // check all phone numbers of the contact
                for (String phoneNumber : c.phoneNumbers) {
                    Log.i("SVC", "kontakt: " + c.displayName);

                    // Each number of each delayed contact is looked up in order; the first match
                    // stores its id and stops, while every miss before it marks the contact
                    // starred and renames it to its first number, and a later match does not undo
                    // that.
                    Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

                    Cursor cursor = ctx.getContentResolver().query(lookupUri, projection, null, null, null);

                    if (cursor.moveToFirst()) {
                        // found
                        c.contactId = cursor.getInt(cursor.getColumnIndex(PhoneLookup._ID));
                        // contact id will be set, stop for each phone number loop
                        break;
                    } else {
                        c.starred = true;
                        // displayName is phone number when contact was deleted
                        c.displayName = c.phoneNumbers.get(0);
                    }
                }
            }

            // remove launch apps that are not installed
            for (Iterator<AppInfo> i = prof.launchApps.iterator(); i.hasNext();) {
                AppInfo app = i.next();
                if (!ServiceUtils.isPackageInstalled(ctx, app.packageName)) {
                    i.remove();
                }
            }

            // save corrected profile to database
            DatabaseHelper.updateProfile(ctx, prof);
        }

        // Profile 1 becomes the current profile; commit writes synchronously before preset 1 is
        // applied and the widgets and notifier are refreshed.
        final Profile defProfile = DatabaseHelper.getProfile(ctx, 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("pref_profile_id", defProfile.profileId);
        ed.putString("pref_profile_name", defProfile.name);
        ed.commit();
        DatabaseHelper.loadPreset(ctx, 1).saveAndApply(ctx);
        Widget2x1ProfilesProvider.refresh(ctx);
        Widget1x1ProfilesProvider.refreshWidgets(ctx);
        Widget2x1PresetsProvider.refresh(ctx);
        Widget1x1PresetsProvider.refreshWidgets(ctx);
        Widget1x1OverviewProfileProvider.updateWidgetsWithProfile(ctx, "", null);
        VolumeNotifier.refreshAll(ctx);
        // Combines the two flags into the status code checked by restoreBackup.
        if (ringtoneNotFound && autoBrightnessNotFound) {
            return 3;
        } else if (ringtoneNotFound) {
            return 1;
        } else if (autoBrightnessNotFound) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Copies svc.db to svc_backup.db in the same databases folder, replacing any older copy; an
     * IOException makes restoreBackup stop before importing.
     */
    private static void backupCurrentDatabase() throws IOException {
        final File data = Environment.getDataDirectory(); // /data

        String currentDBPath = "/data/cz.sellevik.SmartVolumeControl/databases/svc.db";
        String backupDBPath = "/data/cz.sellevik.SmartVolumeControl/databases/svc_backup.db";
        File currentDB = new File(data, currentDBPath); // current app database

        File backupDB = new File(data, backupDBPath);

        // create backup
        copyFile(currentDB, backupDB);
    }

    /**
     * Refuses to copy when svc_backup.db is absent, so svc.db is left as it is; the exception is
     * rethrown unchecked.
     */
    private static void restoreDatabaseFromBackup() {
        try {
            final File data = Environment.getDataDirectory(); // /data
            String backupDBPath = "/data/cz.sellevik.SmartVolumeControl/databases/svc_backup.db";
            String currentDBPath = "/data/cz.sellevik.SmartVolumeControl/databases/svc.db";
            File backupDB = new File(data, backupDBPath);
            if (backupDB == null || !backupDB.exists()) {
                throw new Exception();
            }
            File currentDB = new File(data, currentDBPath);
            copyFile(backupDB, currentDB);
        } catch (Exception e) {
            throw BackupHelper.<RuntimeException>rethrowUnchecked(e);
        }
    }

    /**
     * Removes the side copy if present; the result of delete is not checked.
     */
    private static void deleteDatabaseBackup() {
        final File data = Environment.getDataDirectory();
        String backupDBPath = "/data/cz.sellevik.SmartVolumeControl/databases/svc_backup.db";
        File backupDB = new File(data, backupDBPath);
        if (backupDB != null && backupDB.exists()) {
            backupDB.delete();
        }
    }

    /**
     * Rethrows the given exception as it is, without declaring or wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time; callers bind T to
        // RuntimeException, which lets checked exceptions leave undeclared, and the return type
        // lets callers write throw before the call.
        throw (T) thrown;
    }

}
