/*
 * Shows voters on a map around a search center and fetches them from a web service when no list is
 * already held. On create, a held list is plotted at once around the stored coordinates; otherwise
 * a location fix is requested, and the first fix sets the center and calls fetchVoters.
 * fetchVoters downloads and parses on a worker thread, then hands control back through a Handler
 * to runService. runService builds a red-pin overlay whose click opens a voter's detail screen,
 * and starts a DownloadAsyncTask that turns each record into a map item, then recenters the map
 * and adds a draggable center marker. Dropping that marker sets a new center and repeats the
 * fetch; the static lists are shared with getUserInfo, which builds item labels.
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
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is also the click listener for the Home, List and My HQ buttons bound in onCreate.
 */
@SuppressWarnings("deprecation")
public class GOTVMapActivity extends com.google.android.maps.MapActivity implements android.view.View.OnClickListener{
	private MapController mapController;
	private MyLocationOverlay myLocationOverlay;
	private MapView mapView;
	private LocationManager mlocManager;
	private GoTVOverlay redOverlay;
	private LocationListener mlocListener;
	Drawable myLocationMarker;
	/**
	 * Center of the current search in degrees, set from a fix, from the stored SearchCls values or
	 * from a dropped marker; used both in the request URL and to center the map.
	 */
	private double mapCenterLat;
	private double mapCenterLong;
	private String from;
	private Feed feed;

	private ProgressDialog progressDialog;
	/**
	 * Records of the latest load, static so getUserInfo can look up a VoterID without an instance;
	 * runService reassigns it before each plot.
	 */
	private static ArrayList<HashMap<String, String>> item;

