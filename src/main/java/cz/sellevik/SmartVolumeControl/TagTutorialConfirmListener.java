/*
 * Closes the tag tutorial dialog, switches the tutorial off for later visits, and opens the tag
 * edit dialog for the chosen position.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class TagTutorialConfirmListener implements View.OnClickListener {

    final TagsOverviewListFragment fragment;
    private final Dialog dialog;
    private final int position;

    TagTutorialConfirmListener(TagsOverviewListFragment f, Dialog d, int pos) {
        fragment = f;
        dialog = d;
        position = pos;
    }

    public void onClick(View v) {
        dialog.dismiss();

        // Disable the tutorial
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        SharedPreferences.Editor editor = pref.edit();
        // commit writes synchronously, so the setting is stored before the edit dialog opens and
        // any later check sees the tutorial as off.
        editor.putBoolean("pref_calendar_profiles_tag_tut_enabled", false);
        editor.commit();

        fragment.showTagEditDialog(position);
    }
}
