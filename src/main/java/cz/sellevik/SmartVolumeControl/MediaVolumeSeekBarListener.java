/*
 * Keeps the media volume labels in step with its seek bar, sets the linked ring, notification and
 * system bars to half its value when the user moves it, and plays a tone on stream 3
 * (STREAM_MUSIC) on release.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.SeekBar;

class MediaVolumeSeekBarListener
        implements SeekBar.OnSeekBarChangeListener {
    final ProfilesFragment fragment;

    MediaVolumeSeekBarListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int mediaMax = this.fragment.audioManager.getStreamMaxVolume(3);
        this.fragment.mediaValueLabel.setText(String.valueOf(progress));
        this.fragment.mediaMaxLabel.setText(" / " + mediaMax);
        // Only user drags propagate; the linked bars are set in code, so their listeners see
        // fromUser false and do not push values back. Example: media 15 gives 15 / 2 = 7 on each
        // linked bar.
        if (fromUser) {
            if (ProfilesFragment.prefs.getBoolean("pref_linked_media_ring", false))
                this.fragment.ringerSeekBar.setProgress(progress / 2);
            if (ProfilesFragment.prefs.getBoolean("pref_linked_media_notification", false))
                this.fragment.notifSeekBar.setProgress(progress / 2);
            if (ProfilesFragment.prefs.getBoolean("pref_linked_media_system", false))
                this.fragment.systemSeekBar.setProgress(progress / 2);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.fragment.playVolumeTone(seekBar.getProgress(), 3);
    }
}
