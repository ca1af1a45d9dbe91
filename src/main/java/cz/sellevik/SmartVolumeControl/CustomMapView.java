/*
 * A map view that adds double-tap zooming. It watches each ACTION_DOWN; a second one within 250 ms
 * zooms in around the tapped point. Every event is still passed to the normal MapView handling.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

public class CustomMapView extends MapView {

	public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	public CustomMapView (Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public CustomMapView(Context context, String apiKey) {
		super(context, apiKey);
		
	}
	/**
	 * -1 means no first tap is pending.
	 */
	private long lastTapTime = -1;

    // A second tap within 250 ms zooms in on the tapped point
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            long eventTime = System.currentTimeMillis();
            // With a down at 1000 ms and another at 1200 ms, the gap is 200 < 250, so the map
            // zooms. The reset to -1 means a third tap at 1300 ms starts a new pair instead of
            // zooming again.
            if (eventTime - lastTapTime < 250) {
            	this.getController().zoomInFixing((int) event.getX(),
                        (int) event.getY());
                lastTapTime = -1;
            } else {
                lastTapTime = eventTime;
            }
        }
        // The double tap is not consumed; the event still reaches the map.
        return super.onInterceptTouchEvent(event);

}
}
