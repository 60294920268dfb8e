/*
 * Drives the canvass screens in Robolectric against the test server from AppTestSupport. Each test
 * signs in, starts or follows a screen, and sends a fix with locate. It then waits with await for
 * the background load and checks views, the next intent, the request paths the server saw and the
 * voter records it now holds. The shared fix shows up in requests as lat=39.7812 and lng=-89.6501.
 * Each save test also runs against a voter the server lacks. GotvTest and YardSignTest reuse the
 * static helpers here, so changing their waits changes those tests too.
 */
package com.apps.MobileVoterApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Canvass map, list and filter, walk lists, voter summary, details, edit, survey. */
@RunWith(RobolectricTestRunner.class)
public class CanvassTest extends AppTestSupport {

	/**
	 * Returns only once the adapter is set, that is after the fix was sent and the nearby voters
	 * loaded, so callers can read rows at once; the fix is sent after the screen starts so the
	 * load uses it.
	 */
	static Canvas loadedList() {
		signedIn();
		Canvas list = start(Canvas.class);
		locate(LAT, LNG);
		await(() -> list.getListAdapter() != null);
		return list;
	}

	/**
	 * Clicks through the ListView itself, passing the row view and its position as both position
	 * and id, so the activity's own item-click handling runs as for a tap.
	 */
	static void clickRow(Canvas list, int position) {
		ListView view = list.getListView();
		view.performItemClick(row(list, position), position, position);
	}

	/**
	 * The cast fails the test if the overlay at that index does not hold items.
	 */
	static int pins(MapView map, int overlay) {
		return ((ItemizedOverlay<?>) map.getOverlays().get(overlay)).size();
	}

	@Test
	public void mapPlotsColouredPinsOpensBubblesAndReloadsWhereTheMarkerIsDropped() {
		click(signedIn(), R.id.btnCanvas);
		CanvasMapActivity screen = next(CanvasMapActivity.class);
		MapView map = (MapView) screen.findViewById(R.id.map_view);
		locate(LAT, LNG);
		// Four overlays is the sign the fetched voters are plotted; reading pin counts sooner
		// could see empty overlays.
		await(() -> map.getOverlays().size() == 4);
		assertTrue(asked("/clist.php?CampaignID=7&lat=39.7812&lng=-89.6501"));
		// green: D voter and D household; red: R household; purple: mixed household and other party
		assertEquals(2, pins(map, 0));
		assertEquals(1, pins(map, 1));
		assertEquals(2, pins(map, 2));

		// A household pin shows the multiple-voters title with its address; the second tap
		// replaces the bubble text, so the details button below acts on voter 101 with from=map.
		tapPin(map, 39.7814, -89.6505);
		assertEquals("Multiple Voters\n102 Oak Street", text(screen, R.id.txt_user_info));
		tapPin(map, 39.7812, -89.6501);
		assertEquals("Alice Brown\n101 Oak Street", text(screen, R.id.txt_user_info));
		click(screen, R.id.details_img_button);
		Intent summary = nextIntent();
		assertEquals(VoterWebDetail.class.getName(), summary.getComponent().getClassName());
		assertEquals("101", summary.getStringExtra("VoterID"));
		assertEquals("map", summary.getStringExtra("from"));

		// The drop starts a second clist.php load, so the await counts two matching requests: the
		// first load plus the reload.
		GeoPoint dropped = dragMarker(map, LAT, LNG, 60, 80);
		await(() -> server.requests.stream().filter(r -> r.startsWith("/clist.php")).count() == 2);
		String reload = server.requests.stream().filter(r -> r.startsWith("/clist.php")).reduce((a, b) -> b).get();
		// Each replaceAll leaves only the number after its parameter; if the parameter were absent
		// the whole path would remain and parseDouble would throw, failing the test.
		double lat = Double.parseDouble(reload.replaceAll(".*&lat=([-0-9.]+).*", "$1"));
		double lng = Double.parseDouble(reload.replaceAll(".*&lng=([-0-9.]+).*", "$1"));
		// E6 values are micro-degrees, so 39781200 / 1E6 gives 39.7812; the query carries four
		// decimals, which the 1e-4 tolerance covers.
		assertEquals(dropped.getLatitudeE6() / 1E6, lat, 1e-4);
		assertEquals(dropped.getLongitudeE6() / 1E6, lng, 1e-4);
		// A drop point more than 0.001 degrees south of the fix shows the reload used the dropped
		// point, not the first fix.
		assertTrue(lat < LAT - 0.001);

		// the list shows the loaded voters; its Map button opens the map with them, the marker at the fix
		// (CanvasMapActivity keeps its pin overlays from its start, so a reload adds none)
		click(screen, R.id.btnList);
		click(next(Canvas.class), R.id.btnMap);
		MapView again = (MapView) next(CanvasMapActivity.class).findViewById(R.id.map_view);
		await(() -> again.getOverlays().size() == 4);
		assertEquals(4, reloadByDragging(again, "/clist.php").size());
	}

