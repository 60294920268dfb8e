// Stand-in for Google's maps add-on: converts between screen pixels and points.
package com.google.android.maps;

import android.graphics.Point;

/**
 * Pixel and point conversion.
 */
public interface Projection {
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
