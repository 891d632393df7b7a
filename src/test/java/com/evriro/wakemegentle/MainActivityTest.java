/*
 * Checks MainActivity against a database filled by the tests. On start it lists every stored alarm
 * and schedules only those that are On; the clock icon turns an alarm on or off and the long-press
 * menu deletes it. The plus button toggles an options panel whose buttons open the About screen
 * and a share chooser. start sets main and list, which each test then reads.
 */
package com.evriro.wakemegentle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {
	MainActivity main;
	ListView list;

	void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = main.findViewById(R.id.listAlarms);
	}

	@Test
	public void startListsStoredAlarmsAndSchedulesTheOnOnes() {
		store("07:30 AM", "On");
		// Inserted directly so this row has its own remark, "Gym", unlike store, which always uses
		// "Wake Up".
		new DbOpener(app).insertQuery("09:15 PM", "Off", "Gym", "Default");
		start();
		assertEquals(2, list.getAdapter().getCount());
		// A green clock marks an alarm that is On, a blue one an alarm that is Off.
		assertEquals(R.drawable.alarm_clock_green, icon(row(list, 0)));
		View off = row(list, 1);
		assertEquals("09:15 PM", text(off, R.id.textTime));
		assertEquals("Gym", text(off, R.id.txtRemark));
		assertEquals(R.drawable.alarm_clock_blue, icon(off));
		// Of the two stored alarms, only the On one is scheduled.
		assertEquals(1, alarmManager.getScheduledAlarms().size());
		assertEquals("07:30 AM", scheduled().getStringExtra("TimeKey"));
	}

	@Test
	public void plusOpensAndClosesTheOptionsAndBackClosesThemBeforeLeaving() {
		start();
		View plus = main.findViewById(R.id.imgPlus);
		View options = main.findViewById(R.id.relOptions);
		plus.performClick();
		// Idling runs the posted work so the panel's visibility is final before it is read.
		idle();
		assertEquals(View.VISIBLE, options.getVisibility());
		plus.performClick();
		idle();
		assertEquals(View.GONE, options.getVisibility());
		plus.performClick();
		idle();
		// With the panel open, the first back press only closes it and the activity keeps running;
		// the second finishes it.
		main.onBackPressed();
		idle();
		assertEquals(View.GONE, options.getVisibility());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void tappingTheClockSwitchesTheAlarmOffAndOn() {
		store("07:30 AM", "On");
		start();
		View row = row(list, 0);
		// Each tap flips the stored status, the icon and the schedule, and shows a toast naming
		// the new state.
		row.findViewById(R.id.imageClock).performClick();
		assertEquals("Off", stored().getStatus());
		assertEquals(R.drawable.alarm_clock_blue, icon(row));
		assertTrue(alarmManager.getScheduledAlarms().isEmpty());
		assertEquals("Alarm set to OFF for time: 07:30 AM", toast());
		row.findViewById(R.id.imageClock).performClick();
		assertEquals("On", stored().getStatus());
		assertEquals(R.drawable.alarm_clock_green, icon(row));
		assertEquals("07:30 AM", scheduled().getStringExtra("TimeKey"));
		assertEquals("Alarm set to ON for time: 07:30 AM", toast());
	}

	@Test
	public void deleteFromTheLongPressMenuRemovesAndCancelsTheAlarm() {
		store("07:30 AM", "On");
		start();
		// The long-press menu is headed by the row's time; its second choice deletes.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals("07:30 AM", shown(menu, R.id.popUpHeader));
		ListView choices = menu.findViewById(R.id.listDialog);
		assertEquals("Delete Alarm", text(row(choices, 1), R.id.txtEdit));
		choices.performItemClick(null, 1, 0);
		// Deleting removes the row from both the database and the list, and cancels the scheduled
		// alarm.
		assertTrue(allStored().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(alarmManager.getScheduledAlarms().isEmpty());
		assertEquals("Alarm for time : 07:30 AM deleted", toast());
	}

	@Test
	public void aboutOpensTheAboutScreen() throws InterruptedException {
		start();
		Intent about = fromOptions(main, R.id.imgPlus3);
		assertEquals(About.class.getName(), about.getComponent().getClassName());
		About screen = Robolectric.buildActivity(About.class, about).setup().get();
		// The first child of the content frame is the About layout's root, and its first child
		// shows the app name.
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Wake Me Gentle", ((TextView) layout.getChildAt(0)).getText().toString());
	}

	@Test
	public void shareOffersTheAppsNameAndStoreLink() throws InterruptedException {
		start();
		Intent chooser = fromOptions(main, R.id.imgPlus4);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND intent whose text starts with the app name and ends
		// with a store link carrying the package id.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("Wake Me Gentle\n"));
		assertTrue(text.endsWith("details?id=com.evriro.wakemegentle"));
	}
}
