/*
 * WebView client for the news screen. It shows the activity's progress bar while a page loads and
 * hides it when loading ends, and it leaves URL handling to the default behaviour.
 */
package cz.sellevik.SmartVolumeControl;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsWebViewClient extends WebViewClient {
    final NewsActivity activity;

    NewsWebViewClient(NewsActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // progressBar is read from NewsActivity, which must have set it before any page starts
        // loading.
        this.activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
}
