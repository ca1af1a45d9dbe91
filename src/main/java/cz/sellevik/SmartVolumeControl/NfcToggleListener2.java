/*
 * Reacts to the NFC profiles switch. Unless the fragment is loading toggle states, it logs an
 * analytics click. It then either refuses a switch-on when ProfileLimiter lists the NFC profile
 * key, or saves the new state. Unlike the Bluetooth and Wi-Fi switches, it updates no widget.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

/**
 * Persists the NFC service switch to pref_nfc_service_enable.
 */
class NfcToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    final ProfilesFragment fragment;
    private final SharedPreferences.Editor editor;

    NfcToggleListener2(ProfilesFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    public void onCheckedChanged(final CompoundButton view, final boolean isChecked) {
        // While fragment.loadingToggles is true, nothing here runs, so switch states restored by
        // the fragment are not written back.
        if (!fragment.loadingToggles) {
            GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - NFC toggle", "click", (long) 0);

            if ((ProfileLimiter.isListed("limiter_nfc_profile")) && isChecked) {
                // A refused switch-on is undone and LimitedDialogActivity opens instead.
                // setChecked(false) fires the switch's change listeners again with false.
                fragment.nfcToggle.setChecked(false);
                MainTabsActivity.finishOnLeave = false;
                Intent intent = new Intent(fragment.getActivity(), LimitedDialogActivity.class);
                fragment.startActivity(intent);
            } else {
                if (isChecked) {
                    // isChecked is committed synchronously in either branch.
                    editor.putBoolean("pref_nfc_service_enable", true);
                    editor.commit();
                } else {
                    editor.putBoolean("pref_nfc_service_enable", false);
                    editor.commit();
                }
            }
        }
    }
}
