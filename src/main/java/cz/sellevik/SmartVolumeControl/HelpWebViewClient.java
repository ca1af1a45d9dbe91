/*
 * Shows the help activity's progress bar while a page loads in its web view and hides it once
 * loading ends, leaving URL handling to the default client.
 */
package cz.sellevik.SmartVolumeControl;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//Help activity web view client
class HelpWebViewClient extends WebViewClient {
    final HelpActivity activity;

    HelpWebViewClient(HelpActivity helpActivity) {
        super();
        this.activity = helpActivity;
    }

    /**
     * Returns the default decision, so links open inside the web view.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return super.shouldOverrideUrlLoading(webView, url);
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(webView, url, favicon);
    }

    public void onPageFinished(WebView webView, String url) {
        this.activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(webView, url);
    }
}
