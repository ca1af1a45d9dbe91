/*
 * Advances one stream's behaviour on each row click through 0, 1, 2 and back to 0, stores it under
 * that stream's pref_stream_*_head key, and copies it to streams linked by pref_linked_* flags.
 * The adapter's states list and the preferences are both updated, then every row is redrawn. Alarm
 * has no links; the other four can link among ring, notification, media and system.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

// Processed after clicking on stream item
// Cycles the stream behavior and copies it to the linked streams
// Behavior types:
// Silent = volume 0
// Loud = volume of the current profile
// No behavior - keep old volume
class StreamStateClickListener implements View.OnClickListener {
    private final int position;
    final HeadphonesStreamAdapter adapter;

    StreamStateClickListener(HeadphonesStreamAdapter streamStateAdapter, int pos) {
        adapter = streamStateAdapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        // The state is read from the adapter's list, not the static field, because getView leaves
        // that field at whichever row was drawn last.
        HeadphonesStreamAdapter.currentState = (Integer) adapter.states.get(position);
        int newState;
        // Example: state 0 becomes 1, while state 2 gives 3, which is not below 3, so it wraps to
        // 0; on the wrap the static currentState keeps its old value.
        if ( HeadphonesStreamAdapter.currentState + 1 < 3 ) {
            newState = HeadphonesStreamAdapter.currentState + 1;
            HeadphonesStreamAdapter.currentState = newState;
        } else {
            newState = 0;
        }
        adapter.states.set(position, newState);
        final SharedPreferences streamsPrefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);
        final SharedPreferences.Editor streamsEditor = streamsPrefs.edit();
        // Links are one-way: ring linked to media copies ring changes to media, but media changes
        // reach ring only if pref_linked_media_ring is set. Example: with
        // pref_linked_ring_notification set, clicking ring at state 1 moves both ring and
        // notification to 2.
        switch (position) {
            case 0: { // Ringer stream
                streamsEditor.putInt("pref_stream_ring_head", newState);
                if (streamsPrefs.getBoolean("pref_linked_ring_system", false)) {
                    streamsEditor.putInt("pref_stream_system_head", newState);
                    // Index 4 is the system row, matching the order the adapter loaded states in.
                    adapter.states.set(4, newState);
                }
                if (streamsPrefs.getBoolean("pref_linked_ring_notification", false)) {
                    streamsEditor.putInt("pref_stream_notif_head", newState);
                    adapter.states.set(1, newState);
                }
                if (streamsPrefs.getBoolean("pref_linked_ring_media", false)) {
                    streamsEditor.putInt("pref_stream_music_head", newState);
                    adapter.states.set(2, newState);
                }
                break;
            }
            case 1: { // Notification stream
                streamsEditor.putInt("pref_stream_notif_head", newState);
                if (streamsPrefs.getBoolean("pref_linked_notification_ring", false)) {
                    streamsEditor.putInt("pref_stream_ring_head", newState);
                    adapter.states.set(0, newState);
                }
                if (streamsPrefs.getBoolean("pref_linked_notification_system", false)) {
                    streamsEditor.putInt("pref_stream_system_head", newState);
                    adapter.states.set(4, newState);
                }
                if (streamsPrefs.getBoolean("pref_linked_notification_media", false)) {
                    streamsEditor.putInt("pref_stream_music_head", newState);
                    adapter.states.set(2, newState);
                }
                break;
            }
            case 2: { // Media streams
                streamsEditor.putInt("pref_stream_music_head", newState);
                if (streamsPrefs.getBoolean("pref_linked_media_ring", false)) {
                    streamsEditor.putInt("pref_stream_ring_head", newState);
                    adapter.states.set(0, newState);
                }
                if (streamsPrefs.getBoolean("pref_linked_media_system", false)) {
                    streamsEditor.putInt("pref_stream_system_head", newState);
                    adapter.states.set(4, newState);
                }
                if (streamsPrefs.getBoolean("pref_linked_media_notification", false)) {
                    streamsEditor.putInt("pref_stream_notif_head", newState);
                    adapter.states.set(1, newState);
                }
                break;
            }
            case 3: { // Alarm stream
                streamsEditor.putInt("pref_stream_alarm_head", newState);
                break;
            }
            case 4: { // System streams
                streamsEditor.putInt("pref_stream_system_head", newState);
                if (streamsPrefs.getBoolean("pref_linked_system_ring", false)) {
                    streamsEditor.putInt("pref_stream_ring_head", newState);
                    adapter.states.set(0, newState);
                }
                if (streamsPrefs.getBoolean("pref_linked_system_notification", false)) {
                    streamsEditor.putInt("pref_stream_notif_head", newState);
                    adapter.states.set(1, newState);
                }
                if (streamsPrefs.getBoolean("pref_linked_system_media", false)) {
                    streamsEditor.putInt("pref_stream_music_head", newState);
                    adapter.states.set(2, newState);
                }
                break;
            }
        }
        // All keys from this click go out in one synchronous commit before the redraw, so rebuilt
        // rows match what is stored.
        streamsEditor.commit();
        adapter.notifyDataSetChanged(); // redraw views
    }
}
