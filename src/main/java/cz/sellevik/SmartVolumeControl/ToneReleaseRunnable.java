/*
 * Cleanup task that releases a ToneGenerator and sets one audio stream back to a saved volume when
 * its level was changed.
 */
package cz.sellevik.SmartVolumeControl;

import android.media.ToneGenerator;

class ToneReleaseRunnable implements Runnable {
    final ProfilesFragment fragment;
    private final ToneGenerator toneGenerator;
    private final int savedVolume;
    private final int currentVolume;
    private final int streamType;

    ToneReleaseRunnable(ProfilesFragment fragment, ToneGenerator toneGenerator, int savedVolume, int currentVolume, int streamType) {
        this.fragment = fragment;
        this.toneGenerator = toneGenerator;
        this.savedVolume = savedVolume;
        this.currentVolume = currentVolume;
        this.streamType = streamType;
    }

    @Override
    public void run() {
        // A null generator is skipped, and the volume is still restored.
        if (toneGenerator != null) {
            toneGenerator.release();
        }

        if (savedVolume != currentVolume) {
            // Flags 0 restore the level without showing the volume UI or playing a sound.
            fragment.audioManager.setStreamVolume(streamType, savedVolume, 0);
        }
    }
}
