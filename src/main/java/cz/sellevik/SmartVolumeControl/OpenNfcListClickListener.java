/*
 * After counting the press with AppRater, opens NFCManagerListActivity from the fragment, clearing
 * MainTabsActivity.finishOnLeave beforehand. Unlike the add and remove buttons, it sends no
 * analytics event.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.view.View;

import cz.sellevik.SmartVolumeControl.nfcschedule.NFCManagerListActivity;

class OpenNfcListClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    OpenNfcListClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        AppRater.countLaunch(fragment.context);
        MainTabsActivity.finishOnLeave = false;
        Intent intent = new Intent(fragment.getActivity(), NFCManagerListActivity.class);
        fragment.startActivity(intent);
    }
}
