/*
 * Reads the max of stream 2 (STREAM_RING) and updates the ringer labels from this bar; user moves
 * copy to the linked system and notification bars unchanged and to the media bar doubled, and
 * release plays a tone on stream 2.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.SeekBar;

class SystemVolumeSeekBarListener
        implements SeekBar.OnSeekBarChangeListener {
    final ProfilesFragment fragment;

    SystemVolumeSeekBarListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int systemMax = this.fragment.audioManager.getStreamMaxVolume(2);
        this.fragment.ringerValueLabel.setText(String.valueOf(progress));
        this.fragment.ringerMaxLabel.setText(" / " + systemMax);
        // setProgress on the linked bars reaches their listeners with fromUser false, so each drag
        // spreads one way only. Example: 5 here gives system 5, notification 5 and media 10.
        if (fromUser) {

            if (ProfilesFragment.prefs.getBoolean("pref_linked_ring_system", false))
                this.fragment.systemSeekBar.setProgress(progress);
            if (ProfilesFragment.prefs.getBoolean("pref_linked_ring_media", false))
                this.fragment.mediaSeekBar.setProgress(progress * 2);
            if (ProfilesFragment.prefs.getBoolean("pref_linked_ring_notification", false))
                this.fragment.notifSeekBar.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.fragment.playVolumeTone(seekBar.getProgress(), 2);
    }
}
