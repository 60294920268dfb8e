/*
 * Shows a voter's web page for the current section and links onward. onCreate wires the three
 * header buttons, then loads a page named from Client.urlName plus "detail.php", with the
 * CampaignID and VoterID extras. onClick goes to HQ, closes this screen, or opens the native
 * detail screen for the same section and hands it the same extras.
 */
package com.apps.MobileVoterApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

/**
 * Web page of a voter for the section it was opened from (Client.urlName: voter, gotv or yard).
 */
public class VoterWebDetail extends Activity implements View.OnClickListener {
	private Bundle extras;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voterwebdetail);

		ImageButton btnMyHQ = (ImageButton) findViewById(R.id.btnMyHQ);
		btnMyHQ.setOnClickListener(this);
		ImageButton btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(this);
		ImageButton btnMoreInfo = (ImageButton) findViewById(R.id.btnMoreInfo);
		btnMoreInfo.setOnClickListener(this);

		// Kept in a field because onClick forwards these extras to the detail screen.
		extras = getIntent().getExtras();
		WebView wv = (WebView) findViewById(R.id.myWeb);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		// With urlName "yard" the page is yarddetail.php. A missing extra is concatenated as the
		// text null.
		wv.loadUrl("http://203.0.113.10/" + Client.urlName + "detail.php?CampaignID="
				+ extras.get("CampaignID") + "&VoterID=" + extras.get("VoterID"));
	}

	@Override
	public void onClick(View v) {
		int btn = v.getId();
		if (btn == R.id.btnMyHQ) {
			Intent intent = new Intent();
			intent.setClass(this, MyHQ.class);
			startActivity(intent);
			finish();
		}
		if (btn == R.id.btnHelp) {
			finish();
		}
		if (btn == R.id.btnMoreInfo) {
			Intent intent = new Intent();
			// Any urlName other than gotv or yard, including "", opens VoterDetails. This screen
			// is not finished, so Back returns here.
			if (Client.urlName.equals("gotv")) {
				intent.setClass(this, GOTVDetails.class);
			} else if (Client.urlName.equals("yard")) {
				intent.setClass(this, YardDetails.class);
			} else {
				intent.setClass(this, VoterDetails.class);
			}
			intent.putExtras(extras);
			startActivity(intent);
		}
	}
}
