package com.weldavel.mahjongtime;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Joins the sections of the score rules list: each section's title as a header row, followed by
 * the rows its own adapter draws. Header rows are not enabled, so only fan rows can be tapped.
 */
public class ScoreListAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ROW = 1;

	private ArrayAdapter<String> headers;
	private ArrayList<Adapter> sections = new ArrayList<Adapter>();

	public ScoreListAdapter(Context context) {
		// Titles are added in the same order as sections, so a section's index is also its title's
		// index.
		headers = new ArrayAdapter<String>(context, R.layout.list_header, R.id.list_header_title);
	}

	public void addSection(String title, Adapter rows) {
		headers.add(title);
		sections.add(rows);
	}

	/**
	 * Finds the section of a list position; returns its index and sets offset[0] to the position
	 * within it, where 0 is the header and 1 the section's first row.
	 */
	private int findSection(int position, int[] offset) {
		for (int i = 0; i < sections.size(); i++) {
			// Each section takes its rows plus one header. With sections of 3 and 2 rows, position
			// 5 is section 1 at offset 1, its first row.
			int size = sections.get(i).getCount() + 1;
			if (position < size) {
				offset[0] = position;
				return i;
			}
			position -= size;
		}
		// Positions past the last section give -1.
		return -1;
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter rows : sections) total += rows.getCount() + 1;
		return total;
	}

	@Override
	public Object getItem(int position) {
		int[] offset = new int[1];
		int section = findSection(position, offset);
		return (offset[0] == 0) ? headers.getItem(section) : sections.get(section).getItem(offset[0] - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep headers and rows apart, so a recycled view is handed back only to a
		// position of its own type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int[] offset = new int[1];
		findSection(position, offset);
		return (offset[0] == 0) ? TYPE_HEADER : TYPE_ROW;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each position.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] offset = new int[1];
		int section = findSection(position, offset);
		if (offset[0] == 0) {
			return headers.getView(section, convertView, parent);
		}
		// Offset 1 is the section's row 0.
		return sections.get(section).getView(offset[0] - 1, convertView, parent);
	}
}
