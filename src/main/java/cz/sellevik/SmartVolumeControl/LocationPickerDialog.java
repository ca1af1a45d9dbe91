/*
 * Builds and shows the add-location dialog, which offers either a saved location or a new one
 * picked on a map, for an activity or fragment target. Static fields hold the open dialog and the
 * context and target of the last show, so showAgain can rebuild it. The show and dismiss listeners
 * set and clear these fields. After show(), the window spans the full screen width while the inner
 * panel is sized from the shorter screen side.
 */
package cz.sellevik.SmartVolumeControl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockListFragment;

public class LocationPickerDialog {

    public static Dialog dialog;
    static Context context;
    static Object target;
    
    /**
     * Panel width in pixels from the last showDialog call, or -1 until the first call. The show
     * listener sizes the ad banner with it.
     */
    static int dialogWidth = -1;
    
    public static void showForFragment(SherlockFragment frag) {
        showDialog(frag.getActivity(), frag);
    }
    
    public static void showForListFragment(SherlockListFragment frag) {
        showDialog(frag.getActivity(), frag);
    }
    
    /**
     * Relies on the context and target that the show listener sets and the dismiss listener
     * clears.
     */
    public static void showAgain() {
        showDialog(context, target);
    }
    
    @SuppressLint("NewApi")
    private static void showDialog(final Context context, final Object target) {
        final Dialog customDialog = new Dialog(context, R.style.TransparentDialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.add_location_dialog_layout);
        
        TextView dialogTitle = (TextView) customDialog.findViewById(R.id.dialog_title);
        Button addLocationSavedBtn = (Button) customDialog.findViewById(R.id.add_location_saved_btn);
        Button addLocationNewBtn = (Button) customDialog.findViewById(R.id.add_location_new_btn);
        
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");        
        dialogTitle.setTypeface(tf);
        addLocationSavedBtn.setTypeface(tf);
        addLocationNewBtn.setTypeface(tf);
        
        // apply background
        View dialogContent = customDialog.findViewById(R.id.dialog_center);
        dialogContent.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));
        
                
        // Both buttons get the same dialog and target, so each can dismiss the dialog and start
        // its screen from the opener.
        addLocationSavedBtn.setOnClickListener(new SavedLocationPickClickListener(customDialog, target));
        addLocationNewBtn.setOnClickListener(new NewLocationClickListener(customDialog, target));
        
        
        customDialog.setOnDismissListener(new DialogDismissListener(target, context));
        customDialog.setOnShowListener(new DialogShowListener(customDialog, context, target));
        
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);

        customDialog.show();

        
        
        
        // compute dimensions according to screen size
        Window dialogWindow = customDialog.getWindow();
        View dialogRootView = (LinearLayout) customDialog.findViewById(R.id.dialog_center);
        
        int con_height = dialogWindow.getWindowManager().getDefaultDisplay().getHeight();
        int con_width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        
        
        // Takes the shorter screen side. For example, 1080 x 1920 gives 1080, and 0.95 of that
        // rounds to 1026 px for the panel.
        int w_area_height = con_height;
        if(w_area_height > con_width) {
            w_area_height = con_width;
        }

        float width_coef = (float) 0.95;
        int w_area_width = Math.round(w_area_height * width_coef);
        
        // The window spans the full screen width with wrapped height, and the panel inside keeps
        // its narrower width.
        dialogWindow.setLayout(con_width, WindowManager.LayoutParams.WRAP_CONTENT);
        // This cast requires the panel's parent in the layout to be a LinearLayout.
        android.widget.LinearLayout.LayoutParams rootLayoutParams = (android.widget.LinearLayout.LayoutParams) dialogRootView.getLayoutParams();
        rootLayoutParams.width=w_area_width;

        dialogRootView.setLayoutParams(rootLayoutParams);
        
        dialogWidth = w_area_width;
    }
}
