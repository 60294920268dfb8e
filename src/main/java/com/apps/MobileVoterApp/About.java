/*
 * Shows an about screen whose text, phone number, email address and video come from a remote XML
 * feed. onCreate puts up a progress dialog and starts a worker thread that gives a Feed its
 * address and has AboutUsXMLParser write the parsed values into the static fields of AboutCls. The
 * worker then posts an empty message to a Handler built on the main thread. That handler calls
 * displayMessage to copy the fields into the views and load the video page, then dismisses the
 * dialog. Taps on the back button, phone number and email address all go through onClick.
 */
package com.apps.MobileVoterApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Acts as the click listener for the back button and both contact text views, so onClick tells
 * them apart by view id.
 */
public class About extends Activity implements android.view.View.OnClickListener
{
	private ImageButton btnBack;
	private TextView txtCallNo;
	private TextView txtEmail;
	
	private TextView txtAbout;
	private Feed feed;
	private WebView webView;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		txtCallNo = (TextView) findViewById(R.id.txtCallNo);
		txtCallNo.setOnClickListener(this);
		
		txtEmail = (TextView) findViewById(R.id.txtEmail);
		txtEmail.setOnClickListener(this);
				
		txtAbout = (TextView) findViewById(R.id.txtAbout);
		
		webView = (WebView) findViewById(R.id.webAbout);
		
		try 
		{
			   // The spinner stays up until the handler runs; getRecords catches its own
			   // exceptions, so the worker reaches sendEmptyMessage even when the fetch fails.
			   final ProgressDialog dialog = ProgressDialog.show(About.this, "Please wait...", "Retrieving data ...", true);
			   // Created here on the main thread, so handleMessage runs on that thread and may
			   // touch the views, which the worker thread must not do.
			   final Handler handler = new Handler() 
	           {
	                @Override
	                public void handleMessage(Message msg) 
	                {
	                     displayMessage();
	                     dialog.dismiss();
	                }
	           };
	           
	           Thread checkUpdate = new Thread() 
	           {
	                public void run() 
	                {
	                	// feed is assigned on the worker thread and used only there.
	                	feed = new Feed();
        				
        				try 
        				{
        					feed.url = new URL("http://203.0.113.10/aboutfeed.php");
        				} 
        				catch (MalformedURLException e) {	}
        				
        				AboutUsXMLParser parser = new AboutUsXMLParser();
        				parser.getRecords(feed);
        				
                	     // The message content is ignored; its arrival alone signals that the
                	     // parse has finished.
                	     handler.sendEmptyMessage(0);
	                }
	           };
	           
	           checkUpdate.start();
		} 
		catch (Exception e) 
		{
			// Only exceptions raised while setting up the dialog, handler or thread land here;
			// exceptions thrown inside the worker thread never reach this catch.
			e.printStackTrace(); 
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
	 * Must run on the main thread after the parse; a field the feed lacked keeps whatever AboutCls
	 * already held.
	 */
	private void displayMessage()
	{
		txtAbout.setText(AboutCls.AboutText);
		txtCallNo.setText(AboutCls.Phone);
		txtEmail.setText(AboutCls.Email);
		
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled before loadUrl, so scripts on the video page run.
		webSettings.setJavaScriptEnabled(true);
		
		// The custom client keeps followed links inside this WebView instead of handing them to
		// another app.
		webView.setWebViewClient(new CustomWebViewClient(getApplicationContext()));
	
        webView.loadUrl( AboutCls.Video );
   
	}
	
	
	@Override
	public void onClick(View view) 
	{
		int btn = view.getId();

		// The three checks are separate ifs, but the ids differ, so one tap matches at most one
		// branch.
		if (btn == R.id.btnBack)
		{
			finish();
		}
		
		if(btn  == R.id.txtCallNo)
		{
			// The number comes from AboutCls, not from the text view, and a null or empty value
			// makes the tap do nothing; ACTION_CALL dials at once and needs the CALL_PHONE
			// permission.
			if (AboutCls.Phone != null && !AboutCls.Phone.isEmpty())
			{
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + AboutCls.Phone));
				startActivity(callIntent);
			}
		}
		
		
		if(btn  == R.id.txtEmail)
		{
			// The address is read back from the text view, so it is whatever displayMessage put
			// there, trimmed.
			String email = txtEmail.getText().toString().trim();
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  

			String body = "";

			String[] aEmailList = {email};

			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"");            
			emailIntent.setType("plain/text");            
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);		      

			// The chooser lets the user pick a mail app; the recipient goes in as a one-element
			// array, and the subject and body are empty.
			startActivity(Intent.createChooser(emailIntent, "Send your email in:"));
		}

	}
	
	class CustomWebViewClient extends WebViewClient
	{
		
		Context context = null;
		ProgressDialog pd = null;
		public CustomWebViewClient(Context c)
		{
			this.context = c;
		}
		public void onPageFinished(WebView view, String url)
		{
			// dismiss is called only when pd exists and is showing, so this does nothing while pd
			// is null.
			if (pd != null && pd.isShowing() == true)
			{
				pd.dismiss();
			}
		};
		
		
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
            Log.i("shouldoverride","YES");

            // Loading the URL here and returning true tells the WebView the navigation is handled,
            // so the page stays in this view.
            view.loadUrl(url);
            return true;
        }
	}

}
