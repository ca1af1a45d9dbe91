/*
 * A RelativeLayout that inflates icon_layout as its only child. setImage replaces the inner
 * image's resource, and setBorderColor paints this container's own background behind the inflated
 * icon.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class IconView extends RelativeLayout {

	private ImageView iconImage;

	public IconView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View iconLayout = inflater.inflate(R.layout.icon_layout, null);
		this.addView(iconLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// findViewById searches the child added just above, so this lookup has to come after
		// addView.
		iconImage = (ImageView) findViewById(R.id.image);
	}

	public void setBorderColor(int color) {
		this.setBackgroundColor(color);
	}

	public void setImage(int imageRes) {
		iconImage.setImageResource(imageRes);
	}
}
