/*
 * Click listener that closes the news screen by finishing its NewsActivity.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class NewsCloseListener implements View.OnClickListener {
    final NewsActivity activity;

    NewsCloseListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
