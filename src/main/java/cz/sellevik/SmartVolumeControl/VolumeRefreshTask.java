/*
 * Runnable that asks a VolumeFragment to redraw its volume views. A call that fails with a
 * NullPointerException is simply dropped.
 */
package cz.sellevik.SmartVolumeControl;

class VolumeRefreshTask implements Runnable {
    private final VolumeFragment fragment;
    final MainTabsActivity activity;

    VolumeRefreshTask(MainTabsActivity activity, VolumeFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            this.fragment.refreshVolumeViews();
        } catch (NullPointerException e) {
            // The fragment's views are no longer available; nothing to refresh
        }
    }

}
