// Stand-in for Google Maps v1 (com.google.android.maps, not served by any registry): a plain view
// in place of the map renderer. It draws a tile grid (darker in satellite mode) and its overlays,
// pans when dragged, and keeps the centre and zoom that Projection works from.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	static final int MAX_ZOOM = 21;

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private boolean satellite;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private ZoomControls zoomControls;
	private float lastX;
	private float lastY;

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	public MapView(Context context, String apiKey) {
		this(context, null, 0);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	/** Zoom in/out buttons for the caller to place in its layout. */
	public View getZoomControls() {
		if (zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(new OnClickListener() {
				public void onClick(View v) {
					controller.setZoom(zoom + 1);
				}
			});
			zoomControls.setOnZoomOutClickListener(new OnClickListener() {
				public void onClick(View v) {
					controller.setZoom(zoom - 1);
				}
			});
		}
		return zoomControls;
	}

	public void displayZoomControls(boolean takeFocus) {
		getZoomControls().setVisibility(View.VISIBLE);
		if (takeFocus)
			zoomControls.requestFocus();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			controller.setCenter(getProjection().fromPixels(
					(int) (getWidth() / 2 - (event.getX() - lastX)), (int) (getHeight() / 2 - (event.getY() - lastY))));
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? Color.rgb(60, 70, 60) : Color.rgb(230, 226, 218));
		Paint grid = new Paint();
		grid.setColor(satellite ? Color.rgb(90, 100, 90) : Color.rgb(200, 196, 188));
		// Tile edges: the world's top left corner is at the pixel of (85.05, -180).
		Point origin = getProjection().toPixels(new GeoPoint(85051128, -180000000), null);
		for (int x = ((origin.x % 256) + 256) % 256; x < getWidth(); x += 256)
			canvas.drawLine(x, 0, x, getHeight(), grid);
		for (int y = ((origin.y % 256) + 256) % 256; y < getHeight(); y += 256)
			canvas.drawLine(0, y, getWidth(), y, grid);
		for (Overlay overlay : overlays)
			overlay.draw(canvas, this, false);
	}
}
