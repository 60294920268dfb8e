/*
 * Plots voters as coloured pins on a Google map and lets the user drag a centre marker to reload
 * voters around a new point. On create it either reuses a voter list that is already loaded, or
 * asks for a location fix from GPS, falling back to the network provider. That fix, or a marker
 * drop, calls fetchVoters, which downloads and parses the list on a worker thread and then,
 * through a Handler, calls runService on the UI thread. runService starts DownloadAsyncTask, which
 * sorts voters into red, green and purple groups in the background and then refills the pin
 * overlays. The static colour lists share their indexes with the pin overlays, so a tapped pin's
 * index and colour find its voter.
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

public class CanvasMapActivity extends MapActivity implements View.OnClickListener {

	public static final String sURL = "http://203.0.113.10/clist.php?CampaignID=2";
	public static final int TIMEOUT = 5;
	public static final int PORT = 80;
	public static final String APP_TAG = "VOTER_APP";

	/**
	 * Set in runService to the list listarrayadapter.getVoterList() returns; doInBackground and
	 * the static getUserInfo both iterate it.
	 */
	private static ArrayList<HashMap<String, String>> item; // voter list
	private ProgressDialog progressDialog;
	private double mapCenterLat, mapCenterLong;
	private MapView mapView;
	private List<Overlay> mapOverlays;
	private LocationManager mlocManager;
	private LocationListener mlocListener;
	private MapController mapController;
	private MyOverlay redOverlay, greenOverlay, purpleOverlay;
	/**
	 * Each colour list is filled in the same order as the OverlayItems given to the matching pin
	 * overlay, so entry i is the voter behind the i-th pin of that colour; the tap listener
	 * depends on this alignment.
	 */
	private static ArrayList<HashMap<String, String>> voterInfoListRed = new ArrayList<HashMap<String, String>>();
	private static ArrayList<HashMap<String, String>> voterInfoListGreen = new ArrayList<HashMap<String, String>>();
	private static ArrayList<HashMap<String, String>> voterInfoListPurple = new ArrayList<HashMap<String, String>>();
	private View.OnClickListener listener;
	private AsyncTask<String, Void, Boolean> downloadTask;
	private MyLocationOverlay myLocationOverlay;
	Drawable myLocationMarker;
	private Feed feed;
	private String chkNet;
	/**
	 * Set only when GPS was off at start and no location was requested; onRestart uses it to
	 * reopen the screen.
	 */
	private boolean isGPSDisabled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voterdetailmap);

		ImageButton button = (ImageButton) findViewById(R.id.btnHome);
		button.setOnClickListener(this);
		button = (ImageButton) findViewById(R.id.btnList);
		button.setOnClickListener(this);
		button = (ImageButton) findViewById(R.id.btnMyHQ);
		button.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.map_view);
		myLocationMarker = getResources().getDrawable(R.drawable.marker);
		myLocationMarker.setBounds(0, 0,
				myLocationMarker.getIntrinsicWidth(), myLocationMarker.getIntrinsicHeight());

		mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mlocListener = new MyLocationListener();

		if (listarrayadapter.voterList.size() > 0) {
			// the list was loaded around the last location found
			mapCenterLat = SearchCls.myGlat;
			mapCenterLong = SearchCls.myGlong;
			runService();
		} else {
			// With GPS off only the alert is shown and no location is requested, so no pins appear
			// until the screen is reopened.
			if(!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				isGPSDisabled = true;
				createGpsDisabledAlert();
			}
			else{
				progressDialog = ProgressDialog.show(
						CanvasMapActivity.this, "Please wait...",
						"Determining your location ...", true);
				try {
					// The map stays unclickable until onPostExecute turns clicks back on.
					mapView.setClickable(false);
					chkNet = "GPS";
					// Zero time and distance ask for every update, but the first fix calls
					// fetchVoters, which removes the listener, so in practice one fix drives the
					// load.
					mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
				} catch (Exception ex) {
					try {
						ex.printStackTrace();
						chkNet = "Network";
						mlocManager.requestLocationUpdates(
								LocationManager.NETWORK_PROVIDER, 0, 0,
								mlocListener);
					} catch (Exception v) {
						// Both providers failed, so the spinner is dismissed and the exception
						// message is shown instead.
						progressDialog.dismiss();
						AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
						alertbox.setMessage(v.getMessage());
						alertbox.setNeutralButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface arg0, int arg1) {
									}
								});
						alertbox.show();
					}
				}
			}
		}

		// Shared by all three pin overlays. It reads the last tapped index and colour from
		// MyOverlay and picks the matching colour list; a tap on the third green pin gives 2 and
		// 'G', which selects voterInfoListGreen.get(2). Any other colour leaves vi null and
		// nothing opens.
		listener = new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("last tab index",
						String.valueOf(MyOverlay.getLastTapIndex()));
				int index = MyOverlay.getLastTapIndex();
				char color = MyOverlay.getLastTapColor();
				HashMap<String, String> vi = null;
				switch (color) {
				case 'R':
					vi = voterInfoListRed.get(index);
					break;
				case 'G':
					vi = voterInfoListGreen.get(index);
					break;
				case 'P':
					vi = voterInfoListPurple.get(index);
					break;
				default:
					;
				}
				if (vi != null) {
					Intent i1 = new Intent(getApplicationContext(), VoterWebDetail.class);
					Client.VoterID = vi.get("VoterID").toString();
					Client.urlName = "voter";
					i1.putExtra("from", "map");
					i1.putExtra("VoterID", vi.get("VoterID").toString());
					i1.putExtra("CampaignID",Client.ClientID); 
					startActivity(i1);
				}
			}
		};

		// Each overlay gets its pin drawable, the map, this activity, the shared tap listener and
		// the colour character it reports on a tap.
		redOverlay = new MyOverlay(getResources().getDrawable(R.drawable.red_pin), mapView, this, listener, 'R');
		greenOverlay = new MyOverlay(getResources().getDrawable(R.drawable.green_pin), mapView, this, listener, 'G');
		purpleOverlay = new MyOverlay(getResources().getDrawable(R.drawable.purple_pin), mapView, this, listener, 'P');

		mapOverlays = mapView.getOverlays();
		// The centre marker is appended after these three, and onPostExecute casts every overlay
		// in this list to ItemizedOverlay.
		mapOverlays.add(greenOverlay);
		mapOverlays.add(redOverlay);
		mapOverlays.add(purpleOverlay);
	}
	  private void showGpsOptions() {
	        Intent gpsOptionsIntent = new Intent(
	                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	       startActivity(gpsOptionsIntent);
	    }
	private void createGpsDisabledAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed with Back. "Enable GPS" opens the location settings, and
        // coming back from there runs onRestart.
        builder.setMessage("Your GPS is disabled! Would you like to enable it?")
               .setCancelable(false)
               .setPositiveButton("Enable GPS",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            showGpsOptions();
                        }
                    });
        builder.setNegativeButton("Do nothing",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
	private void fetchVoters() {

		try {
			// Updates are stopped first so that later fixes cannot start another download.
			mlocManager.removeUpdates(mlocListener);
			Log.i("mylat", String.valueOf(SearchCls.myGlat));
			Log.i("mylong", String.valueOf(SearchCls.myGlong));
			final ProgressDialog dialog = ProgressDialog.show(CanvasMapActivity.this, "Please wait...", "Retrieving data ...", true);
			// Created on the UI thread, so handleMessage runs runService there once the worker
			// thread has finished parsing.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					runService();
					dialog.dismiss();
				}
			};

			Thread checkUpdate = new Thread() {
				@Override
				public void run() {
					feed = new Feed();
					try {

						String url = "";
						// If Client.fromWalkList contains "n", voters are queried around the
						// current centre; a centre of 40.5, -74.25 adds "&lat=40.5&lng=-74.25".
						// Otherwise the walk-list query is built from Client.WalkListID.
						if (Client.fromWalkList.contains("n")) {
							url = "http://203.0.113.10/clist.php?CampaignID=" + Client.ClientID + "&lat=" + mapCenterLat + "&lng=" + mapCenterLong;
						} else {
							url = "http://203.0.113.10/wlist.php?CampaignID="+ Client.ClientID +"&WalkListID="+ Client.WalkListID; 
						}
						feed.url = new URL(url);
						Log.i("this is to call=", url);
					} catch (MalformedURLException e) {
					}
					// The shared list is emptied before parsing, so runService never sees voters
					// from the previous load mixed with new ones.
					listarrayadapter.voterList.clear();
					VoterXMLParser rh = new VoterXMLParser();
					rh.getRecords(feed);
					// The message carries nothing; its arrival alone triggers runService and
					// dismisses the spinner.
					handler.sendEmptyMessage(0);
				}
			};
			checkUpdate.start();
		} catch (Exception e) {

			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Check your internet connection.");
			alertbox.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			alertbox.show();
		}

	}

	private void runService() {
		// An empty list only raises the alert; the task below still runs, which clears the old
		// pins and puts the marker back at the centre.
		if (listarrayadapter.getVoterList().size() == 0) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Unable to get voter data of the area.");
			alertbox.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			alertbox.show();
		}

		item = listarrayadapter.getVoterList();

		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();

		mapController.setZoom(15);

		// start updating overlays
		if (downloadTask != null
				&& (downloadTask.getStatus() == AsyncTask.Status.RUNNING || downloadTask
						.getStatus() == AsyncTask.Status.FINISHED)) {
			downloadTask.cancel(true);
		}
		downloadTask = new DownloadAsyncTask();
		downloadTask.execute("");

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Finds a voter by a linear search over item. A blank id means the centre marker, whose item
	 * has an empty title. A voter with an empty householdtype gives "First Last\nStreet"; any
	 * other voter gives "Multiple Voters\nStreet". An id that is not found is logged and returns
	 * null.
	 */
	public static String getUserInfo(String id) {
		String s = null;

		// if tapped on pin location
		if (!id.trim().equalsIgnoreCase("")) {
			for (HashMap<String, String> vi : item) {
				if (vi.get("VoterID").equals(id)) {
					if (vi.get("householdtype").equals(""))
						return String.format("%s %s\n%s", vi.get("FirstName"),
								vi.get("LastName"), vi.get("Street"));
					else
						return String.format("%s\n%s", "Multiple Voters",
								vi.get("Street"));
				}
			}
			Log.e(CanvasMapActivity.APP_TAG,
					"ERROR: can not find Voter Info. id = " + id);
		}
		// on tapping user current location
		else {
			s = String.format("%s", "Your Current Location.");
		}

		return s;
	}

	/**
	 * Builds fresh OverlayItem lists off the UI thread and hands them to the pin overlays in
	 * onPostExecute; the static colour lists are rebuilt in the same order.
	 */
	private class DownloadAsyncTask extends AsyncTask<String, Void, Boolean> {
		private GeoPoint lastLocation;
		private ArrayList<OverlayItem> redOverlays = new ArrayList<OverlayItem>();
		private ArrayList<OverlayItem> greenOverlays = new ArrayList<OverlayItem>();
		private ArrayList<OverlayItem> purpleOverlays = new ArrayList<OverlayItem>();

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(CanvasMapActivity.this,
					"Please wait...", "Ploating data on map ...", true);
			// the map is moved here, on the UI thread, not in the background
			mapController.setCenter(new GeoPoint(
					(int) (mapCenterLat * 1000000),
					(int) (mapCenterLong * 1000000)));
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Degrees become microdegrees for GeoPoint, so 40.5 becomes 40500000. lastLocation
			// starts at the centre and ends at the last voter's point, which onPostExecute then
			// centres on.
			int i = 0;
			try {
				i = (int) (mapCenterLat * 1000000);
				int j = (int) (mapCenterLong * 1000000);
				lastLocation = new GeoPoint(i, j);
				voterInfoListRed.clear();
				voterInfoListGreen.clear();
				voterInfoListPurple.clear();
				// sort voters into colour groups by party or household type
				for (HashMap<String, String> vi : item) {
					// Float parsing keeps about seven significant digits before the scaling.
					i = (int) (Float.parseFloat(vi.get("lat")) * 1E6);
					j = (int) (Float.parseFloat(vi.get("lng")) * 1E6);
					lastLocation = new GeoPoint(i, j);
					OverlayItem overlayItem = new OverlayItem(lastLocation,
							vi.get("VoterID"), "");
					// Individual voters are coloured by Party (D green, R red, O purple),
					// households by householdtype (D green, R red, M purple). Any other value is
					// neither plotted nor listed, so the indexes stay aligned.
					if (vi.get("householdtype").equals("")) { // individual
						if (vi.get("Party").equalsIgnoreCase("D")) {
							greenOverlays.add(overlayItem);
							voterInfoListGreen.add(vi);
						} else if (vi.get("Party").equalsIgnoreCase("R")) {
							redOverlays.add(overlayItem);
							voterInfoListRed.add(vi);
						} else if (vi.get("Party").equalsIgnoreCase("O")) {
							purpleOverlays.add(overlayItem);
							voterInfoListPurple.add(vi);
						}
					} else { // household

						if (vi.get("householdtype").equalsIgnoreCase("D")) {
							greenOverlays.add(overlayItem);
							voterInfoListGreen.add(vi);
						} else if (vi.get("householdtype")
								.equalsIgnoreCase("R")) {
							redOverlays.add(overlayItem);
							voterInfoListRed.add(vi);
						} else if (vi.get("householdtype")
								.equalsIgnoreCase("M")) {
							purpleOverlays.add(overlayItem);
							voterInfoListPurple.add(vi);
						}

					}

				}
			} catch (Exception ioe) {
				ioe.printStackTrace();
			}

			return true;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			Log.i(CanvasMapActivity.APP_TAG, "+100");

			progressDialog.dismiss();
			mapView.invalidate();
		}

		@Override
		protected void onPostExecute(Boolean result) {

			mapController.setCenter(lastLocation);

			// Clearing before adding stops pins from the previous load from remaining on the map.
			redOverlay.clear();
			greenOverlay.clear();
			purpleOverlay.clear();

			redOverlay.addMultipleOverlayItems(redOverlays);
			greenOverlay.addMultipleOverlayItems(greenOverlays);
			purpleOverlay.addMultipleOverlayItems(purpleOverlays);
			// The old centre marker is replaced by a new one at the current mapCenterLat and
			// mapCenterLong.
			if (myLocationOverlay != null)
				mapView.getOverlays().remove(myLocationOverlay);
			myLocationOverlay = new MyLocationOverlay(myLocationMarker);
			mapView.getOverlays().add(myLocationOverlay);

			// Sums the items of every overlay, the centre marker included, for the debug log.
			int numOfOverlayItems = 0;
			for (Overlay ov : mapView.getOverlays()) {
				numOfOverlayItems += ((ItemizedOverlay) ov).size();
			}
			Log.i("MAP_DEBUG", "number of overlays is " + numOfOverlayItems);
			Log.i(CanvasMapActivity.APP_TAG, "all done");
			
			mapView.invalidate();
			progressDialog.dismiss();
			// Restores the clicks that were turned off while the location was being found.
			mapView.setClickable(true);
		}

	};

	

	// draggable marker for the search centre; dropping it reloads voters around the new point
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
			// The drag image is a layout view that is shown only during a drag. Its offsets of
			// half its width and its full height put the image's bottom centre on the point,
			// matching boundCenterBottom.
			dragImage = (ImageView) findViewById(R.id.drag);
			xDragImageOffset = dragImage.getDrawable().getIntrinsicWidth()
					/ 2;
			yDragImageOffset = dragImage.getDrawable().getIntrinsicHeight();

			// The single item has an empty title, which getUserInfo treats as the current
			// location.
			items.add(new OverlayItem(getPoint(mapCenterLat, mapCenterLong), "", ""));
			// populate must follow every change to items so that ItemizedOverlay reads size and
			// createItem again.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return (items.get(i));
		}

		@Override
		public void draw(android.graphics.Canvas canvas, MapView mapView,
				boolean shadow) {
			super.draw(canvas, mapView, shadow);

			boundCenterBottom(marker);
		}

		@Override
		public int size() {
			return (items.size());
		}

		@Override
		public boolean onTouchEvent(MotionEvent event, MapView mapView) {
			Log.d("MAP_DEBUG", "touch event for overlay");
			final int action = event.getAction();
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			boolean result = false;
			// On a press that hits the marker, the item is removed from the overlay and the drag
			// image is drawn at the pin instead. The touch offsets are zeroed first so the image
			// lands exactly on the pin, then recorded so the image keeps the grip point.
			if (action == MotionEvent.ACTION_DOWN) {
				for (OverlayItem item : items) {
					Point p = new Point(0, 0);

					mapView.getProjection().toPixels(item.getPoint(), p);
					if (hitTest(item, marker, x - p.x, y - p.y)) {
						result = true;
						inDrag = item;
						items.remove(inDrag);
						populate();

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

				// The drop point is the finger position minus the grip offset, i.e. where the pin
				// tip now is; grabbing 10 px left of the tip and releasing at x=200 puts the tip
				// at x=190.
				GeoPoint pt = mapView.getProjection().fromPixels(
						x - xDragTouchOffset, y - yDragTouchOffset);
				OverlayItem toDrop = new OverlayItem(pt, inDrag.getTitle(),
						inDrag.getSnippet());

				// Microdegrees go back to degrees, so 40500000 becomes 40.5.
				mapCenterLat = pt.getLatitudeE6() / 1E6F;
				mapCenterLong = pt.getLongitudeE6() / 1E6F;

				items.add(toDrop);
				// Reloads voters around the new centre; onPostExecute later replaces this overlay
				// with a new one.
				fetchVoters();
				populate();
				inDrag = null;
				result = true;
			}

			// Consuming the drag events keeps the map from panning while the marker moves.
			return (result || super.onTouchEvent(event, mapView));
		}

		private void setDragImagePosition(int x, int y) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragImage
					.getLayoutParams();
			// Left margin = x − 16 − 0 for a 32 px wide image once the drag has started at the
			// grip point, and likewise for the top.
			lp.setMargins(x - xDragImageOffset - xDragTouchOffset, y
					- yDragImageOffset - yDragTouchOffset, 0, 0);
			dragImage.setLayoutParams(lp);
		}

		
	}
	private GeoPoint getPoint(double lat, double lon) {
		// The int cast truncates toward zero, so the precision is one microdegree.
		return (new GeoPoint((int) (lat * 1000000.0), (int) (lon * 1000000.0)));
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

		@Override
		public void onLocationChanged(Location loc) {
			// Stored in SearchCls so that a later open with a loaded list centres here, through
			// the branch in onCreate.
			SearchCls.myGlat = loc.getLatitude();
			SearchCls.myGlong = loc.getLongitude();
			mapCenterLat = SearchCls.myGlat;
			mapCenterLong = SearchCls.myGlong;
			// This dismisses the "Determining your location" dialog before the download dialog
			// opens.
			progressDialog.dismiss();
			fetchVoters();
		}

		@Override
		public void onProviderDisabled(String provider) {

			// Only informs the user; no request or state is changed.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(CanvasMapActivity.this);
			alertbox.setMessage("Your GPS is disabled, please enable your GPS setting.");
			alertbox.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			alertbox.show();

		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	@Override
	public void onClick(View view) {
		int btn = view.getId();

		if (btn == R.id.btnMyHQ) {
			Intent appIntent = new Intent();
			appIntent.setClass(CanvasMapActivity.this, MyHQ.class);
			startActivity(appIntent);
			finish();
		}
		if (btn == R.id.btnList) {
			Intent appIntent = new Intent();
			appIntent.setClass(CanvasMapActivity.this, Canvas.class);
			startActivity(appIntent);
			finish();
		}
		if (btn == R.id.btnHome) {
			listarrayadapter.voterList.clear();
			startActivity(getIntent());
			finish();
		}
	}
}
