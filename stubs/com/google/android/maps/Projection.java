// Stand-in for Google Maps v1 (com.google.android.maps, not served by any registry): converts
// between map points and screen pixels for the map's current centre and zoom, in the Web
// Mercator projection (256 px tiles, the world 256 * 2^zoom pixels wide).
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;
	private static final double MAX_LATITUDE = 85.05112878;

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double worldSize() {
		return 256.0 * Math.pow(2, mapView.getZoomLevel());
	}

	private double worldX(GeoPoint point) {
		return (point.getLongitudeE6() / 1E6 / 360.0 + 0.5) * worldSize();
	}

	private double worldY(GeoPoint point) {
		double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.getLatitudeE6() / 1E6));
		double sin = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
	}

	/** Screen pixels of a point; the map centre is the middle of the view. */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null)
			out = new Point();
		GeoPoint center = mapView.getMapCenter();
		out.x = (int) Math.round(worldX(in) - worldX(center) + mapView.getWidth() / 2.0);
		out.y = (int) Math.round(worldY(in) - worldY(center) + mapView.getHeight() / 2.0);
		return out;
	}

	/** The point shown at screen pixel (x, y). */
	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.getMapCenter();
		double size = worldSize();
		double wx = worldX(center) + x - mapView.getWidth() / 2.0;
		double wy = worldY(center) + y - mapView.getHeight() / 2.0;
		double lon = (wx / size - 0.5) * 360.0;
		lon = ((lon + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
		lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat));
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}

	/** Pixels that the given distance takes at the equator at the current zoom. */
	public float metersToEquatorPixels(float meters) {
		return (float) (meters * worldSize() / EARTH_CIRCUMFERENCE);
	}
}
