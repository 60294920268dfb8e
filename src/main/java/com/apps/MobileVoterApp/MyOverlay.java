/*
 * Map overlay that holds pins tagged with one pinColor and shows a single info bubble above
 * whichever pin is tapped. Items live in the overlays list and reach the map only through
 * populate(), which the constructor and addMultipleOverlayItems call. The bubble view and the
 * last-tap index and colour are static, so every instance shares them. Each new overlay
 * re-inflates the bubble and replaces its details listener, and getLastTapIndex and
 * getLastTapColor report the latest tap across all overlays.
 */
package com.apps.MobileVoterApp;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

public class MyOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();

	private MapView mapView;
	private Activity context;
	private int markerHeight;

	private char pinColor;

	private static LinearLayout bubble;

	// keeping track of which marker was last tapped
	private static int lastTapIndex;

	private static char lastTapColor;

	public MyOverlay(Drawable defaultMarker, MapView mapView, Activity c,
			OnClickListener listener, char pinColor) {
		super(boundCenterBottom(defaultMarker));
		this.pinColor = pinColor;
		this.mapView = mapView;
		context = c;
		// Throws ClassCastException unless the marker is a BitmapDrawable; the height is used to
		// lift the bubble to the pin's top.
		markerHeight = ((BitmapDrawable) defaultMarker).getBitmap().getHeight();

		bubble = (LinearLayout) context.getLayoutInflater().inflate(
				R.layout.bubble_layout, mapView, false);

		ImageView iv = (ImageView) bubble.findViewById(R.id.details_img_button);
		iv.setOnClickListener(listener);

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

	public void clear() {
		overlays.clear();
	}

	public void addMultipleOverlayItems(List<OverlayItem> list) {
		overlays.addAll(list);
		// Reset before populate so no stale focus index points into the newly added items.
		setLastFocusedIndex(-1);
		Log.i(CanvasMapActivity.APP_TAG, overlays.size() + "");
		populate();
	}

	@Override
	protected boolean onTap(int index) {
		boolean handled;
		if (index >= overlays.size()) {
			handled = false;
		} else {
			// saving for later
			lastTapIndex = index;
			lastTapColor = pinColor;

			// A view can have only one parent, so the bubble is removed before it is added again
			// at the new position.
			mapView.removeView(bubble);
			bubble.setVisibility(View.GONE);

			Projection projection = mapView.getProjection();
			Point p = new Point();
			projection.toPixels(overlays.get(index).getPoint(), p);

			// Moves the anchor 55 px left and up towards the pin top: with a 40 px marker, y
			// changes by -33.
			p.offset(-55, -markerHeight + 7);

			GeoPoint target = projection.fromPixels(p.x, p.y);

			MapView.LayoutParams params = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, target,
					MapView.LayoutParams.BOTTOM_CENTER);
			bubble.setLayoutParams(params);

			TextView tv = (TextView) bubble.findViewById(R.id.txt_user_info);
			tv.setText(CanvasMapActivity.getUserInfo(overlays
					.get(index).getTitle()));

			mapView.addView(bubble);
			bubble.setVisibility(View.VISIBLE);

			handled = true;
		}
		return handled;
	}

	public static int getLastTapIndex() {
		return lastTapIndex;
	}

	public static char getLastTapColor() {
		return lastTapColor;
	}
}
