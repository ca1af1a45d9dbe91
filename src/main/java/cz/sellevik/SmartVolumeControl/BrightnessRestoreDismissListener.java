/*
 * When the brightness dialog is dismissed, clears any per-window brightness preview that was set
 * through the seek bar.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

class BrightnessRestoreDismissListener
        implements DialogInterface.OnDismissListener {
    final ProfilesFragment fragment;

    BrightnessRestoreDismissListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // restore brightness
        Window window = fragment.getActivity().getWindow();
        WindowManager.LayoutParams attribs = window.getAttributes();
        // -1 is the window's "no override" value, so the screen returns to the system brightness.
        attribs.screenBrightness = -1f;
        window.setAttributes(attribs);
    }
}
