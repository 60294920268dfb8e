/*
 * Lets the user edit one voter's name and party and submit the change. onCreate fills three name
 * fields from intent extras and selects one of three image buttons that act as a radio group. The
 * isRep, isDem and isOther flags track that choice, and exactly one of them is "1". On save,
 * onClick builds a request URL from the campaign id, voter id, encoded names and a one-letter
 * party code, and a worker thread passes it to SubmitVoterUpdateXMLParser. A UI-thread Handler
 * then calls showMsg, which reports the outcome from SearchCls.submitResult, and dismisses the
 * progress dialog.
 */
package com.apps.MobileVoterApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class EditVoter extends Activity implements View.OnClickListener {
	String VoterID;
	private Feed feed;
	private ImageButton btnMyHQ;
	private ImageButton btnHelp;
	private ImageButton btnRep;
	private ImageButton btnDem;
	private ImageButton btnOther;
	private ImageButton btnSave;
	/**
	 * Held as "0"/"1" strings; every branch that changes one sets all three, keeping exactly one
	 * at "1".
	 */
	private String isRep = "0";
	private String isDem = "0";
	private String isOther = "0";
	
	private EditText txtFirstName;
	private EditText txtLastName;
	private EditText txtMiddleName;
	
	HashMap<String, String> item;
	int id = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.editvoter);
		
		//Header Buttons
		btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(this);
		btnRep = (ImageButton) findViewById(R.id.btnRep);
		btnRep.setOnClickListener(this);
		
		btnDem = (ImageButton) findViewById(R.id.btnDem);
		btnDem.setOnClickListener(this);
		
		btnOther = (ImageButton) findViewById(R.id.btnOther);
		btnOther.setOnClickListener(this);
		
		btnMyHQ = (ImageButton) findViewById(R.id.btnMyHQ);
		btnMyHQ.setOnClickListener(this);
		
		//Voter Name
		txtFirstName = (EditText) findViewById(R.id.txtFirstName);
        txtLastName = (EditText) findViewById(R.id.txtLastName);
        txtMiddleName = (EditText) findViewById(R.id.txtMiddleName);
		
		//Submit the voter changes to server
		btnSave = (ImageButton) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		
		// The intent must carry extras including VoterParty; a null bundle or null party makes
		// onCreate throw.
		Bundle bundle = this.getIntent().getExtras(); 
		VoterID = bundle.getString("VoterID");
		
		String VoterFirstName = bundle.getString("FirstName");
		String VoterLastName = bundle.getString("LastName");
		String VoterMiddleName = bundle.getString("MiddleName");
		String VoterParty = bundle.getString("VoterParty");
		Log.i("firstname=",VoterFirstName );
		Log.i("lastname=",VoterLastName );
		Log.i("middlename=",VoterMiddleName );
		txtFirstName.setText(VoterFirstName);
		txtLastName.setText(VoterLastName);
		txtMiddleName.setText(VoterMiddleName);
		// D is checked first, so a code containing both letters, such as "DR", selects Democrat;
		// anything with neither letter, including an empty string, selects Other.
		if(VoterParty.contains("D"))
		{
			btnDem.setImageResource(R.drawable.radioon);
			btnRep.setImageResource(R.drawable.radiooff);
			btnOther.setImageResource(R.drawable.radiooff);
			isDem = "1";
			isRep = "0";
			isOther = "0";
		}
		else if(VoterParty.contains("R"))
		{
			btnDem.setImageResource(R.drawable.radiooff);
			btnRep.setImageResource(R.drawable.radioon);
			btnOther.setImageResource(R.drawable.radiooff);
			isDem = "0";
			isRep = "1";
			isOther = "0";
		}
		else
		{
			btnDem.setImageResource(R.drawable.radiooff);
			btnRep.setImageResource(R.drawable.radiooff);
			btnOther.setImageResource(R.drawable.radioon);
			isDem = "0";
			isRep = "0";
			isOther = "1";
		}
	}
		
	@Override
	public void onClick(View view) {
		int btn = view.getId();
		if (btn == R.id.btnRep) {
			btnDem.setImageResource(R.drawable.radiooff);
			btnRep.setImageResource(R.drawable.radioon);
			btnOther.setImageResource(R.drawable.radiooff);
			isDem = "0";
			isRep = "1";
			isOther = "0";
		}
		if (btn == R.id.btnDem) {
			btnDem.setImageResource(R.drawable.radioon);
			btnRep.setImageResource(R.drawable.radiooff);
			btnOther.setImageResource(R.drawable.radiooff);
			isDem = "1";
			isRep = "0";
			isOther = "0";
		}
		if (btn == R.id.btnOther) {
			btnDem.setImageResource(R.drawable.radiooff);
			btnRep.setImageResource(R.drawable.radiooff);
			btnOther.setImageResource(R.drawable.radioon);
			isDem = "0";
			isRep = "0";
			isOther = "1";
		}
		
		if (btn == R.id.btnHelp) 
		{
			finish();
		}
		
		if (btn == R.id.btnMyHQ) 
		{
			Intent intent = new Intent();
			intent.setClass(EditVoter.this, MyHQ.class);
			startActivity(intent);
			finish();
		}
		if (btn == R.id.btnSave) {
			String party = "" ;
			// Maps the flags to one code: Rep gives "R", Dem "D", Other "O"; with no flag at "1"
			// the party parameter would be empty.
			if(isRep.trim().contains("1"))
				party = "R";
			else if(isDem.trim().contains("1"))
				party = "D";
			else if(isOther.trim().contains("1"))
				party = "O";
				
			// Only the three names go through encode, e.g. "Mary Ann" is sent as "Mary+Ann";
			// VoterID and the party code are appended as they are. Final so the worker thread's
			// anonymous class can read it.
			final String myURL = "http://203.0.113.10/editVoter.php?CampaignID=" + Client.ClientID + "&VoterID=" + VoterID
					+ "&FirstName=" + encode(txtFirstName.getText().toString()) + "&LastName=" + encode(txtLastName.getText().toString())
					+ "&MiddleName=" + encode(txtMiddleName.getText().toString()) + "&PartyAffiliationCode=" +  party ;
			
			try{
				final ProgressDialog dialog= ProgressDialog.show(EditVoter.this,
	      	      			"Please wait...", "Retrieving data ...", true);
	      	      	final Handler handler = new Handler() {
	      	      		@Override
	      	      		public void handleMessage(Message msg) {

	      	      			showMsg();
	                    dialog.dismiss();
	      	      		}
	      	      	};
	      	      	// The submit runs off the UI thread, and the message is sent after getRecords
	      	      	// returns, so showMsg reads the result of this request.
	      	      	Thread checkUpdate = new Thread() {
	      	      		@Override
	      	      		public void run() {
	      	      			feed= new Feed();
	        		        try {
	        		        	feed.url = new URL(myURL); 
	        		        	} catch (MalformedURLException e) {}
	        		       
	        				SubmitVoterUpdateXMLParser rh=new SubmitVoterUpdateXMLParser();
	        		        rh.getRecords(feed);
	        		        handler.sendEmptyMessage(0);  		        
                }
            };
          checkUpdate.start();
			}
			catch (Exception e) {
			       // Reached only if showing the dialog or starting the thread fails; exceptions
			       // in run() do not arrive here.
			       e.printStackTrace();
		  	    	 android.app.AlertDialog.Builder alertbox = new android.app.AlertDialog.Builder(EditVoter.this);
		  	    	  alertbox.setMessage("Check your internet connection.");
		  	    	  alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
		  	    	  @Override
		  	    	  public void onClick(DialogInterface arg0, int arg1) {
		  	    	  }
		  	    	  });
		  	    	  alertbox.show();
		  	    }
			
		}
	}

	// URL-encodes a query parameter value, falling back to the raw value
	private static String encode(String value) {
		try {
			// UTF-8 is a charset every Java platform must support, so the catch branch is not
			// expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Picks its text from SearchCls.submitResult as it stands when the handler fires; Ok only
	 * closes the dialog.
	 */
	private void showMsg()
	{
    	 android.app.AlertDialog.Builder alertbox = new android.app.AlertDialog.Builder(EditVoter.this);
   	     alertbox.setMessage(SearchCls.submitResult ? "Voter updated successfull!" : "Voter not updated. Check your internet connection.");
   	     alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
   	    	  @Override
   	    	  public void onClick(DialogInterface arg0, int arg1) {
   	    		  
   	    	  }
   	    	  });
   	    	  alertbox.show();
	}
}
