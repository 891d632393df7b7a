/*
 * Converts a 12-hour time string into epoch milliseconds for the next moment that clock time
 * occurs.
 */
package com.evriro.wakemegentle;

import java.util.Calendar;

public class TimeOfAlarm {
	
	Calendar calendar = Calendar.getInstance();
	
	/**
	 * Expects the form "hh:mm AM" with fixed positions. For example, "07:30 PM" gives hour 19,
	 * "12:15 PM" goes to 24 and then 12, and "12:15 AM" gives 0. If that time today has passed,
	 * one day is added.
	 */
	public long TimeFilter(String time){
		long timeInMillis;
		String strHour = time.substring(0, 2);
		String strMin = time.substring(3, 5);
		String amPm = time.substring(6, 8);
		
		// Converting Time into int
		int hour = Integer.parseInt(strHour);
		int min = Integer.parseInt(strMin);
		
		// Converting hour from 12hr to 24hr format
		if(amPm.equalsIgnoreCase("PM")){
			hour += 12;
		}
		if(hour == 24){
			hour = 12;
		}
		else if(hour == 12){
			hour = 0;
		}
		
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, 0);	
		
		if(System.currentTimeMillis() > calendar.getTimeInMillis()){
			timeInMillis = calendar.getTimeInMillis() + (1000 * 60 * 60 * 24);
		}
		else{
			timeInMillis = calendar.getTimeInMillis();
		}
		return timeInMillis;
	}
}
