/*
 * Shows nearby voters as a list. It reuses a list already loaded in
 * listarrayadapter.voterGOTVList, or else waits for a location fix and downloads the voters around
 * it. The location listener stores the fix in SearchCls and calls runService. runService stops
 * location updates and fetches and parses the list on a worker thread, then hands back to the UI
 * thread through a Handler that calls fillData. A confirmed filter from GOTVSearch downloads the
 * list again using the chosen criteria instead of the coordinates.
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

public class GoTV extends ListActivity implements View.OnClickListener {
	private Feed feed;
	private TableRowAdapter tableRowAdapter;
	private ArrayList<HashMap<String, String>> arrayList;
    String	 	 search;
    
    private String cat = null;
    private String type = null ; 
    /**
     * Never assigned, so the filter screen is always started with request code 0; onActivityResult
     * does not check the code.
     */
    private int requestCode;
    private LocationListener mlocListener;
    /**
     * Set to null by runService after the first fix; null marks that updates were already removed.
     */
    private LocationManager mlocManager;
    private ProgressDialog progressDialog;
    /**
     * Set when onCreate finds GPS off, so onRestart reopens the screen to check the provider
     * again.
     */
    private boolean isGPSDisabled = false;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gotv);
        
        ImageButton btnHome = (ImageButton)findViewById(R.id.btnHome);
        btnHome.setOnClickListener(this);
        
        ImageButton btnMyHQ = (ImageButton)findViewById(R.id.btnMyHQ);
        btnMyHQ.setOnClickListener(this);
        
        ImageButton btnMap = (ImageButton)findViewById(R.id.btnMap);
        btnMap.setOnClickListener(this);
        
        RelativeLayout myFilter = (RelativeLayout)findViewById(R.id.myTitleFilter);
        myFilter.setOnClickListener(this);
        
        mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        mlocListener = new MyLocationListener();
        
        // A non-empty cached list is shown at once, without asking for a location.
        if (listarrayadapter.voterGOTVList.size() > 0 ) {
        	fillData();
        	listenRowClicks();
        }
        else {
        	
        	
        	// With GPS off no request is made; the user is offered the settings screen and
        	// onRestart starts over on return.
        	if ( !mlocManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
        		isGPSDisabled = true;
        		createGpsDisabledAlert();
        	    }
        	else{
        		progressDialog=ProgressDialog.show(this, "Please wait...","Determining your location ...", true);
        		try{
        			// Zero minimum time and distance ask for every update; runService removes the
        			// listener after the first one, so only one fix is used.
        			mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
        		}
        		catch(Exception e){
        			// Fall back to the network provider
        			try{
        				e.printStackTrace();
        				// If the GPS request throws, the network provider is tried. If that also
        				// throws, the dialog is closed and the exception message is shown.
        				mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
        			}
        			catch (Exception e2) {
        				progressDialog.dismiss();
        				AlertDialog.Builder alertbox = new AlertDialog.Builder(GoTV.this);
            		  	alertbox.setMessage(e2.getMessage());
            	    	alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            			// do something when the OK button is clicked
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
    	 Intent gpsOptionsIntent = new Intent(  
    	 android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
    	 startActivity(gpsOptionsIntent);  
    	 }
   private void createGpsDisabledAlert()
    {  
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
    
   private void runService(){
	   // a second fix may already be queued when the first one removed the updates
	   if (mlocManager == null)
		   return;
	   try{
		  	   // Removing the listener and nulling the manager together make later fixes return
		  	   // early above, and let onDestroy skip the removal.
		  	   mlocManager.removeUpdates(mlocListener); 
		  	   mlocManager=null;
		  	 Log.i("mylat", String.valueOf(SearchCls.myGlat));
		  	Log.i("mylong", String.valueOf(SearchCls.myGlong));
		   
		        	final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Retrieving data ...", true);
		            // Created on the UI thread, so fillData and the dismiss run there once the
		            // worker thread sends its message.
		            final Handler handler = new Handler(){
		        		public void handleMessage(Message msg){
		        			fillData();
		        			dialog.dismiss();
		        		}
		            };
		            Thread checkUpdate = new Thread(){
		    	  		public void run(){
		    	  			feed =new Feed();
		    		       	try
		    	       		{
		    	       			
		    	       			// Only the campaign and the coordinates are sent here; filters
		    	       			// apply only through onActivityResult.
		    	       			String tocallurl = "http://203.0.113.10/gotv_list.php?CampaignID="+Client.ClientID+"&lat="+SearchCls.myGlat+"&lng="+SearchCls.myGlong;
		    	       			Log.i("this is to call=",tocallurl);
		    	       			feed.url=new URL(tocallurl);
		    	       			
		    	       			Log.i("this is to call=",tocallurl);
		    	       		}
		    	       		catch (MalformedURLException e)
		    	       		{
		    	       		};
		    	       		
		    	  			listarrayadapter.voterGOTVList.clear();
		    				GOTVXMLParser myParser=new GOTVXMLParser();
		    				myParser.getRecords(feed);
		    	  			
		    				handler.sendEmptyMessage(0);
		    	  		}
		    	  	};checkUpdate.start();
		    	  	
		    	  	// Attached right after the thread starts. The click handler reads arrayList
		    	  	// only at tap time, and rows exist only after fillData has set it.
		    	  	listenRowClicks();
		   
	   }catch(Exception e){
		   
			   	AlertDialog.Builder alertbox = new AlertDialog.Builder(GoTV.this);
			  	alertbox.setMessage("Check your internet connection.");
		    	alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				// do something when the OK button is clicked
				public void onClick(DialogInterface arg0, int arg1) {
				
				}
		    	});
		    	alertbox.show();
			}
	   
   }
	// a row opens the voter's summary
	private void listenRowClicks() {
		// The row position indexes arrayList directly. This holds because fillData builds one row
		// per map in the same order.
		ListView lv = getListView();
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(GoTV.this, VoterWebDetail.class);
				// The voter ID is stored both in the static Client field and in the Intent extras.
				Client.VoterID = arrayList.get(position).get("VoterID").toString();
				Client.urlName = "gotv";
				intent.putExtra("VoterID",arrayList.get(position).get("VoterID").toString());
				intent.putExtra("from","detail");
				intent.putExtra("CampaignID",Client.ClientID);
				startActivity(intent);
			}
		});
	}

   /**
    * Builds one TableRow per voter map and sets it as the list adapter. An empty list shows an
    * alert and leaves the current adapter in place.
    */
   private void fillData() {
	   // Getting adapter by passing xml data ArrayList
	   if (listarrayadapter.getGOTVVoterList().size()!=0) {
		   arrayList = listarrayadapter.getGOTVVoterList();
		   
	        ArrayList<TableRow> tableRowArrayList = new ArrayList<TableRow>();
	        for(int i=0;i<arrayList.size();i++){
		    	HashMap<String,String> val = arrayList.get(i) ;
		    	// Each map must hold FirstName, LastName, Street and Party. The index string is
		    	// the row id, so the third voter gets "2".
		    	tableRowArrayList.add(new TableRow(String.valueOf(i),
		    			val.get("FirstName").toString(),
		    			val.get("LastName").toString(),
		    			val.get("Street").toString(),
		    			val.get("Party").toString()));
		    	
		        }
	        tableRowAdapter = new TableRowAdapter(getApplicationContext(), R.layout.voterrow, tableRowArrayList);
			
			setListAdapter(tableRowAdapter);
		   
	   }else {
		   AlertDialog.Builder alertbox = new AlertDialog.Builder(GoTV.this);
		   alertbox.setMessage("Unable to get voter data of the area.");
	    	alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			// do something when the OK button is clicked
			public void onClick(DialogInterface arg0, int arg1) {
			
			}
	    	});
	    	alertbox.show();
	   }
        
	 }

