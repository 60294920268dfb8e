/*
 * Shows a menu of campaign services as image buttons. MyHQ and Help both close the screen with
 * finish. Each of the other six buttons opens a fixed web page for its service through an
 * ACTION_VIEW intent, leaving the choice of browser to the system. The activity is its own click
 * listener and tells the buttons apart by view id in onClick.
 */
package com.apps.MobileVoterApp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

/**
 * Registered in onCreate as the click listener for all eight buttons.
 */
public class CampaignStore extends Activity implements android.view.View.OnClickListener 
{

	private ImageButton btnMyHQ;
	private ImageButton btnHelp;
	private ImageButton btnWebDesign;
	private ImageButton btnPolling;
	private ImageButton btnYardSign;
	private ImageButton btnGoTv;
	private ImageButton btnAutoCalls;
	private ImageButton btnOther;

	/**
	 * Every id looked up here must exist in R.layout.store; otherwise findViewById returns null
	 * and the following setOnClickListener call throws.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.store);

		btnMyHQ = (ImageButton) findViewById(R.id.btnMyHQ);
		btnMyHQ.setOnClickListener(this);

		btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(this);

		btnWebDesign = (ImageButton) findViewById(R.id.btnWebDesign);
		btnWebDesign.setOnClickListener(this);

		btnPolling = (ImageButton) findViewById(R.id.btnPolling);
		btnPolling.setOnClickListener(this);

		btnYardSign = (ImageButton) findViewById(R.id.btnYardSign);
		btnYardSign.setOnClickListener(this);

		btnGoTv = (ImageButton) findViewById(R.id.btnGOTVPhoning);
		btnGoTv.setOnClickListener(this);

		btnAutoCalls = (ImageButton) findViewById(R.id.btnAutoCalls);
		btnAutoCalls.setOnClickListener(this);

		btnOther = (ImageButton) findViewById(R.id.btnOther);
		btnOther.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) 
	{
		int btn = view.getId();

		// These are separate ifs rather than else-if, but every id is distinct, so one tap
		// triggers exactly one action.
		if (btn == R.id.btnMyHQ)
		{
			finish();
		}

		if (btn == R.id.btnHelp)
		{
			finish();
		}


		// All service pages sit on the same host and differ only in their script name, so adding a
		// service takes a new button, a new id check and its page address.
		if (btn == R.id.btnWebDesign)
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.campaignvendor.example/mobilevoter/webdesign.php"));
			startActivity(viewIntent);
		}

		if (btn == R.id.btnPolling)
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.campaignvendor.example/mobilevoter/polling.php"));
			startActivity(viewIntent);
		}

		if (btn == R.id.btnYardSign)
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.campaignvendor.example/mobilevoter/yardsigns.php"));
			startActivity(viewIntent);
		}

		if (btn == R.id.btnGOTVPhoning)
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.campaignvendor.example/mobilevoter/phoning.php"));
			startActivity(viewIntent);
		}

		if (btn == R.id.btnAutoCalls)
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.campaignvendor.example/mobilevoter/autocalls.php"));
			startActivity(viewIntent);
		}

		if (btn == R.id.btnOther)
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.campaignvendor.example/mobilevoter/other.php"));
			startActivity(viewIntent);
		}

	}
}
