/*
 * Wraps one AlarmOnOff per alarm. The constructor turns the time text into the next trigger time
 * and calls getAlarm; startAlarm and stopAlarm forward to that AlarmOnOff.
 */
package com.evriro.wakemegentle;

import android.content.Context;

public class StarterStopper {

	AlarmOnOff aOnOff;
	long id = 0;
	Context context;
	
	/**
	 * Leaves aOnOff unset, so startAlarm and stopAlarm need the five-argument constructor.
	 */
	public StarterStopper() {
		
	}
	
	public StarterStopper(String time, String remark, String sound, long id, Context con) {
		context = con;
		this.id = id;

		TimeOfAlarm timeOfAlarm = new TimeOfAlarm();
		
		long timeLong = timeOfAlarm.TimeFilter(time);
		aOnOff = new AlarmOnOff(context, time, remark, sound, id, timeLong);
		aOnOff.getAlarm();
	}

	public void startAlarm() {
		aOnOff.startAlarm();
	}

	public void stopAlarm() {
		aOnOff.stopAlarm();
	}
}
