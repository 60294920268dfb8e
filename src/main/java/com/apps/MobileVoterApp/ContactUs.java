/*
 * Shows the current campaign's contacts in a list and lets the user call or email one. onCreate
 * shows an untitled progress dialog and starts a worker thread. That thread resets
 * listarrayadapter.personList, parses the contact feed for Client.ClientID, then messages a
 * UI-thread Handler. The handler runs fillData, which turns each contact map into a TableRowC and
 * installs a TableRowAdapterC, and then dismisses the dialog. onClick0 and onClick1 act on the
 * TableRowC stored in a row button's tag.
 */
package com.apps.MobileVoterApp;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactUs extends ListActivity implements View.OnClickListener {
	private Feed feed;
    private TableRowAdapterC tableRowAdapter;
    private String cat = null;
    private String type = null;
    String search;
   
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
          
    	   	try{
    	      	this.setContentView(R.layout.datalist);
    	      	
    	      	//Header Buttons
    	      	ImageButton btnHelp = (ImageButton) findViewById(R.id.btnHelp);
    	       	btnHelp.setOnClickListener(this);
    	       	
    	       	ImageButton btnMyHQ = (ImageButton) findViewById(R.id.btnMyHQ);
    	       	btnMyHQ.setOnClickListener(this);
    	
    	      	//Fetch data in background and show on list
    	      	final ProgressDialog dialog= ProgressDialog.show(ContactUs.this,
    	      			null, null, true);
    	      	final Handler handler = new Handler() {
    	      		@Override
    	      		public void handleMessage(Message msg) {
    	      			fillData();
	                    dialog.dismiss();
    	      		}
    	      	};
    	      	Thread checkUpdate = new Thread() {
    	      		@Override
    	      		public void run() {
	        	// Fetch the content from the provided URL
    	      			feed= new Feed();
    	      			try {
    	      	        		String url = "http://203.0.113.10/contact.php?CampaignID=" + String.valueOf(Client.ClientID);
    	      	        		Log.i("this is to call=",url );
    	      	        		feed.url = new URL(url); 
    	      	        		Log.i("this is to call=",url );
    	      	        		} catch (MalformedURLException e) {}
    	      			// Replaced with a new empty list before each parse, so every load starts
    	      			// from no entries.
    	      			listarrayadapter.personList = new ArrayList<HashMap<String, String>>();
    	      			MyXMLHandler rh=new MyXMLHandler();
    	      			rh.getRecords(feed);
    	      			// Posted only after getRecords returns, so fillData sees the list as the
    	      			// parse left it.
    	      			handler.sendEmptyMessage(0);
    	      		}
    	      	};
    	        checkUpdate.start();
               
            // The list is set up on the UI thread while the fetch is still running; its adapter
            // arrives later from fillData.
            ListView lv1 = getListView();
            lv1.setTextFilterEnabled(true);
            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                           // Tapping a row only shows its zero-based position, e.g. "2" for the
                           // third row.
                           Toast.makeText(v.getContext(), String.valueOf(position), Toast.LENGTH_LONG).show();
                    }
            });
            
           
       	  } catch (Exception e) {
       		  // Only failures while building the screen or starting the thread arrive here; errors
       		  // inside run() stay on the worker thread.
       		  e.printStackTrace();
  	    	  android.app.AlertDialog.Builder alertbox = new android.app.AlertDialog.Builder(ContactUs.this);
  	    	  alertbox.setMessage("Check your internet connection.");
  	    	  alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
  	    	  @Override
  	    	  public void onClick(DialogInterface arg0, int arg1) {
  	    	  }
  	    	  });
  	    	  alertbox.show();
  	    }
    }
    
    private void fillData(){
    	
    	// Each map must hold all five keys; a missing key makes get return null and the toString
    	// call throws. Row i shows the i-th parsed contact.
    	ArrayList<HashMap<String, String>> arrayList = listarrayadapter.getPersonList();
		ArrayList<TableRowC> rows = new ArrayList<TableRowC>();

		for(int i=0;i<arrayList.size();i++){
			
			HashMap<String, String> val = arrayList.get(i);
			
			rows.add(new TableRowC(
					val.get("CampaignID").toString(),		
					val.get("contactname").toString(),	
					val.get("contacttitle").toString(),
					val.get("contactphone").toString(),
					val.get("contactemail").toString()				
			));
		}
		
		tableRowAdapter = new TableRowAdapterC(getApplicationContext(), R.layout.listrow, rows);
		setListAdapter(tableRowAdapter);
    }
    
	public void onClick0(View v) {	
		
		// Expects a button whose tag is a TableRowC; the number is dialed directly with
		// ACTION_CALL only when it is non-null and non-empty, so a blank phone does nothing.
		ImageButton button = (ImageButton)v;			
		TableRowC row = (TableRowC)button.getTag();
			
		if (row.getContactphone() != null && !row.getContactphone().equals(""))
		{
			final Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + row.getContactphone()));
			startActivity(callIntent);
		}
	}
	public void onClick1(View v) {	
			
		// Opens a chooser for a send intent addressed to the row's email with empty subject and
		// body; any exception while building or starting it is ignored, so a failure shows
		// nothing.
		ImageButton button = (ImageButton)v;		
		TableRowC row =(TableRowC) button.getTag();
	
		try {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		
		String email = row.getContactemail();
		String body = "";
		
		String[] aEmailList = { email };
		
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		
		startActivity(Intent.createChooser(emailIntent, "Send your email in:"));
		} catch (Exception e) {
			  }
	}
	
    @Override
    public void onClick(View view) {
    	   // Every header button handled here simply closes this screen.
    	   int btn= view.getId();
    	  
    	   if (btn == R.id.btnBack) {
    		   finish();
    	   }
    	   if (btn == R.id.btnMyHQ) {
    		   finish();
    	   
    	   }
    	   if (btn == R.id.btnHelp) {
    		   finish();
    	   }
    
    	  
    }
    
}
