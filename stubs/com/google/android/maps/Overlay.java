// Stand-in for Google Maps v1 (com.google.android.maps, not served by any registry): something
// drawn over the map; MapView calls draw for each of its overlays.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
