/*
 * Drives EditActivity through its three option rows: row 0 opens the time dialog, row 1 the remark
 * dialog and row 2 the ringtone picker. The tests check that a new time is stored and scheduled
 * once and a duplicate is refused, that a time change replaces the scheduled alarm, and that a new
 * remark or tone is saved, shown in its row and carried in the scheduled intent's extras. open
 * sets the edit and rows fields that the other helpers then read.
 */
package com.evriro.wakemegentle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditActivityTest extends AppTest {
	EditActivity edit;
	ListView rows;

	/**
	 * The intent decides the mode: one from the add button, or one whose timeToEdit extra names a
	 * stored alarm.
	 */
	void open(Intent intent) {
		edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
		rows = edit.findViewById(R.id.listOptions);
	}

	void open(String time) {
		open(new Intent(app, EditActivity.class).putExtra("timeToEdit", time));
	}

	String title() {
		return text(edit.getWindow().getDecorView(), R.id.title);
	}

	/**
	 * The row is tapped with no view; if the tap opens no dialog, the result is whatever dialog
	 * was shown last.
	 */
	Dialog tapRow(int position) {
		rows.performItemClick(null, position, 0);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The list inside the newest dialog, such as the hour or minute choices.
	 */
	static ListView choices() {
		return ShadowDialog.getLatestDialog().findViewById(R.id.listDialog);
	}

	/** Picks "07:05 PM" in the Time dialog from the hour and minute lists and the AM/PM switch. */
	static void setSevenOhFivePm(Dialog time) {
		time.findViewById(R.id.etHour).performClick();
		// Position 6 of the hour list gives 07 and position 5 of the minute list gives 05; one tap
		// on the switch yields PM.
		choices().performItemClick(null, 6, 0);
		time.findViewById(R.id.etMin).performClick();
		choices().performItemClick(null, 5, 0);
		time.findViewById(R.id.amPm).performClick();
		time.findViewById(R.id.btnOkTime).performClick();
	}

	@Test
	public void addStoresANewTimeOnceAndSchedulesIt() throws InterruptedException {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		// The add screen is reached from the options panel's second button, just as a user would
		// reach it.
		Intent add = fromOptions(home.get(), R.id.imgPlus2);
		open(add);
		assertEquals("New Alarm", title());
		// Before a time is set, tapping the remark or tone row only shows a toast, once per tap.
		tapRow(1);
		tapRow(2);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Please set the alarm time first", toast());

		setSevenOhFivePm(tapRow(0));
		// A new alarm is stored as On, with the remark "Wake Up" and the tone "Default".
		assertEquals("New Alarm for Time: 07:05 PM set to On", toast());
		AlarmGetterSetter alarm = stored();
		assertEquals("07:05 PM On Wake Up Default",
				alarm.getTime() + " " + alarm.getStatus() + " " + alarm.getRemark() + " " + alarm.getTone());
		// The screen title changes from "New Alarm" to the stored time.
		assertEquals("07:05 PM", title());
		assertEquals("07:05 PM", scheduled().getStringExtra("TimeKey"));
		// Pausing and resuming the main screen reloads its list from the database, which now holds
		// one row.
		home.pause().resume();
		assertEquals(1, ((ListView) home.get().findViewById(R.id.listAlarms)).getAdapter().getCount());

		// Opening the same add intent and picking the same time is refused, so the table keeps one
		// row.
		open(add);
		setSevenOhFivePm(tapRow(0));
		assertEquals("Alarm Time already present, Choose a different time", toast());
		assertEquals(1, allStored().size());
	}

	@Test
	public void editingTheTimeStartsFromItAndReschedules() throws InterruptedException {
		store("07:30 AM", "On");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.listAlarms);
		// The listener is called directly with row 0; choice 0 of the menu it opens starts the
		// edit screen for that time.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		choices().performItemClick(null, 0, 0);
		assertEquals("07:30 AM", nextStarted(main).getStringExtra("timeToEdit"));
		// A plain tap on the row opens the edit screen as well; that intent is the one used here.
		list.performItemClick(null, 0, 0);
		open(nextStarted(main));
		assertEquals("07:30 AM", title());

		Dialog time = tapRow(0);
		// The time dialog starts from the stored time, split into hour, minute and AM/PM.
		assertEquals("07 30 AM", shown(time, R.id.etHour) + " " + shown(time, R.id.etMin) + " " + shown(time, R.id.amPm));
		time.findViewById(R.id.amPm).performClick();
		time.findViewById(R.id.btnOkTime).performClick();
		assertEquals("07:30 PM", stored().getTime());
		assertEquals("07:30 PM", title());
		assertEquals("Alarm time 07:30 AM updated to 07:30 PM", toast());
		// Exactly one alarm is scheduled afterwards, so the 07:30 AM one has been replaced and not
		// added to.
		assertEquals(1, alarmManager.getScheduledAlarms().size());
		assertEquals("07:30 PM", scheduled().getStringExtra("TimeKey"));
		Calendar rings = Calendar.getInstance();
		rings.setTimeInMillis(alarmManager.peekNextScheduledAlarm().triggerAtTime);
		// 07:30 PM triggers at hour 19 of the day.
		assertEquals(19, rings.get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void remarkIsSavedShownAndRescheduled() {
		store("07:30 AM", "On");
		open("07:30 AM");
		Dialog remark = tapRow(1);
		EditText field = remark.findViewById(R.id.editRemark);
		// The remark dialog starts with the stored remark.
		assertEquals("Wake Up", field.getText().toString());
		field.setText("Gym");
		remark.findViewById(R.id.btnOk).performClick();
		assertEquals("Gym", stored().getRemark());
		// Row 1's value text shows the new remark.
		assertEquals("Gym", text(row(rows, 1), R.id.txtTimeValue));
		assertEquals("Remark updated", toast());
		assertEquals("Gym", scheduled().getStringExtra("RemarkKey"));
	}

	@Test
	public void pickedToneIsStoredShownAndKeptOnCancel() {
		store("07:30 AM", "On");
		open("07:30 AM");
		rows.performItemClick(null, 2, 0);
		ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
		// The tone row starts the system ringtone picker for a result, with request code 3.
		assertEquals(3, picker.requestCode);
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
		Uri tone = Uri.parse("content://media/internal/audio/media/5");
		shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(tone.toString(), stored().getTone());
		assertEquals(tone.toString(), scheduled().getStringExtra("ToneKey"));
		// Row 2 shows the tone's title as RingtoneManager reports it, not the raw URI.
		assertEquals(RingtoneManager.getRingtone(app, tone).getTitle(app), text(row(rows, 2), R.id.txtTimeValue));

		rows.performItemClick(null, 2, 0);
		picker = shadowOf(edit).getNextStartedActivityForResult();
		// A cancelled pick with no data leaves the stored tone unchanged.
		shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertEquals(tone.toString(), stored().getTone());
	}
}
