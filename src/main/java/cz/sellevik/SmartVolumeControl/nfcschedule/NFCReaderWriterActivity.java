/*
 * Runs as a dialog-sized screen that waits for an NFC tag while it is in the foreground and
 * returns that tag to its caller. onResume enables foreground dispatch with NDEF, tag and tech
 * filters so that discovered tags come to this activity first, and onPause disables it. On a tag,
 * the id bytes become an upper-case hex UID, which is stored with the short name of the first tech
 * in a new NFCItem returned under extra_nfc_id with RESULT_OK. An empty id, or one starting with
 * 80, cancels instead. The static active flag tells other screens the reader is up, and the static
 * caller and requestCode let a configuration change relaunch it.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcBarcode;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;

import cz.sellevik.SmartVolumeControl.MainTabsActivity;
import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

public class NFCReaderWriterActivity extends SherlockActivity implements View.OnClickListener {

    /**
     * Set to true in onCreate. It is set back to false when a tag is returned, when an empty id is
     * read, or when cancel is pressed, and NFCOverviewListFragment reads it before rebuilding
     * banners.
     */
    public static boolean active = false;

    private NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    private IntentFilter[] intentFilters;
    private String[][] techLists;
    private View contentView;

    /**
     * Upper-case lookup table for toHex, indexed by a nibble from 0 to 15.
     */
    protected static final char[] HEX_DIGITS =
            {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

    /**
     * Read in onConfigurationChanged to relaunch this activity with the same request code.
     */
    public static int requestCode = 0;
    /**
     * Only an NFCManagerListActivity, an NFCOverviewListFragment or a ProfilesFragment leads to a
     * relaunch; any other value, including null, skips it.
     */
    public static Object caller;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        active = true;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature((long) Window.FEATURE_NO_TITLE);

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        setContentView(R.layout.nfc_dialog_add_layout);
        contentView = findViewById(android.R.id.content);

        // recreate ads banners
        AdBannerManager.release();



        ((ImageView) findViewById(R.id.nfcBigImage)).setImageResource(ThemeHelper.getNfcTagIcon(this));


        // set size of dialog based on screen dimension
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int maxSizePx = screenHeight;
        if (screenHeight > screenWidth) {
            maxSizePx = screenWidth;
        }
        // 95% of the shorter screen side. For example, 1080x1920 gives round(1026.0) = 1026 px,
        // which becomes the width of the centre layout and of the banner.
        int size = Math.round(maxSizePx * 0.95F);

        getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.dialog_center);
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutParams.width = size;
        contentLayout.setLayoutParams(contentLayoutParams);

        AdBannerManager.getInstance(this, size).attachTo(contentView);


        LinearLayout cancelButton = (LinearLayout) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);

        // Create a generic PendingIntent that will be deliver to this activity. The NFC stack
        // will fill in the intent with the details of the discovered tag before delivering
        // to this activity.
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // Setup an intent filter for all MIME based dispatches
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        IntentFilter td = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        IntentFilter tch = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);

        try {
            // Accepts any MIME type on NDEF discovery; the checked exception is wrapped in a
            // RuntimeException.
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException("fail", e);
        }
        intentFilters = new IntentFilter[]{ndef, td, tch};

        try {
            // NfcBarcode exists only from API 17, so only this branch lists it.
            if (Build.VERSION.SDK_INT < 17) {
                techLists = new String[][]{new String[]{
                    NfcF.class.getName(),
                    IsoDep.class.getName(),
                    MifareClassic.class.getName(),
                    MifareUltralight.class.getName(),
                    NdefFormatable.class.getName(),
                    NfcA.class.getName(),
                    NfcB.class.getName(),
                    Ndef.class.getName(),
                    NfcV.class.getName()
                }};
            } else {
                // API 17 and newer
                techLists = new String[][]{new String[]{
                        NfcF.class.getName(),
                        IsoDep.class.getName(),
                        MifareClassic.class.getName(),
                        MifareUltralight.class.getName(),
                        NdefFormatable.class.getName(),
                        NfcA.class.getName(),
                        NfcB.class.getName(),
                        NfcBarcode.class.getName(),
                        Ndef.class.getName(),
                        NfcV.class.getName()
                }};
            }
        } catch (Exception ex) {
            // If building the lists throws, techLists stays null and dispatch is enabled with the
            // intent filters alone.
            Log.e("SVC", "error while search nfc classes, please contact developer", ex);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        // Foreground dispatch has to be turned off before the activity leaves the foreground, and
        // each onResume turns it back on.
        nfcAdapter.disableForegroundDispatch(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // Because the pending intent targets this class with SINGLE_TOP, discovered tags reach
        // onNewIntent of this same instance.
        nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters,
                techLists);
    }

    @SuppressLint("NewApi")
    @Override
    public void onNewIntent(Intent intent) {

        Tag mytag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        String tagType = null;

        // Keeps the last dotted segment of the first tech class name, so android.nfc.tech.NfcA
        // becomes NfcA, which is stored as the item's payload.
        String[] parts = mytag.getTechList()[0].split("\\.");
        if (parts.length > 0) {
            tagType = parts[parts.length-1];
        }

        byte[] id = mytag.getId();
        if (id.length > 0) {
            // Checks only the first id byte, as its two hex digits.
            String strId = toHex(id).substring(0, 2);
            if (strId.equals("80")) {
                // ids beginning with 80 are not accepted
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            } else {
                Log.i("id", "lol " + toHex(id));
                NFCItem item = new NFCItem();
                item.tagUid = toHex(id);
                item.payload = tagType;

                Intent resultIntent = new Intent();
                resultIntent.putExtra("extra_nfc_id", item);
                setResult(Activity.RESULT_OK, resultIntent);
                active = false;
                finish();
            }
        } else {
            setResult(Activity.RESULT_CANCELED, null);
            active = false;
            finish();
        }
    }

	/**
	 * Each byte becomes two upper-case digits, high nibble first. Masking with 0xff stops negative
	 * bytes from giving a negative index, so byte -1 becomes 255 and is written as FF, and {0x04,
	 * (byte) 0xA2} gives 04A2.
	 */
	public static String toHex(byte[] bytes) {
    	final char[] chars = new char[bytes.length*2];
    	for(int i=0; i<bytes.length; i++) {
    	   final int b = bytes[i] & 0xff;
    	   chars[i*2] = HEX_DIGITS[b >>> 4];
    	   chars[i*2+1] = HEX_DIGITS[b & 0xf];
    	}
    	return new String(chars);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.w("SVC", "NFC");

        // close this dialog and restart it from the caller
        finish();
        MainTabsActivity.finishOnLeave = false;
        // Finishes this instance and has the stored caller start it again with the same intent and
        // request code, so the result still reaches that caller.
        if (caller instanceof NFCManagerListActivity) {
            ((NFCManagerListActivity) caller).startActivityForResult(getIntent(), requestCode);
        } else if (caller instanceof NFCOverviewListFragment) {
            ((NFCOverviewListFragment) caller).startActivityForResult(getIntent(), requestCode);
        } else if (caller instanceof ProfilesFragment) {
            ((ProfilesFragment) caller).startActivityForResult(getIntent(), requestCode);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        // Cancel closes the screen without calling setResult, so the caller gets RESULT_CANCELED;
        // active is cleared first.
        active = false;
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Tracker start and stop are paired with onStart and onStop.
        EasyTracker.getInstance().activityStart(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);

    }
}
