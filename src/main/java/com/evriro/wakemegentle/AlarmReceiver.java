/*
 * Turns the alarm broadcast into the wake-up screen. It copies the time, remark, tone and id
 * extras into an intent for AlarmNotifier and adds the WakeUpAlarm marker, which AlarmNotifier
 * needs before it shows anything.
 */
package com.evriro.wakemegentle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {		
		startTheAlarm(context, intent);
	}

	public void startTheAlarm(Context context, Intent intent) {
		Intent in = new Intent(context, AlarmNotifier.class);
		String time = intent.getStringExtra("TimeKey");
		String remark = intent.getStringExtra("RemarkKey");
		String tone = intent.getStringExtra("ToneKey");
		// The id falls back to 0 when the extra is absent.
		long id = intent.getLongExtra("idKey", 0);
		in.putExtra("TimeKey", time);
		in.putExtra("RemarkKey", remark);
		in.putExtra("ToneKey", tone);
		in.putExtra("idKey", id);
		in.putExtra("AlarmNotifier", "WakeUpAlarm");
		// A receiver's context is not an activity, so the new activity has to start in its own
		// task.
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(in);
	}
}
