/*
 * Shows a candidate's campaign page: name, office, party icon, photo, biography and a list of
 * question-and-answer rows. onCreate shows a spinner and starts a worker thread that has
 * CampaignXMLParser read the feed for the current Client.ClientID, then downloads the candidate
 * photo with Download. When both steps are done, the worker posts to a Handler on the main thread.
 * Its fillData copies CampaignFAQCls and FAQCls into the views and builds the list adapter.
 * onClick handles the navigation, call and text buttons, and onClick1 opens a row's video link.
 */
package com.apps.MobileVoterApp;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class Campaign extends ListActivity implements android.view.View.OnClickListener
{
	/**
	 * Assigned and used only on the worker thread.
	 */
	private Feed feed;
	private TableRowAdapterCamp tableRowAdapter;
	private String cat = null;
	private String type = null;
	/**
	 * Written by the worker before it signals the handler and read by fillData afterwards; null
	 * when the download failed.
	 */
	String photoPath = null;
	String search;
	
	
	private ImageButton imgParty;
	private ImageButton imgPhoto;
	private TextView txtName;
	private TextView txtDesig;
	private TextView txtBio;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		try
		{
	        setContentView(R.layout.campaign);
	        
	        ImageButton btnHelp = (ImageButton) findViewById(R.id.btnHelp);
	        btnHelp.setOnClickListener(this);
	        
	        ImageButton btnMyHQ = (ImageButton) findViewById(R.id.btnMyHQ);
	        btnMyHQ.setOnClickListener(this);
	        
	        ImageButton btnPhone = (ImageButton) findViewById(R.id.btnPhone);
	        btnPhone.setOnClickListener(this);
	        
	        ImageButton btnText = (ImageButton) findViewById(R.id.btnText);
	        btnText.setOnClickListener(this);
	       
	        imgParty = (ImageButton) findViewById(R.id.imgParty12);
	        imgPhoto = (ImageButton) findViewById(R.id.imgPhoto);
	        
	        txtName = (TextView) findViewById(R.id.txtName);
	        txtDesig = (TextView) findViewById(R.id.txtTitle);
	        txtBio = (TextView) findViewById(R.id.txtBio);
	        
	        // A null title and message give a bare spinner, which the handler dismisses.
	        final ProgressDialog dialog = ProgressDialog.show(Campaign.this, null, null, true);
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
        			
	 				 try 
	 				 {
	 					 // The campaign is chosen by Client.ClientID, sent as the CampaignID query
	 					 // parameter.
	 					 String url = "http://203.0.113.10/campaigninfo.php?CampaignID=" + String.valueOf(Client.ClientID);
	 					 Log.i("this is to call=", url);
	 					 feed.url = new URL(url);
	 					 Log.i("this is to call=", url);
	 				 } 
	 				 catch (MalformedURLException e) {	}
    			
	 				 CampaignXMLParser parser = new CampaignXMLParser();
					 parser.getRecords(feed);
    			 	
					 // Uses CampaignFAQCls.CandidatePhoto, so it has to come after the parse.
					 photoPath = Download(CampaignFAQCls.CandidatePhoto);
            		
	             // fillData runs only after both the parse and the photo download have returned.
	             handler.sendEmptyMessage(0);
	         }
	      };
	            
	      checkUpdate.start();
	        
	        
	      ListView lv1 = getListView();

	      lv1.setTextFilterEnabled(true);
	      
	      lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	      {
	    	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	    	  {
	    		  // Tapping a list row only shows its position as a toast, for example "0" for the
	    		  // first row.
	    		  Toast.makeText(view.getContext(), String.valueOf(position), Toast.LENGTH_LONG).show();
				}
			});
		}
		catch(Exception ex)
		{
			// Only setup failures on the main thread arrive here; exceptions inside the worker
			// thread do not.
			ex.printStackTrace();
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
	        alertbox.setMessage("Check your internet connection.");
	        alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() 
	        {
	            	public void onClick(DialogInterface arg0, int arg1) 
	            	{
					
	            	}
	        });
	            
	        alertbox.show();
		}
	}
	/**
	 * Fetches Url with GET, streams the body into campaignPic.jpg at the root of external storage
	 * and returns that path, or null on any failure. Every call reuses the same file name, so each
	 * download replaces the previous photo.
	 */
	public String Download(String Url) 
	{
	    String filepath = null;
	    try 
	    {
	        URL url=new URL(Url);
	        HttpURLConnection urlConnection=(HttpURLConnection)url.openConnection();
	        urlConnection.setRequestMethod("GET");
	        urlConnection.setDoOutput(false);
	        urlConnection.connect();

	        File SDCardRoot=Environment.getExternalStorageDirectory();
	        String filename="campaignPic.jpg";             
	        Log.i("Local filename:","" + filename);
	        
	        File file=new File(SDCardRoot,filename);

	        if(file.createNewFile())
	        {
	                file.createNewFile();            
	        }

	        // FileOutputStream truncates an existing file, so no bytes from an older, longer photo
	        // remain.
	        FileOutputStream fileOutput = new FileOutputStream(file);
	        InputStream inputStream = urlConnection.getInputStream();
	        int totalSize = urlConnection.getContentLength();

	        int downloadedSize=0;
	        byte[] buffer=new byte[1024];
	        int bufferLength=0;
	        try
	        {
	            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
	            while ((bufferLength = inputStream.read(buffer)) > 0) 
	            {     
	                    fileOutput.write(buffer, 0, bufferLength);
	                    downloadedSize += bufferLength;
	            }
	        }
	        finally
	        {
	            // The streams and connection are closed even when reading throws; the IOException
	            // is then handled below.
	            fileOutput.close();
	            inputStream.close();
	            urlConnection.disconnect();
	        }

	        // a length of -1 is unknown (a chunked answer): the whole stream was read
	        if(totalSize < 0 || downloadedSize == totalSize) 
	        {
	            // Example: a Content-Length of 20480 with 20480 bytes read returns the path; if
	            // only 10240 bytes arrive, filepath stays null and the partial file remains on
	            // disk.
	            filepath=file.getPath();
	        }
	    } 
	    catch (MalformedURLException e) 
	    {
	         e.printStackTrace();
	    } 
	    catch (IOException e) 
	    {
	         filepath=null;
	         e.printStackTrace();
	    }
	    
	    return filepath;
	}
	/**
	 * Runs on the main thread after the worker's message and reads the static fields that were set
	 * during the parse.
	 */
	private void fillData()
	{
		txtName.setText(CampaignFAQCls.CandidateFirstName + " " + CampaignFAQCls.CandidateLastName);
		txtDesig.setText(CampaignFAQCls.runningFor);
		
		// The party code is trimmed and compared case-insensitively: " r " gives icon_elephant,
		// "D" gives icon_donkey, and anything else gives icon_op.
		if (CampaignFAQCls.CandidateParty.trim().equalsIgnoreCase("R"))
		{
			imgParty.setImageResource(R.drawable.icon_elephant);
		}
		else if (CampaignFAQCls.CandidateParty.trim().equalsIgnoreCase("D"))
		{
			imgParty.setImageResource(R.drawable.icon_donkey);
		}
		else
		{
			imgParty.setImageResource(R.drawable.icon_op);
		}
		
		
		// photoPath is the file that Download wrote on the worker thread.
		Bitmap bmp = BitmapFactory.decodeFile(photoPath);
		BitmapDrawable b = new BitmapDrawable(bmp);
		imgPhoto.setBackgroundDrawable(b);

		txtBio.setText(CampaignFAQCls.CandidateBio);
		
		ArrayList<TableRowCamp> rows = new ArrayList<TableRowCamp>();

		// One row per Question entry; Answer and VideoLink use the same index, and an index past
		// the end of either array leaves "" for that column. With three questions and two video
		// links, row 2 gets an empty link.
		for (int i = 0; i < FAQCls.Question.length; i++) 
		{
			String question = "";
			try
			{
				question = FAQCls.Question[i];
			}
			catch(Exception ex){}
			
			String answer = "";
			try
			{
				answer = FAQCls.Answer[i];
			}
			catch(Exception ex){}

			String videoLink = "";
			try
			{
				videoLink = FAQCls.VideoLink[i];
			}
			catch(Exception ex){}
			
			
			rows.add(new TableRowCamp(i, question, answer, videoLink));
		}

		tableRowAdapter = new TableRowAdapterCamp(getApplicationContext(),R.layout.faqrow, rows);
		setListAdapter(tableRowAdapter);
	}
	
	/**
	 * Expects an ImageButton whose tag is its TableRowCamp; rows whose link is null or empty are
	 * ignored.
	 */
	public void onClick1(View v)
	{
        ImageButton button = (ImageButton) v;
        TableRowCamp row = (TableRowCamp) button.getTag();
        
        if (row.getVideoLink() != null && !row.getVideoLink().isEmpty())
        {
        	Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(row.getVideoLink()));
        	startActivity(viewIntent);
        }
       
	}
	
	@Override
	public void onClick(View view) 
	{
		int btn = view.getId();

		// Both header buttons close this screen and return to the activity that started it.
		if (btn == R.id.btnMyHQ)
		{
			finish();
		}
		
		if (btn == R.id.btnHelp)
		{
			finish();
		}
		
		if(btn  == R.id.btnPhone)
		{
			// The trimmed number is dialled at once with ACTION_CALL, but only when it is not
			// empty.
			String ph = CampaignFAQCls.CandidatePhone.toString().trim();
			
			if (ph != null && !ph.isEmpty())
			{
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + ph));
				startActivity(callIntent);
			}
		}
		
		if (btn == R.id.btnText)
		{
			String number = CampaignFAQCls.CandidatePhone.toString().trim();
			// Opens the messaging app on an sms: URI addressed to the candidate's trimmed number.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",number, null)));
		}
	}
}
