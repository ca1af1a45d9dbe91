package cz.sellevik.SmartVolumeControl.cleanup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ThemeHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fallback banner that rotates shuffled, upper-cased texts. It is its own listener for the
 * fade-out, so the text changes only after the old text has faded out.
 */
public class OfflineBanner implements Animation.AnimationListener{
	
	private ArrayList texts;
	private int textIndex = 0;
	private View bannerView;
    Handler handler;
    int rotateDelayMs = 15000;
    TextView textView;
    private Button infoButton;
    Context context;
	
	public OfflineBanner(View layout, int bannerWidth){
		bannerView = layout.findViewById(R.id.banner_view);
		// -1 keeps the layout width. Any other value resizes the existing params, or creates new
		// centered params with wrap-content height.
		if(bannerWidth != -1){
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
			if(lp != null)
				lp.width = bannerWidth;
			else {
				lp = new LinearLayout.LayoutParams(bannerWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
			}
			bannerView.setLayoutParams(lp);
		}
		textView = (TextView)layout.findViewById(R.id.banner_text);
		infoButton = (Button)layout.findViewById(R.id.banner_btn);
		context = layout.getContext();
		
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        textView.setTypeface(tf);
        infoButton.setTypeface(tf);
        infoButton.setText(context.getString(R.string.pref_upgrade_category_label).toUpperCase());
        
        infoButton.setOnClickListener(new BannerInfoClickListener(this));
        bannerView.setOnClickListener(new BannerClickListener(this));
		
        // The text array must not be empty. Both get(0) here and the modulo in onAnimationEnd fail
        // when there are zero entries.
        texts = this.loadShuffledTexts();
        textView.setText((String)texts.get(textIndex));
        startRotation();
	}
	
	private void startRotation(){
        // new Handler() binds to the calling thread's looper, so the constructor must run on a
        // thread that has one.
        handler = new Handler();
        handler.postDelayed(new TextRotator(this), rotateDelayMs);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
        // Advances cyclically; for example, with 4 texts index 3 wraps to 0. The new text then
        // fades in.
        textIndex = ++textIndex % texts.size();
        textView.setText((String)texts.get(textIndex));
        textView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.banner_text_in));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
	
	public void show(){
		bannerView.setVisibility(View.VISIBLE);
	}
	
	public void hide(){
		bannerView.setVisibility(View.GONE);
	}
	
	public boolean isShowing(){
		return bannerView.getVisibility() == View.VISIBLE;
	}
	
	public View getView(){
		return bannerView;
	}
	
	/**
	 * Does nothing for a null context. Otherwise it builds an untitled, cancelable dialog that
	 * lists every banner text with a skin-colored check icon.
	 */
	public static void showInfoDialog(Context context){
		if(context != null){
			final Dialog dialog = new Dialog(context, R.style.Theme_Sherlock_Dialog);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.offline_banner_info_layout);
	        
	        TextView title = (TextView)dialog.findViewById(R.id.dialog_title);
	        TextView subtitle = (TextView) dialog.findViewById(R.id.dialog_subtitle);
	        LinearLayout contentLayout = (LinearLayout) dialog.findViewById(R.id.dialog_content_layout);
	        LinearLayout downloadBtn = (LinearLayout) dialog.findViewById(R.id.download_btn);
	        
	        Typeface tfRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
	        Typeface tfLight = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
	        Typeface tfBold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
	        
	        title.setTypeface(tfRegular);
	        subtitle.setTypeface(tfBold);
	        ((TextView)downloadBtn.getChildAt(0)).setTypeface(tfRegular);
	        
	        dialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(context));
	        
	        int currentSkin = ThemeHelper.getSkinType(context);
	        subtitle.setTextColor(ThemeHelper.getSkinColor(context, currentSkin));
	        
	        int checkIcon = ThemeHelper.getCheckIcon(currentSkin);
	        String[] texts = context.getResources().getStringArray(R.array.banner_text_entries);
	        View bannerItem;
	        LayoutInflater inflater = LayoutInflater.from(context);
	        TextView textView;
	        ImageView img;
	        for(String text : texts){
	        	bannerItem = inflater.inflate(R.layout.offline_banner_info_item_layout, null);
	        	textView = (TextView) bannerItem.findViewById(R.id.banner_info_item_text);
	        	textView.setTypeface(tfLight);
	        	textView.setText(text);
	        	img = (ImageView) bannerItem.findViewById(R.id.banner_info_item_icon);
	        	img.setImageResource(checkIcon);
	        	contentLayout.addView(bannerItem);
	        }
	       
	        downloadBtn.setOnClickListener(new DownloadClickListener(dialog, context));
	        
	        dialog.setCancelable(true);
	        dialog.setCanceledOnTouchOutside(true);
	        dialog.show();

	        // set dialog width
	        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
	        int displayHeight = display.getHeight();
	        int displayWidth = display.getWidth();
	        int dialogWidth = Math.round(((displayHeight > displayWidth) ? displayWidth : displayHeight) * 0.95f);
	        dialog.getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Upper-cases every entry into a new list and shuffles it, so each banner instance starts in a
	 * random order.
	 */
	private ArrayList loadShuffledTexts(){
		String[] original = context.getResources().getStringArray(R.array.banner_text_entries);
		
		ArrayList shuffled = new ArrayList();
		for(int i = 0; i < original.length; i++){
			shuffled.add(original[i].toUpperCase());
		}
		Collections.shuffle(shuffled);
		
		return shuffled;
	}
}
