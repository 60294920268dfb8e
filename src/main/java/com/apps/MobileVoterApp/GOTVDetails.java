/*
 * Shows get-out-the-vote records for voters one at a time, lets the user step through them, and
 * saves each visit's contacted, voted and ride flags plus notes back to the server. onCreate reads
 * the intent extras and calls runService, which fetches the records on a background thread and
 * then fills the screen from a Handler. The index id picks the shown record; updateButtons and
 * fillContent both measure it against the list held by listarrayadapter. Saving sends the flags as
 * a query URL on another thread, and showMsg reads SearchCls.submitResult to decide whether to
 * leave the screen.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class GOTVDetails extends Activity implements View.OnClickListener {
	/**
	 * Starts as the id from the intent and is used for the fetch; fillContent then replaces it
	 * with the shown record's id, which save and survey send.
	 */
	String VoterID;
	private ImageButton btnHelp, btnMyHQ, btnPrevious, btnNext;
	private ImageButton imgParty;
	private TextView txtName, txtStreet, txtState, txtCity;
	private EditText txtNotes;
	private ToggleButton tbContacted, tbVoted, tbNeeds;
	private Feed feed;
	/**
	 * Record last read from the shared list, by fillContent or by the edit branch.
	 */
	HashMap<String, String> item;
	/**
	 * Zero-based index into listarrayadapter.getmultiGOTVVoterList() of the record on screen.
	 */
	int id = 0;
	private ImageButton btnSave;
	/**
	 * Intent extra; showMsg checks whether it contains "map" to pick the screen to return to.
	 */
	private String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gotvdetail);
		ImageButton btnSurvey = (ImageButton) findViewById(R.id.btnSurvey);
		btnSurvey.setOnClickListener(this);
		ImageButton btnEdit = (ImageButton) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(this);
		btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(this);
		btnMyHQ = (ImageButton) findViewById(R.id.btnMyHQ);
		btnMyHQ.setOnClickListener(this);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnPrevious.setOnClickListener(this);
		txtName = (TextView) findViewById(R.id.txtName);
		txtStreet = (TextView) findViewById(R.id.txtStreet);
		txtState = (TextView) findViewById(R.id.txtState);
		txtCity = (TextView) findViewById(R.id.txtCity);
		tbContacted = (ToggleButton) findViewById(R.id.tbContacted);
		tbVoted = (ToggleButton) findViewById(R.id.tbVoted);
		tbNeeds = (ToggleButton) findViewById(R.id.tbNeedRide);
		txtNotes = (EditText) findViewById(R.id.myNotes);
		btnSave = (ImageButton) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		imgParty = (ImageButton) findViewById(R.id.imgParty12);
		imgParty.setFocusableInTouchMode(true);
		// Gives focus to the party image so that the notes field does not start with focus.
		imgParty.requestFocus();
		Bundle extras = getIntent().getExtras();
		// The starting intent must carry VoterID, from and CampaignID; CampaignID must parse as an
		// integer.
		VoterID = extras.get("VoterID").toString();
		from = extras.get("from").toString(); 
		Client.ClientID = Integer.valueOf(extras.get("CampaignID").toString());
		id = 0;
		runService();
		// Runs while the fetch may still be going, against whatever the shared list holds then;
		// the Handler calls it again once the fetch is done.
		updateButtons();
	}

	private void runService() {
		try {
			final ProgressDialog dialog = ProgressDialog.show(
					GOTVDetails.this, "Please wait...", "Retrieving data ...",
					true);
			// Built on the UI thread in onCreate, so handleMessage runs there and may touch the
			// views.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					updateButtons();
					// Overrides updateButtons for the first record: Next is enabled only when
					// there are two or more records, and Previous is always disabled because id is
					// 0.
					if (listarrayadapter.getmultiGOTVVoterList().size() > 1) {
						((ImageButton) findViewById(R.id.btnNext))
								.setEnabled(true);
						((ImageButton) findViewById(R.id.btnNext))
								.setImageResource(R.drawable.icon_nextarrow);
					} else {
						((ImageButton) findViewById(R.id.btnNext))
								.setEnabled(false);
						((ImageButton) findViewById(R.id.btnNext))
								.setImageResource(R.drawable.icon_nextarrowd);
					}
					((ImageButton) findViewById(R.id.btnPrevious))
							.setEnabled(false);
					((ImageButton) findViewById(R.id.btnPrevious))
							.setImageResource(R.drawable.icon_previousarrowd);
					// no voter came back: there is nothing to show
					if (listarrayadapter.getmultiGOTVVoterList().size() > 0) {
						// Guarded because get(0) on an empty list would throw.
						fillContent(id);
					}
					// The dialog is dismissed whether or not any record came back.
					dialog.dismiss();
				}
			};

			Thread checkUpdate = new Thread() {
				public void run() {
					feed = new Feed();
					try {
						// Clears records from an earlier visit so that they are not shown for this
						// query.
						listarrayadapter.multivoterGOTVList.clear();
						feed.url = new URL(
								"http://203.0.113.10/gotv_multiplevoters.php?CampaignID="
										+ Client.ClientID + "&VoterID="
										+ VoterID);
					} catch (MalformedURLException e1) {
					}
					GoTVMultiVoterXMLParser rh = new GoTVMultiVoterXMLParser();
					rh.getRecords(feed);
					// Sent only after getRecords returns, so the Handler reads the list after the
					// parse has finished.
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

	/**
	 * The two enabling checks run first and the two disabling checks run last, so disabling wins.
	 * With one record (size 1, id 0), both arrows end up disabled. With three records and id 1,
	 * both arrows stay enabled.
	 */
	private void updateButtons() {
		Log.i("id", String.valueOf(id));
		Log.i("size", String.valueOf(listarrayadapter.getmultiGOTVVoterList()
				.size()));
		if (id > 0) {
			((ImageButton) findViewById(R.id.btnPrevious)).setEnabled(true);
			((ImageButton) findViewById(R.id.btnPrevious))
					.setImageResource(R.drawable.icon_previousarrow);
		}
		if (id < listarrayadapter.getmultiGOTVVoterList().size() - 1) {
			((ImageButton) findViewById(R.id.btnNext)).setEnabled(true);
			((ImageButton) findViewById(R.id.btnNext))
					.setImageResource(R.drawable.icon_nextarrow);
		}
		if (id == 0) {
			((ImageButton) findViewById(R.id.btnPrevious)).setEnabled(false);
			((ImageButton) findViewById(R.id.btnPrevious))
					.setImageResource(R.drawable.icon_previousarrowd);
		}
		if (id == listarrayadapter.getmultiGOTVVoterList().size() - 1) {
			((ImageButton) findViewById(R.id.btnNext)).setEnabled(false);
			((ImageButton) findViewById(R.id.btnNext))
					.setImageResource(R.drawable.icon_nextarrowd);
		}
	}

	/**
	 * id must be a valid index. Later code such as save and survey then uses the VoterID taken
	 * from this record.
	 */
	private void fillContent(int id) {
		item = listarrayadapter
				.getmultiGOTVVoterList().get(id);
		VoterID = item.get("VoterID");
		txtName.setText(item.get("FirstName") + " " + item.get("LastName"));
		txtStreet.setText(item.get("Street"));
		txtCity.setText(item.get("City"));
		txtState.setText(item.get("State"));
		// "D" is tested before "R", so a value containing both letters shows the donkey icon.
		if (item.get("Party").toString().trim().contains("D"))
			imgParty.setImageResource(R.drawable.icon_donkey);
		else if (item.get("Party").toString().trim().contains("R"))
			imgParty.setImageResource(R.drawable.icon_elephant);
		else
			imgParty.setImageResource(R.drawable.icon_op);

		// Any value containing "0" unchecks the toggle, and anything else checks it; "1" checks
		// it, and so would an empty string.
		if (item.get("gotvContact").toString().trim().contains("0"))
			tbContacted.setChecked(false);
		else
			tbContacted.setChecked(true);
		if (item.get("gotvVoted").toString().trim().contains("0"))
			tbVoted.setChecked(false);
		else
			tbVoted.setChecked(true);
		if (item.get("gotvRide").toString().trim().contains("0"))
			tbNeeds.setChecked(false);
		else
			tbNeeds.setChecked(true);

		txtNotes.setText(item.get("AddNotes"));
	}

	public void onClick(View arg0) {
		final int btn = arg0.getId();

		if (btn == R.id.btnNext) {
			// Only the upper bound is guarded here; the index stays in range because updateButtons
			// disables Next on the last record.
			id++;
			updateButtons();
			if (id < listarrayadapter.getmultiGOTVVoterList().size()) {
				fillContent(id);
			}
		}
		if (btn == R.id.btnPrevious) {
			// Relies on Previous being disabled at index 0; the guard below checks only the upper
			// bound.
			id--;
			updateButtons();
			if (id < listarrayadapter.getmultiGOTVVoterList().size()) {
				fillContent(id);
			}
		}
		if (btn == R.id.btnEdit && id < listarrayadapter.getmultiGOTVVoterList().size()) {
			Intent intent = new Intent();
			item = listarrayadapter
					.getmultiGOTVVoterList().get(id);
			// Sets the shared Client.VoterID and also passes the record's names and party to
			// EditVoter as extras.
			Client.VoterID = item.get("VoterID");
			intent.putExtra("VoterID", item.get("VoterID"));
			intent.putExtra("FirstName", item.get("FirstName"));
			intent.putExtra("LastName", item.get("LastName"));
			intent.putExtra("MiddleName", item.get("MiddleName"));
			intent.putExtra("VoterParty", item.get("Party").toString());
			intent.setClass(this, EditVoter.class);
			startActivity(intent);
		}
		if (btn == R.id.btnSurvey) {
			Intent intent = new Intent();
			// VoterID belongs to the record on screen, because fillContent replaced it.
			Client.VoterID = VoterID;
			intent.setClass(this, Survey.class);
			startActivity(intent);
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
			// Each toggle is sent as "1" when checked and "0" otherwise, which is the form
			// fillContent reads back.
			final String tbContactedS;
			final String tbNeedsS;
			final String tbVotedS;
			if (tbContacted.isChecked())
				tbContactedS = "1";
			else
				tbContactedS = "0";
			if (tbNeeds.isChecked())
				tbNeedsS = "1";
			else
				tbNeedsS = "0";
			if (tbVoted.isChecked())
				tbVotedS = "1";
			else
				tbVotedS = "0";
			// notes are free text and must be encoded before going into the query string
			String notes;
			try {
				// Encoding turns, for example, "call back & ride" into "call+back+%26+ride", so
				// spaces and ampersands cannot break the query.
				notes = URLEncoder.encode(txtNotes.getText().toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				notes = txtNotes.getText().toString();
			}
			// The parameter names are sent exactly as the update script expects them, including
			// goVoted.
			final String myURL = "http://203.0.113.10/gotv_updateVoter.php?CampaignID="
					+ Client.ClientID
					+ "&VoterID="
					+ VoterID
					+ "&gotvContact="
					+ tbContactedS
					+ "&goVoted="
					+ tbVotedS
					+ "&gotvRide="
					+ tbNeedsS
					+ "&notes="
					+ notes;
			try {
				final ProgressDialog dialog = ProgressDialog.show(
						GOTVDetails.this, "Please wait...",
						"Retrieving data ...", true);
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Runs on the UI thread after SubmitVoterUpdateXMLParser returns; showMsg
						// takes the outcome from SearchCls.submitResult.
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
				alertbox.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {

							}
						});
				alertbox.show();
			}
		}
	}

	private void showMsg() {
		// Read once here, so both the message and the OK action use the same outcome.
		final boolean saved = SearchCls.submitResult;
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(saved ? "Voter updated successfull!" : "Voter not updated. Check your internet connection.");
		alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				if (!saved) {
					// Returning without starting anything leaves the dialog closed and the edited
					// values on screen.
					return; // not saved: stay, so that the visit can be saved again
				}
				Intent intent = new Intent();
				// Goes back to the map screen when from contains "map", and to GoTV otherwise;
				// this activity then finishes, so Back does not return to it.
				if (from.contains("map"))
					intent.setClass(GOTVDetails.this, GOTVMapActivity.class);
				else
					intent.setClass(GOTVDetails.this, GoTV.class);
				startActivity(intent);
				finish();
			}
		});
		alertbox.show();
	}
}
