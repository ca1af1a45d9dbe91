/*
 * Reacts to the Bluetooth profiles switch. Unless the fragment is loading toggle states, it logs
 * an analytics click. If the switch is being turned on while ProfileLimiter lists the Bluetooth
 * profile key, it blocks the change. Otherwise it stores the new state in pref_bt_service_enable
 * and pushes it to the 1x1 Bluetooth profiles toggle widgets.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1BtProfilesToggleProvider;

class BtToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ProfilesFragment fragment;
    private final SharedPreferences.Editor editor;

    BtToggleListener(ProfilesFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    public void onCheckedChanged(final CompoundButton view, final boolean isChecked) {
        // Changes made while fragment.loadingToggles is true do nothing here, so restoring saved
        // switch states writes no preference and sends no event.
        if (!fragment.loadingToggles) {
            GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - BT toggle", "click", (long) 0);

            if ((ProfileLimiter.isListed("limiter_bt_profile")) && isChecked) {
                // A blocked switch-on is undone here and LimitedDialogActivity is opened instead.
                // Switching off is never blocked. Resetting through setChecked fires the switch's
                // change listeners again with false.
                fragment.btToggle.setChecked(false);
                MainTabsActivity.finishOnLeave = false;
                Intent intent = new Intent(fragment.getActivity(), LimitedDialogActivity.class);
                fragment.startActivity(intent);
            } else {
                if (isChecked) {
                    // Both branches store isChecked and commit synchronously, so after any
                    // permitted change the preference matches the switch.
                    editor.putBoolean("pref_bt_service_enable", true);
                    editor.commit();
                } else {
                    editor.putBoolean("pref_bt_service_enable", false);
                    editor.commit();
                }
                Widget1x1BtProfilesToggleProvider.updateAllWithState(fragment.getActivity(), isChecked);
            }
        }
    }
}
