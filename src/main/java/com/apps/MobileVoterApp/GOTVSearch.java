/*
 * Shows a filter screen for the voter list. Two spinners are filled from server data fetched off
 * the UI thread, two from fixed choices, and every selection is written straight into static
 * SearchCls fields. onCreate starts one worker thread that requests street names and then parties
 * in turn. Only after both parsers return does it post a message whose handler fills the spinners
 * on the UI thread. Done turns any "All" choice into an empty string and returns RESULT_FIRST_USER
 * so the caller reloads with the SearchCls values; Cancel returns RESULT_CANCELED.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.net.MalformedURLException;
import java.net.URL;

public class GOTVSearch extends Activity implements View.OnClickListener {
	/**
	 * Holds the request for whichever download is running; the worker thread replaces it before
	 * each of its two requests.
	 */
	private Feed feed;
	
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gotvsearch);

        Button btnCancel=(Button)findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		ImageButton btnDone=(ImageButton)findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);   
		
		// The try covers only building the dialog and starting the thread; the downloads in run()
		// happen later on the worker thread, outside it.
		try {
        	final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Retrieving data ...", true);
            // Created here on the UI thread, so handleMessage runs there too; fillData touches
            // views and must not run on the worker thread.
            final Handler handler = new Handler(){
        		public void handleMessage(Message msg){
        			fillData();
        			dialog.dismiss();
        		}
            };
            // Loads street names and parties in the background, then fills the spinners
            Thread checkUpdate = new Thread(){
    	  		public void run(){
    	  			feed =new Feed();
    		       	try
    	       		{
    	       			String tocallurl = "http://203.0.113.10/StreetNames.php?CampaignID="+Client.ClientID;
    	       			Log.i("this is to call=",tocallurl);
    	       			feed.url=new URL(tocallurl);
    	       			Log.i("this is to call=",tocallurl);
    	       		}
    	       		catch (MalformedURLException e)
    	       		{
    	       		};
    	       		
    				StreetNameXMLParser myParser=new StreetNameXMLParser();
    				myParser.getRecords(feed);
    				
    				
    				// A fresh Feed for the second request, so the parties parser reads the Parties
    				// URL rather than the street names one.
    				feed =new Feed();
    	        	try
    	       		{
    	       			String tocallurl = "http://203.0.113.10/Parties.php?CampaignID="+Client.ClientID;
    	       			Log.i("this is to call=",tocallurl);
    	       			feed.url=new URL(tocallurl);
    	       			Log.i("this is to call=",tocallurl);
    	       		}
    	       		catch (MalformedURLException e)
    	       		{
    	       		};
    	       		
    				PartiesXMLParser myParser2=new PartiesXMLParser();
    				myParser2.getRecords(feed);
    	  			
    				// Sent only after both getRecords calls have returned, so fillData runs once
    				// for both requests; the message code is not read.
    				handler.sendEmptyMessage(0);
    	  		}
    	  	};checkUpdate.start();

        } catch (Exception e) {
        	AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        	alertbox.setMessage("Check your internet connection.");
        	alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
        	
        		// do something when the OK button is clicked
        		public void onClick(DialogInterface arg0, int arg1) {
        		
        		}
        	});
        	alertbox.show();
        }
    }

    /**
     * Binds each spinner to a String array in listarrayadapter and attaches a listener that copies
     * the selected text into one SearchCls field; it touches views, so it is called only from the
     * UI-thread handler.
     */
    private void fillData() {
// Street Names
    	Spinner spnStreetNames = (Spinner) findViewById(R.id.spnStreetNames);
  		android.widget.ArrayAdapter<CharSequence> adapter = 
         	     new android.widget.ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item,listarrayadapter.streetNames);
         	spnStreetNames.setAdapter(adapter);
    	
    	spnStreetNames.setOnItemSelectedListener(new StreetOnItemSelectedListener());
    	 
