/*
 * Shows one voter's canvassing record, lets the user change its flags and notes, and steps through
 * every voter the server returns for the lookup. onCreate reads the from, VoterID and CampaignID
 * extras, sets Client.ClientID and calls runService. runService fetches the list on a background
 * thread and then hands control to a main-thread Handler that sets the arrows and fills the
 * screen. The index id picks the entry of listarrayadapter's list that updateButtons, fillContent
 * and Edit read. Save follows the same thread-and-Handler path, and showMsg reports
 * SearchCls.submitResult.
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

public class VoterDetails extends Activity implements View.OnClickListener {
	private ImageButton btnNext;
	private ImageButton btnSave;
	private ImageButton btnPrevious;
	private ImageButton btnMyHQ;
	private ImageButton btnHelp;
	private ImageButton imgParty;
	private TextView txtName;
	private TextView txtStreet;
	private TextView txtCity;
	private TextView txtState;
	private EditText txtNotes;
	private ToggleButton tbSupporter;
	private ToggleButton tbContribution;
	private ToggleButton tbOpponent;
	private ToggleButton tbUnknown;
	private ToggleButton tbVoteByMail;
	private ToggleButton tbYardSign;
	private int position;
	/**
	 * Starts as the id from the Intent and is replaced by each voter that fillContent shows, so
	 * Save and Survey act on the voter on screen.
	 */
	String VoterID;
	/**
	 * After a good save, a value containing "map" returns to CanvasMapActivity and any other value
	 * returns to Canvas.
	 */
	private String from;
	/**
	 * Index of the shown voter in the list, where 0 is the first.
	 */
	int id = 0;
	HashMap<String, String> item;
	private Feed feed;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voterdetail);

		btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(this);

		ImageButton btnSurvey = (ImageButton) findViewById(R.id.btnSurvey);
		btnSurvey.setOnClickListener(this);

		ImageButton btnEdit = (ImageButton) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(this);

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

		tbSupporter = (ToggleButton) findViewById(R.id.tbSupporter);
		tbOpponent = (ToggleButton) findViewById(R.id.tbOpponent);
		tbUnknown = (ToggleButton) findViewById(R.id.tbUnknown);
		tbYardSign = (ToggleButton) findViewById(R.id.tbYardSign);
		tbContribution = (ToggleButton) findViewById(R.id.tbContribution);
		tbVoteByMail = (ToggleButton) findViewById(R.id.tbVoteByMail);
		txtNotes = (EditText) findViewById(R.id.myNotes);

		btnSave = (ImageButton) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		imgParty = (ImageButton) findViewById(R.id.imgParty12);
		// Gives the party image the initial focus, so the notes field does not start focused.
		imgParty.setFocusableInTouchMode(true);
		imgParty.requestFocus();

		Bundle b = getIntent().getExtras();

		// All three extras are required, because a missing one is null and toString then throws.
		// CampaignID must also parse as an integer.
		from = b.get("from").toString();
		VoterID = b.get("VoterID").toString();
		// Stored in the shared static field, so the fetch, the save and Survey all use this
		// campaign.
		Client.ClientID = Integer.valueOf(b.get("CampaignID").toString());

		id = 0;
		// runService returns at once, so this call sees the list as it was before the fetch,
		// possibly left over from an earlier voter. The Handler calls updateButtons again after
		// loading.
		runService();
		updateButtons();
	}

	private void runService() {
		try {
			// Shown on the main thread and dismissed by the Handler once the worker has sent its
			// message.
			final ProgressDialog dialog = ProgressDialog.show(
					VoterDetails.this, "Please wait...", "Retrieving data ...",
					true);
			// Created here on the main thread, so handleMessage runs there and may touch views,
			// which the worker thread must not do.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					updateButtons();
					// Once loading ends, Next is on only for two or more voters and Previous is
					// off, which matches id 0 from onCreate.
					if (listarrayadapter.getMultiVoterList().size() > 1) {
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
					if (listarrayadapter.getMultiVoterList().size() > 0) {
						fillContent(id);
					}
					// Dismissed in every case, including when no voter came back.
					dialog.dismiss();
				}
			};

			Thread checkUpdate = new Thread() {
				public void run() {
					feed = new Feed();
					try {
						// Emptied first, so entries from an earlier lookup do not mix with this
						// one.
						listarrayadapter.multiVoterList.clear();
						feed.url = new URL(
								"http://203.0.113.10/multiplevoters.php?CampaignID="
										+ Client.ClientID + "&VoterID="
										+ VoterID);
					} catch (MalformedURLException e) {
					}
					MultiVoterXMLParser rh = new MultiVoterXMLParser();
					rh.getRecords(feed);
					// Sent once getRecords returns, whatever it found, and the Handler then reads
					// the list.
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
	 * Sets the arrows from id and the list size, and the equality checks run last, so they win
	 * over the range checks. With 3 voters, id 0 turns Previous off and Next on, and id 2 does the
	 * reverse. With 1 voter both arrows are off. With an empty list, id 0 only turns Previous off
	 * and leaves Next as it was.
	 */
	private void updateButtons() {
		Log.i("id", String.valueOf(id));
		Log.i("size","" + listarrayadapter.getMultiVoterList().size());
		if (id > 0) {
			((ImageButton) findViewById(R.id.btnPrevious)).setEnabled(true);
			((ImageButton) findViewById(R.id.btnPrevious))
					.setImageResource(R.drawable.icon_previousarrow);
		}
		if (id < listarrayadapter.getMultiVoterList().size() - 1) {
			((ImageButton) findViewById(R.id.btnNext)).setEnabled(true);
			((ImageButton) findViewById(R.id.btnNext))
					.setImageResource(R.drawable.icon_nextarrow);
		}
		if (id == 0) {
			((ImageButton) findViewById(R.id.btnPrevious)).setEnabled(false);
			((ImageButton) findViewById(R.id.btnPrevious))
					.setImageResource(R.drawable.icon_previousarrowd);
		}
		if (id == listarrayadapter.getMultiVoterList().size() - 1) {
			((ImageButton) findViewById(R.id.btnNext)).setEnabled(false);
			((ImageButton) findViewById(R.id.btnNext))
					.setImageResource(R.drawable.icon_nextarrowd);
		}
	}

	private void fillContent(int id) {
		// get throws for an index outside the list, so every caller checks id first.
		item = listarrayadapter.getMultiVoterList().get(id);
		VoterID = item.get("VoterID");
		txtName.setText(item.get("FirstName") + " " + item.get("LastName"));
		txtStreet.setText(item.get("Street"));
		txtCity.setText(item.get("City"));
		txtState.setText(item.get("State"));

		// Matching uses case-sensitive contains and tests D before R. "DEM" shows the donkey,
		// "REP" the elephant, "rep" the generic icon, and a value holding both letters the donkey.
		if (item.get("Party").trim().contains("D")) {
			imgParty.setImageResource(R.drawable.icon_donkey);
		} else if (item.get("Party").trim().contains("R")) {
			imgParty.setImageResource(R.drawable.icon_elephant);
		} else {
			imgParty.setImageResource(R.drawable.icon_op);
		}
		// A flag is off when its trimmed text contains "0" and on otherwise, so "0" is off, while
		// "1" and an empty value are on. The five flags below use the same rule.
		if (item.get("supporter").toString().trim().contains("0")) {
			tbSupporter.setChecked(false);
		} else {
			tbSupporter.setChecked(true);
		}
		if (item.get("opponent").toString().trim().contains("0")) {
			tbOpponent.setChecked(false);
		} else {
			tbOpponent.setChecked(true);
		}
		if (item.get("unknownsupport").toString().trim().contains("0")) {
			tbUnknown.setChecked(false);
		} else {
			tbUnknown.setChecked(true);
		}
		
		Log.i("YARD", item.get("YardSign").toString().trim());
		if (item.get("YardSign").toString().trim().contains("0")) {
			tbYardSign.setChecked(false);
		} else {
			tbYardSign.setChecked(true);
		}
		if (item.get("contribute").toString().trim().contains("0")) {
			tbContribution.setChecked(false);
		} else {
			tbContribution.setChecked(true);
		}
		if (item.get("votebymail").toString().trim().contains("0")) {
			tbVoteByMail.setChecked(false);
		} else {
			tbVoteByMail.setChecked(true);
		}
		txtNotes.setText(item.get("AddNotes"));
	}

	public void onClick(View v) {
		int btn = v.getId();

		if (btn == R.id.btnNext) {
			// Next and Previous move id first and then refresh the arrows. Previous checks only
			// the upper bound, so both rely on updateButtons disabling each arrow at its end of
			// the list.
			id++;
			updateButtons();
			if (id < listarrayadapter.getMultiVoterList().size()) {
				fillContent(id);
			}
		}
		if (btn == R.id.btnPrevious) {
			id--;
			updateButtons();
			if (id < listarrayadapter.getMultiVoterList().size()) {
				fillContent(id);
			}
		}
		if (btn == R.id.btnHelp) {
			finish();
		}
		// Edit needs id inside the list, and it stores the voter id in Client.VoterID before
		// starting EditVoter.
		if (btn == R.id.btnEdit && id < listarrayadapter.getMultiVoterList().size()) {
			Intent intent = new Intent();
			item = listarrayadapter.getMultiVoterList().get(id);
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
			// Survey reads Client.VoterID when it builds its page address, so it must be set
			// before the activity starts.
			Client.VoterID = VoterID;
			intent.setClass(this, Survey.class);
			startActivity(intent);
		}
		if (btn == R.id.btnMyHQ) {
			Intent intent = new Intent();
			intent.setClass(this, MyHQ.class);
			startActivity(intent);
			finish();
		}
		if (btn == R.id.btnSave) {
			String tbSupporterS = "";
			String tbOpponentS = "";
			String tbUnknownS = "";
			String tbYardSignS = "";
			String tbContributionS = "";
			String tbVoteByMailS = "";
			// Each toggle becomes "1" when checked and "0" otherwise, which are values fillContent
			// reads back correctly.
			if (tbSupporter.isChecked()) {
				tbSupporterS = "1";
			} else {
				tbSupporterS = "0";
			}
			if (tbContribution.isChecked()) {
				tbContributionS = "1";
			} else {
				tbContributionS = "0";
			}
			if (tbOpponent.isChecked()) {
				tbOpponentS = "1";
			} else {
				tbOpponentS = "0";
			}
			if (tbUnknown.isChecked()) {
				tbUnknownS = "1";
			} else {
				tbUnknownS = "0";
			}
			if (tbVoteByMail.isChecked()) {
				tbVoteByMailS = "1";
			} else {
				tbVoteByMailS = "0";
			}
			if (tbYardSign.isChecked()) {
				tbYardSignS = "1";
			} else {
				tbYardSignS = "0";
			}
			String mynote = "";
			try {
				// Notes are URL-encoded as UTF-8 so that spaces, & and = cannot break the query;
				// "a b&c" becomes "a+b%26c". If the charset were refused, the notes would be sent
				// empty.
				mynote = URLEncoder.encode(txtNotes.getText().toString(),
						"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The query names differ from the keys fillContent reads: yardsign stands for
			// YardSign, notes for AddNotes and contribution for contribute.
			final String myURL = "http://203.0.113.10/updateVoter.php?CampaignID="
					+ Client.ClientID
					+ "&VoterID="
					+ VoterID
					+ "&supporter="
					+ tbSupporterS
					+ "&opponent="
					+ tbOpponentS
					+ "&unknownsupport="
					+ tbUnknownS
					+ "&yardsign="
					+ tbYardSignS
					+ "&notes="
					+ mynote
					+ "&contribution="
					+ tbContributionS
					+ "&votebymail="
					+ tbVoteByMailS;

			try {
				final ProgressDialog dialog = ProgressDialog.show(
						VoterDetails.this, "Please wait...",
						"Retrieving data ...", true);
				// onClick runs on the main thread, so this Handler also delivers there and showMsg
				// can build a dialog.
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
						} catch (MalformedURLException e) {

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
		// Read once after the worker finishes, and the Ok listener uses this captured value.
		final boolean saved = SearchCls.submitResult;
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(saved ? "Voter updated successfull!" : "Voter not updated. Check your internet connection.");
		alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			// do something when the button is clicked
				public void onClick(DialogInterface arg0, int arg1) {
					if (!saved) {
						return; // not saved: stay, so that the visit can be saved again
					}
					Intent intent = new Intent();
					Log.i("from==", from);
					// Any from containing "map", such as "mapview", returns to CanvasMapActivity,
					// and any other value returns to Canvas. This screen then closes.
					if (from.contains("map")) {
						intent.setClass(VoterDetails.this,
								CanvasMapActivity.class);
					} else {
						intent.setClass(VoterDetails.this, Canvas.class);
					}
					startActivity(intent);
					finish();
				}
			});
		alertbox.show();
	}

}
