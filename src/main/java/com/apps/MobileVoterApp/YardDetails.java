/*
 * Steps through one household's voters for the yard-sign section and saves sign changes. onCreate
 * reads the VoterID, from and CampaignID extras. runService then fetches the household on a worker
 * thread, and a main-thread Handler shows entry id. Previous and Next move id through
 * getmultiYardVoterList(). Save encodes the toggles and notes into an update request on another
 * thread, and showMsg reports the outcome.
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
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class YardDetails extends Activity implements View.OnClickListener {
	/**
	 * Starts as the extra passed in, and fillContent then replaces it with the shown voter's ID.
	 * After a load, Save therefore updates the voter on screen.
	 */
	String VoterID;
	private ImageButton btnPrevious, btnNext;
	private ImageButton imgParty;
	private TextView txtName, txtStreet, txtState, txtCity;
	private EditText txtNotes;
	private ToggleButton tbYardSign, tbYardSignDelivered;
	private Feed feed;
	HashMap<String, String> item;
	/**
	 * Index of the shown voter in getmultiYardVoterList(). updateButtons keeps it within
	 * 0..size-1.
	 */
	int id = 0;
	/**
	 * A from value containing "map" sends a successful save back to YardMapActivity; anything else
	 * goes to YardSign.
	 */
	private String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yarddetails);
		ImageButton btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(this);
		ImageButton btnMyHQ = (ImageButton) findViewById(R.id.btnMyHQ);
		btnMyHQ.setOnClickListener(this);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnPrevious.setOnClickListener(this);
		txtName = (TextView) findViewById(R.id.txtName);
		txtStreet = (TextView) findViewById(R.id.txtStreet);
		txtState = (TextView) findViewById(R.id.txtState);
		txtCity = (TextView) findViewById(R.id.txtCity);
		tbYardSign = (ToggleButton) findViewById(R.id.tbYardSign);
		tbYardSignDelivered = (ToggleButton) findViewById(R.id.tbYardSignDelivered);
		txtNotes = (EditText) findViewById(R.id.myNotes);
		ImageButton btnSave = (ImageButton) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		imgParty = (ImageButton) findViewById(R.id.imgParty12);
		Bundle extras = getIntent().getExtras();
		// The intent must carry VoterID, from and CampaignID. A missing one makes toString throw,
		// and a CampaignID that is not an integer makes Integer.valueOf throw.
		VoterID = extras.get("VoterID").toString();
		from = extras.get("from").toString();
		Client.ClientID = Integer.valueOf(extras.get("CampaignID").toString());
		id = 0;
		runService();
		// Runs before the fetch ends, so both arrows reflect whatever the list holds now. The
		// handler calls it again once the data arrives.
		updateButtons();
	}

	private void runService() {
		try {
			final ProgressDialog dialog = ProgressDialog.show(YardDetails.this, "Please wait...", "Retrieving data ...", true);
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					updateButtons();
					// An empty response leaves the fields blank rather than reading index 0 of an
					// empty list.
					if (listarrayadapter.getmultiYardVoterList().size() > 0) {
						fillContent(id);
					}
					dialog.dismiss();
				}
			};

			Thread checkUpdate = new Thread() {
				public void run() {
					feed = new Feed();
					try {
						listarrayadapter.multivoterYardList.clear();
						feed.url = new URL("http://203.0.113.10/signs_multiplevoters.php?CampaignID="
								+ Client.ClientID + "&VoterID=" + VoterID);
					} catch (MalformedURLException e1) {
					}
					YardSignMultipleXMLParser rh = new YardSignMultipleXMLParser();
					rh.getRecords(feed);
					handler.sendEmptyMessage(0);
				}
			};
			checkUpdate.start();
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Check your internet connection.");
			alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
			alertbox.show();
		}
	}

	private void updateButtons() {
		// Example with three voters: at id 0, Previous is off and Next is on. At id 2, Next is
		// off, because 2 < 2 fails. An empty list gives size-1 = -1, which disables both.
		boolean hasPrevious = id > 0;
		boolean hasNext = id < listarrayadapter.getmultiYardVoterList().size() - 1;
		btnPrevious.setEnabled(hasPrevious);
		btnPrevious.setImageResource(hasPrevious ? R.drawable.icon_previousarrow : R.drawable.icon_previousarrowd);
		btnNext.setEnabled(hasNext);
		btnNext.setImageResource(hasNext ? R.drawable.icon_nextarrow : R.drawable.icon_nextarrowd);
	}

	private void fillContent(int id) {
		item = listarrayadapter.getmultiYardVoterList().get(id);
		// Replacing VoterID here makes Save target the voter now shown, not the one the screen was
		// opened with.
		VoterID = item.get("VoterID");
		txtName.setText(item.get("FirstName") + " " + item.get("LastName"));
		txtStreet.setText(item.get("Street"));
		txtCity.setText(item.get("City"));
		txtState.setText(item.get("State"));
		// D is checked before R, so a party value containing both letters gets the donkey icon,
		// and one with neither, including "", gets icon_op. Rows must carry Party and YardSign
		// keys, since trim runs on them.
		if (item.get("Party").trim().contains("D"))
			imgParty.setImageResource(R.drawable.icon_donkey);
		else if (item.get("Party").trim().contains("R"))
			imgParty.setImageResource(R.drawable.icon_elephant);
		else
			imgParty.setImageResource(R.drawable.icon_op);
		String yardSign = item.get("YardSign").trim();
		// YardSign 1 turns on only the first toggle, 2 turns on both, and any other value, such as
		// 0, leaves both off.
		tbYardSign.setChecked(yardSign.equals("1") || yardSign.equals("2"));
		tbYardSignDelivered.setChecked(yardSign.equals("2"));
		txtNotes.setText(item.get("AddNotes"));
	}

	public void onClick(View arg0) {
		final int btn = arg0.getId();

		if (btn == R.id.btnNext) {
			// No bounds check is needed, because updateButtons disables Next at the last voter and
			// Previous at the first.
			id++;
			updateButtons();
			fillContent(id);
		}
		if (btn == R.id.btnPrevious) {
			id--;
			updateButtons();
			fillContent(id);
		}
		if (btn == R.id.btnHelp) {
			finish();
		}
		if (btn == R.id.btnMyHQ) {
			Intent intent = new Intent();
			intent.setClass(this, MyHQ.class);
			startActivity(intent);
			finish();
		}
		if (btn == R.id.btnSave) {
			// 2: a sign is in place, 1: a sign is wanted
			String yardsign = tbYardSignDelivered.isChecked() ? "2" : tbYardSign.isChecked() ? "1" : "0";
			String notes;
			try {
				// Encoding keeps notes containing spaces or & inside one parameter: "a b&c"
				// becomes "a+b%26c". Java always supports UTF-8, so the fallback is not expected
				// to run.
				notes = URLEncoder.encode(txtNotes.getText().toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				notes = txtNotes.getText().toString();
			}
			final String myURL = "http://203.0.113.10/signs_updateVoter.php?CampaignID=" + Client.ClientID
					+ "&VoterID=" + VoterID + "&yardsign=" + yardsign + "&notes=" + notes;
			try {
				final ProgressDialog dialog = ProgressDialog.show(YardDetails.this, "Please wait...", "Retrieving data ...", true);
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						showMsg();
						dialog.dismiss();
					}
				};

				Thread checkUpdate = new Thread() {
					public void run() {
						feed = new Feed();
						try {
							feed.url = new URL(myURL);
						} catch (MalformedURLException e1) {
						}
						SubmitVoterUpdateXMLParser rh = new SubmitVoterUpdateXMLParser();
						rh.getRecords(feed);
						handler.sendEmptyMessage(0);
					}
				};
				checkUpdate.start();
			} catch (Exception e) {
				e.printStackTrace();
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("Check your internet connection.");
				alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				alertbox.show();
			}
		}
	}

	private void showMsg() {
		// Copied into a final local so the OK listener acts on the same result the message shows.
		final boolean saved = SearchCls.submitResult;
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(saved ? "Voter updated successfull!" : "Voter not updated. Check your internet connection.");
		alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				if (!saved) {
					return; // not saved: stay, so that the sign can be saved again
				}
				// the sign list and map load again from the server, with the change
				listarrayadapter.voterYardList.clear();
				Intent intent = new Intent();
				if (from.contains("map"))
					intent.setClass(YardDetails.this, YardMapActivity.class);
				else
					intent.setClass(YardDetails.this, YardSign.class);
				startActivity(intent);
				finish();
			}
		});
		alertbox.show();
	}
}
