/*
 * Shows one list_item row per alarm, with its time, remark and clock icon taken from three
 * index-aligned lists supplied by MainActivity. Tapping a row's clock icon toggles that alarm. The
 * tap re-reads alarm_table, picks the row at the same position, flips its status in the database
 * and swaps the icon. It then starts or stops the alarm through StarterStopper and reports the
 * result in a toast.
 */
package com.evriro.wakemegentle;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter {

	ArrayList<String> txtTimeArray = new ArrayList<String>();
	ArrayList<String> txtRemarkArray = new ArrayList<String>();
	ArrayList<Integer> imgClockArray = new ArrayList<Integer>();
	ArrayList<AlarmGetterSetter> alarms = new ArrayList<AlarmGetterSetter>(); 
	
	TextView txtTime, txtRemark;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	LayoutInflater inflater;
	Context context;
	ImageView imgClock;
	Boolean clock;
	StarterStopper st;
	DbOpener dbHelp;
	int alarmIndex = 0;
	
	public MyListAdapter(ArrayList<String> txtTimeArray,
			ArrayList<Integer> imgClockArray, ArrayList<String> txtRemarkArray, Context context) {
		super();
		this.txtTimeArray = txtTimeArray;
		this.imgClockArray = imgClockArray;
		this.txtRemarkArray = txtRemarkArray;
		this.context = context;
	}

	public int getCount() {
		return txtTimeArray.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) 
	{ 
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.list_item, parent, false);
		txtTime = (TextView) view.findViewById(R.id.textTime);
		imgClock = (ImageView) view.findViewById(R.id.imageClock);
		txtRemark = (TextView) view.findViewById(R.id.txtRemark);
		
		txtTime.setText(txtTimeArray.get(position).toString());
		txtRemark.setText(txtRemarkArray.get(position).toString());
		imgClock.setImageResource(imgClockArray.get(position));

		imgClock.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				final ImageView img = (ImageView) v;
				
					dbHelp = new DbOpener(context);
					// The unfiltered query is indexed by list position, so this matches the tapped
					// row only while the query returns rows in the order MainActivity used to fill
					// txtTimeArray. The status update below finds the row by its time string, not
					// by id.
					alarms = dbHelp.selectQuery("select * from alarm_table");	
					st = new StarterStopper(alarms.get(position).getTime().toString(), alarms.get(position).getRemark().toString(), alarms.get(position).getTone().toString(), alarms.get(position).getId(), context);
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Turning off: startAlarm runs first, then the status is saved as Off and
					// stopAlarm is called. Any exception skips the remaining steps and its message
					// is toasted instead.
					if(alarms.get(position).getStatus().equalsIgnoreCase("On")){
						try{
							st.startAlarm();
							img.setImageResource(R.drawable.alarm_clock_blue);
							dbHelp.updateOnOff(txtTimeArray.get(position), "Off");
							st.stopAlarm();
							CustomToast("Alarm set to OFF for time: "+txtTimeArray.get(position), context, inflater);
						}catch(Exception e){
							CustomToast("Exception: "+e.getMessage(), context, inflater);
						}
					}
					else				
					{						
						// Turning on: the icon and the saved status change before startAlarm. If
						// startAlarm throws, the row is already marked On and only the error toast
						// appears.
						try{
							img.setImageResource(R.drawable.alarm_clock_green);
							dbHelp.updateOnOff(txtTimeArray.get(position), "On");
							st.startAlarm();
							CustomToast("Alarm set to ON for time: "+txtTimeArray.get(position), context, inflater);
						}catch(Exception e){
							CustomToast("Exception: "+e.getMessage(), context, inflater);
						}
					}

					// Only the view's icon changed; the lists behind this adapter stay as they
					// were until MainActivity rebuilds them.
					dbHelp.closeDatabase();
				
			}
		});
		
		return view;
	}

	/**
	 * Shows the same long my_toast message as MainActivity, but inflated with no parent view.
	 */
	public void CustomToast(String msg, Context context, LayoutInflater inflater)
	{
		View v = inflater.inflate(R.layout.my_toast, null);
		TextView t = (TextView) v.findViewById(R.id.txtToast);
		t.setText(msg);

		Toast toast = new Toast(context);
		toast.setView(v);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
}
