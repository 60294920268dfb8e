package com.apps.MobileVoterApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import campaignserver.CampaignServer;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the stand-in campaign server once, before any request, and drives the app like a user. */
public abstract class AppTestSupport {
	static final CampaignServer server;
	static {
		try {
			server = new CampaignServer();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}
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
		for (java.lang.reflect.Field f : listarrayadapter.class.getFields()) {
			if (f.get(null) instanceof java.util.List) {
				((java.util.List<?>) f.get(null)).clear();
			}
		}
		server.reset();
		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("remembered-device");
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	static void await(BooleanSupplier condition) {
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
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static Intent nextIntent() {
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf((android.app.Application) context()).getNextStartedActivity()) != null);
		return started[0];
	}

	static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent(context(), cls)).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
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
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(location);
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
		assertNotNull("no row for " + voterID, null);
		return null;
	}
}
