/*
 * Mirrors the notification seek bar into its labels, copies user moves to the linked ring and
 * system bars one to one and to the media bar doubled, and plays a tone on stream 5
 * (STREAM_NOTIFICATION) on release.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.SeekBar;

class NotificationVolumeSeekBarListener
        implements SeekBar.OnSeekBarChangeListener {
    final ProfilesFragment fragment;

    NotificationVolumeSeekBarListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int notifMax = this.fragment.audioManager.getStreamMaxVolume(5);
        this.fragment.notifValueLabel.setText(String.valueOf(progress));
        this.fragment.notifMaxLabel.setText(" / " + notifMax);
        // The other bars are set in code, so their listeners get fromUser false and do not echo
        // back. Example: notification 6 sets ring and system to 6 and media to 12.
        if (fromUser) {
            if (ProfilesFragment.prefs.getBoolean("pref_linked_notification_ring", false))
                this.fragment.ringerSeekBar.setProgress(progress);
            if (ProfilesFragment.prefs.getBoolean("pref_linked_notification_media", false))
                this.fragment.mediaSeekBar.setProgress(progress * 2);
            if (ProfilesFragment.prefs.getBoolean("pref_linked_notification_system", false))
                this.fragment.systemSeekBar.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.fragment.playVolumeTone(seekBar.getProgress(), 5);
    }
}
