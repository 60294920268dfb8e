/*
 * Lets the user pick canvassing filters (street, party, primary voter, even or odd) and hands the
 * picks back through the static SearchCls fields. onCreate shows a progress dialog and starts a
 * worker thread that fetches street names and then parties for the current Client.ClientID, each
 * through its own Feed and parser. When both return, the worker posts a message to a Handler made
 * on the UI thread. That handler calls fillData to bind the four spinners and then dismisses the
 * dialog. Each spinner's listener copies its selected text into SearchCls, and onClick clears
 * every "All" before finishing.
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

public class CanvasSearch extends Activity implements View.OnClickListener{
	private Feed feed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.canvassearch);

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
       	btnCancel.setOnClickListener(this);
       	
       	ImageButton btnDone = (ImageButton) findViewById(R.id.btnDone);
       	btnDone.setOnClickListener(this);
       	
       	try{
      	      final ProgressDialog dialog= ProgressDialog.show(CanvasSearch.this,
      	      	"Please wait...", "Retrieving data ...", true);
      	      // Created here on the main thread, so it is bound to the main looper and
      	      // handleMessage runs there, which lets fillData touch views that the worker thread
      	      // must not.
      	      final Handler handler = new Handler() {
      	        @Override
      	        public void handleMessage(Message msg) {
      	          fillData();
      	          dialog.dismiss();
      	        }
      	      };
      	      // The two fetches run one after the other on this thread, and the message is sent
      	      // only after the party parse returns, so fillData never runs before both parser
      	      // calls have finished.
      	      Thread checkUpdate = new Thread() {
      	        @Override
      	        public void run() {
      	        	// Fetch the content from the provided URL
      		        feed= new Feed();
      		        try {
      		        	String url = "http://203.0.113.10/StreetNames.php?CampaignID=" + Client.ClientID;
      		        	Log.i("this is to call=",url );
      		        	feed.url = new URL(url); 
      		        	Log.i("this is to call=",url );
      		        } catch (MalformedURLException e) {}
      		        
      		        StreetNameXMLParser rh=new StreetNameXMLParser();
      		        rh.getRecords(feed);
      		        
      		        // A fresh Feed replaces the street one; the street parse has already returned
      		        // by now.
      		        feed= new Feed();
      		        try {
      		        	String url = "http://203.0.113.10/Parties.php?CampaignID=" + Client.ClientID;
      		        	Log.i("this is to call=",url );
      		        	feed.url = new URL(url); 
      		        	Log.i("this is to call=",url );
      		        } catch (MalformedURLException e) {}
      		        
      		        PartiesXMLParser rh1=new PartiesXMLParser();
      		        rh1.getRecords(feed);
      	        handler.sendEmptyMessage(0);
		        }
      	      };
      	      checkUpdate.start();
      	    } catch (Exception e) {
      	    	 // Reached only by failures while showing the dialog or starting the thread;
      	    	 // exceptions inside run() occur on the worker thread and never arrive here.
      	    	 android.app.AlertDialog.Builder alertbox = new android.app.AlertDialog.Builder(CanvasSearch.this);
      	    	  alertbox.setMessage("Check your internet connection.");
      	    	  alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
      	    	  @Override
      	    	  public void onClick(DialogInterface arg0, int arg1) {
      	    	  }
      	    	  });
      	    	  alertbox.show();
      	    }
    }
    
    /**
     * Street and party entries are read from listarrayadapter as they stand after the worker's
     * parse calls, while the primary-voter and even/odd choices are fixed three-entry arrays built
     * here; must run on the UI thread.
     */
    private void fillData(){
    	Spinner spnStreetNames = (Spinner) findViewById(R.id.spnStreetNames);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
		        android.R.layout.simple_spinner_item, listarrayadapter.streetNames);
		spnStreetNames.setAdapter(adapter);

		// Set Item Selected Listener of the spinner
		spnStreetNames.setOnItemSelectedListener(new StreetOnItemSelectedListener());
		
		
		
		Spinner spnPartyNames = (Spinner) findViewById(R.id.spnPartyNames);
		ArrayAdapter<CharSequence> adapterParty = new ArrayAdapter<CharSequence>(this,
			    android.R.layout.simple_spinner_item, listarrayadapter.partyNames);
		spnPartyNames.setAdapter(adapterParty);

		// Set Item Selected Listener of the spinner
		spnPartyNames.setOnItemSelectedListener(new PartyOnItemSelectedListener());
		
		// Index 0 "All" is later mapped to an empty filter by onClick; "0" and "1" reach
		// SearchCls.Primary as the literal selected text.
		listarrayadapter.primaryVoter = new String[3];
		listarrayadapter.primaryVoter[0] = "All";
		listarrayadapter.primaryVoter[1] = "0";
		listarrayadapter.primaryVoter[2] = "1";
		
		Spinner spnPrimaryVoter = (Spinner) findViewById(R.id.spnPrimeryVoter);
		ArrayAdapter<CharSequence> adapterPrimary = new ArrayAdapter<CharSequence>(this,
			    android.R.layout.simple_spinner_item, listarrayadapter.primaryVoter);
		spnPrimaryVoter.setAdapter(adapterPrimary);

		// Set Item Selected Listener of the spinner
		spnPrimaryVoter.setOnItemSelectedListener(new PrimaryOnItemSelectedListener());
		
		// Same shape as the primary-voter choices: "All" becomes an empty filter on Done, while
		// "Even" or "Odd" are stored as written.
		listarrayadapter.evenOdd = new String[3];
		listarrayadapter.evenOdd[0] = "All";
		listarrayadapter.evenOdd[1] = "Even";
		listarrayadapter.evenOdd[2] = "Odd";
		
		Spinner spnEvenOdd = (Spinner) findViewById(R.id.spnEvenOdd);
		ArrayAdapter<CharSequence> adapterEvenOdd = new ArrayAdapter<CharSequence>(this,
			    android.R.layout.simple_spinner_item, listarrayadapter.evenOdd);
		spnEvenOdd.setAdapter(adapterEvenOdd);

		// Set Item Selected Listener of the spinner
		spnEvenOdd.setOnItemSelectedListener(new EvenOddOnItemSelectedListener());
    }
    
    
    @Override
    public void onClick(View view) {
    	   int btn= view.getId();
    	   if (btn == R.id.btnDone) {
    		   Intent in = new Intent();
    		   // Each "All", matched after trimming and ignoring case, is cleared to "", so a
    		   // party of " all " ends up as "" while a street of "Main" is kept; all four fields
    		   // must be non-null here or trim() throws.
    		   if (SearchCls.Party.trim().equalsIgnoreCase("All"))
    			   SearchCls.Party ="";
    		   if (SearchCls.Street.trim().equalsIgnoreCase("All"))
    			   SearchCls.Street ="";
    		   if (SearchCls.EvenOdd.trim().equalsIgnoreCase("All"))
    			   SearchCls.EvenOdd ="";
    		   if (SearchCls.Primary.trim().equalsIgnoreCase("All"))
    			   SearchCls.Primary ="";
    		  
    		   // The empty Intent carries no extras; the filters travel only in SearchCls, and
    		   // RESULT_FIRST_USER tells the caller apart from a RESULT_CANCELED exit.
    		   setResult(RESULT_FIRST_USER, in);
    		   
    		   finish();
    		  }
    	   if (btn == R.id.btnCancel) {
    		   Intent in = new Intent();
    		   // Cancel leaves SearchCls untouched, so values written by the spinner listeners
    		   // while this screen was open stay in place.
    		   setResult(RESULT_CANCELED, in);
    		   finish();
    		  }
    	 }
    
    /**
     * The four listener classes differ only in which SearchCls field they overwrite with the
     * selected entry's text.
     */
    public class StreetOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			SearchCls.Street = parent.getItemAtPosition(pos).toString();
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
		  // Do nothing.
		}
	}
    
    public class PartyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			SearchCls.Party = parent.getItemAtPosition(pos).toString();
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
		  // Do nothing.
		}
	}
    
    public class PrimaryOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			SearchCls.Primary = parent.getItemAtPosition(pos).toString();
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
		  // Do nothing.
		}
	}
    
    public class EvenOddOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			SearchCls.EvenOdd = parent.getItemAtPosition(pos).toString();
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
		  // Do nothing.
		}
	}
}
