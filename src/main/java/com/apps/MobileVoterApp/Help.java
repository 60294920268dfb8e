/*
 * Shows the help screen. onCreate puts up a progress dialog and starts a worker thread that builds
 * a Feed aimed at the help URL for Client.ClientID and hands it to HelpUsXMLParser.getRecords.
 * When that call returns, the thread posts an empty message to a UI-thread Handler, which copies
 * HelpCls.helpText into txtHelp and dismisses the dialog. Done finishes the activity.
 */
package com.apps.MobileVoterApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;

public class Help extends Activity implements OnClickListener {
	private ImageButton btnDone;
	private TextView txtHelp;
	private Feed feed;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		
		// Initialize all component instances.
		btnDone = (ImageButton) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		txtHelp = (TextView) findViewById(R.id.txtHelp);
		
		// Only the setup and the thread start run inside this try; anything thrown inside run()
		// happens on the worker thread and never reaches this catch.
		try {
			final ProgressDialog dialog = ProgressDialog.show(Help.this, "Please wait...", "Retrieving data ...", true);

			// Created in onCreate with no Looper argument, so it is bound to the UI thread and
			// handleMessage may touch views.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					displayMessage();
					dialog.dismiss();
				}
			};

			Thread checkUpdate = new Thread() {
				public void run() {
					feed = new Feed();
					try {

						feed.url = new URL("http://203.0.113.10/help.php?CampaignID="+Client.ClientID);
					
					} catch (MalformedURLException e) {
					}

					HelpUsXMLParser rh = new HelpUsXMLParser();
					rh.getRecords(feed);

					handler.sendEmptyMessage(0);				
				}
			};

			checkUpdate.start();
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder alertbox = new AlertDialog.Builder(Help.this);
			alertbox.setMessage("Check your internet connection.");
			alertbox.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			alertbox.show();
			
		}
	}
	
	/**
	 * Shows whatever HelpCls.helpText holds when the handler fires; an empty string leaves the
	 * view blank.
	 */
	private void displayMessage(){
		txtHelp.setText(HelpCls.helpText);
	}
	// On click of buttons
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.btnDone) {
			finish();
		}
	}

}
