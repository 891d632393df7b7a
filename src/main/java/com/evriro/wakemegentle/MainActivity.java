/*
 * Shows the stored alarms in a list and lets the user add, edit, delete and share them.
 * getTheAlarms reads every row of alarm_table on create and on each resume, and fills
 * index-aligned lists of time, remark and clock icon that MyListAdapter displays. List positions
 * index those lists and alarms. A plus button slides an options panel open or shut, and flag tells
 * the animation listener whether to hide the panel when the animation ends. Actions that leave the
 * screen go through waitingForAnimation, and on create startIfOn starts every alarm whose status
 * is On.
 */
package com.evriro.wakemegentle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MainActivity extends Activity {

	ListView listAlarm;
	ImageButton imgPlus, imgPlus2, imgPlus3, imgPlus4;
	RelativeLayout relOptions;
	AnimationSet animSet;
	/**
	 * flag is 1 while the panel is opening or open, and 0 while it is closing or closed;
	 * alarmIndex is only the loop counter of getTheAlarms.
	 */
	int flag = 0, alarmIndex = 0;

	MyListAdapter myAdapter;
	DbOpener dbHelp;
	/**
	 * alarms, timeArray, remarkArray and clockArray share indexes: entry i of each describes the
	 * row shown at list position i, until the next getTheAlarms call rebuilds them.
	 */
	ArrayList<AlarmGetterSetter> alarms = new ArrayList<AlarmGetterSetter>(); 
	ArrayList<String> timeArray = new ArrayList<String>(); 
	ArrayList<String> remarkArray = new ArrayList<String>(); 
	ArrayList<Integer> clockArray = new ArrayList<Integer>(); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		listAlarm = (ListView) findViewById(R.id.listAlarms);
		imgPlus = (ImageButton) findViewById(R.id.imgPlus);
		imgPlus2 = (ImageButton) findViewById(R.id.imgPlus2);
		imgPlus3 = (ImageButton) findViewById(R.id.imgPlus3);
		imgPlus4 = (ImageButton) findViewById(R.id.imgPlus4);

		// Fills the list now; onResume runs it again, so changes made in EditActivity show on
		// return.
		getTheAlarms();

		relOptions = (RelativeLayout) findViewById(R.id.relOptions);

		imgPlus.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// A GONE panel is opened, and flag 1 keeps it visible after slide_down ends;
				// otherwise it is closed, and flag 0 lets the end listener hide it.
				if(relOptions.getVisibility() == View.GONE){
					flag = 1;
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate45);
					imgPlus.startAnimation(animation);
					animate(R.anim.slide_down);
				}
				else{
					flag = 0;
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate45_0);
					imgPlus.startAnimation(animation);
					animate(R.anim.slide_up);
				}
			}
		});

		imgPlus2.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// -1 means a new alarm, so editTheAlarm sends "New Alarm" instead of a stored
				// time.
				editTheAlarm(-1);
			}
		});

		imgPlus3.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent info = new Intent(MainActivity.this, com.evriro.wakemegentle.About.class);
				waitingForAnimation(info);
			}
		});

		imgPlus4.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, "Wake Me Gentle\nhttps://play.google.com/store/apps/details?id=" + getPackageName());

				waitingForAnimation(Intent.createChooser(share, "Share App via"));
			}
		});

		listAlarm.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				editTheAlarm(position);
			}
		});

		listAlarm.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) 
			{
				final Dialog dialogEditDelete = new Dialog(MainActivity.this);
				dialogEditDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogEditDelete.setContentView(R.layout.dialog_list);
				ListView dialogList = (ListView) dialogEditDelete.findViewById(R.id.listDialog);
				TextView popUpHeader = (TextView) dialogEditDelete.findViewById(R.id.popUpHeader);
				popUpHeader.setText(timeArray.get(position));

				// The row order fixes the switch below: index 0 edits and index 1 deletes. Both
				// lists must be the same length, because MyDialogListAdapter counts rows from the
				// text list.
				ArrayList<String> txtEdit = new ArrayList<String>();
				ArrayList<Integer> imgEdit = new ArrayList<Integer>();
				txtEdit.add("Edit Alarm");
				txtEdit.add("Delete Alarm");
				imgEdit.add(R.drawable.edit);
				imgEdit.add(R.drawable.delete);

				MyDialogListAdapter adapter = new MyDialogListAdapter(txtEdit, imgEdit, MainActivity.this);
				dialogList.setAdapter(adapter);

				dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) 
					{

						switch(index)
						{
						case 0:
							editTheAlarm(position);
							break;

						case 1:
							deleteTheAlarm(position);
							break;
						}

						dialogEditDelete.dismiss();
					}
				});

				dialogEditDelete.getWindow().setBackgroundDrawableResource(R.drawable.border_dialog);
				dialogEditDelete.show();

				// Returning true consumes the long press, so the plain item click does not also
				// fire.
				return true;
			}
		});

		// Every alarm stored as On is started again each time the activity is created.
		startIfOn();
	}

	public void onBackPressed() 
	{
		// Back closes an open options panel instead of leaving the activity.
		if(relOptions.getVisibility() == View.VISIBLE){ 
			flag = 0;
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate45_0);
			imgPlus.startAnimation(animation);
			animate(R.anim.slide_up);
		}else{
			super.onBackPressed();
		}	
	}

	protected void onResume() 
	{
		super.onResume();
		getTheAlarms();
	}

	/**
	 * Selects all of et's text, so the next keystroke replaces it, and sets the highlight color of
	 * that selection.
	 */
	public void EditTextAttributes(EditText et){
		et.setSelection(0, et.getText().toString().length());
		et.setHighlightColor(Color.parseColor("#BDBDBD"));
		et.setSelected(true);
	}

	public void editTheAlarm(int position){
		Intent goToEdit = new Intent(MainActivity.this, EditActivity.class);
		// EditActivity receives the alarm's time string under timeToEdit to identify the alarm;
		// for position -1 the marker "New Alarm" is passed.
		if(position >= 0){
			goToEdit.putExtra("timeToEdit", timeArray.get(position).toString());	
		}
		else{
			goToEdit.putExtra("timeToEdit", "New Alarm");
		}
		waitingForAnimation(goToEdit);
	}

	/**
	 * Deletes the row by its time string, so the time acts as the key. The remark, tone and id for
	 * the StarterStopper come from the cached lists, which is why they are read before
	 * getTheAlarms clears and reloads them at the end. The StarterStopper is started and then
	 * stopped for that alarm.
	 */
	public void deleteTheAlarm(int position){
		DbOpener db = new DbOpener(MainActivity.this);
		db.deleteQuery(timeArray.get(position));
		CustomToast("Alarm for time : " + timeArray.get(position) + " deleted", MainActivity.this, getLayoutInflater());
		db.closeDatabase();

		StarterStopper st = new StarterStopper(timeArray.get(position), remarkArray.get(position), alarms.get(position).getTone().toString(), alarms.get(position).getId(), MainActivity.this);
		st.startAlarm();
		st.stopAlarm();
		getTheAlarms();
	}

	/**
	 * With the options panel open, the panel is closed and the intent starts on a new thread after
	 * a pause of about 250 ms, so the slide-up runs first; an interrupt only cuts the pause short.
	 * With the panel hidden, the intent starts at once.
	 */
	public void waitingForAnimation(final Intent go){
		if(relOptions.getVisibility() == View.VISIBLE){ // Close Animation
			flag = 0;
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate45_0);
			imgPlus.startAnimation(animation);
			animate(R.anim.slide_up);

			Thread th = new Thread(){
				public void run(){
					super.run();
					synchronized(this) {
						try {
							wait(250);
						} catch (InterruptedException e) {
						}
						startActivity(go);
					}
				}
			};
			th.start();
		}
		else{
			startActivity(go);
		}
	}

	/**
	 * Clears and rebuilds all four lists from alarm_table in query order, and sets a new
	 * MyListAdapter on every call. A status equal to On, ignoring case, gives the green clock and
	 * anything else the blue one; for example, rows with status On and Off give icons green and
	 * blue.
	 */
	private void getTheAlarms(){
		timeArray.clear();
		clockArray.clear();
		remarkArray.clear();
		alarms.clear();
		alarmIndex = 0;

		dbHelp = new DbOpener(MainActivity.this);
		alarms = dbHelp.selectQuery("select * from alarm_table");
		dbHelp.closeDatabase();
			
		while(alarms.size() > alarmIndex){
			timeArray.add(alarms.get(alarmIndex).getTime()); 
			remarkArray.add(alarms.get(alarmIndex).getRemark());
			if(alarms.get(alarmIndex).getStatus().equalsIgnoreCase("On")){
				clockArray.add(R.drawable.alarm_clock_green);
			}
			else{
				clockArray.add(R.drawable.alarm_clock_blue);
			}
			alarmIndex++; 
		}
		

		// Set the adapter
		myAdapter = new MyListAdapter(timeArray, clockArray, remarkArray, getApplicationContext());
		listAlarm.setAdapter(myAdapter);
	}

	public void animate(int anim){
		// The anim resource must have a set as its root, because the result is cast to
		// AnimationSet. Each child shows the panel when it starts and hides it when it ends, but
		// only while flag is 0.
		animSet = (AnimationSet) AnimationUtils.loadAnimation(getApplicationContext(), anim);
		for (Animation animation : animSet.getAnimations()) {
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					relOptions.setVisibility(View.VISIBLE);
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					if(flag == 0){
						relOptions.setVisibility(View.GONE);
					}
				}
			});
		}

		relOptions.startAnimation(animSet);
	}

	/**
	 * Reads only the rows whose status is On and starts one StarterStopper per row; with no such
	 * rows nothing happens.
	 */
	public void startIfOn(){
		DbOpener db = new DbOpener(MainActivity.this);
		ArrayList<AlarmGetterSetter> array = db.selectQuery("select * from alarm_table where status='On'");
		db.closeDatabase();

		if(array.size() > 0){
			for(int index = 0; index < array.size(); index++){
				StarterStopper st = new StarterStopper(array.get(index).getTime(), array.get(index).getRemark(), array.get(index).getTone().toString(), array.get(index).getId(), MainActivity.this);
				st.startAlarm();
			}
		}
	}

	/**
	 * Shows msg for Toast.LENGTH_LONG in the my_toast layout instead of the default toast view.
	 */
	public void CustomToast(String msg, Context context, LayoutInflater inflater)
	{		
		View v = inflater.inflate(R.layout.my_toast, (ViewGroup) findViewById(R.id.toast_linear));
		TextView t = (TextView) v.findViewById(R.id.txtToast);
		t.setText(msg);

		Toast toast = new Toast(context);
		toast.setView(v);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

}
