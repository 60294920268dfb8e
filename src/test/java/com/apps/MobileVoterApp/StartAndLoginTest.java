/*
 * Follows the launch chain from SplashMain through Processor to MyHQ or Login, decided by the
 * device id set with device. Then drives the login form's field checks and the server's passcode
 * answer, before and after a logout.
 */
package com.apps.MobileVoterApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start from the launcher, and logging in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends AppTestSupport {

	@Test
	public void startOpensMyHQForARememberedDevice() {
		start(SplashMain.class);
		next(Processor.class);
		MyHQ hq = next(MyHQ.class);
		assertEquals("Harper for County Board", text(hq, R.id.txtCamp));
		// The campaign id kept on Client after the start is the 7 sent as CampaignID in the other
		// tests' requests.
		assertEquals(7, Client.ClientID);
	}

	@Test
	public void startAsksAnUnknownDeviceToLogIn() {
		device("new-device");
		start(SplashMain.class);
		next(Processor.class);
		next(Login.class);
	}

	@Test
	public void loginChecksTheFieldsAndThePasscodeTheServerReturns() {
		device("new-device");
		Login login = start(Login.class);
		click(login, R.id.btnLogin);
		alert("Please enter username.");

		((EditText) login.findViewById(R.id.txtuserName)).setText("volunteer");
		click(login, R.id.btnLogin);
		alert("Please enter password.");

		((EditText) login.findViewById(R.id.txtPassCode)).setText("1111");
		// A wrong passcode still reaches the server with user, passcode and device id; only the
		// server's answer brings the alert.
		click(login, R.id.btnLogin);
		alert("Invalid passcode.");
		assertTrue(asked("/passcode.php?username=volunteer&PassCode=1111&UDID=new-device"));

		((EditText) login.findViewById(R.id.txtPassCode)).setText("4321");
		click(login, R.id.btnLogin);
		MyHQ hq = next(MyHQ.class);
		assertEquals("Harper for County Board", text(hq, R.id.txtCamp));

		// the server now remembers this device, so the next start skips the login
		start(SplashMain.class);
		next(Processor.class);
		next(MyHQ.class);

		// after Logout, an unknown user does not get in with the last user's passcode
		click(hq, R.id.btnLogout);
		next(MobileVoterApp.class);
		login = start(Login.class);
		((EditText) login.findViewById(R.id.txtuserName)).setText("stranger");
		((EditText) login.findViewById(R.id.txtPassCode)).setText("4321");
		click(login, R.id.btnLogin);
		alert("Invalid passcode.");
	}
}
