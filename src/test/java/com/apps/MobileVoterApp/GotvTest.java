/*
 * Drives the get-out-the-vote screens the same way as CanvassTest: sign in, start or follow a
 * screen, send the fix, wait for the load, then check views, intents, request paths and the
 * server's records. The map puts its voters in one pin overlay. The list filter reuses
 * CanvassTest.choose. The details screen walks a household and saves its GOTV flags. A public
 * campaign is checked through the centre the loaded map ends on.
 */
package com.apps.MobileVoterApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GOTV map, list and filter, details. */
@RunWith(RobolectricTestRunner.class)
public class GotvTest extends AppTestSupport {

	/**
	 * Sends the fix and waits for two overlays, the sign the voters are plotted; all five pins are
	 * in overlay 0.
	 */
	static MapView loadedMap(GOTVMapActivity screen) {
		MapView map = (MapView) screen.findViewById(R.id.map_view);
		locate(LAT, LNG);
		await(() -> map.getOverlays().size() == 2);
		return map;
	}

	@Test
	public void mapPlotsNearbyVotersAndABubbleOpensTheirSummary() {
		click(signedIn(), R.id.btnGOTV);
		GOTVMapActivity screen = next(GOTVMapActivity.class);
		MapView map = loadedMap(screen);
		assertTrue(asked("/gotv_list.php?CampaignID=7&lat=39.7812&lng=-89.6501"));
		assertEquals(5, ((ItemizedOverlay<?>) map.getOverlays().get(0)).size());

		// The household pin's details button sends voter 104 to a summary that loads
		// gotvdetail.php, and More Info leads to GOTVDetails.
		tapPin(map, 39.7803, -89.6490);
		assertEquals("Multiple Voters\n15 Elm Avenue", text(screen, R.id.txt_user_info));
		click(screen, R.id.details_img_button);
		VoterWebDetail summary = next(VoterWebDetail.class);
		assertEquals("http://203.0.113.10/gotvdetail.php?CampaignID=7&VoterID=104",
				shadowOf((WebView) summary.findViewById(R.id.myWeb)).getLastLoadedUrl());
		click(summary, R.id.btnMoreInfo);
		assertEquals(GOTVDetails.class.getName(), nextIntent().getComponent().getClassName());

		// back on the map with the loaded voters: the marker stands at the fix, and moving it replaces the pins
		MapView again = (MapView) start(GOTVMapActivity.class).findViewById(R.id.map_view);
		await(() -> again.getOverlays().size() == 2);
		// Dragging the marker on the reopened map reloads gotv_list.php; the size 2 matches the
		// overlays awaited just above.
		assertEquals(2, reloadByDragging(again, "/gotv_list.php").size());
	}

	@Test
	public void publicCampaignZoomsOutToTheCountry() {
		server.campaign.setAttribute("isPublic", "1");
		click(signedIn(), R.id.btnGOTV);
		MapView map = loadedMap(next(GOTVMapActivity.class));
		// fromPixels at the exact centre pixel returns the map's centre, as both pixel offsets are
		// zero, so the check reads where the public campaign centred the map.
		GeoPoint centre = map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
		assertEquals(39765187, centre.getLatitudeE6());
		assertEquals(-97942107, centre.getLongitudeE6());
	}

	@Test
	public void listLoadsOnceGpsIsEnabled() {
		signedIn();
		GoTV list = enableGpsAndComeBack(GoTV.class);
		await(() -> list.getListAdapter() != null);
		assertEquals(5, list.getListAdapter().getCount());
	}

	@Test
	public void listFiltersByAStreetWithASpaceAndAParty() {
		signedIn();
		GoTV list = start(GoTV.class);
		locate(LAT, LNG);
		await(() -> list.getListAdapter() != null);
		assertEquals(5, list.getListAdapter().getCount());

		click(list, R.id.myTitleFilter);
		Intent filterIntent = nextIntent();
		GOTVSearch filter = Robolectric.buildActivity(GOTVSearch.class, filterIntent).setup().get();
		Spinner streets = (Spinner) filter.findViewById(R.id.spnStreetNames);
		await(() -> streets.getAdapter() != null && streets.getCount() == 4);
		CanvassTest.choose(streets, "Elm Avenue");
		CanvassTest.choose((Spinner) filter.findViewById(R.id.spnPartyNames), "D");
		click(filter, R.id.btnDone);
		shadowOf(list).receiveResult(filterIntent, 1, new Intent());
		// Unlike the canvass filter, this request carries no lat or lng, only the campaign and the
		// filter fields, with the space in the street sent as a plus.
		await(() -> asked("/gotv_list.php?CampaignID=7&Party=D&EvenOdd=&StreetName=Elm+Avenue&Primary="));
		await(() -> list.getListAdapter().getCount() == 1);
		assertEquals("Dan Diaz", text(row(list, 0), R.id.lblName));

		// the list opened again (as from the map's List button) shows the loaded rows, and a row opens
		GoTV again = start(GoTV.class);
		again.getListView().performItemClick(row(again, 0), 0, 0);
		assertEquals(VoterWebDetail.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void detailsStepThroughTheHouseholdAndSaveBackToTheMap() {
		signedIn();
		Intent intent = new Intent(context(), GOTVDetails.class);
		intent.putExtra("from", "map");
		intent.putExtra("VoterID", "104");
		intent.putExtra("CampaignID", 7);
		GOTVDetails details = Robolectric.buildActivity(GOTVDetails.class, intent).setup().get();
		await(() -> text(details, R.id.txtName).equals("Dan Diaz"));
		// Voter 104's contacted toggle is on from the server; two Nexts reach 106, the third
		// member, whose need-ride toggle is on.
		assertTrue(((ToggleButton) details.findViewById(R.id.tbContacted)).isChecked());
		click(details, R.id.btnNext);
		click(details, R.id.btnNext);
		assertEquals("Finn Diaz", text(details, R.id.txtName));
		assertTrue(((ToggleButton) details.findViewById(R.id.tbNeedRide)).isChecked());

		((ToggleButton) details.findViewById(R.id.tbContacted)).setChecked(true);
		((ToggleButton) details.findViewById(R.id.tbVoted)).setChecked(true);
		((ToggleButton) details.findViewById(R.id.tbNeedRide)).setChecked(false);
		((EditText) details.findViewById(R.id.myNotes)).setText("Voted early");
		click(details, R.id.btnSave);
		alert("Voter updated successfull!").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// With from=map, closing the success alert returns to GOTVMapActivity; the record of 106,
		// the member on screen, holds the new flags and notes.
		assertEquals(GOTVMapActivity.class.getName(), nextIntent().getComponent().getClassName());
		assertEquals("1", server.voter("106").getAttribute("gotvContact"));
		assertEquals("1", server.voter("106").getAttribute("gotvVoted"));
		assertEquals("0", server.voter("106").getAttribute("gotvRide"));
		assertEquals("Voted early", server.voter("106").getAttribute("AddNotes"));

		// a voter the server does not know: nothing to show, and a save is not reported as done
		intent.putExtra("VoterID", "999");
		GOTVDetails unknown = Robolectric.buildActivity(GOTVDetails.class, intent).setup().get();
		await(() -> asked("/gotv_multiplevoters.php?CampaignID=7&VoterID=999"));
		click(unknown, R.id.btnSave);
		alert("Voter not updated. Check your internet connection.").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertFalse(unknown.isFinishing());
	}
}
