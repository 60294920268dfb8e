/*
 * Shows a campaign's voters as red and green map pins around a center point and reloads them when
 * that point changes. onCreate either reuses the shared yard list and the saved SearchCls
 * location, or waits for a location fix, and MyLocationListener hands the fix to fetchVoters.
 * fetchVoters downloads on a worker thread, then a Handler calls runService on the UI thread.
 * runService rebuilds both YardOverlay layers and starts DownloadAsyncTask, which sorts records by
 * color and places the pins and a draggable center marker. Dropping that marker sets a new center
 * and calls fetchVoters again, while the static record lists serve YardOverlay's tap bubble and
 * details button.
 */
package com.apps.MobileVoterApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YardMapActivity extends MapActivity implements View.OnClickListener {

	LocationManager mlocManager = null;
	LocationListener mlocListener = null;

	private MapController mapController;
	Drawable myLocationMarker;
	private Feed feed;
	/**
	 * The red and green lists hold records in the same order as the pins added to the matching
	 * overlay, so a tap index from YardOverlay picks out that pin's record.
	 */
	private static ArrayList<HashMap<String, String>> voterInfoListRed = new ArrayList<HashMap<String, String>>();
	private static ArrayList<HashMap<String, String>> voterInfoListGreen = new ArrayList<HashMap<String, String>>();
	private static ArrayList<HashMap<String, String>> voterInfoListPurple = new ArrayList<HashMap<String, String>>();

	private boolean isGPSDisabled=false;
	private List<Overlay> mapOverlays;
	private MyLocationOverlay myLocationOverlay;
	private YardOverlay redOverlay;
	private YardOverlay greenOverlay;

	/**
	 * The list runService last took from listarrayadapter. It is read by DownloadAsyncTask and by
	 * the static getUserInfo, which YardOverlay calls without an activity reference.
	 */
	private static ArrayList<HashMap<String, String>> item;

	private View.OnClickListener listener;

	/**
	 * The center in degrees comes from the saved location, a location fix or a dropped marker. It
	 * is used both in the download query and for placing the center marker.
	 */
	private double mapCenterLat;
	private double mapCenterLong;

	/**
	 * This is the client webservice Domain Name or IP addrees
	 */
	public static final String sURL = "http://203.0.113.10/signs_list.php?CampaignID=2";

	/**
	 * Webservice related attributes
	 */
	public static final int TIMEOUT = 5;
	public static final int PORT = 80;
	private MapView mapView;
	public static final String APP_TAG = "VOTER_APP";
	private ProgressDialog progressDialog;
	AsyncTask<String, Void, Boolean> downloadTask;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yardmap);

		ImageButton btnHome = (ImageButton) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(this);
		ImageButton btnList = (ImageButton) findViewById(R.id.btnList);
		btnList.setOnClickListener(this);
		ImageButton btnMyHQ = (ImageButton) findViewById(R.id.btnMyHQ);
		btnMyHQ.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.map_view);

		myLocationMarker = getResources().getDrawable(R.drawable.marker);
		myLocationMarker.setBounds(0, 0, myLocationMarker.getIntrinsicWidth(), myLocationMarker.getIntrinsicHeight());

		mlocManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		mlocListener = new MyLocationListener();

		// A non-empty shared list means records were loaded earlier, so the map is rebuilt at
		// SearchCls's saved location without asking for a new fix.
		if (listarrayadapter.voterYardList.size() > 0) {
			// re-route with same list, around the last location found
			mapCenterLat = SearchCls.myGlat;
			mapCenterLong = SearchCls.myGlong;
			runService();
		} else {
			// determine location 1st and then re-route

		    if ( !mlocManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
		        // This flag makes onRestart reopen the screen when the user returns from the
		        // location settings.
		        isGPSDisabled = true;
		        createGpsDisabledAlert();
		    } else {		    
				progressDialog = ProgressDialog.show(this, "Please wait...", "Determining your location ...", true);
				try {
					// The map stays unclickable until onPostExecute has placed the pins.
					mapView.setClickable(false);
					// A minimum time and distance of 0 ask for every update. fetchVoters removes
					// the listener on the first fix, so only that fix starts a load.
					mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
				} catch (Exception ex) {
					try {
						ex.printStackTrace();
						// If the GPS request throws, the network provider is tried. If that also
						// throws, the wait dialog closes and the exception message is shown.
						mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
					} catch (Exception ex1) {
						progressDialog.dismiss();
	
						AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
						alertbox.setMessage(ex1.getMessage());
						alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
							}
						});
	
						alertbox.show();
	
					}
				}
		    }
		}
	}
	private void showGpsOptions() {
	    Intent gpsOptionsIntent = new Intent(  
	    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
	    startActivity(gpsOptionsIntent);
	}
	private void createGpsDisabledAlert() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("Your GPS is disabled! Would you like to enable it?")
	    .setCancelable(false)
	    .setPositiveButton("Enable GPS",
	         new DialogInterface.OnClickListener(){
	         public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
	         showGpsOptions();               
	         }
	    });
	    builder.setNegativeButton("Do nothing",
	        new DialogInterface.OnClickListener(){
	        public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
	             dialog.cancel();
	        }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
	private void fetchVoters() {
		try {
			// Updates stop first, so a later fix cannot start a second download.
			mlocManager.removeUpdates(mlocListener);
			Log.i("mylat", String.valueOf(SearchCls.myGlat));
			Log.i("mylong", String.valueOf(SearchCls.myGlong));
			final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Retrieving data ...", true);
			// fetchVoters is only called from UI callbacks, so this Handler is bound to the UI
			// thread. That lets runService, which touches views, run there and not on the worker
			// thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					
					runService();
					dialog.dismiss();
				}
			};
			// The worker builds the query from ClientID and the current center, then clears the
			// shared yard list before the parser runs.
			final Thread checkUpdate = new Thread() {
				public void run() {

					YardSignXMLParser rh;
					feed = new Feed();
					try {
						// For example, ClientID 2 and a center of 40.5, -75.25 give the query
						// CampaignID=2&lat=40.5&lng=-75.25.
						String url = "http://203.0.113.10/signs_list.php?CampaignID=" + Client.ClientID + "&lat=" + mapCenterLat + "&lng=" + mapCenterLong;
						Log.i("this is to call=", url);
						feed.url = new URL(url);
						Log.i("this is to call=", url);
					} catch (MalformedURLException e) {

					}
					listarrayadapter.voterYardList.clear();
					rh = new YardSignXMLParser();
					rh.getRecords(feed);

					// The message carries no data. It only tells the UI thread that parsing has
					// ended.
					handler.sendEmptyMessage(0);
				}
			};
			checkUpdate.start();

		} catch (Exception ex) {

			// Only exceptions thrown while setting up on the UI thread reach this alert.
			// Exceptions inside the worker thread's run do not.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Check your internet connection.");
			alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});

			alertbox.show();

		}

	}

	private void runService() {

		// An empty list still goes on after the alert, so the previous pins are replaced by empty
		// layers.
		if (listarrayadapter.getYardVoterList().size() == 0) {

			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Unable to get voter data of the area.");
			alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});

			alertbox.show();

		}

		item = listarrayadapter.getYardVoterList();

		mapView.setBuiltInZoomControls(true);

		mapController = mapView.getController();

		mapController.setZoom(15);

		// One listener serves the bubble's details image. It uses the last tapped index and color
		// to pick the record from the matching list, opens VoterWebDetail for that VoterID, and
		// closes this screen.
		listener = new View.OnClickListener() {
			public void onClick(View v) {

				Log.i("last tab index", String.valueOf(YardOverlay.getLastTapIndex()));
				int index = YardOverlay.getLastTapIndex();
				char color = YardOverlay.getLastTapColor();
				HashMap<String, String> vi = null;
				
				// Any color other than R or G leaves vi null, so nothing opens.
				switch (color) {
				case 'R':
					vi = voterInfoListRed.get(index);
					break;
				case 'G':
					vi = voterInfoListGreen.get(index);
					break;
				}
				if (vi != null) {
					Intent intent = new Intent(getApplicationContext(), VoterWebDetail.class);
					Client.VoterID = vi.get("VoterID").toString();
					Client.urlName = "yard";
					intent.putExtra("from", "map");
					intent.putExtra("VoterID", vi.get("VoterID").toString());
					intent.putExtra("CampaignID", Client.ClientID);
					startActivity(intent);
					finish();
				}
			}
		};

		// this load's pins take the place of the last load's
		mapView.getOverlays().remove(redOverlay);
		mapView.getOverlays().remove(greenOverlay);
		// Each overlay gets its own color letter, which it records on every tap.
		redOverlay = new YardOverlay(getResources().getDrawable(R.drawable.red_pin), mapView, this, listener, 'R');
		greenOverlay = new YardOverlay(getResources().getDrawable(R.drawable.green_pin), mapView, this, listener, 'G');

		mapOverlays = mapView.getOverlays();

		// Overlays draw in list order, so red pins are drawn over green ones.
		mapOverlays.add(greenOverlay);
		mapOverlays.add(redOverlay);

		// There should be only one running task.
		// If you want to start a new one, cancel the running task first.
		if (downloadTask != null && (downloadTask.getStatus() == AsyncTask.Status.RUNNING || downloadTask.getStatus() == AsyncTask.Status.FINISHED)) {
			downloadTask.cancel(true);
		}
		// Execute the task that places the pins on the map
		downloadTask = new DownloadAsyncTask();
		downloadTask.execute("");

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * An id that is blank after trimming returns the current-location label without searching.
	 * Otherwise the first record with that VoterID gives either its first and last name plus
	 * street, or "Multiple Voters" plus street when householdtype is not empty. null is returned
	 * when no record matches.
	 */
	public static String getUserInfo(String id) {
		if (!id.trim().equalsIgnoreCase("")) {
			for (HashMap<String, String> vi : item) {
				if (vi.get("VoterID").equals(id)) {
					if (vi.get("householdtype").equals(""))
						return String.format("%s %s\n%s", vi.get("FirstName"), vi.get("LastName"), vi.get("Street"));
					else
						return String.format("%s\n%s", "Multiple Voters", vi.get("Street"));
				}
			}
			Log.e(APP_TAG, "ERROR: can not find Voter Info. id = " + id);
			return null;
		}

		return (String.format("%s", "Your Current Location"));
	}

	/**
	 * Sorts the records into pin lists in the background and hands them to the overlays in
	 * onPostExecute on the UI thread. No network call is made here.
	 */
	class DownloadAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * These lists belong to one task, so each run starts empty. The overlays only receive them
		 * in onPostExecute.
		 */
		private ArrayList<OverlayItem> redOverlays = new ArrayList<OverlayItem>();
		private ArrayList<OverlayItem> greenOverlays = new ArrayList<OverlayItem>();
		private ArrayList<OverlayItem> myLocationOverlays = new ArrayList<OverlayItem>();

		private GeoPoint lastLocation;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(YardMapActivity.this, "Please wait...", "Ploating data on map...", true);
			mapView.setClickable(false);
			// the map is moved here, on the UI thread, not in the background
			mapController.setCenter(getPoint(mapCenterLat, mapCenterLong));
		}

		@Override
		protected Boolean doInBackground(String... arg0) {

			try {
				int latitudeE6m = (int) (mapCenterLat * 1E6);
				int longitudeE6m = (int) (mapCenterLong * 1E6);

				lastLocation = new GeoPoint(latitudeE6m, longitudeE6m);

				voterInfoListRed.clear();
				voterInfoListGreen.clear();

				for (HashMap<String, String> vi : item) {

					// Degrees are parsed as float and scaled to microdegrees. For example, "40.5"
					// becomes 40500000.
					int latitudeE6 = (int) (Float.parseFloat(vi.get("lat")) * 1E6);
					int longitudeE6 = (int) (Float.parseFloat(vi.get("lng")) * 1E6);

					GeoPoint geopoint = new GeoPoint(latitudeE6, longitudeE6);
					lastLocation = geopoint;

					// The title is the VoterID, which YardOverlay later passes to getUserInfo.
					OverlayItem overlayItem = new OverlayItem(geopoint, vi.get("VoterID"), "");
					
					// A pin is green if hasAnySignInPlace is "1", or else if YardSign is "2", and
					// red otherwise. For example, "0" and "2" give green, while "0" and "1" give
					// red.
					if (vi.get("hasAnySignInPlace").equalsIgnoreCase("1")) {
						greenOverlays.add(overlayItem);
						voterInfoListGreen.add(vi);
					}
					else if (vi.get("YardSign").equalsIgnoreCase("2")) {
						greenOverlays.add(overlayItem);
						voterInfoListGreen.add(vi);
					} 
					else {
						redOverlays.add(overlayItem);
						voterInfoListRed.add(vi);
					}

				}
			} catch (Exception ex) {

			}

			return true;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			Log.i(APP_TAG, "+100");
			mapView.invalidate();
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// A public campaign shows a wide view at zoom 3 on a fixed point. Otherwise the map
			// shows zoom 15 around the current center.
			if (Client.isPublic.equals("1")) {
				mapController.setZoom(3);
				mapController.setCenter(new GeoPoint(39765187, -97942107));
			} else {
				mapController.setZoom(15);
				mapController.setCenter(getPoint(mapCenterLat, mapCenterLong));
			}

			// Clearing before adding leaves each overlay with only this load's pins.
			// addMultipleOverlayItems then calls populate.
			redOverlay.clear();
			greenOverlay.clear();

			redOverlay.addMultipleOverlayItems(redOverlays);
			greenOverlay.addMultipleOverlayItems(greenOverlays);

			// The center marker is rebuilt at the current center on every load. The old one is
			// removed so only one remains.
			if (myLocationOverlay != null)
				mapView.getOverlays().remove(myLocationOverlay);

			myLocationOverlay = new MyLocationOverlay(myLocationMarker);
			mapView.getOverlays().add(myLocationOverlay);

			Log.i(APP_TAG, "all done");
			mapView.invalidate();
			progressDialog.dismiss();
			mapView.setClickable(true);
		}
	}

	/**
	 * Converts degrees to microdegrees, truncating toward zero. For example, 40.7128 becomes
	 * 40712800 and -74.006 becomes -74006000.
	 */
	private GeoPoint getPoint(double lat, double lon) {
		return (new GeoPoint((int) (lat * 1000000.0), (int) (lon * 1000000.0)));
	}

	/**
	 * HQ and List open their screens and close this one. Home clears the shared list and restarts
	 * this activity with its own intent, so onCreate takes the location path again.
	 */
	@Override
	public void onClick(View arg0) {

		int btn = arg0.getId();
		if (btn == R.id.btnMyHQ) {
			Intent intent = new Intent();
			intent.setClass(this, MyHQ.class);
			startActivity(intent);
			finish();
		}
		if (btn == R.id.btnList) {
			Intent intent = new Intent();

			intent.setClass(this, YardSign.class);
			startActivity(intent);
			finish();
		}
		if (btn == R.id.btnHome) {
			listarrayadapter.voterYardList.clear();
			startActivity(getIntent());
			finish();

		}
	}

	/**
	 * A single draggable marker at the map center. A press on it hides the item and shows the drag
	 * ImageView in its place, which then follows the finger. On release, the drop point becomes
	 * the new center and voters are fetched again.
	 */
	private class MyLocationOverlay extends ItemizedOverlay<OverlayItem> {

		private List<OverlayItem> items = new ArrayList<OverlayItem>();
		private Drawable marker = null;
		private OverlayItem inDrag = null;
		private ImageView dragImage = null;
		private int xDragImageOffset = 0;
		private int yDragImageOffset = 0;
		private int xDragTouchOffset = 0;
		private int yDragTouchOffset = 0;

		public MyLocationOverlay(Drawable marker) {
			super(marker);

			this.marker = marker;

			dragImage = (ImageView) findViewById(R.id.drag);
			// Offsets of half the width and the full height put the image's bottom center on the
			// touch point.
			xDragImageOffset = dragImage.getDrawable().getIntrinsicWidth() / 2;
			yDragImageOffset = dragImage.getDrawable().getIntrinsicHeight();

			items.add(new OverlayItem(getPoint(mapCenterLat, mapCenterLong), "", ""));
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return (items.get(i));
		}

		@Override
		public void draw(android.graphics.Canvas canvas, MapView mapView, boolean shadow) {

			super.draw(canvas, mapView, shadow);

			boundCenterBottom(marker);
		}

		@Override
		public int size() {
			return (items.size());
		}

		private void setDragImagePosition(int x, int y) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragImage.getLayoutParams();

			// For example, a 40x60 image gives offsets 20 and 60. A touch at (200,300) with a
			// touch offset of (5,-10) then gives margins 175 and 250.
			lp.setMargins(x - xDragImageOffset - xDragTouchOffset, y - yDragImageOffset - yDragTouchOffset, 0, 0);

			dragImage.setLayoutParams(lp);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event, MapView mapView) {

			Log.d("BRENNA", "touch event for overlay");

			final int action = event.getAction();
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			boolean result = false;

			if (action == MotionEvent.ACTION_DOWN) {
				for (OverlayItem item : items) {
					Point p = new Point(0, 0);

					mapView.getProjection().toPixels(item.getPoint(), p);

					// hitTest takes the touch position relative to the item's pixel point.
					if (hitTest(item, marker, x - p.x, y - p.y)) {
						result = true;

						inDrag = item;
						// The item is removed and repopulated so the map stops drawing it while
						// the image stands in for it.
						items.remove(inDrag);
						populate();

						// Touch offsets are zeroed so the image first lands exactly on the pin.
						// They are then set so later moves keep the finger's distance from the
						// pin.
						xDragTouchOffset = 0;
						yDragTouchOffset = 0;

						setDragImagePosition(p.x, p.y);
						dragImage.setVisibility(View.VISIBLE);

						xDragTouchOffset = x - p.x;
						yDragTouchOffset = y - p.y;

						break;
					}
				}
			} else if (action == MotionEvent.ACTION_MOVE && inDrag != null) {
				setDragImagePosition(x, y);
				result = true;
			} else if (action == MotionEvent.ACTION_UP && inDrag != null) {
				dragImage.setVisibility(View.GONE);

				// Subtracting the touch offset gives the pin's point, not the finger's.
				GeoPoint pt = mapView.getProjection().fromPixels(x - xDragTouchOffset, y - yDragTouchOffset);
				OverlayItem toDrop = new OverlayItem(pt, inDrag.getTitle(), inDrag.getSnippet());

				mapCenterLat = pt.getLatitudeE6() / 1E6f;
				mapCenterLong = pt.getLongitudeE6() / 1E6f;

				items.add(toDrop);

				// The new load uses the center just set above.
				fetchVoters();

				populate();

				inDrag = null;
				result = true;
			}

			// Events the marker does not handle go to the base overlay, so the map can still pan.
			return (result || super.onTouchEvent(event, mapView));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// back from the GPS settings with no location asked for yet: open the screen again, as Home does
		if (isGPSDisabled) {
			startActivity(getIntent());
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a fix that comes after the screen is gone must not load into it
		if (mlocManager != null)
			mlocManager.removeUpdates(mlocListener);
	}

	public class MyLocationListener implements LocationListener {

		/**
		 * The fix is stored both as this map's center and in SearchCls. A later opening of this
		 * screen with a non-empty list reuses it.
		 */
		public void onLocationChanged(Location loc) {

			mapCenterLat = SearchCls.myGlat = loc.getLatitude();
			mapCenterLong = SearchCls.myGlong = loc.getLongitude();
			progressDialog.dismiss();
			
			fetchVoters();
		}

		public void onProviderDisabled(String provider) {

			
			AlertDialog.Builder alertbox = new AlertDialog.Builder(YardMapActivity.this);
			alertbox.setMessage("Your GPS is disabled, please enable your GPS setting.");
			alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});

			alertbox.show();
			
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	}

}
