/*
 * Robolectric tests that drive the account and information screens through AppTestSupport. They
 * check the intents these screens start and the text they show from the local campaign server.
 * Each started intent is taken in order with nextIntent, so assertions follow the order of the
 * clicks. Small helpers check view, call and email-chooser intents by action and data.
 */
package com.apps.MobileVoterApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Main menu, About, HQ menu and logout, Help, Contacts, Campaign info, store. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTestSupport {

	/**
	 * Takes the next started intent and checks that it is a VIEW of exactly this URI.
	 */
	static void assertView(String url) {
		Intent intent = nextIntent();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	static void assertCall(String number) {
		Intent intent = nextIntent();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:" + number, intent.getDataString());
	}

	static void assertEmailChooser(String address) {
		Intent intent = nextIntent();
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT; only the first recipient is
		// checked.
		Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(address, send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void mainMenuOpensAboutLoginAndSignUp() {
		MobileVoterApp menu = start(MobileVoterApp.class);
		click(menu, R.id.btnAbout);
		assertEquals(About.class.getName(), nextIntent().getComponent().getClassName());
		click(menu, R.id.btnLogin);
		assertEquals(Login.class.getName(), nextIntent().getComponent().getClassName());
		click(menu, R.id.btnSignUp);
		assertView("http://203.0.113.10/signup.php");
	}

	@Test
	public void aboutShowsTheFeedAndCallsAndMails() {
		About about = start(About.class);
		// The feed arrives on a worker thread, so the test waits for the phone number to appear
		// before checking the rest.
		await(() -> text(about, R.id.txtCallNo).equals("5551230000"));
		assertEquals("Field tools for campaign volunteers.", text(about, R.id.txtAbout));
		assertEquals("info@harper.example", text(about, R.id.txtEmail));
		assertEquals("http://203.0.113.10/video/about.html",
				shadowOf((WebView) about.findViewById(R.id.webAbout)).getLastLoadedUrl());
		click(about, R.id.txtCallNo);
		assertCall("5551230000");
		click(about, R.id.txtEmail);
		assertEmailChooser("info@harper.example");
	}

	@Test
	public void hqButtonsOpenTheirScreensAndLogoutForgetsTheDevice() {
		MyHQ hq = signedIn();
		// The buttons and screens arrays are parallel: index i holds a button and the screen it
		// must open. Adding a button means adding its screen at the same index.
		int[] buttons = { R.id.btnWalkList, R.id.btnCanvas, R.id.btnGOTV, R.id.btnSignLocator, R.id.btnContact,
				R.id.btnCampaign, R.id.btnHelp };
		Class<?>[] screens = { WalkList.class, CanvasMapActivity.class, GOTVMapActivity.class, YardMapActivity.class,
				ContactUs.class, Campaign.class, Help.class };
		for (int i = 0; i < buttons.length; i++) {
			click(hq, buttons[i]);
			assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
		}
		click(hq, R.id.btnLogout);
		next(MobileVoterApp.class);
		// The logout request carries the device ID set in freshProcess.
		assertTrue(asked("/logout.php?UDID=remembered-device"));

		// After logout, a fresh start goes from the splash through Processor to Login instead of
		// HQ, showing the device is no longer remembered.
		start(SplashMain.class);
		next(Processor.class);
		next(Login.class);
	}

	@Test
	public void helpShowsTheCampaignsHelpAndDoneCloses() {
		click(signedIn(), R.id.btnHelp);
		Help help = next(Help.class);
		await(() -> text(help, R.id.txtHelp).startsWith("Pick a walk list"));
		click(help, R.id.btnDone);
		assertTrue(help.isFinishing());
	}

	@Test
	public void contactRowsCallAndMailTheirContact() {
		click(signedIn(), R.id.btnContact);
		ContactUs contacts = next(ContactUs.class);
		await(() -> contacts.getListAdapter() != null);
		assertEquals(2, contacts.getListAdapter().getCount());
		// Position 1 is the second of the two contacts.
		View row = row(contacts, 1);
		assertEquals("Lee Park", text(row, R.id.lblName));
		assertEquals("Volunteer Coordinator", text(row, R.id.lblAddress));
		// performClick returns true only when a listener handled the click.
		assertTrue(row.findViewById(R.id.btnPhone).performClick());
		assertCall("5552220002");
		assertTrue(row.findViewById(R.id.btnEmail).performClick());
		assertEmailChooser("lee@harper.example");
	}

	static int partyIcon(Campaign campaign) {
		// Reads which drawable resource the party button's image was created from.
		return shadowOf(((ImageButton) campaign.findViewById(R.id.imgParty12)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void campaignShowsTheCandidatePhotoAndFaq() {
		click(signedIn(), R.id.btnCampaign);
		Campaign campaign = next(Campaign.class);
		await(() -> campaign.getListAdapter() != null);
		assertEquals("Dana Harper", text(campaign, R.id.txtName));
		assertEquals("County Board, District 3", text(campaign, R.id.txtTitle));
		assertEquals(R.drawable.icon_donkey, partyIcon(campaign));
		assertNotNull(((BitmapDrawable) campaign.findViewById(R.id.imgPhoto).getBackground()).getBitmap());
		// Confirms the photo was fetched from the server, not only that some bitmap was set.
		assertTrue(asked("/photos/candidate.png"));

		assertEquals(2, campaign.getListAdapter().getCount());
		View faq = row(campaign, 1);
		assertEquals("Where do I vote?", text(faq, R.id.lblQuestion));
		assertTrue(faq.findViewById(R.id.btnPlayVideo).performClick());
		assertView("http://203.0.113.10/video/polling-place.html");
		click(campaign, R.id.btnPhone);
		assertCall("5551234567");
		click(campaign, R.id.btnText);
		assertView("sms:5551234567");

		// Changes the candidate's party in the server's data. The next Campaign reads it afresh
		// and must show the elephant icon.
		server.children("candidate").get(0).setAttribute("CandidateParty", "R");
		Campaign republican = start(Campaign.class);
		await(() -> republican.getListAdapter() != null);
		assertEquals(R.drawable.icon_elephant, partyIcon(republican));
	}

	@Test
	public void storeButtonsOpenTheirVendorPages() {
		CampaignStore store = start(CampaignStore.class);
		int[] buttons = { R.id.btnWebDesign, R.id.btnPolling, R.id.btnYardSign, R.id.btnGOTVPhoning, R.id.btnAutoCalls,
				R.id.btnOther };
		// The page names line up with the buttons by index.
		String[] pages = { "webdesign", "polling", "yardsigns", "phoning", "autocalls", "other" };
		for (int i = 0; i < buttons.length; i++) {
			click(store, buttons[i]);
			assertView("http://www.campaignvendor.example/mobilevoter/" + pages[i] + ".php");
		}
		// HQ on the store screen only finishes it.
		click(store, R.id.btnMyHQ);
		assertTrue(store.isFinishing());
	}
}
