/*
 * Shows the app's online help inside a WebView, on a themed screen with a custom action-bar title
 * and an OK button. onCreate styles the views and loads the help page in the chosen language, but
 * only on a fresh start. On recreation, onSaveInstanceState and onRestoreInstanceState carry the
 * WebView's page and history through the bundle instead. The Back key steps back through the
 * WebView history before it falls through to the activity.
 */
package cz.sellevik.SmartVolumeControl;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.Locale;

public class HelpActivity extends SherlockFragmentActivity {

	private WebView webView;
	private ActionBar actionBar;
	private LinearLayout okButton;
	/**
	 * Looked up in onCreate, but nothing in this class uses it after that.
	 */
	ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ThemeHelper.applySkinTheme(this);
		LanguageHelper.applySavedLanguage(this);
		this.setContentView(R.layout.help_layout);
		
		com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this).getTracker(ServiceUtils.trackingId).sendView("Help activity");

		actionBar = getSupportActionBar();

		webView = (WebView) findViewById(R.id.web_view);
		okButton = (LinearLayout) findViewById(R.id.about_ok_btn);
		progressBar = (ProgressBar) findViewById(R.id.about_progress_spinning);

		// configure action bar
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("");
		actionBar.setIcon(R.drawable.ic_home);

		View tView = LayoutInflater.from(this).inflate(
                R.layout.actionbar_title_layout_2, null);
        TextView actionBarTitle = (TextView) tView.findViewById(R.id.actionbar_title);
        actionBarTitle.setText(R.string.help_title);
        actionBar.setCustomView(tView);
        actionBar.setDisplayShowCustomEnabled(true);
        
        // One Roboto typeface, loaded from assets, is shared by the action-bar title and the text
        // inside the OK button.
        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        actionBarTitle.setTypeface(tf);
        ((TextView)okButton.getChildAt(0)).setTypeface(tf);
        
        findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));
		
		// configure webview
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new HelpWebViewClient(this));

		// The page is loaded only on a fresh start. After recreation, onRestoreInstanceState
		// restores the WebView's saved state, and loading here as well would replace the restored
		// page and its history.
		if (savedInstanceState == null) {
			final SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);
			// The device language is the default only when it matches one of the codes in
			// pref_lang_values, and otherwise the default is "en". A saved pref_lang value wins
			// over either default. For example, a device language missing from the array, with no
			// saved preference, gives the "en" page.
			String lang = Locale.getDefault().getLanguage(); 
			
			String[] langValues = this.getResources().getStringArray(R.array.pref_lang_values);
			
			boolean isLangCodeInArray = false;
			for(String s : langValues) {
				if(lang.equals(s)) {
					isLangCodeInArray = true;
					break;
				}
			}
			
			try {
				webView.loadUrl(String.format("http://app-help.example/%1$s/help-center", sp.getString("pref_lang", (isLangCodeInArray) ? lang : "en")));   	
			} catch (Exception e) {
				this.finish();
			}
		}
		
		okButton.setOnClickListener(new CloseClickListener(this));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		webView.restoreState(savedInstanceState);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		// While the WebView has history, both the down and the up event of Back are consumed, but
		// only the up event navigates, so one press goes back exactly one page. With no history,
		// Back goes to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& webView.canGoBack()) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				webView.goBack();
			}
			consumed = true;
		}
		return consumed ? true : super.dispatchKeyEvent(event);
	}
}
