package cz.sellevik.SmartVolumeControl.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import cz.sellevik.SmartVolumeControl.ServiceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the picker list off the UI thread: still-installed earlier selections first, in their
 * given order, then other launchable apps sorted by label.
 */
public class LoadAppsTask extends AsyncTask<Void, Void, Void> 
{
    private Context context;
    private EditText searchField;
    private ArrayList selectedApps;
    private AppListAdapter adapter;
    private ArrayList newApps;
    private ArrayList mergedApps;
    private ProgressBar progressBar;
    
    

    public LoadAppsTask(Context context, ProgressBar progressBar, EditText searchField, AppListAdapter adapter, ArrayList selectedApps)
    {
        this.context = context;
        this.searchField = searchField;
        this.progressBar = progressBar;
        this.adapter = adapter;
        this.selectedApps = selectedApps;
    }

    @Override
    protected Void doInBackground(Void... args) {
    	this.newApps = new ArrayList();
    	// Uninstalled entries are removed from the caller's list in place.
    	if (selectedApps != null) {
    		Iterator iter = selectedApps.iterator(); 
			while (iter.hasNext()){
			    AppInfo cur = (AppInfo)iter.next();
			    if (!ServiceUtils.isPackageInstalled(context, cur.packageName)) {
			    	iter.remove();
			    }
			}
    	}
		
    	final PackageManager pm = this.context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            // add only apps that can be launched
            if(pm.getLaunchIntentForPackage(packageInfo.packageName) == null) {
                continue;
            }
            // do not add selected apps again
            boolean skip = false;
            if (this.selectedApps != null) {
            	for (Iterator it = this.selectedApps.iterator(); it.hasNext();) {
        			AppInfo cur = (AppInfo) it.next();
        			if (cur.packageName.equals(packageInfo.packageName)) { 
        				skip = true;
        				break;
        			}
        		}
            }
            if (skip) continue;
            AppInfo newApp = new AppInfo();
            newApp.label = (String) pm.getApplicationLabel(packageInfo);
            newApp.packageName = packageInfo.packageName;
            newApp.hidden = false;
            newApp.selected = false;
            newApps.add(newApp);
        }
         
        // Only the new apps are sorted; selected ones stay ahead of them.
        Collections.sort(newApps);
        mergedApps = new ArrayList();
        if (selectedApps != null) mergedApps.addAll(selectedApps);
        mergedApps.addAll(newApps);
    	// Created here, but attached to the list only in onPostExecute on the UI thread.
    	this.adapter = new AppListAdapter(this.context, mergedApps);
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {

    	// context must be the AppPickerListActivity that started the task. The search field is
    	// enabled only once the adapter is in place.
    	final AppPickerListActivity activity = ((AppPickerListActivity)context);
    	activity.setListAdapter(adapter);
    	activity.adapter = adapter;
    	adapter.filter("");
    	progressBar.setVisibility(View.GONE);
        searchField.setEnabled(true);
        searchField.setClickable(true);
        searchField.setFocusable(true);
        searchField.setFocusableInTouchMode(true);
        
    }
}
