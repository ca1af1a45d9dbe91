/*
 * Click handler that closes its dialog and stores pref_gps_tutor_enabled as false in the default
 * shared preferences.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class DisableGpsTutorListener implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final Dialog dialog;

    DisableGpsTutorListener(ProfilesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("pref_gps_tutor_enabled", false);
        // commit writes synchronously, so any read made after this call already sees false.
        editor.commit();
    }
}
