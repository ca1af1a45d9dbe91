/*
 * Dialog button handler that reads the forwarding prefix typed into the EditText and stores it
 * under pref_forwarding_prefix in the default shared preferences with a blocking commit.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

class ForwardingPrefixListener implements android.content.DialogInterface.OnClickListener {

    final Preferences parent;
    private final EditText input;

    ForwardingPrefixListener(Preferences parent, EditText input) {
        this.parent = parent;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        String i = input.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty: nothing is stored, a
        // message is shown and the prefix dialog opens again for another try.
        if (i.equals("")) {
            Toast.makeText(parent, R.string.pref_forwarding_prefix_empty_msg, Toast.LENGTH_SHORT).show();
            parent.showForwardingPrefixDialog();
        } else {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(parent);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("pref_forwarding_prefix", i);
            editor.commit();
        }
    }
}
