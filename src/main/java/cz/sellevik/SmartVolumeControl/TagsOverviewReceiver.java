/*
 * Refreshes the fragment's last-tag views on any broadcast it receives; the intent's contents are
 * not read.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TagsOverviewReceiver extends BroadcastReceiver {

    final TagsOverviewListFragment fragment;

    TagsOverviewReceiver(TagsOverviewListFragment f) {
        fragment = f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateLastTagViews();
    }
}
