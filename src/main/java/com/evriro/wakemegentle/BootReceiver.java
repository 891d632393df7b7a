/*
 * Restores alarms after the device restarts, because AlarmManager schedules do not survive a
 * reboot. On BOOT_COMPLETED it loads every alarm_table row whose status is 'On' and starts a
 * StarterStopper for each one, using that row's time, remark, tone and id.
 */
package com.evriro.wakemegentle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class BootReceiver extends BroadcastReceiver {
	ArrayList<AlarmGetterSetter> array = new ArrayList<>();
	StarterStopper st = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The list is a field that outlives each call, so it is emptied first. Any action other
		// than boot completion leaves it empty and does nothing.
		array.clear();
		if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
			DbOpener db = new DbOpener(context);
			array = db.selectQuery("select * from alarm_table where status='On'");
			if (array.size() > 0) {
				for (int i = 0; i < array.size(); i++) {
					// Each row gets its own StarterStopper; the field keeps only the last one
					// created.
					st = new StarterStopper(array.get(i).getTime(), array.get(i).getRemark(), array.get(i).getTone()
							.toString(), array.get(i).getId(), context);
					st.startAlarm();
				}
			} else {
				return;
			}
		}
	}
}
