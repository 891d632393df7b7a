/*
 * Schedules or cancels one alarm that repeats daily and broadcasts to AlarmReceiver, carrying the
 * alarm's time, remark, tone and id as extras. The constructor only stores values. getAlarm must
 * run first, because it fetches the AlarmManager and builds the PendingIntent that startAlarm and
 * stopAlarm both use.
 */
package com.evriro.wakemegentle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmOnOff {
	AlarmManager alarmManager;
	Context context;
	PendingIntent pendingIntent;
	Intent myIntent;
	long millis = 0;
	long id = 0;
	String time = null;
	String remark = null;
	String tone = null;

	public AlarmOnOff(Context c, String strTime, String strRemark, String strTone,
			long idValue, long mill) {
		this.context = c;
		this.time = strTime;
		this.remark = strRemark;
		this.tone = strTone;
		this.millis = mill;
		this.id = idValue;
	}

	public void getAlarm() {
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		myIntent = new Intent(context, AlarmReceiver.class);
		myIntent.putExtra("TimeKey", time);
		myIntent.putExtra("RemarkKey", remark);
		myIntent.putExtra("ToneKey", tone);
		myIntent.putExtra("idKey", id);
		// The id cast to int is the request code, so each id gets its own PendingIntent.
		// FLAG_UPDATE_CURRENT swaps in the new extras when one already exists for that id.
		pendingIntent = PendingIntent.getBroadcast(context, (int) id, myIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * The first trigger is at the wall-clock time millis and wakes the device; after that it fires
	 * every INTERVAL_DAY.
	 */
	public void startAlarm() {
		// here alarm is set to repeat daily
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, millis,
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	public void stopAlarm() {
		// Cancels the scheduled alarm whose PendingIntent matches this one, which means the same
		// request code and receiver target.
		alarmManager.cancel(pendingIntent);
	}

}
