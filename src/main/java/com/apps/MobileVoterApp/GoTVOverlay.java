/*
 * Draws one colour's set of map pins and shows an info bubble above a tapped pin. Items live in a
 * list that ItemizedOverlay reads through createItem and size, so populate must run after every
 * change. The bubble view and the last tapped index and colour are static and shared by every
 * instance. Each new overlay re-inflates the bubble, and a tap on any overlay moves that single
 * bubble and records the pin. The details click listener passed in can then find it through
 * getLastTapIndex and getLastTapColor.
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

public class GoTVOverlay extends ItemizedOverlay<OverlayItem> {
	private static LinearLayout bubble;
	private static int lastTapIndex;
	private static char lastTapColor;

	private MapView mapView;
	private char pinColor;
	private Activity context;
	private ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();

	private int markerHeight;

	public GoTVOverlay(Drawable defaultMarker, MapView mapView,
			Activity context, View.OnClickListener onViewClick, char pinColor) {
		// boundCenterBottom anchors the marker at its bottom centre, so the pin tip sits on the
		// point.
		super(boundCenterBottom(defaultMarker));

		this.pinColor = pinColor;
		this.mapView = mapView;
		this.context = context;
		// The marker must be a BitmapDrawable; its height is used in onTap to lift the bubble
		// above the pin.
		this.markerHeight = ((BitmapDrawable) defaultMarker).getBitmap()
				.getHeight();

		bubble = (LinearLayout) this.context.getLayoutInflater().inflate(
				R.layout.bubble_layout, mapView, false);
		ImageView imgViewDetails = (ImageView) bubble
				.findViewById(R.id.details_img_button);
		imgViewDetails.setOnClickListener(onViewClick);

		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlays.get(i);
	}

	@Override
	public int size() {
		return overlays.size();
	}

	/**
	 * Empties the list without calling populate; addMultipleOverlayItems repopulates it.
	 */
	public void clear() {
		overlays.clear();
	}

	public void addMultipleOverlayItems(List<OverlayItem> items) {
		overlays.addAll(items);
		// Resets the focused index before populate, because the item list has just changed.
		setLastFocusedIndex(-1);
		Log.i(GOTVMapActivity.APP_TAG, overlays.size() + "");
		populate();
	}

	@Override
	protected boolean onTap(int i) {
		boolean retValue = false;
		if (i >= overlays.size()) {
			retValue = false;
		} else {
			lastTapIndex = i;
			lastTapColor = pinColor;
			// Removed first so the single shared bubble is never added to the map twice.
			mapView.removeView(bubble);
			bubble.setVisibility(View.GONE);
			GeoPoint point = overlays.get(i).getPoint();
			Projection projection = mapView.getProjection();
			Point screenPoint = new Point();
			projection.toPixels(point, screenPoint);
			// Place the bubble just above the marker
			screenPoint.offset(-55, -markerHeight + 7);
			GeoPoint bubbleGeoPoint = projection.fromPixels(screenPoint.x,
					screenPoint.y);
			MapView.LayoutParams params = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
					bubbleGeoPoint, MapView.LayoutParams.BOTTOM_CENTER);
			bubble.setLayoutParams(params);
			TextView txtUserInfo = (TextView) bubble
					.findViewById(R.id.txt_user_info);
			txtUserInfo.setText(GOTVMapActivity.getUserInfo(overlays.get(i).getTitle()));
			mapView.addView(bubble);
			bubble.setVisibility(View.VISIBLE);
			retValue = true;
		}
		return retValue;
	}

	public static int getLastTapIndex() {
		return lastTapIndex;
	}

	public static char getLastTapColor() {
		return lastTapColor;
	}
}
