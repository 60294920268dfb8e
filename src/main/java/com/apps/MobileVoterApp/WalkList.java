/*
 * Lists the campaign's walk lists and opens the canvassing screen for the one picked. onCreate
 * shows a progress dialog and starts a thread that fetches and parses the walk-list feed into
 * listarrayadapter. The thread then posts to a main-thread Handler, which binds the rows to the
 * list and closes the dialog. Tapping a row stores its WalkListID in Client, marks the visit as
 * coming from a walk list, and starts Canvas.
 */
package com.apps.MobileVoterApp;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.net.MalformedURLException;
import java.net.URL;

public class WalkList extends ListActivity implements View.OnClickListener {
	private Feed feed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.walklist);

		ImageButton btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(this);
		ImageButton btnMyHQ = (ImageButton) findViewById(R.id.btnMyHQ);
		btnMyHQ.setOnClickListener(this);

		try {
			final ProgressDialog dialog = ProgressDialog.show(WalkList.this, "Please wait...", "Retrieving data ...", true);
			// Created during onCreate on the main thread, so handleMessage runs there and may
			// touch views, which the worker thread must not do.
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
					feed = new Feed();
					try {
						// Client.ClientID must already hold the campaign when this screen opens;
						// it is read when the thread runs.
						feed.url = new URL("http://203.0.113.10/walklist.php?CampaignID=" + Client.ClientID);
					} catch (MalformedURLException e) {
					}
					// Rows from an earlier visit are dropped before this response's rows are
					// added.
					listarrayadapter.walkList.clear();
					WalkListXMLParser rh = new WalkListXMLParser();
					rh.getRecords(feed);
					handler.sendEmptyMessage(0);
				}
			};
			checkUpdate.start();

			ListView lv1 = getListView();
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The position indexes getWalkList() directly, which holds because the adapter
					// was built from that same list.
					Client.WalkListID = listarrayadapter.getWalkList().get(position).get("WalkListID");
					Client.fromWalkList = "y";
					listarrayadapter.voterList.clear();
					Intent intent = new Intent();
					intent.setClass(WalkList.this, Canvas.class);
					startActivity(intent);
				}
			});
		} catch (Exception e) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(WalkList.this);
			alertbox.setMessage("Check your internet connection.");
			alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
			alertbox.show();
		}
	}

	private void fillData() {
		// Each row shows only the ListName value, mapped onto lblName.
		setListAdapter(new SimpleAdapter(this, listarrayadapter.getWalkList(), R.layout.walklistrow,
				new String[] { "ListName" }, new int[] { R.id.lblName }));
	}

	@Override
	public void onClick(View view) {
		int btn = view.getId();
		if (btn == R.id.btnMyHQ) {
			finish();
		}
		if (btn == R.id.btnHelp) {
			finish();
		}
	}
}
