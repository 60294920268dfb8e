/*
 * An item overlay for one pin color that shows a single info bubble above a tapped pin. Pins are
 * replaced as a batch through clear and addMultipleOverlayItems. onTap stores the index and color
 * in static fields, which the activity's details listener reads to find the matching record. It
 * fills the bubble's text from YardMapActivity.getUserInfo.
 */
package com.apps.MobileVoterApp;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public class YardOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();

	private Activity context;

	/**
	 * Static, so each constructor replaces it with a newly inflated bubble. All overlays then
	 * share the last one built and its click listener.
	 */
	private static LinearLayout bubble = null;

	private int markerHeight = 0;
	private MapView mapView = null;

	private char pinColor;

	public YardOverlay(Drawable defaultMarker, MapView mapView, Activity c, View.OnClickListener l, char pinColor) {
		// The pin's bottom center sits on its point.
		super(boundCenterBottom(defaultMarker));
		this.pinColor = pinColor;
		this.mapView = mapView;
		this.context = c;
		// The height is used to lift the bubble above the pin. The marker has to be a
		// BitmapDrawable for this cast.
		this.markerHeight = ((BitmapDrawable) defaultMarker).getBitmap().getHeight();
		bubble = (LinearLayout) c.getLayoutInflater().inflate(R.layout.bubble_layout, mapView, false);
		ImageView iv = (ImageView) bubble.findViewById(R.id.details_img_button);

		iv.setOnClickListener(l);

		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {

		return (overlays.get(i));
	}

	@Override
	public int size() {

		return (overlays.size());
	}

	/**
	 * clear does not call populate. In the shown code, addMultipleOverlayItems always follows it
	 * and repopulates.
	 */
	public void clear() {
		overlays.clear();
	}

	public void addMultipleOverlayItems(List<OverlayItem> items) {
		overlays.addAll(items);
		// Reset the focused item before repopulating
		setLastFocusedIndex(-1);
		Log.i(YardMapActivity.APP_TAG, String.valueOf(overlays.size()));

		populate();
	}

	private static int lastTapIndex = 0;
	private static char lastTapColor;

	// Shows the info bubble above the tapped pin and remembers which pin it was
	@Override
	protected boolean onTap(int i) {

		// Return false if we are clicking on an overlay that does not exist yet
		if (i >= overlays.size())
			return false;

		lastTapIndex = i;
		lastTapColor = pinColor;

		// Removing before adding keeps the bubble from being added to the map twice.
		mapView.removeView(bubble);

		bubble.setVisibility(View.GONE);
		int HORIZONTAL_OFFSET = -55;
		int VERTICAL_OFFSET = 7;

		Projection projection = mapView.getProjection();
		Point mapPoints = new Point();
		projection.toPixels(overlays.get(i).getPoint(), mapPoints);
		// For example, with a marker height of 40, the anchor moves 55 pixels left and 33 up.
		mapPoints.offset(HORIZONTAL_OFFSET, -markerHeight + VERTICAL_OFFSET);
		GeoPoint bubbleLocation = projection.fromPixels(mapPoints.x, mapPoints.y);

		MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, bubbleLocation, MapView.LayoutParams.BOTTOM_CENTER);
		bubble.setLayoutParams(params);

		TextView tv = (TextView) bubble.findViewById(R.id.txt_user_info);

		tv.setText(YardMapActivity.getUserInfo(overlays.get(i).getTitle()));

		mapView.addView(bubble);
		bubble.setVisibility(View.VISIBLE);

		return true;
	}

	/**
	 * The index counts only within this color's list, so it must be read together with
	 * getLastTapColor.
	 */
	public static int getLastTapIndex() {
		return lastTapIndex;
	}

	public static char getLastTapColor() {
		return lastTapColor;
	}

}