// Party List
    	Spinner spnPartyNames = (Spinner) findViewById(R.id.spnPartyNames);
    	android.widget.ArrayAdapter<CharSequence> adapterParty = 
        	     new android.widget.ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item,listarrayadapter.partyNames);
        	
        	spnPartyNames.setAdapter(adapterParty);
        	
        	
         	spnPartyNames.setOnItemSelectedListener(new PartyOnItemSelectedListener());
// Primary Voter
         	listarrayadapter.primaryVoter = new String[3];
         	listarrayadapter.primaryVoter[0] = "All";
         	listarrayadapter.primaryVoter[1] = "0";
         	listarrayadapter.primaryVoter[2] = "1";
         	Spinner spnPrimaryVoter = (Spinner) findViewById(R.id.spnPrimeryVoter);
    	android.widget.ArrayAdapter<CharSequence> adapterPrimary = 
        	     new android.widget.ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item,listarrayadapter.primaryVoter);
        	
         	spnPrimaryVoter.setAdapter(adapterPrimary);
        	
         	
         	spnPrimaryVoter.setOnItemSelectedListener(new PrimaryOnItemSelectedListener());
         	
// Even Odd
         	listarrayadapter.evenOdd = new String[3];
         	listarrayadapter.evenOdd[0] = "All";
         	listarrayadapter.evenOdd[1] = "Even";
         	listarrayadapter.evenOdd[2] = "Odd";
         	Spinner spnEvenOdd = (Spinner) findViewById(R.id.spnEvenOdd);
    	android.widget.ArrayAdapter<CharSequence> adapterEvenOdd = 
        	     new android.widget.ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item,listarrayadapter.evenOdd);
        	
         	spnEvenOdd.setAdapter(adapterEvenOdd);
        	
         	
         	spnEvenOdd.setOnItemSelectedListener(new EvenOddOnItemSelectedListener());
    }
	@Override
	public void onClick(View view) {
      	int btn = view.getId();
      	
      	// Matching is trimmed and case-insensitive, so " all " also clears that filter; an empty
      	// value leaves the matching parameter blank in GoTV's request.
      	if (btn == R.id.btnDone) {
      		Intent in = new Intent();
      		// "All" means no filter
      		if(SearchCls.Party.trim().equalsIgnoreCase("All")){
      			SearchCls.Party = "";
      		}
      		if(SearchCls.Street.trim().equalsIgnoreCase("All")){
      			SearchCls.Street = "";
      		}
      		if(SearchCls.EvenOdd.trim().equalsIgnoreCase("All")){
      			SearchCls.EvenOdd = "";
      		}
      		if(SearchCls.Primary.trim().equalsIgnoreCase("All")){
      			SearchCls.Primary = "";
      		}
      		
      		// GoTV reloads only on RESULT_FIRST_USER; the Intent carries nothing, since the
      		// filters travel through SearchCls.
      		setResult(RESULT_FIRST_USER, in);
      		finish();
      	}
      	if (btn == R.id.btnCancel) {
      		Intent in = new Intent();
      		// GoTV keeps its current list on RESULT_CANCELED, but SearchCls still holds whatever
      		// the spinners last selected.
      		setResult(RESULT_CANCELED, in);
      		finish();
      	}
        
	}

	/**
	 * Each of these listeners writes the chosen item's text to one static SearchCls field;
	 * onNothingSelected leaves the previous value in place.
	 */
	public class StreetOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		    	SearchCls.Street = parent.getItemAtPosition(pos).toString();
		    }

		    public void onNothingSelected(AdapterView parent) {
		      // Do nothing.
		    }
	}
	public class PartyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	    	SearchCls.Party = parent.getItemAtPosition(pos).toString();
	    }

	    public void onNothingSelected(AdapterView parent) {
	      // Do nothing.
	    }
}
	public class PrimaryOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	    	SearchCls.Primary = parent.getItemAtPosition(pos).toString();
	    }

	    public void onNothingSelected(AdapterView parent) {
	      // Do nothing.
	    }
}
	public class EvenOddOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	    	SearchCls.EvenOdd = parent.getItemAtPosition(pos).toString();
	    }

	    public void onNothingSelected(AdapterView parent) {
	      // Do nothing.
	    }
}
}
