/*
 * Binds a List of TableRowC contacts to listrow views that show id, name and title, plus phone and
 * email buttons. It follows the same pattern as TableRowAdapter: the list is kept by reference,
 * the constructor arguments go unused, positions serve as ids and recycled views are refilled.
 */
package com.apps.MobileVoterApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class TableRowAdapterC extends BaseAdapter {
	private final List<TableRowC> rows;

	public TableRowAdapterC(Context context, int textViewResourceId,
			List<TableRowC> objects) {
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
		TableRowC myRow = rows.get(position);
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.listrow, null);
		}
		TextView txtId = (TextView) row.findViewById(R.id.lblID);
		txtId.setText(myRow.getId());

		TextView txtName = (TextView) row.findViewById(R.id.lblName);
		txtName.setText(myRow.getContactName());

		TextView txtTitle = (TextView) row.findViewById(R.id.lblAddress);
		// The contact title goes into the view with id lblAddress.
		txtTitle.setText(myRow.getContacttitle());

		ImageButton btnPhone = (ImageButton) row.findViewById(R.id.btnPhone);
		// Both buttons carry the whole row as their tag, reset on each bind. A listener on a
		// recycled row therefore reads the current contact's phone or email, not an earlier one's.
		btnPhone.setTag(myRow);

		ImageButton btnEmail = (ImageButton) row.findViewById(R.id.btnEmail);
		btnEmail.setTag(myRow);

		return row;
	}

	public String getRow(TableRowC id) {
		return id.getId();
	}

}
