/*
 * When a dialog is dismissed, shows the forwarding tutorial again while
 * pref_forwarding_tut_enabled is true; the setting counts as true if it was never stored.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class ForwardingTutorDismissListener implements DialogInterface.OnDismissListener {
    final ProfilesFragment fragment;

    ForwardingTutorDismissListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        if (sharedPref.getBoolean("pref_forwarding_tut_enabled", true)) {
            fragment.showForwardingTutorialDialog();
        }
    }
}
