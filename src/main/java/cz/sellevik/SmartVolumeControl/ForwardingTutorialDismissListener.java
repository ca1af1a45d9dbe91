package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Dismiss listener to set no tutorial.
 *
 */
class ForwardingTutorialDismissListener implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final Dialog dialog;

    /**
     * Constructor.
     *
     * @param fragment owning fragment
     * @param dialog dialog to dismiss
     */
    ForwardingTutorialDismissListener(ProfilesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * The dialog closes before the preference write, so it is closed even if commit() reports
     * failure.
     */
    @Override
    public void onClick(View v) {

        // dismiss and set no tutorial preference
        dialog.dismiss();
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(fragment.getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        // Persisted so the forwarding tutorial is not shown again. Unlike the calendar tag
        // variant, no dialog follows.
        editor.putBoolean("pref_forwarding_tut_enabled", false);
        editor.commit();
    }
}
