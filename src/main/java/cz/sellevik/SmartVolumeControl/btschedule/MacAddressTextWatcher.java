package cz.sellevik.SmartVolumeControl.btschedule;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * This class provides formatting for MAC text boxes.
 *
 */
class MacAddressTextWatcher implements TextWatcher
{
    /**
     * Not used.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after)
    {}

    /**
     * Not used.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {}

    /**
     * Handles MAC auto-format here: inserts ':' before the last char
     * whenever the length is a multiple of three.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        // After each edit, when the length is 3, 6, 9 and so on, a colon is inserted before the
        // last character. For example, "ABC" becomes "AB:C". The inserted colon makes the length
        // 4, so the nested callback does nothing.
        if(s.length() % 3 == 0)
        {
            // lastMac stops a second colon being inserted when the same text triggers this
            // callback again.
            if(!BTManagerListActivity.lastMac.equals(s.toString()) && s.length() > 0)
            {
                // A colon typed by the user in a colon slot is kept as it is.
                if(s.charAt(s.length() - 1) == ':')
                {
                    return;
                }

                s.insert(s.length() - 1, ":");

                BTManagerListActivity.lastMac = s.toString();
            }
        }
    }
}
