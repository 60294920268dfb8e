/*
 * Shows a list of voters for a campaign. If the shared listarrayadapter.voterList already holds
 * rows, they are shown at once. Otherwise the screen waits for one location fix (GPS first,
 * network if that request throws), then fetches voter records on a background thread and fills the
 * list through a Handler on the UI thread. Client.fromWalkList picks the fetch: by coordinates
 * (plus filters after CanvasSearch returns RESULT_FIRST_USER) or by walk list ID. A null
 * mlocManager marks that location updates have been removed, so later fixes start no second fetch.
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

public class Canvas extends ListActivity implements View.OnClickListener {
	
	/**
	 * After fillData this is the shared voter list itself, and row click positions index straight
	 * into it.
	 */
	private ArrayList<HashMap<String, String>> arrayList;
	private TableRowAdapter tableRowAdapter;
	/**
	 * Never assigned here, so CanvasSearch is started with request code 0, and onActivityResult
	 * does not check it.
	 */
	private int requestCode;
	String search;
	/**
	 * Set to null by runService once updates are removed; runService and onDestroy test it before
	 * touching location updates.
	 */
	private LocationManager mlocManager=null;
	private LocationListener mlocListener;
	private ProgressDialog progressDialog;
	private Feed feed;
	/**
	 * Written by MyLocationListener before runService runs, then read on the background fetch
	 * thread when the URL is built.
	 */
	private double mylong, mylat;
	private String cat = null, type = null;
	/**
	 * Set only when GPS was off at creation and no location request was made, so onRestart knows
	 * to relaunch.
	 */
	private boolean isGPSDisabled = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.canvas); 
		ImageButton b = (ImageButton) findViewById(R.id.btnHome);
		b.setOnClickListener(this);
		b = (ImageButton) findViewById(R.id.btnMyHQ);
		b.setOnClickListener(this);	
		b = (ImageButton) findViewById(R.id.btnMap);
		b.setOnClickListener(this);	
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.myTitleFilter);
		rl.setOnClickListener(this);	
			
		mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mlocListener = new MyLocationListener();
		// A non-empty shared list skips location lookup entirely, e.g. when returning from a
		// screen that kept the list.
		if(listarrayadapter.voterList.size()>0){
			fillData();
			listenRowClicks();
		}
		else{
			// With GPS off, no request is made at all; the user is offered the settings screen and
			// onRestart relaunches this activity afterwards.
			if(!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){   
				isGPSDisabled = true;
				createGpsDisabledAlert(); 
			}else{
				// Dismissed either by the first fix in onLocationChanged or by the failure path
				// below.
				progressDialog = ProgressDialog.show(this, "Please wait...", "Determining your location ...", true);			    
				try{
					// Zero time and distance deliver every fix, but runService removes updates
					// after the first one.
					mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
				}catch(Exception e){
					try{
						e.printStackTrace();
						// Falls back to the network provider only when the GPS request itself
						// throws.
						mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
					}catch(Exception e2){
						progressDialog.dismiss();
						AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
						alertbox.setMessage(e2.getMessage());
				
						// set a neutral button that just closes the box
						alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
						    // Empty on purpose; the neutral button closes the dialog by itself.
						    public void onClick(DialogInterface arg0, int arg1) {
		
						    }
						});
	
				
						 // display box
						 alertbox.show();
					}
		        }
			}
		}
 	} 
	private void showGpsOptions(){
        Intent gpsOptionsIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(gpsOptionsIntent);   
        
	}
	/**
	 * Not cancelable, so the user must pick either the settings screen or dismissal.
	 */
	private void createGpsDisabledAlert(){  
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS is disabled! Would you like to enable it?")
         .setCancelable(false)
         .setPositiveButton("Enable GPS",
               new DialogInterface.OnClickListener(){
               public void onClick(DialogInterface dialog, int id){
                    showGpsOptions();
               }
               });
        builder.setNegativeButton("Do nothing",
                    new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                         dialog.cancel();
                    }
               });
        AlertDialog alert = builder.create();
        alert.show();
   }  
	
	/**
	 * Stops location updates, then runs the fetch off the UI thread and shows the result when the
	 * thread signals completion.
	 */
	private void runService() {
		// a second fix may already be queued when the first one removed the updates
		if (mlocManager == null)
			return;
		try{
			// Removing updates and nulling the manager before the fetch makes any queued fix
			// return early at the null check above.
			mlocManager.removeUpdates(mlocListener);
			mlocManager = null;
			Log.i("mylat", String.valueOf(mylat));
			Log.i("mylong", String.valueOf(mylong));
			final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Retrieving data ...", true);    
			// Created on the main thread, so handleMessage runs there and fillData may touch
			// views.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					fillData();
					dialog.dismiss();
				}
			};
			Thread checkUpdate = new Thread() {
			public void run() {
				feed = new Feed();
				try{
					String url="";
					// A fromWalkList value containing "n" means the list is fetched by
					// coordinates; any other value fetches the stored walk list.
					if (Client.fromWalkList.contains("n")) 
						url = "http://203.0.113.10/clist.php?CampaignID=" + Client.ClientID + "&lat=" + mylat + "&lng=" + mylong;
					else
						url = "http://203.0.113.10/wlist.php?CampaignID=" + Client.ClientID + "&WalkListID=" + Client.WalkListID;
						Log.i("this is to call=", url);
						feed.url = new URL(url);
						Log.i("this is to call=", url);
					}
					catch (MalformedURLException e) {
					}
					// Emptied before parsing; fillData later reads the records back through
					// listarrayadapter.getVoterList().
					listarrayadapter.voterList.clear();
					VoterXMLParser rh = new VoterXMLParser();
					rh.getRecords(feed);	            
	            /* Sending a message to indicate that we are done. */
					handler.sendEmptyMessage(0);
				}
			};
			checkUpdate.start();		
		
			// Registered right away; clicks only index arrayList, which fillData sets once the
			// data arrives.
			listenRowClicks();
		}catch(Exception e){
		    		// Only exceptions raised while setting up the dialog, handler or thread land
		    		// here; errors inside the thread do not.
		    		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
					alertbox.setMessage("Check your internet connection.");
			
					// set a neutral button that just closes the box
					alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface arg0, int arg1) {
	
					    }
					});
	
			
	 				// display box
					 alertbox.show();
		}		
	}
	
	// a row opens the voter's summary
	private void listenRowClicks() {
		// Fetches a list view that fillData gives an adapter; row positions match arrayList
		// indices.
		ListView lv1 = getListView();
		lv1.setTextFilterEnabled(true);

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			    Intent my = new Intent();
			    my.setClass(Canvas.this, VoterWebDetail.class);
				// The VoterID is stored both in Client and as an intent extra for VoterWebDetail.
				Client.VoterID = arrayList.get(position).get("VoterID").toString();
				Client.urlName = "voter";
				my.putExtra("from", "detail");
				my.putExtra("VoterID", arrayList.get(position).get("VoterID").toString());
				my.putExtra("CampaignID", Client.ClientID);
				startActivity(my);
		    }
		});
	}

	private void fillData(){
		// An empty list shows an alert and leaves any earlier adapter in place.
		if(listarrayadapter.getVoterList().size()!=0){
			arrayList=listarrayadapter.getVoterList();            
			ArrayList<TableRow> rows = new ArrayList<TableRow>();  
			for(int i = 0; i < arrayList.size(); i++) {
				HashMap<String, String> val = arrayList.get(i);
				// Every map must hold FirstName, LastName, Street and Party, or toString throws a
				// NullPointerException; the row index is passed as a string, e.g. "0" for the
				// first voter.
				rows.add(new TableRow(String.valueOf(i),val.get("FirstName").toString(), val.get("LastName").toString(), val.get("Street").toString(), val.get("Party").toString()));	
			}
			
			// A new adapter replaces the old one each time, so a filtered fetch fully redraws the
			// list.
			tableRowAdapter = new TableRowAdapter(getApplicationContext(), R.layout.voterrow, rows);
			setListAdapter(tableRowAdapter);
		} 
		else{
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Unable to get voter data of the area.");
	
			// set a neutral button that just closes the box
			alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface arg0, int arg1) {

			    }
			});

	
			 // display box
			 alertbox.show();            
		}
	}
	
	/**
	 * Each button id maps to one screen; Home and the title filter keep this activity open
	 * differently, as noted below.
	 */
	public void onClick(View v) {		
		
		int btn = v.getId();
		if(btn == R.id.btnMyHQ){
		    Intent my = new Intent();
		    my.setClass(this, MyHQ.class);
		    startActivity(my);		
		    finish();
		}
		if(btn == R.id.btnMap){
		    Intent my = new Intent();
		    my.setClass(this, CanvasMapActivity.class);
		    startActivity(my);
		    finish();
		}
		if(btn == R.id.myTitleFilter){
		    Intent my = new Intent();
		    my.setClass(this, CanvasSearch.class);
		    // This activity is not finished, so the search result comes back to onActivityResult.
		    startActivityForResult(my, requestCode);			
		}		
		if(btn == R.id.btnHome){
	
			// Clearing the shared list makes the relaunched activity go through the location step
			// again instead of showing cached rows.
			listarrayadapter.voterList.clear();
			startActivity(getIntent());
			finish();
		
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("CheckStartActivity", "onActivityResult and resultCode = " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_FIRST_USER triggers a refetch; other results leave the current list as it
		// is.
		if (resultCode == RESULT_FIRST_USER) {
			try{
				final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Retrieving data ...", true);    
				final Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						fillData();
						dialog.dismiss();
					}
				};
				Thread checkUpdate = new Thread() {
				public void run() {
						feed = new Feed();
						try{
							listarrayadapter.voterList.clear();
							String url = "";
						// Filter values are URL-encoded as UTF-8, so a street of "Main St" is sent
						// as "Main+St"; the coordinates are the ones from the last fix.
						if (Client.fromWalkList.contains("n")) 
							url = "http://203.0.113.10/clist.php?CampaignID=" + Client.ClientID + "&lat=" + mylat + "&lng=" + mylong
									+ "&Party=" + URLEncoder.encode(SearchCls.Party, "UTF-8")
									+ "&EvenOdd=" + URLEncoder.encode(SearchCls.EvenOdd, "UTF-8")
									+ "&StreetName=" + URLEncoder.encode(SearchCls.Street, "UTF-8")
									+ "&Primary=" + URLEncoder.encode(SearchCls.Primary, "UTF-8");
						else
							url = "http://203.0.113.10/wlist.php?CampaignID=" + Client.ClientID + "&WalkListID=" + Client.WalkListID;
							Log.i("FEEDUR:", url);
			            	Log.i("this is to call=", url);
			           		feed.url = new URL(url);
			            	Log.i("this is to call=", url);
			        	}
			        	catch (MalformedURLException | UnsupportedEncodingException e) {
			        	}
			        	// Cleared again just before parsing, so the parser always starts from an
			        	// empty shared list.
			        	listarrayadapter.voterList.clear();
			        	VoterXMLParser rh = new VoterXMLParser();
			        	rh.getRecords(feed);	            
	            /* Sending a message to indicate that we are done. */
			        	handler.sendEmptyMessage(0);
				}
			   };
			   checkUpdate.start();
			   // Re-registers the same row listener; setting it again replaces the earlier one.
			   listenRowClicks();
			}
			catch(Exception e){
		    		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
					alertbox.setMessage("Check your internet connection.");
			
					// set a neutral button that just closes the box
					alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface arg0, int arg1) {
	
					    }
					});
	
			
	 				// display box
					 alertbox.show();
		    }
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

	/**
	 * Delivers fixes from whichever provider was requested; only onLocationChanged does work.
	 */
	public class MyLocationListener implements LocationListener  
    {  
      public void onLocationChanged(Location loc)  
        {  
            // Coordinates are also copied to SearchCls so the search screen can use the same
            // position.
            mylat = SearchCls.myGlat = loc.getLatitude();  
            mylong = SearchCls.myGlong = loc.getLongitude();  
            // Closes the location dialog before runService opens its own retrieving dialog.
            progressDialog.dismiss();
            runService();
        } 
  
        public void onProviderDisabled(String provider)  
        {  
        }  
  
        public void onProviderEnabled(String provider)  
        {  
        }  
  
    public void onStatusChanged(String provider, int status, Bundle extras)  
        {  
              
        }     
    }
}
