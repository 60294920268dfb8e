/*
 * Binds a List of TableRow objects to list rows that show a voter's full name, street and a party
 * icon. The adapter keeps the list by reference and does not copy it, so a caller that changes the
 * list must notify the adapter. The context and resource-id constructor arguments are ignored, and
 * item ids equal positions.
 */
package com.apps.MobileVoterApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TableRowAdapter extends BaseAdapter {
	private final List<TableRow> rows;

	public TableRowAdapter(Context context, int textViewResourceId,
			List<TableRow> objects) {
		rows = objects;
	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		TableRow myRow = rows.get(position);
		// A recycled view is reused as is, and only an absent one is inflated from voterrow. Every
		// field below is rewritten, so no earlier row's data stays visible.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.voterrow, null);
		}
		TextView txtName = (TextView) row.findViewById(R.id.lblName);
		txtName.setText(myRow.getFirstName() + " " + myRow.getLastName());

		TextView txtAdd = (TextView) row.findViewById(R.id.lblAddress);
		txtAdd.setText(myRow.getStreet());

		ImageView imgParty = (ImageView) row.findViewById(R.id.imgParty);

		// Party is trimmed and matched ignoring case: " r " shows the elephant, "D" the donkey,
		// and anything else, empty included, the generic icon.
		if (myRow.getParty().toString().trim().equalsIgnoreCase("R")) {
			imgParty.setImageResource(R.drawable.icon_elephant);
		} else if (myRow.getParty().toString().trim().equalsIgnoreCase("D")) {
			imgParty.setImageResource(R.drawable.icon_donkey);
		} else {
			imgParty.setImageResource(R.drawable.icon_op);
		}
		return row;
	}

	public String getRow(TableRow id) {
		return id.getId();
	}

}
