package com.evriro.wakemegentle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: the app, its scheduled alarms, and reading what a screen shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Application app = RuntimeEnvironment.getApplication();
	ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/** Robolectric's MediaPlayer plays only sources it has been told of: here, any. */
	@Before
	public void knowEveryMediaSource() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	void store(String time, String status) {
		new DbOpener(app).insertQuery(time, status, "Wake Up", "Default");
	}

	ArrayList<AlarmGetterSetter> allStored() {
		return new DbOpener(app).selectQuery("select * from alarm_table");
	}

	AlarmGetterSetter stored() {
		return allStored().get(0);
	}

	/** The extras of the one alarm that AlarmManager holds. */
	Intent scheduled() {
		return shadowOf(alarmManager.peekNextScheduledAlarm().operation).getSavedIntent();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String shown(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	/** The clock picture of a main-list row: green for on, blue for off. */
	static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.imageClock)).getDrawable()).getCreatedFromResId();
	}

	static String toast() {
		return text(ShadowToast.getLatestToast().getView(), R.id.txtToast);
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the options panel and taps one of its buttons: the screen it starts. */
	static Intent fromOptions(MainActivity main, int button) throws InterruptedException {
		main.findViewById(R.id.imgPlus).performClick();
		idle();
		main.findViewById(button).performClick();
		return nextStarted(main);
	}

	/** MainActivity starts a screen from the options panel 250 ms later, on its own thread. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no activity started");
	}
}
