package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.RaiseVolumeInActivity;
import cz.sellevik.SmartVolumeControl.ServiceUtils;
import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;


/**
 * Activity with no UI, started with a scanned tag. It looks for an enabled tag with the same id
 * across profiles, switches profile on a match, then finishes.
 */
public class NFCScanActivity extends Activity {



    protected static final char[] HEX_DIGITS =
            {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // do not proceed nfc detection if service is not enabled
        if (!sharedPreferences.getBoolean("pref_nfc_service_enable", true)) {
            finish();
        } else {

        // get detected tag
        Tag mytag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);

        if (mytag != null) {
            // find nfc tag in all profiles
            outerloop:
            for (Profile holder : DatabaseHelper.getProfiles(this)) {
                for (NFCItem nfc : holder.appFilters) {
                    // Ids are compared as upper-case hex from toHex, the same form
                    // NFCReaderWriterActivity stores.
                    if (nfc.enabled && nfc.tagUid.equals(toHex(mytag.getId()))) {
                        // check whether this profile is not already set as current
                        int currentProfile = sharedPreferences.getInt("pref_profile_id", 1);
                        if (holder.profileId != currentProfile) {
                            if (applyNfcProfile(this, holder)) {
                                // profile changed

                                // save last scanned tag name into shared preferences to show in ui
                                editor.putString("nfc_last_name", nfc.name);
                                // save last changed profile name to show in ui
                                editor.putString("nfc_last_profile", holder.name);
                                editor.commit();
                                editor.commit();
                            }
                            finish();
                            continue;
                        }
                        // profile already active - stop searching
                        break outerloop;
                    }
                }
            }
        }

            // nfc tag scanned or not - no UI to show
            finish();

        }
    }

    /**
     * Must produce exactly the same text as NFCReaderWriterActivity.toHex, or stored tag ids stop
     * matching scans.
     */
    public static String toHex(byte[] bytes) {
        final char[] chars = new char[bytes.length*2];
        for(int i=0; i<bytes.length; i++) {
            final int b = bytes[i] & 0xff;
            chars[i*2] = HEX_DIGITS[b >>> 4];
            chars[i*2+1] = HEX_DIGITS[b & 0xf];
        }
        return new String(chars);
    }

    /**
     * Switches only while ProfileLimiter does not list "limiter_nfc_profile", and decrements that
     * limiter first. Otherwise it returns false and changes nothing.
     */
    private boolean applyNfcProfile(Context context, Profile holder) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!ProfileLimiter.isListed("limiter_nfc_profile")) {
            ProfileLimiter.decrementLimiter(context, "limiter_nfc_profile");

            // apply profile
            int oldProfile = sharedPreferences.getInt("pref_profile_id", 1);
            // applied always, even on the same profile
            holder.apply(context, false);
            if (holder.profileId != oldProfile) {
                // manual change - cancel alarms etc.
                RaiseVolumeInActivity.cancelAlarm(context);
            }

            ServiceUtils.playProfileChangeSound(context);

            // notify receivers about profile change (for whatever is listening)
            Intent intent = new Intent();
            // NFCOverviewListFragment listens for this action while resumed and reloads its header
            // and list.
            intent.setAction("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
            context.sendBroadcast(intent);

            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        EasyTracker.getInstance().activityStart(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);

    }

}
