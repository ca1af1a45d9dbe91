/*
 * Swallows D-pad center presses while the fragment's allTab is checked, because returning true
 * consumes the key event. Every other key passes through.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.KeyEvent;
import android.view.View;

class CheckedKeyListener implements View.OnKeyListener {
    final TimersWeekListFragment fragment;

    CheckedKeyListener(TimersWeekListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER && fragment.allTab.isChecked();
    }
}
