/*
 * Drives the yard-sign screens like CanvassTest, checking views, intents, request paths and the
 * server's records. The map keeps delivered signs in its first pin overlay and wanted ones in its
 * second, and the pins helper counts both after plotting. The delivery test links the two: a
 * delivered sign moves one address from the second count to the first. The list test runs the
 * canvass list first to show the yard list keeps its own rows.
 */
package com.apps.MobileVoterApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign locator map, yard sign list and filter, yard sign details. */
@RunWith(RobolectricTestRunner.class)
public class YardSignTest extends AppTestSupport {

	/** The map's green and red pin counts, once plotted. */
	static int[] pins(YardMapActivity screen) {
		MapView map = (MapView) screen.findViewById(R.id.map_view);
		// The helper sends the fix itself, so a caller only passes the screen; three overlays are
		// awaited, the first two holding the counted pins.
		locate(LAT, LNG);
		await(() -> map.getOverlays().size() == 3);
		return new int[] { ((ItemizedOverlay<?>) map.getOverlays().get(0)).size(),
				((ItemizedOverlay<?>) map.getOverlays().get(1)).size() };
	}

	@Test
	public void mapShowsSignsInPlaceGreenAndWantedRedAndOpensTheSummary() {
		click(signedIn(), R.id.btnSignLocator);
		YardMapActivity screen = next(YardMapActivity.class);
		int[] pins = pins(screen);
		assertEquals(1, pins[0]);
		assertEquals(2, pins[1]);

		MapView map = (MapView) screen.findViewById(R.id.map_view);
		// The household pin leads to a summary loading yarddetail.php for voter 108, and More Info
		// leads to YardDetails.
		tapPin(map, 39.7820, -89.6512);
		assertEquals("Multiple Voters\n20 Maple Court", text(screen, R.id.txt_user_info));
		click(screen, R.id.details_img_button);
		VoterWebDetail summary = next(VoterWebDetail.class);
		assertEquals("http://203.0.113.10/yarddetail.php?CampaignID=7&VoterID=108",
				shadowOf((WebView) summary.findViewById(R.id.myWeb)).getLastLoadedUrl());
		click(summary, R.id.btnMoreInfo);
		assertEquals(YardDetails.class.getName(), nextIntent().getComponent().getClassName());

		// back on the map with the loaded signs: the marker stands at the fix, and moving it replaces the pins
		MapView again = (MapView) start(YardMapActivity.class).findViewById(R.id.map_view);
		await(() -> again.getOverlays().size() == 3);
		// Dragging reloads signs_list.php; the size 3 matches the overlays awaited just above.
		assertEquals(3, reloadByDragging(again, "/signs_list.php").size());

		// The shared voterYardList is emptied so the signs loaded above cannot pass for a load in
		// the leave-early check.
		listarrayadapter.voterYardList.clear();
		leaveBeforeAFix(YardMapActivity.class);
	}

	@Test
	public void listAndFilterShowTheMatchingAddressesAndARowOpensTheYardSummary() {
		// the canvass list was used just before
		Canvas canvass = CanvassTest.loadedList();
		CanvassTest.clickRow(canvass, 0);
		// Taking the summary intent here keeps it from being read as the filter intent further
		// down.
		nextIntent();

		YardSign list = start(YardSign.class);
		locate(LAT, LNG);
		await(() -> list.getListAdapter() != null);
		// Three rows, not the canvass list's five, show the yard list loads its own data.
		assertEquals(3, list.getListAdapter().getCount());

		click(list, R.id.myTitleFilter);
		Intent filterIntent = nextIntent();
		YardSearch filter = Robolectric.buildActivity(YardSearch.class, filterIntent).setup().get();
		Spinner streets = (Spinner) filter.findViewById(R.id.spnStreetNames);
		await(() -> streets.getAdapter() != null && streets.getCount() == 4);
		CanvassTest.choose(streets, "Oak Street");
		click(filter, R.id.btnDone);
		shadowOf(list).receiveResult(filterIntent, 1, new Intent());
		// Party stays empty and no lat or lng is sent; the street's space goes as a plus.
		await(() -> asked("/signs_list.php?CampaignID=7&Party=&EvenOdd=&StreetName=Oak+Street&Primary="));
		await(() -> list.getListAdapter().getCount() == 1);
		assertEquals("Alice Brown", text(row(list, 0), R.id.lblName));

		// the list opened again (as from the map's List button) shows the loaded rows
		YardSign again = start(YardSign.class);
		again.getListView().performItemClick(row(again, 0), 0, 0);
		VoterWebDetail summary = next(VoterWebDetail.class);
		assertEquals("http://203.0.113.10/yarddetail.php?CampaignID=7&VoterID=101",
				shadowOf((WebView) summary.findViewById(R.id.myWeb)).getLastLoadedUrl());
	}

	@Test
	public void deliveringASignStoresItAndTurnsThePinGreen() {
		signedIn();
		Intent intent = new Intent(context(), YardDetails.class);
		intent.putExtra("from", "map");
		intent.putExtra("VoterID", "101");
		intent.putExtra("CampaignID", 7);
		YardDetails details = Robolectric.buildActivity(YardDetails.class, intent).setup().get();
		await(() -> text(details, R.id.txtName).equals("Alice Brown"));
		ToggleButton wanted = (ToggleButton) details.findViewById(R.id.tbYardSign);
		ToggleButton delivered = (ToggleButton) details.findViewById(R.id.tbYardSignDelivered);
		assertTrue(wanted.isChecked());
		assertFalse(delivered.isChecked());
		// Voter 101 wants a sign not yet delivered and is alone in the household, so Next is
		// disabled.
		assertFalse(details.findViewById(R.id.btnNext).isEnabled());

		delivered.setChecked(true);
		click(details, R.id.btnSave);
		alert("Voter updated successfull!").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// A delivered sign is stored as YardSign 2; on the map this address moves from the second
		// overlay to the first, giving 2 and 1 against 1 and 2 before.
		assertEquals("2", server.voter("101").getAttribute("YardSign"));
		int[] pins = pins(next(YardMapActivity.class));
		assertEquals(2, pins[0]);
		assertEquals(1, pins[1]);
	}
}
