package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Saves the prefix typed into the forwarding disable dialog's text field.
 */
class ForwardingPrefixDisableListener implements android.content.DialogInterface.OnClickListener {

    final Preferences parent;
    private final EditText input;

    ForwardingPrefixDisableListener(Preferences parent, EditText input) {
        this.parent = parent;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        String i = input.getText().toString().trim();
        // Input is trimmed first, so whitespace only counts as empty; the stored value stays
        // unchanged, a message shows and the disable dialog opens again.
        if (i.equals("")) {
            Toast.makeText(parent, R.string.pref_forwarding_prefix_disable_empty_msg, Toast.LENGTH_SHORT).show();
            parent.showForwardingDisableDialog();
        } else {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(parent);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("pref_forwarding_prefix_disable", i);
            editor.commit();
        }
    }
}
