// Stand-in for ActionBarSherlock's SherlockMapActivity (from its Google Maps plug-in, which no
// registry serves): a MapActivity that hands content, window features and option item
// selection to ActionBarSherlock, as SherlockActivity does.
package com.actionbarsherlock.app;

import android.view.Window;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.MapActivity;

public abstract class SherlockMapActivity extends MapActivity implements ActionBarSherlock.OnMenuItemSelectedListener {
	private ActionBarSherlock mSherlock;

	protected final ActionBarSherlock getSherlock() {
		if (mSherlock == null)
			mSherlock = ActionBarSherlock.wrap(this, ActionBarSherlock.FLAG_DELEGATE);
		return mSherlock;
	}

	@Override
	public void setContentView(int layoutResId) {
		getSherlock().setContentView(layoutResId);
	}

	public void requestWindowFeature(long featureId) {
		getSherlock().requestFeature((int) featureId);
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		return getSherlock().dispatchOptionsItemSelected(item);
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (featureId == Window.FEATURE_OPTIONS_PANEL)
			return onOptionsItemSelected(item);
		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
