/*
 * Shows or hides the forwarding number field as the forwarding spinner changes, and opens a helper
 * dialog only when the selection came from a touch. TagTouchListener sets the spinner's tag to
 * true on touch; this listener reads it and resets it to false after every selection, so
 * selections made in code never open dialogs.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

class ItemSelectedVisibilityListener
        implements AdapterView.OnItemSelectedListener {
    final ProfilesFragment fragment;

    ItemSelectedVisibilityListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int n, long l) {
        Boolean clicked = (Boolean) this.fragment.forwardingSpinner.getTag();
        // A spinner that has not been touched has no tag yet; null counts as not touched.
        if (clicked == null) {
            clicked = false;
        }
        if (n == 1) {
            this.fragment.forwardingNumberLayout.setVisibility(View.VISIBLE);
            // 0 is View.VISIBLE; dialogs open only while the forwarding section is on screen.
            if (clicked.booleanValue() && this.fragment.forwardingLayout.getVisibility() == 0) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity());
                if (prefs.getBoolean("pref_forwarding_tut_enabled", true)) {
                    this.fragment.showForwardingTutorialDialog();
                }
            }
        } else if (n == 2 && this.fragment.isCzechLocale) {
            this.fragment.forwardingNumberLayout.setVisibility(View.VISIBLE);
            if (clicked.booleanValue() && this.fragment.forwardingLayout.getVisibility() == 0) {
                this.fragment.showCarrierVoicemailDialog();
            }
        } else {
            this.fragment.forwardingNumberLayout.setVisibility(View.GONE);
        }
        this.fragment.forwardingSpinner.setTag(Boolean.valueOf(false));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        this.fragment.forwardingSpinner.setTag(Boolean.valueOf(false));
    }
}
