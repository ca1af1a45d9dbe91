/*
 * Shows the app news in a WebView with JavaScript enabled, under a custom action bar title and the
 * skin's repeating background. On a fresh start it loads the news page for the chosen language
 * code. After recreation the WebView history is saved and restored through the instance state
 * instead of being loaded again. The back key steps back through the page history before leaving
 * the screen.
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

public class NewsActivity extends SherlockFragmentActivity {
	
	private ActionBar actionBar;	
	private WebView webView;
	private LinearLayout okButtonLayout;
	
	ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme and language are applied before setContentView so the layout inflates with them.
		ThemeHelper.applySkinTheme(this);	
		LanguageHelper.applySavedLanguage(this);		
		setContentView(R.layout.help_layout);
		actionBar = getSupportActionBar();
		webView = (WebView)findViewById(R.id.web_view);
		okButtonLayout = (LinearLayout) findViewById(R.id.about_ok_btn);
		progressBar = (ProgressBar) findViewById(R.id.about_progress_spinning);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("");
		actionBar.setIcon(R.drawable.ic_home);
		LayoutInflater inflator = (LayoutInflater) LayoutInflater.from(this);
		View temp = inflator.inflate(R.layout.actionbar_title_layout_2, null);
		TextView fd = (TextView) temp.findViewById(R.id.actionbar_title);
		fd.setText(R.string.news_web_title);		
		actionBar.setCustomView(temp);
		actionBar.setDisplayShowCustomEnabled(true);
		Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		fd.setTypeface(tf);
		// The cast relies on the first child of the button layout being its label TextView.
		TextView okLabel = (TextView) okButtonLayout.getChildAt(0);
		okLabel.setTypeface(tf);		
		View bgLayout = findViewById(R.id.root);
		bgLayout.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));		
		// html
        final WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		    	webView.setWebViewClient(new NewsWebViewClient(this));
			// Only on a fresh start; after recreation onRestoreInstanceState puts the previous
			// pages back.
			if (savedInstanceState == null) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				// An unlisted locale language falls back to "en", and a saved pref_lang overrides
				// both; for example, locale "xx" with no preference gives "en".
				String lang = Locale.getDefault().getLanguage();
				String[] languageValues = getResources().getStringArray(R.array.pref_lang_values);
				boolean found = false;
				for (String val: languageValues) {
					if (lang.equals(val)) {
						found = true;
						break;
					}
				}
				if (!found) {
					lang = "en";
				}
				lang = prefs.getString("pref_lang", lang);
				webView.loadUrl(String.format("http://app-news.example/%1$s/news", lang));				
			}
		okButtonLayout.setOnClickListener(new NewsCloseListener(this));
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
	    int keyCode = event.getKeyCode();
	    boolean ret; 
		// Back is consumed on both press and release while history exists, but goBack runs only on
		// release, so one press goes back one page; with no history, normal back handling closes
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
			if (event.getAction() == KeyEvent.ACTION_UP) {
				webView.goBack();
			}
			ret = true;
		} else {
	        ret = super.dispatchKeyEvent(event);
		}

		return ret;
	}	

}
