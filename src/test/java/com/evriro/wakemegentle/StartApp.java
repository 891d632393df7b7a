/*
 * Looks up the package's launch intent, builds whichever activity class it names, and prints each
 * listed alarm's time, remark and On/Off state, reading that state from the row's clock icon.
 */
package com.evriro.wakemegentle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the manifest's launcher activity in Robolectric, the app's host here,
 * with the app's real resources and database, and prints what the main screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest, not a fixed name; asSubclass throws
		// ClassCastException if it is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		ListView list = screen.findViewById(R.id.listAlarms);
		System.out.println(screen.getTitle() + " (" + launcher.getSimpleName() + ") lists " + list.getCount() + " alarm(s)");
		// Zero rows gets an extra line saying so.
		if (list.getCount() == 0) {
			System.out.println("The list is empty: no alarm is stored yet.");
		}
		for (int i = 0; i < list.getCount(); i++) {
			View row = AppTest.row(list, i);
			// Any icon other than the green clock prints Off.
			System.out.println(AppTest.text(row, R.id.textTime) + "  " + AppTest.text(row, R.id.txtRemark) + "  "
					+ (AppTest.icon(row) == R.drawable.alarm_clock_green ? "On" : "Off"));
		}
	}
}
