// Stand-in for Google Maps v1 (com.google.android.maps, not served by any registry): moves and
// zooms a MapView (no animation).
package com.google.android.maps;

import android.graphics.Point;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	/** Returns the new zoom level, kept within 1..MapView.MAX_ZOOM. */
	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(1, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mapView.invalidate();
		return mapView.zoom;
	}

	/** Zooms in one level, keeping the point under pixel (x, y) where it is. */
	public boolean zoomInFixing(int x, int y) {
		if (mapView.zoom >= MapView.MAX_ZOOM)
			return false;
		GeoPoint fixed = mapView.getProjection().fromPixels(x, y);
		setZoom(mapView.zoom + 1);
		Point p = mapView.getProjection().toPixels(fixed, null);
		setCenter(mapView.getProjection().fromPixels(
				mapView.getWidth() / 2 + p.x - x, mapView.getHeight() / 2 + p.y - y));
		return true;
	}
}
