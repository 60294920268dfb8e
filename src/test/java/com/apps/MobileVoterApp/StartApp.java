/*
 * Runs the launch chain once for the device id from the udid system property and prints the screen
 * that follows Processor, with the campaign title when that is MyHQ.
 */
package com.apps.MobileVoterApp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches SplashMain in Robolectric against the stand-in campaign
 * server, as the launcher does, and prints the screen it reaches and what that screen shows.
 * mvn -B -q test -Dtest=StartApp -Dudid=remembered-device
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

	@Test
	public void start() {
		device(System.getProperty("udid", "remembered-device"));
		start(SplashMain.class);
		next(Processor.class);
		// getShortClassName gives a class in the app's package with a leading dot, so .MyHQ
		// becomes MyHQ once the dots are removed.
		String screen = nextIntent().getComponent().getShortClassName().replace(".", "");
		if (screen.equals("MyHQ")) {
			// The title is read from a freshly built MyHQ, not from the screen the intent names.
			Activity hq = Robolectric.buildActivity(MyHQ.class).setup().get();
			System.out.println("Screen: MyHQ, campaign: " + text(hq, R.id.txtCamp));
		} else {
			System.out.println("Screen: " + screen);
		}
	}
}