	/**
	 * Filled in the same order as the pins handed to redOverlay, so a tap index from GoTVOverlay
	 * picks the matching record.
	 */
	private static ArrayList<HashMap<String, String>> voterInfoListRed = new ArrayList<HashMap<String, String>>();
	private static ArrayList<HashMap<String, String>> voterInfoListGreen = new ArrayList<HashMap<String, String>>();
	private static ArrayList<HashMap<String, String>> voterInfoListPurple = new ArrayList<HashMap<String, String>>();
	public static final String APP_TAG = "VOTER_APP";
	private View.OnClickListener listener;
	private List<Overlay> mapOverlays;
	/**
	 * Latest plotting task, kept so runService can cancel it before starting another.
	 */
	AsyncTask<String, Void, Boolean> downloadTask;
	public static final int PORT = 80;
	public static final int TIMEOUT = 5;
	/**
	 * Set only when onCreate found GPS off and showed the alert; onRestart then reopens the screen
	 * so the check runs again.
	 */
	private boolean isGPSDisabled=false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gotvmao);
		ImageButton button = (ImageButton) findViewById(R.id.btnHome);
		button.setOnClickListener(this);
		button = (ImageButton) findViewById(R.id.btnList);
		button.setOnClickListener(this);
		button = (ImageButton) findViewById(R.id.btnMyHQ);
		button.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.map_view);
		myLocationMarker = getResources().getDrawable(R.drawable.marker);		
		// A Drawable with empty bounds draws nothing, so the marker is sized from its own
		// intrinsic width and height.
		myLocationMarker.setBounds(0, 0, myLocationMarker.getIntrinsicWidth(), myLocationMarker.getIntrinsicHeight());
		mlocManager =  (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		mlocListener = new MyLocationListener();
		// A non-empty list means voters are already loaded, so no location lookup or download is
		// needed, only the plot.
		if(listarrayadapter.voterGOTVList.size()>0){
			// the list was loaded around the last location found
			mapCenterLat = SearchCls.myGlat;
			mapCenterLong = SearchCls.myGlong;
			runService();
		}else{
			// With GPS off no update is requested; the map stays empty until the user returns from
			// settings and onRestart reopens the screen.
			if(!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				isGPSDisabled = true;
				createGpsDisabledAlert();
			}else{
				progressDialog = ProgressDialog.show(GOTVMapActivity.this, "Please wait...", "Determining your location ...", true);
				try {
					// Map taps stay off until onPostExecute turns them back on, after the pins
					// exist.
					mapView.setClickable(false);
					// A minimum time and distance of 0 ask for every fix; fetchVoters removes the
					// listener after the first one.
					mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
				}catch (Exception e) {
					try{
						e.printStackTrace();
						// Network location is tried when registering for GPS throws; if that also
						// fails, the dialog closes and the exception message is shown.
						mlocManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
					}catch (Exception e2) {
						progressDialog.dismiss();
						AlertDialog.Builder alertbox = new AlertDialog.Builder(GOTVMapActivity.this);
						alertbox.setMessage(e2.getMessage());
						alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface arg0,int arg1){}
						});
						alertbox.show();
					}
				}
			}
		}
	}

	/**
	 * Opens the system location settings; coming back from there goes through onRestart.
	 */
	private void showGpsOptions()
	{
		Intent gpsOptionsIntent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(gpsOptionsIntent);
	}
	
	/**
	 * Not cancelable, so the user must pick a button; either choice leaves isGPSDisabled set.
	 */
	private void createGpsDisabledAlert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(GOTVMapActivity.this);
		builder.setMessage("Your GPS is disabled! Would you like to enable it?")
		.setCancelable(false)
		.setPositiveButton("Enable GPS",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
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
	
	
	/**
	 * Stops location updates first so later fixes don't start more downloads. The Handler is
	 * created here on the UI thread, so its handleMessage, and thus runService, runs there and may
	 * touch views, while the worker thread does the network and parsing.
	 */
	private void fetchVoters(){
		try {
			mlocManager.removeUpdates(mlocListener);
			Log.i("mylat",String.valueOf(SearchCls.myGlat));
			Log.i("mylong",String.valueOf(SearchCls.myGlong));
			final ProgressDialog dialog = ProgressDialog.show(GOTVMapActivity.this, "Please wait...", "Retrieving data ...", true);
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					// process incoming messages here
					runService();
					dialog.dismiss();
				}
			};
			Thread checkUpdate = new Thread(){
				public void run(){

					feed = new Feed();
					try {
						// The query carries the campaign ID and the center in decimal degrees,
						// e.g. lat=40.5&lng=-74.25.
						String path="http://203.0.113.10/gotv_list.php?CampaignID="+Client.ClientID+"&lat="+mapCenterLat
						+"&lng="+mapCenterLong;
						Log.i("this is to call=",path);
						feed.url = new URL(path);
						Log.i("this is to call=",path);
					}
					catch (MalformedURLException e1) {
					}
					// Cleared before parsing so records from an earlier center aren't mixed with
					// the new ones.
					listarrayadapter.voterGOTVList.clear();
					GOTVXMLParser getAllData = new GOTVXMLParser();
					getAllData.getRecords(feed);
					// Sent whether or not any records were found; runService warns about an empty
					// result itself.
					handler.sendEmptyMessage(0);
				}
			};
			checkUpdate.start();

		}
		catch (Exception e) {	
			AlertDialog.Builder alertbox = new AlertDialog.Builder(GOTVMapActivity.this);
			alertbox.setMessage("Check your internet connection.");
			alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface arg0,int arg1){
				}
			});
			alertbox.show();
		}
	}
	
	//show map after all records retreive (Asynctask is also used for this).............
	private void runService() {
		// After the warning, an empty list still goes on to build an empty overlay and recenter
		// the map.
		if(listarrayadapter.getGOTVVoterList().size()==0){
			AlertDialog.Builder alertbox = new AlertDialog.Builder(GOTVMapActivity.this);
			alertbox.setMessage("Unable to get voter data of the area.");
			alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface arg0,int arg1){
				}
			});
			alertbox.show();
		}
		// The plotting task and getUserInfo both read the records through item.
		item = listarrayadapter.getGOTVVoterList();
		Log.i("item sizes===",String.valueOf(item.size()));

		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		mapController.setZoom(15);

		// On click, reads the last tapped index and color from GoTVOverlay's static state and, for
		// a red tap, opens VoterWebDetail for the record at that index in voterInfoListRed.
		listener = new View.OnClickListener() {
			public void onClick(View view) {
				Log.i("last tab index",String.valueOf(GoTVOverlay.getLastTapIndex()));
				int index = GoTVOverlay.getLastTapIndex();
				char color = GoTVOverlay.getLastTapColor();
				HashMap<String, String> vi = null;
				switch(color)
				{
				case 'R':
					vi = voterInfoListRed.get(index);
					break;
				}
				if(vi!=null){
					Intent intent = new Intent(GOTVMapActivity.this.getApplicationContext(), VoterWebDetail.class);
					// The VoterID goes both into Client and into the intent extras; finish removes
					// the map, so Back from the detail screen doesn't return here.
					Client.VoterID = vi.get("VoterID").toString();
					Client.urlName = "gotv";
					intent.putExtra("from","map");
					intent.putExtra("VoterID", vi.get("VoterID").toString());
					intent.putExtra("CampaignID",Client.ClientID);
					startActivity(intent);
					finish();
				}
			}
		};

		// this load's pins take the place of the last load's
		mapView.getOverlays().remove(redOverlay);
		// The 'R' tag marks this overlay's taps and matches the case in the listener's switch.
		redOverlay = new GoTVOverlay(getResources().getDrawable(R.drawable.red_pin), mapView, this, listener,'R');
		mapOverlays = mapView.getOverlays();
		mapOverlays.add(redOverlay);
		// A cancelled AsyncTask skips onPostExecute, so only the newest task updates the overlays;
		// cancelling a finished task has no effect.
		if(downloadTask != null &&(downloadTask.getStatus() == AsyncTask.Status.RUNNING || downloadTask.getStatus() == AsyncTask.Status.FINISHED))
			downloadTask.cancel(true);
		downloadTask = new DownloadAsyncTask();		
		downloadTask.execute("");

	}

	@Override
	protected boolean isRouteDisplayed() {
		// Required by MapActivity; no route is shown.
		return false;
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

	/**
	 * Stores the fix both as the map center and in the shared SearchCls fields, which onCreate
	 * reuses when a list is still held, then starts the fetch, which also stops further updates.
	 */
	public class MyLocationListener implements LocationListener {
		public void onLocationChanged(Location loc) {
			mapCenterLat=SearchCls.myGlat=loc.getLatitude();
			mapCenterLong=SearchCls.myGlong=loc.getLongitude();
			progressDialog.dismiss();
			fetchVoters();
		}		
		/**
		 * Only shows a notice; the screen goes on waiting for a fix.
		 */
		public void onProviderDisabled(String provider){
			AlertDialog.Builder alertbox = new AlertDialog.Builder(GOTVMapActivity.this);
			alertbox.setMessage("Your GPS is disabled, please enable your GPS setting.");
			alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface arg0,int arg1){
				}
			});
			alertbox.show();
		}

		public void onProviderEnabled(String provider){}
		public void onStatusChanged(String provider, int status, Bundle extras){}			
	}

	/**
	 * Holds one marker at the search center that the user can drag. On touch down over it, the
	 * item leaves the overlay and the ImageView with id drag follows the finger; on release, the
	 * point under the image's anchor becomes the new center and a new fetch starts.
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
			// Offset handler for centering the image on the tap point
			dragImage = (ImageView) findViewById(R.id.drag);
			// These offsets put the drag image's bottom center at the point, matching
			// boundCenterBottom on the real marker: for a 40x60 image the margins are x-20 and
			// y-60.
			xDragImageOffset = dragImage.getDrawable().getIntrinsicWidth() / 2;
			yDragImageOffset = dragImage.getDrawable().getIntrinsicHeight();
			items.add(new OverlayItem(getPoint(mapCenterLat,mapCenterLong),"",""));
			populate();
		}
		@Override
		protected OverlayItem createItem(int i) {
			return (items.get(i));
		}
		@Override
		public void draw(android.graphics.Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			// Sets the bounds of the shared myLocationMarker drawable so its bottom center sits on
			// the item's point.
			boundCenterBottom(marker);
		}
		@Override
		public int size() {
			return (items.size());
		}
		@Override
		public boolean onTouchEvent(MotionEvent event, MapView mapView) {
			Log.d("OVERLAY", "touch event for overlay");
			
			final int action = event.getAction();
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			boolean result = false;
			if (action == MotionEvent.ACTION_DOWN) {
				for (OverlayItem item : items) {
					Point p = new Point(0, 0);
					mapView.getProjection().toPixels(item.getPoint(), p);
					// hitTest takes the touch relative to the item's pixel position, e.g. a touch
					// at (210,300) with the item at (200,320) gives (10,-20).
					if (hitTest(item, marker, x - p.x, y - p.y)) {
						result = true;
						inDrag = item;
						items.remove(inDrag);
						populate();
						// Touch offsets are zeroed so the image first lands exactly on the item's
						// point, then set to where inside the marker the finger is, so later moves
						// keep that grip.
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
			}else if (action == MotionEvent.ACTION_UP && inDrag != null) {
				// Drop the marker at the release point and reload data around it
				dragImage.setVisibility(View.GONE);
				// Subtracting the grip offset maps the release back to the marker's anchor, not
				// the finger.
				GeoPoint pt = mapView.getProjection().fromPixels(
						x - xDragTouchOffset,
						y - yDragTouchOffset);
				OverlayItem toDrop = new OverlayItem(pt, inDrag.getTitle(), inDrag.getSnippet());
				// E6 values are divided by a million to get degrees, e.g. 40500000 gives 40.5.
				mapCenterLat = pt.getLatitudeE6()/(1E6f);
				mapCenterLong = pt.getLongitudeE6()/(1E6f);
				items.add(toDrop);
				// When the reload finishes, onPostExecute replaces this whole overlay with a new
				// one at the new center.
				fetchVoters();
				populate();				
				inDrag = null;
				result = true;
			}
			// Unhandled events go to ItemizedOverlay so ordinary taps and map panning still work.
			return (result || super.onTouchEvent(event, mapView));
		}
		private void setDragImagePosition(int x, int y) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragImage.getLayoutParams();
			// Top and left margins place the image so its anchor sits under the finger, less where
			// it was gripped.
			lp.setMargins(x - xDragImageOffset - xDragTouchOffset, y- yDragImageOffset - yDragTouchOffset, 0, 0);
			dragImage.setLayoutParams(lp);
		}
	}

	/**
	 * Builds the label for an overlay item from its title: voter pins carry their VoterID, while
	 * the center marker has an empty title and gets the current-location text. A record with a
	 * non-empty householdtype is labelled as several voters at its street. Returns null when the
	 * ID isn't among the latest records.
	 */
	public static String getUserInfo(String id) {
		Log.i("id===",id);
		if(!id.trim().equalsIgnoreCase("")){
			for (HashMap<String, String> vi : item) {
				if (vi.get("VoterID").equals(id)) {
					if(vi.get("householdtype").equals("")==true){
						return String.format("%s %s\n%s", vi.get("FirstName"), vi.get("LastName"), vi.get("Street"));
					}else{
						return String.format("%s\n%s", "Multiple Voters",vi.get("Street"));
					}
				}
			}
			Log.e(APP_TAG, "ERROR: can not find Voter Info. id = " + id);
			return null;
		}else{
			return String.format("%s", "Your Current Location");
		}
	}

	// Plots the voter records on the map
	private class DownloadAsyncTask extends AsyncTask<String, Void, Boolean> {
		private GeoPoint lastLocation;
		/**
		 * Items are collected in the background and handed to the overlay only in onPostExecute,
		 * on the UI thread.
		 */
		private ArrayList<OverlayItem> redOverlays = new ArrayList<OverlayItem>();
		private ArrayList<OverlayItem> myLocationOverlays = new ArrayList<OverlayItem>();

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(GOTVMapActivity.this, "Please wait...", "Ploating data on map ...", true);
			// the map is moved here, on the UI thread, not in the background
			mapController.setCenter(
					new GeoPoint(
							(int)(mapCenterLat*1E6),
							(int)(mapCenterLong*1E6)
					)
			);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Degrees become the integer microdegrees GeoPoint takes, e.g. 40.5 gives
				// 40500000.
				int latitudeE6m = (int) (mapCenterLat*1E6);
				int longitudeE6m = (int) (mapCenterLong*1E6);
				Log.i("mylating==",String.valueOf(SearchCls.myGlat));
				Log.i("mylanging==",String.valueOf(SearchCls.myGlong));
				Log.i("mylatinggeo==",String.valueOf(latitudeE6m));
				Log.i("mylanginggeo==",String.valueOf(longitudeE6m));
				lastLocation = new GeoPoint(latitudeE6m,longitudeE6m);
				// Refilled in the same order as redOverlays, so the nth pin and the nth record
				// match for the click listener.
				voterInfoListRed.clear();
				for (HashMap<String, String> vi : item) {
					// A bad or missing coordinate throws, which ends the loop but keeps the items
					// read so far.
					int latitudeE6 = (int) (Float.parseFloat(vi.get("lat")) * 1E6);
					int longitudeE6 = (int) (Float.parseFloat(vi.get("lng")) * 1E6);
					GeoPoint geopoint = new GeoPoint(latitudeE6, longitudeE6);
					lastLocation = geopoint;
					OverlayItem overlayItem = new OverlayItem(geopoint, vi.get("VoterID"),"");
					redOverlays.add(overlayItem);
					voterInfoListRed.add(vi);
				}
			}catch (Exception ioe) {
				ioe.printStackTrace();
			}
			// Always true; onPostExecute doesn't read the value.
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
			// When Client.isPublic is "1", the map zooms out to level 3 around a fixed point
			// instead of the search center.
			if(Client.isPublic.equals("1")){
				mapController.setZoom(3);
       			mapController.setCenter(new GeoPoint(39765187,-97942107));
       		}else{
       			mapController.setZoom(15);
       			mapController.setCenter(
    					new GeoPoint(
    							(int)(mapCenterLat*1E6),
    							(int)(mapCenterLong*1E6)
    					)
    			);
       		}
			// The overlay's contents change here on the UI thread, not in doInBackground.
			redOverlay.clear();
			redOverlay.addMultipleOverlayItems(redOverlays);
			if(myLocationOverlay != null){
				mapView.getOverlays().remove(myLocationOverlay);
			}
			// A new center marker is built each time from the current mapCenterLat and
			// mapCenterLong, after the old one is removed, so only one is shown.
			myLocationOverlay = new MyLocationOverlay(myLocationMarker);
			mapView.getOverlays().add(myLocationOverlay);        	
			Log.i(APP_TAG, "all done");
			mapView.invalidate();
			progressDialog.dismiss();
			// Re-enables the taps turned off in onCreate while waiting for a fix.
			mapView.setClickable(true);
		}		
	}

	/**
	 * Same microdegree conversion as the task, e.g. (40.5, -74.25) gives (40500000, -74250000).
	 */
	private GeoPoint getPoint(double lat, double lon) {
		return(new GeoPoint((int)(lat*1000000.0), (int)(lon*1000000.0)));
	}
	/**
	 * My HQ and List open their screens and close this one; Home clears the shared list so the
	 * reopened screen finds the location and downloads again instead of replotting.
	 */
	public void onClick(View v) {
		int btn= v.getId();		
		if (btn== R.id.btnMyHQ)
		{
			Intent intent= new Intent();
			intent.setClass(this, MyHQ.class);
			startActivity(intent);
			finish();
		}
		if (btn== R.id.btnList)
		{
			Intent intent= new Intent();
			intent.setClass(this, GoTV.class);
			startActivity(intent);
			finish();
		}
		if (btn== R.id.btnHome)
		{
			listarrayadapter.voterGOTVList.clear();
			startActivity(getIntent());
			finish();
		}
	}
}
