/*
 * Campaign home screen shown after login, titled with Client.CampaignName. Most buttons open
 * another screen on top. Canvas, GOTV and Sign Locator also finish this activity, so Back from
 * those screens does not return to this instance. Logout runs validateCall, which shows a progress
 * dialog and sends the device ID to the logout URL on a worker thread through
 * PostRememberedUser.getRecords. Then, on the UI thread, actionRequired clears the session fields
 * and opens the start screen.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;

public class MyHQ extends Activity implements OnClickListener {
	private ImageButton btnWalkList;
	private ImageButton btnCanvas;
	private ImageButton btnGOTV;
	private ImageButton btnContact;
	private Button btnLogout;
	private ImageButton btnSignLocator;
	private ImageButton btnCampaign;
	private Feed feed;
	 
	private ImageButton btnHelp;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myhq);
		
		// Initializing all UI instances.
		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(this);
		btnWalkList = (ImageButton) findViewById(R.id.btnWalkList);
		btnWalkList.setOnClickListener(this);
		btnCanvas  = (ImageButton) findViewById(R.id.btnCanvas);
		btnCanvas.setOnClickListener(this);
		btnGOTV = (ImageButton) findViewById(R.id.btnGOTV);
		btnGOTV.setOnClickListener(this);
		btnSignLocator = (ImageButton) findViewById(R.id.btnSignLocator);
		btnSignLocator.setOnClickListener(this);
		btnContact = (ImageButton) findViewById(R.id.btnContact);
		btnContact.setOnClickListener(this);
		btnCampaign = (ImageButton) findViewById(R.id.btnCampaign);
		btnCampaign.setOnClickListener(this);
		btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(this);
		TextView txtCamp = (TextView) findViewById(R.id.txtCamp);
		// Set once in onCreate, so a later change to Client.CampaignName does not show until the
		// activity is recreated.
		txtCamp.setText(Client.CampaignName);
		
	}

	// On click of buttons.
	public void onClick(View arg0) {
		int btn = arg0.getId();
		if(btn == R.id.btnLogout){
			validateCall(); 
		}
		if(btn == R.id.btnHelp){
			Intent intent = new Intent();
			intent.setClass(MyHQ.this, Help.class);
			startActivity(intent);
		}
		if(btn == R.id.btnWalkList){
			Intent intent = new Intent();
			intent.setClass(MyHQ.this, WalkList.class);
			startActivity(intent);
		}
		if(btn == R.id.btnCanvas){
			Intent intent = new Intent();
			// Assigned before startActivity, so any code in the new activity that reads
			// Client.fromWalkList sees "n".
			Client.fromWalkList = "n";
			intent.setClass(MyHQ.this, CanvasMapActivity.class);
			startActivity(intent);
			finish();
		}
		if(btn == R.id.btnGOTV){
			Intent intent = new Intent();
			intent.setClass(MyHQ.this, GOTVMapActivity.class);
			startActivity(intent);
			finish();
		}
		if(btn == R.id.btnSignLocator){
			Intent intent = new Intent();
			intent.setClass(MyHQ.this, YardMapActivity.class);			
			startActivity(intent);
			finish();
		}
		if(btn == R.id.btnContact){
			Intent intent = new Intent();
			intent.setClass(MyHQ.this, ContactUs.class);
			startActivity(intent);
		}
		if(btn == R.id.btnCampaign){
			Intent intent = new Intent();
			intent.setClass(MyHQ.this, Campaign.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Does not call finish, so this MyHQ stays in the back stack under the new start screen; the
	 * emptied Client.passcode is what Login's passcode check later reads.
	 */
	private void actionRequired(){
		// logged out: the next start asks to log in again, and the last passcode lets nobody in
		Client.CampaignName = "";
		Client.passcode = "";
		Intent intent = new Intent();
		intent.setClass(MyHQ.this, MobileVoterApp.class);
		startActivity(intent);
	}
	
	private void validateCall() {
		try {
			final ProgressDialog dialog = ProgressDialog.show(MyHQ.this, "Please wait...", "Retrieving data ...", true);

			// Created on the UI thread so actionRequired can start an activity; the dialog is
			// dismissed only after that.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					actionRequired();
					dialog.dismiss();
				}
			};

			Thread checkUpdate = new Thread() {
				public void run() {
					feed = new Feed();
					try {
						TelephonyManager tm=(TelephonyManager)getApplicationContext()
							    .getSystemService(Context.TELEPHONY_SERVICE);
						String udid = tm.getDeviceId();
						// Only the device ID is sent to end the session; no username or passcode
						// goes with it.
						feed.url = new URL("http://203.0.113.10/logout.php?UDID="+udid);
						Log.i("UDID",feed.url.toString());
					} catch (MalformedURLException e) {

					}

					PostRememberedUser rh = new PostRememberedUser();
					rh.getRecords(feed);

					// Posted once getRecords returns; if the URL could not be built, feed.url
					// keeps whatever Feed set and the request still runs.
					handler.sendEmptyMessage(0);
				}
			};
			checkUpdate.start();
		} catch (Exception e) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(MyHQ.this);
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