	@Test
	public void mapLoadsOnceGpsIsEnabledAndNothingLoadsAfterTheScreenIsLeft() {
		signedIn();
		MapView map = (MapView) enableGpsAndComeBack(CanvasMapActivity.class).findViewById(R.id.map_view);
		await(() -> map.getOverlays().size() == 4);
		assertEquals(2, pins(map, 0));

		// The shared voterList is emptied so the voters loaded above cannot pass for a load in the
		// two leave-early checks that follow.
		listarrayadapter.voterList.clear();
		leaveBeforeAFix(CanvasMapActivity.class);
		leaveBeforeAFix(Canvas.class);
	}

	@Test
	public void listShowsNearbyVotersAndOpensTheirSummary() {
		Canvas list = loadedList();
		assertEquals(5, list.getListAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Alice Brown", text(first, R.id.lblName));
		assertEquals("101 Oak Street", text(first, R.id.lblAddress));
		// getCreatedFromResId tells which drawable resource the party image came from, so this
		// pins the donkey icon to this row.
		assertEquals(R.drawable.icon_donkey, shadowOf(((ImageView) first.findViewById(R.id.imgParty)).getDrawable()).getCreatedFromResId());

		clickRow(list, 1);
		VoterWebDetail summary = next(VoterWebDetail.class);
		assertEquals("http://203.0.113.10/voterdetail.php?CampaignID=7&VoterID=102",
				shadowOf((WebView) summary.findViewById(R.id.myWeb)).getLastLoadedUrl());
		click(summary, R.id.btnMoreInfo);
		Intent details = nextIntent();
		assertEquals(VoterDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("102", details.getStringExtra("VoterID"));
		assertEquals("detail", details.getStringExtra("from"));
	}

	@Test
	public void listWarnsWhenGpsIsOffOrNoVoterIsNear() {
		LocationManager lm = locationManager();
		// GPS goes off before any sign-in, so starting Canvas shows the enable-GPS alert rather
		// than a list.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		start(Canvas.class);
		alert("Your GPS is disabled! Would you like to enable it?");

		// The server has no voters near 0,0, so this fix leads to the no-data alert.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		signedIn();
		start(Canvas.class);
		locate(0, 0);
		alert("Unable to get voter data of the area.");
	}

	/**
	 * Picks the first item whose toString equals value and waits until the spinner reports it
	 * selected, as the selection may apply later; a value not listed fails the test naming it.
	 */
	static void choose(Spinner spinner, String value) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(value)) {
				spinner.setSelection(i);
				await(() -> spinner.getSelectedItem().toString().equals(value));
				return;
			}
		}
		throw new AssertionError("no " + value);
	}

	@Test
	public void filterReloadsOnlyTheMatchingVotersAndCancelChangesNothing() {
		Canvas list = loadedList();
		click(list, R.id.myTitleFilter);
		Intent filterIntent = nextIntent();
		// The filter screen is built from the intent Canvas started, so receiveResult below can
		// match the result to that request.
		CanvasSearch filter = Robolectric.buildActivity(CanvasSearch.class, filterIntent).setup().get();
		Spinner streets = (Spinner) filter.findViewById(R.id.spnStreetNames);
		await(() -> streets.getAdapter() != null && streets.getCount() == 4);
		choose(streets, "Elm Avenue");
		choose((Spinner) filter.findViewById(R.id.spnPartyNames), "R");
		click(filter, R.id.btnDone);
		assertTrue(filter.isFinishing());
		shadowOf(list).receiveResult(filterIntent, 1, new Intent());
		// The reload carries the fix and every filter field, blank ones as empty values, with the
		// space in the street name sent as a plus; one voter matches.
		await(() -> asked("/clist.php?CampaignID=7&lat=39.7812&lng=-89.6501&Party=R&EvenOdd=&StreetName=Elm+Avenue&Primary="));
		await(() -> list.getListAdapter().getCount() == 1);
		assertEquals("Eve Diaz", text(row(list, 0), R.id.lblName));

		// The request count before the cancel lets the final check look only at requests made
		// after it.
		int asked = server.requests.size();
		click(list, R.id.myTitleFilter);
		Intent again = nextIntent();
		CanvasSearch cancelled = Robolectric.buildActivity(CanvasSearch.class, again).setup().get();
		click(cancelled, R.id.btnCancel);
		// Result code 0 equals Activity.RESULT_CANCELED; idling the main looper runs anything the
		// result queued, so a reload, had one started, would show up.
		shadowOf(list).receiveResult(again, 0, new Intent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.getListAdapter().getCount());
		assertFalse(server.requests.subList(asked, server.requests.size()).stream().anyMatch(r -> r.startsWith("/clist.php")));
	}

	@Test
	public void walkListShowsOnlyItsVoters() {
		// Row 0 of the two walk lists, WalkListID 1, opens Canvas, which after the fix loads
		// wlist.php and shows its two addresses in order.
		click(signedIn(), R.id.btnWalkList);
		WalkList walkLists = next(WalkList.class);
		await(() -> walkLists.getListAdapter() != null);
		assertEquals(2, walkLists.getListAdapter().getCount());
		assertEquals("Oak Street", text(row(walkLists, 0), R.id.lblName));
		ListView view = walkLists.getListView();
		view.performItemClick(row(walkLists, 0), 0, 0);
		Canvas list = next(Canvas.class);
		locate(LAT, LNG);
		await(() -> list.getListAdapter() != null);
		assertTrue(asked("/wlist.php?CampaignID=7&WalkListID=1"));
		assertEquals(2, list.getListAdapter().getCount());
		assertEquals("101 Oak Street", text(row(list, 0), R.id.lblAddress));
		assertEquals("102 Oak Street", text(row(list, 1), R.id.lblAddress));
	}

	/**
	 * Builds the details intent directly. VoterID goes as a String, as in the summary intents
	 * checked above, while CampaignID is an int.
	 */
	static Intent detailsOf(String voterID, String from) {
		Intent intent = new Intent(context(), VoterDetails.class);
		intent.putExtra("from", from);
		intent.putExtra("VoterID", voterID);
		intent.putExtra("CampaignID", 7);
		return intent;
	}

	@Test
	public void detailsStepThroughTheHouseholdAndSaveTheVisit() {
		signedIn();
		Client.urlName = "voter";
		VoterDetails details = Robolectric.buildActivity(VoterDetails.class, detailsOf("102", "detail")).setup().get();
		await(() -> text(details, R.id.txtName).equals("Bob Cole"));
		// Voter 102 opens on the first household member, so Previous starts disabled; one Next
		// reaches the last member, 103, and Next turns disabled.
		assertFalse(details.findViewById(R.id.btnPrevious).isEnabled());
		click(details, R.id.btnNext);
		assertEquals("Carol Cole", text(details, R.id.txtName));
		assertFalse(details.findViewById(R.id.btnNext).isEnabled());
		assertTrue(((ToggleButton) details.findViewById(R.id.tbVoteByMail)).isChecked());

		((ToggleButton) details.findViewById(R.id.tbSupporter)).setChecked(true);
		((ToggleButton) details.findViewById(R.id.tbUnknown)).setChecked(false);
		((EditText) details.findViewById(R.id.myNotes)).setText("Leaning our way & friendly");
		click(details, R.id.btnSave);
		AlertDialog saved = alert("Voter updated successfull!");
		saved.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals(Canvas.class.getName(), nextIntent().getComponent().getClassName());
		// Save writes only the member on screen: 103 gets supporter 1, unknownsupport 0 and the
		// notes with the ampersand intact, while 102 keeps supporter 0.
		assertEquals("1", server.voter("103").getAttribute("supporter"));
		assertEquals("0", server.voter("103").getAttribute("unknownsupport"));
		assertEquals("Leaning our way & friendly", server.voter("103").getAttribute("AddNotes"));
		assertEquals("0", server.voter("102").getAttribute("supporter"));

		click(details, R.id.btnSurvey);
		Survey survey = next(Survey.class);
		assertEquals("http://203.0.113.10/survey/survey.php?UDID=remembered-device&CampaignID=7&VoterID=103",
				shadowOf((WebView) survey.findViewById(R.id.myWeb)).getLastLoadedUrl());

		// a voter the server does not know: nothing to show, and a save is not reported as done
		VoterDetails unknown = Robolectric.buildActivity(VoterDetails.class, detailsOf("999", "detail")).setup().get();
		// An unknown voter shows no name to wait for, so the test waits for its multiplevoters.php
		// request instead.
		await(() -> asked("/multiplevoters.php?CampaignID=7&VoterID=999"));
		click(unknown, R.id.btnSave);
		alert("Voter not updated. Check your internet connection.").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertFalse(unknown.isFinishing());
	}

	@Test
	public void editStoresNewNamesAndParty() {
		signedIn();
		VoterDetails details = Robolectric.buildActivity(VoterDetails.class, detailsOf("101", "map")).setup().get();
		await(() -> text(details, R.id.txtName).equals("Alice Brown"));
		// Edit opens EditVoter with the stored first name filled in; btnOther picks party O, and
		// the save keeps the untouched first name.
		click(details, R.id.btnEdit);
		EditVoter edit = next(EditVoter.class);
		assertEquals("Alice", ((EditText) edit.findViewById(R.id.txtFirstName)).getText().toString());
		((EditText) edit.findViewById(R.id.txtLastName)).setText("Brown-Smith");
		click(edit, R.id.btnOther);
		click(edit, R.id.btnSave);
		alert("Voter updated successfull!");
		assertEquals("Brown-Smith", server.voter("101").getAttribute("LastName"));
		assertEquals("O", server.voter("101").getAttribute("Party"));
		assertEquals("Alice", server.voter("101").getAttribute("FirstName"));

		// the server no longer has the voter: the next save is not reported as done
		server.campaign.removeChild(server.voter("101"));
		click(edit, R.id.btnSave);
		alert("Voter not updated. Check your internet connection.");
	}
}
