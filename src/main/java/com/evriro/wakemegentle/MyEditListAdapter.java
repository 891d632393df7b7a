/*
 * Supplies title/value rows from two parallel string lists, showing each pair in a freshly
 * inflated list_edit_item. The row count is the size of the title list, so the value list must
 * have at least that many entries. getItem returns null and getItemId returns 0 for every row, so
 * callers work from the position.
 */
package com.evriro.wakemegentle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyEditListAdapter extends BaseAdapter {

	ArrayList<String> arrayTitles = new ArrayList<String>();
	ArrayList<String> arrayValues = new ArrayList<String>();
	TextView txtTitle, txtValue;
	ImageView imgIcon;
	LayoutInflater inflater;
	Context context;
	
	public MyEditListAdapter(ArrayList<String> arrayTitles, ArrayList<String> arrayValues, Context context) {
		super();
		this.arrayTitles = arrayTitles;
		this.arrayValues = arrayValues;
		this.context = context;
	}

	public int getCount() {
		return arrayTitles.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.list_edit_item, parent, false);
		txtTitle = (TextView) view.findViewById(R.id.txtTimeTitle);
		txtValue = (TextView) view.findViewById(R.id.txtTimeValue);
		
		txtTitle.setText(arrayTitles.get(position));
		txtValue.setText(arrayValues.get(position));
		
		return view;

	}

}
