/*
 * Login screen. onClick checks that both fields are non-empty and shows an alert for the first
 * blank one; otherwise it calls validateCall. validateCall shows a progress dialog and runs a
 * worker thread that sends the username, passcode and device ID to the passcode URL through
 * PostRememberedUser.getRecords. When that finishes, a UI-thread Handler runs actionRequired,
 * which compares Client.passcode with the typed passcode and opens MyHQ on a match. Back finishes
 * the activity.
 */
package com.apps.MobileVoterApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class Login extends Activity implements OnClickListener {
	private Feed feed;
	private EditText txtUserName;
	private EditText txtPassCode;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		ImageButton btnLogin = (ImageButton) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
	
		txtUserName = (EditText) findViewById(R.id.txtuserName);
		txtPassCode = (EditText) findViewById(R.id.txtPassCode);
	}

	// Action buttons click event.
	public void onClick(View arg0) {

		// Back button
		int btn = arg0.getId();
		if (btn == R.id.btnBack) {
			finish();
		}

		// Go to next screen details.
		if (btn == R.id.btnLogin) {
			// Username is checked before password, so when both are blank only the username alert
			// appears.
			if (txtUserName.getText().toString().equalsIgnoreCase("")
					|| txtUserName.getText().toString() == null) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(Login.this);
				alertbox.setMessage("Please enter username.");

				// set a neutral button and create a listener
				alertbox.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {

							}
						});
				alertbox.show();
			} else {
				if (txtPassCode.getText().toString().equalsIgnoreCase("")
						|| txtPassCode.getText().toString() == null) {
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							Login.this);
					alertbox.setMessage("Please enter password.");

					// set a neutral button and create a listener
					alertbox.setNeutralButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface arg0,
										int arg1) {

								}
							});
					alertbox.show();
				} else {
					validateCall();
				}
			}
		}

	}

	/**
	 * Checks the passcode returned by the server against the entered one.
	 */
	private void actionRequired() {

		// Read only after the worker thread has finished its request, because actionRequired runs
		// from the handler message that the thread sends last.
		String passcode = Client.passcode;
		// An empty Client.passcode leaves nothing to compare against, so the same alert as a
		// mismatch is shown and the user stays on this screen.
		if (passcode.length() == 0 || passcode == "" || passcode == null) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(Login.this);
			alertbox.setMessage("Invalid passcode.");

			// set a neutral button and create a listener
			alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface arg0, int arg1) {

				}
			});
			alertbox.show();
		} else {
			// Both sides are trimmed, so a stored "1234 " and a typed " 1234" match and the user
			// moves on.
			if (passcode.trim().equals(txtPassCode.getText().toString().trim())) {
				Log.i("iPublic", String.valueOf(Client.isPublic));
				Intent intent = new Intent();
				intent.setClass(Login.this, MyHQ.class);
				startActivity(intent);
				// Finishing removes Login from the back stack, so Back from MyHQ does not return
				// here.
				finish();
			} else {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(
						Login.this);
				alertbox.setMessage("Invalid passcode.");

				// set a neutral button and create a listener
				alertbox.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {

							}
						});
				alertbox.show();
			}
		}

	}

	private void validateCall() {
		try {
			final ProgressDialog dialog = ProgressDialog.show(Login.this, "Please wait...", "Retrieving data ...", true);

			// Created from the click handler on the UI thread; actionRequired runs before the
			// dialog is dismissed.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					actionRequired();
					dialog.dismiss();
				}
			};

			Thread checkUpdate = new Thread() {
				public void run() {
					feed = new Feed();
					try {
						TelephonyManager tm=(TelephonyManager)getApplicationContext()
							    .getSystemService(Context.TELEPHONY_SERVICE);
						String udid = tm.getDeviceId();
						// Username and passcode are URL-encoded with the platform default charset,
						// so "a b&c" becomes "a+b%26c"; the device ID is appended as returned.
						feed.url = new URL("http://203.0.113.10/passcode.php?username=" + URLEncoder.encode(txtUserName.getText().toString()) + "&PassCode=" + URLEncoder.encode(txtPassCode.getText().toString()) + "&UDID="+udid);
						Log.i("UDID",udid);
					} catch (MalformedURLException e) {

					}

					PostRememberedUser rh = new PostRememberedUser();
					rh.getRecords(feed);

					// Sent once getRecords returns, whether or not the URL above was built.
					handler.sendEmptyMessage(0);
				}
			};
			checkUpdate.start();
		} catch (Exception e) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(Login.this);
			alertbox.setMessage("Check your internet connection.");
			alertbox.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			alertbox.show();
		}
	}

}
