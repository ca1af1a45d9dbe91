package cz.sellevik.SmartVolumeControl;

import android.view.View;

import com.google.a.a.a.ao;

/**
 * Click handler that removes every NFC entry from the fragment's NFC list.
 */
class RemoveAllNfcClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    RemoveAllNfcClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        ao.a(fragment.context).a(ServiceUtils.trackingId).a("Button", "ProfilesFragment - remove all nfc", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        // When the list is already empty, removeAll is skipped.
        if (!fragment.nfcList.getItems().isEmpty()) {
            fragment.nfcList.removeAll();
        }
    }
}
