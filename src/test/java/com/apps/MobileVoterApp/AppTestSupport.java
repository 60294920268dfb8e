/*
 * Base for the app tests. It sets up one campaign server per JVM and routes the app's HTTP to it.
 * Before each test it resets the app's static state and the server. Its helpers start screens,
 * take started intents in order, click views, read texts and alerts, report GPS fixes, and touch
 * or drag on maps. await runs the main looper until work posted from worker threads is done.
 */
package com.apps.MobileVoterApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import campaignserver.CampaignServer;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the stand-in campaign server once, before any request, and drives the app like a user. */
public abstract class AppTestSupport {
	/**
	 * Shared by every test class; its recorded requests and data are reset before each test.
	 */
	static final CampaignServer server;
	static {
		try {
			server = new CampaignServer();
		} catch (Exception e) {
			// A server that cannot start fails class initialisation, so every test using this
			// class errors out.
			throw new ExceptionInInitializerError(e);
		}
		// The standard Java proxy properties send the app's plain http URLs, whatever host they
		// name, to the local server's port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}
	/**
	 * The coordinates that every GPS helper below reports and drags from.
	 */
	static final double LAT = 39.7812, LNG = -89.6501;

	@Before
	public void freshProcess() throws Exception {
		// each test is a new start of the app: its static state as the process begins
		Client.ClientID = -1;
		Client.CampaignName = "";
		Client.passcode = "";
		Client.isPublic = "0";
		Client.fromWalkList = "n";
		Client.urlName = "";
		// Reflection clears every public List field of listarrayadapter, so a new list there is
		// reset without editing this. f.get(null) needs every public field to be static.
		for (java.lang.reflect.Field f : listarrayadapter.class.getFields()) {
			if (f.get(null) instanceof java.util.List) {
				((java.util.List<?>) f.get(null)).clear();
			}
		}
		server.reset();
		// Every test starts as the device named remembered-device; call device again to act as
		// another.
		device("remembered-device");
	}

	/** The device ID the phone reports, which the server may remember. */
	static void device(String udid) {
		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(udid);
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	static void await(BooleanSupplier condition) {
		// Fails after 15 seconds. Each pass first idles the main looper, so handler messages from
		// worker threads run before the condition is tested, then sleeps 20 ms.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The activity the app starts next, created and shown as the system would. */
	static <T extends Activity> T next(Class<T> expected) {
		Intent intent = nextIntent();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Builds the activity with the very intent that was started, so its extras reach the new
		// screen.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static Intent nextIntent() {
		// A one-element array lets the lambda hand back the intent. getNextStartedActivity removes
		// it, so each call returns the next start in order.
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf((android.app.Application) context()).getNextStartedActivity()) != null);
		return started[0];
	}

	static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent(context(), cls)).setup().get();
	}

	/** Signs in as the remembered device does at the start, and returns the HQ menu. */
	static MyHQ signedIn() {
		start(Processor.class);
		return next(MyHQ.class);
	}

	/** The row the list shows at this position, as the list view builds it. */
	static View row(ListActivity screen, int position) {
		ListView list = screen.getListView();
		// A null convertView makes the adapter inflate a fresh row, which need not be attached to
		// the list.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick is true only when a click listener was set, so an unwired button fails
		// here.
		assertTrue(view.performClick());
	}

	/** Waits for an alert (not a progress dialog) with this message and returns it. */
	static AlertDialog alert(String message) {
		await(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The device reports this location from GPS, as it would on the street. */
	static void locate(double lat, double lng) {
		LocationManager lm = locationManager();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(location);
	}

	static LocationManager locationManager() {
		return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The screen is left before any fix came; a fix then comes and asks the server nothing. */
	static void leaveBeforeAFix(Class<? extends Activity> screen) {
		// Runs the full create-to-destroy lifecycle, then checks that a later fix neither sets
		// SearchCls.myGlat nor sends a request. The screen must therefore stop listening when it
		// goes away.
		Robolectric.buildActivity(screen, new Intent(context(), screen)).setup().pause().stop().destroy();
		int asked = server.requests.size();
		SearchCls.myGlat = 0;
		locate(LAT, LNG);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the fix reached the screen", 0, SearchCls.myGlat, 0);
		assertEquals(asked, server.requests.size());
	}

	/** GPS is off when the screen opens: the user enables it from the alert and comes back. */
	static <T extends Activity> T enableGpsAndComeBack(Class<T> screen) {
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		org.robolectric.android.controller.ActivityController<T> opened =
				Robolectric.buildActivity(screen, new Intent(context(), screen)).setup();
		// The positive button must open the location-source settings screen.
		alert("Your GPS is disabled! Would you like to enable it?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextIntent().getAction());
		opened.pause().stop();
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Coming back must start the screen again; next takes that new instance, which then
		// receives the fix.
		opened.restart().start().resume();
		T again = next(screen);
		locate(LAT, LNG);
		return again;
	}

	/** Drags the centre marker at the fix a little; returns the overlays once the map has loaded again. */
	static java.util.List<com.google.android.maps.Overlay> reloadByDragging(MapView map, String list) {
		// The last overlay is taken as the centre marker. The wait ends when requests with this
		// prefix rise by one and that marker object has been replaced.
		com.google.android.maps.Overlay marker = map.getOverlays().get(map.getOverlays().size() - 1);
		long loads = server.requests.stream().filter(r -> r.startsWith(list)).count();
		dragMarker(map, LAT, LNG, 10, 10);
		await(() -> server.requests.stream().filter(r -> r.startsWith(list)).count() == loads + 1
				&& !map.getOverlays().contains(marker));
		return map.getOverlays();
	}

	/** A finger down and up at this pixel of the map. */
	static void touch(MapView map, int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		map.onTouchEvent(event);
		event.recycle();
	}

	/** Taps the pin at this point, just above its tip. */
	static void tapPin(MapView map, double lat, double lng) {
		Point p = map.getProjection().toPixels(new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6)), null);
		touch(map, MotionEvent.ACTION_DOWN, p.x, p.y - 3);
		touch(map, MotionEvent.ACTION_UP, p.x, p.y - 3);
	}

	/** Drags the centre marker at this point by (dx, dy) pixels; returns where it was dropped. */
	static GeoPoint dragMarker(MapView map, double lat, double lng, int dx, int dy) {
		Point p = map.getProjection().toPixels(new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6)), null);
		// Grabs the marker 2 pixels right of and below the point, moves halfway, then releases.
		// With dx = dy = 10 it presses at p+2, moves to p+7 and lifts at p+12.
		touch(map, MotionEvent.ACTION_DOWN, p.x + 2, p.y + 2);
		touch(map, MotionEvent.ACTION_MOVE, p.x + 2 + dx / 2, p.y + 2 + dy / 2);
		touch(map, MotionEvent.ACTION_UP, p.x + 2 + dx, p.y + 2 + dy);
		// Without the 2-pixel grab offset, the drop point is p+dx, p+dy.
		return map.getProjection().fromPixels(p.x + dx, p.y + dy);
	}

	static boolean asked(String prefix) {
		for (String request : server.requests) {
			if (request.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	static HashMap<String, String> voterRow(java.util.List<HashMap<String, String>> rows, String voterID) {
		for (HashMap<String, String> row : rows) {
			if (voterID.equals(row.get("VoterID"))) {
				return row;
			}
		}
		// assertNotNull on null always fails with this message, so the final return is not
		// reached.
		assertNotNull("no row for " + voterID, null);
		return null;
	}
}
