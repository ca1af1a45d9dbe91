package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Dismiss listener to set no tutorial and show tag input dialog.
 *
 */
class CalendarTagTutorialDismissListener implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final Dialog dialog;

    /**
     * Constructor.
     *
     * @param fragment owning fragment
     * @param dialog dialog to dismiss
     */
    CalendarTagTutorialDismissListener(ProfilesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * Unlike DismissThenRefreshListener, this also turns the tutorial off before showing the tag
     * dialog.
     */
    @Override
    public void onClick(View v) {

        // dismiss and set no tutorial preference
        dialog.dismiss();
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(fragment.getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        // Written synchronously with commit() before the tag dialog opens, so the tutorial stays
        // off from the next visit on.
        editor.putBoolean("pref_calendar_profiles_tag_tut_enabled", false);
        editor.commit();

        // show tag input dialog
        fragment.showTagDialog();
    }
}
