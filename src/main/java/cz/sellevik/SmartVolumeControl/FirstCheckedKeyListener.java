/*
 * Swallows D-pad center presses while the fragment's evenTab is checked, because returning true
 * consumes the key event. Every other key passes through.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.KeyEvent;
import android.view.View;

class FirstCheckedKeyListener implements View.OnKeyListener {
    final TimersWeekListFragment fragment;

    FirstCheckedKeyListener(TimersWeekListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER && fragment.evenTab.isChecked();
    }
}
