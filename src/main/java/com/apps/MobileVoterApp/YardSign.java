/*
 * Lists yard-sign voters near the device and lets the user filter them. If the shared
 * voterYardList already holds rows, they are shown at once. Otherwise onCreate asks GPS for a
 * location, or offers to open location settings when GPS is off. The first fix calls runService,
 * which removes the location updates, fetches the sign list for that latitude and longitude on a
 * worker thread, and lets a UI-thread Handler fill the list. The title bar opens YardSearch for a
 * result, and RESULT_FIRST_USER triggers a fetch with the SearchCls filters. A tapped row opens
 * VoterWebDetail for that voter.
 */
package com.apps.MobileVoterApp;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class YardSign extends ListActivity implements View.OnClickListener {

	/**
	 * These hold the last fix and are also copied into SearchCls.myGlat and myGlong; both stay 0.0
	 * until a fix arrives.
	 */
	private double mylat;
	private double mylong;

	private Feed feed;

	private LocationListener mlocListener;
	/**
	 * runService sets this to null once a fix is handled, so null marks that updates are already
	 * removed; runService and onDestroy both test it.
	 */
	private LocationManager mlocManager;
	
	private ProgressDialog progressDialog;

	String search;

	private TableRowAdapter tableRowAdapter;

	/**
	 * After fillData this is the list returned by getYardVoterList(); row clicks index into it by
	 * position, which matches because rows are built in the same order.
	 */
	private ArrayList<HashMap<String, String>> arrayList;

	/**
	 * Nothing assigns this, so startActivityForResult gets 0; onActivityResult does not check the
	 * request code.
	 */
	private int requestCode;

	private String cat = null;
	private String type = null;

	/**
	 * This is set only when GPS is off in onCreate, and it makes onRestart reopen the screen after
	 * the user returns from settings.
	 */
	private boolean isGPSDisabled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yardsign);

		ImageButton btnHome = (ImageButton) this.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(this);
		ImageButton btnMyHQ = (ImageButton) this.findViewById(R.id.btnMyHQ);
		btnMyHQ.setOnClickListener(this);
		ImageButton btnMap = (ImageButton) this.findViewById(R.id.btnMap);
		btnMap.setOnClickListener(this);
		
		
		RelativeLayout rl=(RelativeLayout) this.findViewById(R.id.myTitleFilter);
		rl.setOnClickListener(this);
		
		mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	    mlocListener = new MyLocationListener();
	    
	    // A list left from an earlier load, for example after coming back from the map, skips the
	    // location lookup entirely.
	    if(listarrayadapter.voterYardList.size() > 0)
	    {
	    	fillData();
	    	listenRowClicks();
	    }
	    else
	    {
	    	if (!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) 
	    	{
	    		isGPSDisabled = true;
	    		createGpsDisabledAlert();
			}
			else {
	
			      progressDialog = ProgressDialog.show(this, "Please wait...","Determining your location ...", true);
			      try {
	
			    	 // A minimum time of 0 and distance of 0 ask for every update, but the first
			    	 // one reaches runService, which removes the listener.
			    	 mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0.0f, mlocListener);
	
			    } 
			    catch(Exception e) 
			    {
			    	// Fall back to the network provider when GPS updates cannot be requested
			    	try 
			    	{
			    		e.printStackTrace();
			    		// If this also throws, the dialog is dismissed and the exception message
			    		// is shown instead.
			    		mlocManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0,0.0f, mlocListener);
			    	}
			    	catch(Exception e1)
			    	{
			    		progressDialog.dismiss();
			    		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			              alertbox.setMessage(e1.getMessage());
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



	private void showGpsOptions() 
	{
        // This opens the system location settings; coming back goes through onRestart.
        Intent gpsOptionsIntent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        startActivity(gpsOptionsIntent);
    }



	private void createGpsDisabledAlert() {
		 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) means the dialog can only be closed with one of its two buttons.
        builder.setMessage("Your GPS is disabled! Would you like to enable it?").setCancelable(false).setPositiveButton( "Enable GPS", new DialogInterface.OnClickListener() {
                    public void onClick( @SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        showGpsOptions();
                    }
                });
        builder.setNegativeButton("Do nothing",	new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        // This leaves the screen with no location request and no list, and
                        // isGPSDisabled stays true.
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
		
		
	}


	private void runService()
	{
		// a second fix may already be queued when the first one removed the updates
		if (mlocManager == null)
			return;
		try
		{
			// Removing updates and then nulling the manager makes any later queued callback return
			// at the null check.
			mlocManager.removeUpdates(mlocListener);
	        mlocManager = null; 
	        
	        Log.i("mylat",String.valueOf(mylat));
	        Log.i("mylong",String.valueOf(mylong));

	        
			// This dialog is separate from progressDialog, which the listener has already
			// dismissed.
			final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Retrieving data ...", true);
	
			final Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					fillData();
	
					dialog.dismiss();
				}
			};
	
			Thread checkUpdate = new Thread()
			{
				public void run()
				{
					feed = new Feed();
		   			try{
		   				// For example, a fix at 40.5 and -74.2 appends "&lat=40.5&lng=-74.2",
		   				// using Java's default double-to-string form.
		   				String urlStr = "http://203.0.113.10/signs_list.php?CampaignID=" +  Client.ClientID + "&lat=" + mylat + "&lng=" + mylong;
		   				Log.i("this is to call=",urlStr);
		   				feed.url=new URL(urlStr);
		   				Log.i("this is to call=",urlStr);
		   			}
		   			catch(MalformedURLException e){
		   				
		   			}
		   			
		   			// The list is cleared on the worker thread before parsing, so fillData never
		   			// mixes old rows with new ones.
		   			listarrayadapter.voterYardList.clear();
		   			YardSignXMLParser rh = new YardSignXMLParser();
		   			rh.getRecords(feed);
	   				
					handler.sendEmptyMessage(0);
				}
			};
			checkUpdate.start();
			
			// The click listener is registered before the data arrives; it reads arrayList only
			// when a row is tapped.
			listenRowClicks();

		}
		catch(Exception ex)
		{
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
	        alertbox.setMessage("Check your internet connection.");

	        alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface arg0, int arg1) {
	                	
	            }
	        });
	        alertbox.show();
		}	
	}


	// a row opens the voter's summary
	private void listenRowClicks() {
		ListView lv1;

		lv1 = getListView();
		lv1.setTextFilterEnabled(true);

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id)
			{
				Intent intent = new Intent();
				intent.setClass(YardSign.this, VoterWebDetail.class);

				// The voter is passed both as static Client state and as an Intent extra.
				Client.VoterID = arrayList.get(position).get("VoterID").toString();
				Client.urlName = "yard";

				intent.putExtra("from", "detail");
				intent.putExtra("VoterID", arrayList.get(position).get("VoterID").toString());
				intent.putExtra("CampaignID", Client.ClientID);

				startActivity(intent);

			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// back from the GPS settings with no location asked for yet: open the screen again, as Home does
		if (isGPSDisabled) {
			// Relaunching the same Intent runs onCreate again, which checks the GPS provider anew.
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

	public class MyLocationListener implements LocationListener 
	{
		public void onLocationChanged(Location loc) 
		{
			// The fix is written to both the instance fields and SearchCls before runService
			// builds its URL from mylat and mylong.
			mylat = SearchCls.myGlat = loc.getLatitude();
		    mylong = SearchCls.myGlong = loc.getLongitude();
		    
		    // This dismisses the dialog opened in onCreate; runService then shows its own dialog.
		    progressDialog.dismiss();
		    
		    runService();
		    
		    
		}

		public void onProviderDisabled(String provider)
		{
			AlertDialog.Builder alertbox = new AlertDialog.Builder(YardSign.this);
            alertbox.setMessage("Your GPS is disabled, please enable your GPS setting.");
            alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            alertbox.show();
		}

		// GPS has been Enabled by User

	    public void onProviderEnabled(String provider) 
	    {
	    }
	    public void onStatusChanged(String provider, int status,Bundle extras){}
	}


	private void fillData() {

		// An empty list shows an alert and leaves any earlier adapter in place.
		if (listarrayadapter.getYardVoterList().size() != 0) {

			arrayList = listarrayadapter.getYardVoterList();

			ArrayList<TableRow> rows = new ArrayList<TableRow>();

			for (int i = 0; i < arrayList.size(); i++) 
			{
				HashMap<String, String> val = arrayList.get(i);
				// The row index becomes the first column. Each value's toString requires the
				// FirstName, LastName, Street and Party keys to be present.
				rows.add(new TableRow(String.valueOf(i), val.get("FirstName")
						.toString(), val.get("LastName").toString(),
						val.get("Street").toString(), val.get("Party").toString()
						));
			}

			tableRowAdapter = new TableRowAdapter(getApplicationContext(),
				R.layout.voterrow, rows);

			setListAdapter(tableRowAdapter);

		}
		else {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Unable to get voter data of the area.");
			alertbox.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			alertbox.show();
		}

	}

	@Override
	public void onClick(View arg0) {
		int btn = arg0.getId();

		// Home (MyHQ) and Map finish this screen, while the filter keeps it open so its result
		// comes back here.
		if (btn == R.id.btnMyHQ) {
			Intent intent = new Intent();
			intent.setClass(this, MyHQ.class);
			startActivity(intent);
			finish();
		}
		
		if (btn == R.id.btnMap) {
			Intent intent = new Intent();
			intent.setClass(this, YardMapActivity.class);
			startActivity(intent);
			finish();
		}

		if (btn == R.id.myTitleFilter) {
			Intent intent = new Intent();
			intent.setClass(this, YardSearch.class);
			startActivityForResult(intent, requestCode);
		}
		
		if(btn == R.id.btnHome)
		{
			// Clearing the list forces the relaunched onCreate down the location-lookup path.
			listarrayadapter.voterYardList.clear();
			
			startActivity(getIntent());
			finish();
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d("CheckStartActivity", "onActivityResult and resultCode = "
				+ resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		// Only Done in YardSearch returns this code; Cancel leaves the current list untouched.
		if (resultCode == RESULT_FIRST_USER) {
			try {
				final ProgressDialog dialog = ProgressDialog.show(this,
						"Please wait...", "Retrieving data ...", true);

				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						fillData();

						dialog.dismiss();
					}
				};

				Thread checkUpdate = new Thread() {
				
					public void run() 
					{
						feed = new Feed();
						try {
							listarrayadapter.voterYardList.clear();
							
							// For example, Party "", EvenOdd "Even", Street "Main St" and Primary
							// "" give "&Party=&EvenOdd=Even&StreetName=Main+St&Primary=", because
							// URLEncoder turns spaces into '+'. No lat or lng is sent.
							String urlStr = "http://203.0.113.10/signs_list.php?CampaignID=" +  Client.ClientID
									+ "&Party=" + URLEncoder.encode(SearchCls.Party, "UTF-8")
									+ "&EvenOdd=" + URLEncoder.encode(SearchCls.EvenOdd, "UTF-8")
									+ "&StreetName=" + URLEncoder.encode(SearchCls.Street, "UTF-8")
									+ "&Primary=" + URLEncoder.encode(SearchCls.Primary, "UTF-8");
							
							Log.i("FEEDUR:", urlStr);
							
							Log.i("this is to call=", urlStr);
							feed.url = new URL(urlStr);
							Log.i("this is to call=", urlStr);
						} catch (MalformedURLException | UnsupportedEncodingException e) {
						}
						
						// The list is cleared again outside the try, so it is empty before parsing
						// even when building the URL throws.
						listarrayadapter.voterYardList.clear();
						
						YardSignXMLParser rh = new YardSignXMLParser();
						rh.getRecords(feed);


						handler.sendEmptyMessage(0);
					}
				};
				checkUpdate.start();
				// This registers the row listener again on the same ListView, which replaces the
				// earlier one.
				listenRowClicks();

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
	}
}
