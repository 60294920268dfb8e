/*
 * Shows a progress dialog after the splash screen and looks up the remembered user for this device
 * on a worker thread. Then, on the UI thread, it opens MyHQ if a campaign name came back, or Login
 * otherwise. The worker fills Client through PostRememberedUser before messaging the handler, so
 * actionRequired reads the finished result. Each branch calls finish, so Back does not return
 * here.
 */
package com.apps.MobileVoterApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;

import java.net.MalformedURLException;
import java.net.URL;

public class Processor extends Activity {

	private Feed feed;
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
         super.onCreate(savedInstanceState);
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.processor);
         validateCall();
         
    } 
	 private void actionRequired() 
	 {
		  
		  		Log.i("CampaignName",Client.CampaignName);
		  		// A non-empty CampaignName counts as a remembered user. The empty string, which
		  		// PostRememberedUser sets when the tag is missing, sends the user to Login.
		  		if(Client.CampaignName.length() > 0)
		  		{
		  			Intent m = new Intent();
		  	        m.setClass(Processor.this, MyHQ.class);
		  	        startActivity(m);
		  	        finish();
		  		}
		  		else
		  		{
		  			Intent m = new Intent();
		  	        m.setClass(Processor.this, Login.class);
		  	        startActivity(m);
		  	        finish();
		  		}
	 }
	 private void validateCall()
	  {
	  try
	  { 
		  
			    final ProgressDialog dialog = ProgressDialog.show(Processor.this, "Please wait...", "Retrieving data ...", true);
			    // The handler is created on the UI thread in onCreate, so handleMessage runs there
			    // and may start activities and dismiss the dialog.
			    final Handler handler = new Handler() 
			    {
			        @Override
			        public void handleMessage(Message msg) 
			        {
	
			            // process incoming messages here
			        	actionRequired();
			            dialog.dismiss();
			        }
			    };
			    Thread checkUpdate = new Thread() 
		        {
	            public void run() 
			    {
			            // do the thing that takes a long time
			    	feed = new Feed();
					 try
					 {
					  TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
					  String UDID = tm.getDeviceId();
					  // The device ID is appended to the query as the UDID value without encoding.
					  feed.url = new URL("http://203.0.113.10/rUDID.php?UDID="+UDID);
		              Log.i("UDID",feed.url.toString());
					 }
					 catch (MalformedURLException e) {
					 
					  }
					 
				      // getRecords runs synchronously on this thread, so the message below is sent
				      // only after Client has been filled.
				      PostRememberedUser rh	= new PostRememberedUser();
				      rh.getRecords(feed);
				     
			            
			            handler.sendEmptyMessage(0);
			    }
			};
			
			checkUpdate.start();
		    
		}
		catch(Exception e)
		{
			// Only exceptions raised while setting up the dialog and the thread reach this alert.
			// Failures inside run do not.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setMessage("Check your internet connection.");
            alertbox.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    
                } 
            });
                alertbox.show();
		}
	  }	 
}
