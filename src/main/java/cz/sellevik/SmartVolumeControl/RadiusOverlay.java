package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

/**
 * Overlay showing circle with configurable radius on map.
 *
 */
public class RadiusOverlay extends Overlay {
	// Overlays attributes
	private float radius;
	private int fillColor;
	private int strokeColor;

	/**
	 * Constructor.
	 *
	 * @param context context for skin colors
	 * @param radius radius in meters
	 */
	public RadiusOverlay(Context context, int radius) {
		// Stored as a float, but both this constructor and setRadius take whole meters.
		this.radius = radius;

		// get skin type
		int skinType = ThemeHelper.getSkinType(context);

		// get colors for current skin type
		fillColor = ThemeHelper.getMapRadiusColor(context, skinType);
		strokeColor = ThemeHelper.getSkinColor(context, skinType);
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);

		// convert radius in meters to pixels - depends on zoom level
		Point ptCenter = new Point();
		// The circle is always centered on the map's current center, not a fixed location.
		GeoPoint geoCenter = mapView.getMapCenter();
		Projection projection = mapView.getProjection();
		projection.toPixels(geoCenter, ptCenter);
		// metersToEquatorPixels gives the pixel length at the equator for the current zoom. It is
		// recomputed on each draw, so zooming resizes the circle.
		float mt_px = projection.metersToEquatorPixels(radius);

		// setup object - only fill - draw background circle
		Paint paintC = new Paint();
		paintC.setAntiAlias(true);
		paintC.setStyle(Paint.Style.FILL);
		paintC.setColor(fillColor);
		// The fill is drawn first. The same Paint then becomes a 1.5 px stroke so the outline sits
		// on top.
		canvas.drawCircle(ptCenter.x, ptCenter.y, mt_px, paintC);

		// setup object - only stroke - draw circle outline
		paintC.setStyle(Paint.Style.STROKE);
		paintC.setStrokeWidth(1.5f);
		paintC.setColor(strokeColor);
		canvas.drawCircle(ptCenter.x, ptCenter.y, mt_px, paintC);
	}
}
