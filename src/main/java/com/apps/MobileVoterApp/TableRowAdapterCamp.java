/*
 * Binds a List of TableRowCamp entries to faqrow views that show a question and its answer, with a
 * play-video button. It uses the same pattern as the other row adapters: the list is kept by
 * reference, the constructor arguments go unused and positions serve as item ids.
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

public class TableRowAdapterCamp extends BaseAdapter {
	private final List<TableRowCamp> rows;

	public TableRowAdapterCamp(Context context, int textViewResourceId,
			List<TableRowCamp> objects) {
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
		TableRowCamp myRow = rows.get(position);
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.faqrow, null);
		}
		TextView txtQuestion = (TextView) row.findViewById(R.id.lblQuestion);
		txtQuestion.setText(myRow.getQuestion());

		TextView txtAnswer = (TextView) row.findViewById(R.id.lblAnswer);
		txtAnswer.setText(myRow.getAnswer());

		ImageButton imgButton = (ImageButton) row.findViewById(R.id.btnPlayVideo);
		// The tag holds the whole row and is refreshed on every bind, so the button's listener can
		// read the current entry's video link.
		imgButton.setTag(myRow);

		return row;
	}

	/**
	 * Unlike the other adapters, this row id is an int.
	 */
	public int getRow(TableRowCamp id) {
		return id.getId();
	}

}
