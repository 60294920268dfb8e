/*
 * Shows a survey web page for the current voter in a WebView and offers two buttons to leave it.
 * The page address joins the device ID from TelephonyManager with the static Client.ClientID and
 * Client.VoterID, so both must be set before this activity starts. VoterDetails sets
 * Client.VoterID just before launching it.
 */
package com.apps.MobileVoterApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class Survey extends Activity implements View.OnClickListener {
	private String webAddress;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.survey);

		ImageButton btnMyHQ = (ImageButton) findViewById(R.id.btnMyHQ);
		btnMyHQ.setOnClickListener(this);

		ImageButton btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(this);

		WebView wv = (WebView) findViewById(R.id.myWeb);
		wv.getSettings().setJavaScriptEnabled(true);

		TelephonyManager tManager = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String udid = tManager.getDeviceId();
		webAddress = "http://203.0.113.10/survey/survey.php?UDID=" + udid
				+ "&CampaignID=" + Client.ClientID + "&VoterID="
				+ Client.VoterID;
		wv.loadUrl(webAddress);
		// Installed after the first load, so that later link clicks stay inside this WebView.
		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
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
		// Help only closes this screen and returns to the one below it, while MyHQ opens MyHQ and
		// then closes this screen.
		if (btn == R.id.btnHelp) {
			finish();
		}
	}
}
