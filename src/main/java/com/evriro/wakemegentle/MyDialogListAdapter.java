/*
 * Supplies the rows of the edit/delete dialog from two parallel lists, holding one label and one
 * image resource per row. The row count comes from the label list, so the image list must hold at
 * least as many entries. getView inflates a new dialog_list_item for every row. getItem and
 * getItemId return fixed placeholders, so click handlers work from the position alone.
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

public class MyDialogListAdapter extends BaseAdapter {

	ArrayList<String> arrayTxtEdit = new ArrayList<String>();
	ArrayList<Integer> arrayImgEdit = new ArrayList<Integer>();
	
	TextView txtEdit;
	ImageView imgEdit;
	
	LayoutInflater inflater;
	Context context;
	
	public MyDialogListAdapter(ArrayList<String> arrayTxtEdit,
			ArrayList<Integer> arrayImgEdit, Context context) {
		super();
		this.arrayImgEdit = arrayImgEdit;
		this.arrayTxtEdit = arrayTxtEdit;
		this.context = context;
	}

	public int getCount() {
		return arrayTxtEdit.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_list_item, parent, false);
		txtEdit = (TextView) view.findViewById(R.id.txtEdit);
		imgEdit = (ImageView) view.findViewById(R.id.imageEdit);
		
		txtEdit.setText(arrayTxtEdit.get(position).toString());
		imgEdit.setImageResource(arrayImgEdit.get(position));

		return view;

	}

}