@Override
public void onClick(View view) {
  	int btn = view.getId();
  	
  	// MyHQ and Map each finish this screen after starting the next one.
  	if (btn == R.id.btnMyHQ) {
  		Intent in = new Intent();
  		in.setClass(this,MyHQ.class);
  		startActivity(in);
  		finish();
  	}
  	if (btn == R.id.btnMap) {
  		Intent in = new Intent();
  		in.setClass(this,GOTVMapActivity.class);
  		startActivity(in);
  		finish();
  	}
  	if(btn == R.id.myTitleFilter){
  		Intent in = new Intent();
  		in.setClass(this,GOTVSearch.class);
  		// Opens the filter screen; its result arrives in onActivityResult.
  		startActivityForResult(in,requestCode);
  	}
  	if(btn == R.id.btnHome){
  		// Clearing the cached list makes the relaunched onCreate ask for a fresh location and
  		// download again instead of reusing the list.
  		listarrayadapter.voterGOTVList.clear();
  		startActivity(getIntent());
  		finish();
  	}
}
/**
 * Reloads only when GOTVSearch returns RESULT_FIRST_USER. It uses the same
 * worker-thread-then-Handler path as runService, but the URL is built from the SearchCls filters.
 */
protected void onActivityResult(int requestCode,int resultCode, Intent data) {
	Log.d("CheckStartActivity", "onActivityResult and resultCode = "+resultCode);
	super.onActivityResult(requestCode, resultCode, data);
	// Result 1: the filter screen was confirmed, reload with the chosen filters
	if (resultCode == RESULT_FIRST_USER) {
		try{
		  final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Retrieving data ...", true);
		  final Handler handler = new Handler(){
  		public void handleMessage(Message msg){
  			fillData();
  			dialog.dismiss();
  		}
	  };
	  Thread checkUpdate = new Thread(){
		  public void run(){
			  feed =new Feed();
	       	try
       		{
	       		listarrayadapter.voterGOTVList.clear();
       			// Each filter is URL-encoded as UTF-8, so street "Main St" becomes "Main+St". An
       			// "All" choice arrives as an empty string, giving "&Party=" with no value; no
       			// coordinates are sent.
       			String tocallurl = "http://203.0.113.10/gotv_list.php?CampaignID="+Client.ClientID+"&Party="+URLEncoder.encode(SearchCls.Party, "UTF-8")+
   	    	  			"&EvenOdd="+URLEncoder.encode(SearchCls.EvenOdd, "UTF-8")+"&StreetName="+URLEncoder.encode(SearchCls.Street, "UTF-8")+"&Primary="+URLEncoder.encode(SearchCls.Primary, "UTF-8");
       			Log.i("FEEDUR:",tocallurl);
       			Log.i("this is to call=",tocallurl);
       			feed.url=new URL(tocallurl);
       			Log.i("this is to call=",tocallurl);
       		}
       		catch (MalformedURLException | UnsupportedEncodingException e)
       		{
       		};
       		
  			listarrayadapter.voterGOTVList.clear();
			GOTVXMLParser myParser=new GOTVXMLParser();
			myParser.getRecords(feed);
  			
			handler.sendEmptyMessage(0);
  		}
  	};checkUpdate.start();
    	  		
    	  		
    	  // Same order as in runService: rows and clicks work only after fillData runs on the UI
    	  // thread.
    	  listenRowClicks();
      	}catch(Exception e){
      	  	AlertDialog.Builder alertbox = new AlertDialog.Builder(GoTV.this);
      	  	alertbox.setMessage("Check your internet connection.");
      	  	alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
      		// do something when the OK button is clicked
      			public void onClick(DialogInterface arg0, int arg1) {
      		
      			}
      	  	});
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

public class MyLocationListener implements LocationListener{

	@Override
	public void onLocationChanged(Location loc) {
		// Stored in SearchCls so that runService builds the request from this fix.
		SearchCls.myGlat = loc.getLatitude();
   	 	SearchCls.myGlong = loc.getLongitude();
   	 	
   	 // Closes the location dialog from onCreate; runService then opens its own progress dialog.
   	 progressDialog.dismiss();
	runService();
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Only shows an alert; the listener stays registered for updates.
		AlertDialog.Builder alertbox = new AlertDialog.Builder(GoTV.this);
	    alertbox.setMessage("Your GPS is disabled, please enable your GPS setting.");
    	alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
		// do something when the OK button is clicked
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
}
