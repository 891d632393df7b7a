/*
 * Robolectric tests of a ringing alarm. Firing the daily alarm that MainActivity schedules starts
 * AlarmNotifier, which shows a sum dialog that can't be cancelled, plays a looping tone and raises
 * the music volume, then puts the audio back once the sum is solved. Other tests check that a
 * chosen tone replaces the bundled one, that only boot re-schedules the alarms that are On, and
 * that TimeOfAlarm.TimeFilter reads 12-hour times. The players list is shared state: ring fills it
 * through the MediaPlayer create listener, and playing reads its newest entry.
 */
package com.evriro.wakemegentle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AlarmTest extends AppTest {
	/**
	 * Robolectric's shadow of this service keeps the volume and ringer mode the test sets, so they
	 * can be read back after the notifier changes them.
	 */
	AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	List<MediaPlayer> players = new ArrayList<>();

	/**
	 * The create listener must be set before the activity is built, because the player is created
	 * during setup; the activity is returned already created, started and resumed.
	 */
	AlarmNotifier ring(Intent alarm) {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return Robolectric.buildActivity(AlarmNotifier.class, alarm).setup().get();
	}

	/**
	 * The most recently created player; throws IndexOutOfBoundsException if none was created.
	 */
	MediaPlayer playing() {
		return players.get(players.size() - 1);
	}

	/**
	 * Throws NumberFormatException if the view's text is not a whole number.
	 */
	static int shownNumber(Dialog dialog, int id) {
		return Integer.parseInt(shown(dialog, id));
	}

	@Test
	public void firedAlarmRingsLouderUntilTheSumIsSolved() {
		// Volume 7 and silent mode are the starting state, so the test can see both change while
		// ringing and come back afterwards.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		store("07:30 AM", "On");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(AlarmManager.INTERVAL_DAY, alarmManager.peekNextScheduledAlarm().interval);
		// Firing sends the scheduled PendingIntent; idling the main looper lets the receiver run
		// and record the activity it starts.
		alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm());
		idle();
		Intent alarm = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmNotifier.class.getName(), alarm.getComponent().getClassName());
		AlarmNotifier notifier = ring(alarm);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("07:30 AM", shown(dialog, R.id.popUpHeader));
		assertEquals("Wake Up", shown(dialog, R.id.popUpRemark));
		assertEquals(DataSource.toDataSource(app, Uri.parse("android.resource://com.evriro.wakemegentle/"
				+ R.raw.ashique2_sad_guitar)), shadowOf(playing()).getDataSource());
		assertTrue(playing().isPlaying() && playing().isLooping());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// Ringing starts the volume at 2 and, after 3 seconds of looper time, it is one step
		// higher at 3.
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		KeyEvent volumeDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		// Each volume-down callback returns true, meaning the notifier consumes the key instead of
		// letting it lower the volume.
		assertTrue(notifier.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volumeDown) && notifier.onKeyLongPress(KeyEvent.KEYCODE_VOLUME_DOWN, volumeDown)
				&& notifier.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.changeAction(volumeDown, KeyEvent.ACTION_UP)));

		Button ok = dialog.findViewById(R.id.btnOk);
		EditText answer = dialog.findViewById(R.id.etAns);
		// Java precedence multiplies first, e.g. digits 3, 4 and 5 give 3 + 4 * 5 = 23, so the
		// dialog's expected answer is read the same way.
		int sum = shownNumber(dialog, R.id.digit1) + shownNumber(dialog, R.id.digit2) * shownNumber(dialog, R.id.digit3);
		assertFalse(ok.isEnabled());
		// Any non-empty text enables OK, even a wrong answer such as sum + 1.
		answer.setText(String.valueOf(sum + 1));
		assertTrue(ok.isEnabled());
		ok.performClick();
		// A wrong answer leaves the dialog open and the tone playing.
		assertTrue(dialog.isShowing());
		assertTrue(playing().isPlaying());
		answer.setText("");
		assertFalse(ok.isEnabled());

		answer.setText(String.valueOf(sum));
		ok.performClick();
		assertFalse(dialog.isShowing());
		// The right answer closes the dialog, finishes the activity and releases the player, whose
		// shadow state is then END.
		assertTrue(notifier.isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing()).getState());
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}

	@Test
	public void aChosenTonePlaysInsteadOfTheBundledOne() {
		String tone = "content://media/internal/audio/media/5";
		// The notifier reads its time, remark and tone from these extras; ToneKey holds a content
		// URI instead of the default.
		ring(new Intent(app, AlarmNotifier.class).putExtra("AlarmNotifier", "WakeUpAlarm")
				.putExtra("TimeKey", "07:30 AM").putExtra("RemarkKey", "Wake Up").putExtra("ToneKey", tone));
		assertEquals(DataSource.toDataSource(app, Uri.parse(tone)), shadowOf(playing()).getDataSource());
		assertTrue(playing().isPlaying());
	}

	@Test
	public void bootSchedulesEveryOnAlarmAgainAndNothingElseDoes() {
		store("07:30 AM", "On");
		store("08:00 AM", "Off");
		// A time-change broadcast schedules nothing; only boot completion does.
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
		assertTrue(alarmManager.getScheduledAlarms().isEmpty());
		// Sent through the application so the registered receiver gets it; idle delivers it before
		// the checks.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// Only the alarm stored as On is scheduled again.
		assertEquals(1, alarmManager.getScheduledAlarms().size());
		assertEquals("07:30 AM", scheduled().getStringExtra("TimeKey"));
	}

	/** The next time a daily "hh:mm AM" alarm rings: within the coming day, at that hour and minute. */
	@Test
	public void nextAlarmTimeReadsTwelveHourTimes() {
		String[] times = {"12:00 AM", "12:30 PM", "07:05 PM", "11:59 PM", "01:15 AM"};
		// Hours expected from each time in 24-hour form: 12:00 AM is hour 0, 12:30 PM is hour 12.
		int[] hours = {0, 12, 19, 23, 1};
		for (int i = 0; i < times.length; i++) {
			long now = System.currentTimeMillis();
			Calendar rings = Calendar.getInstance();
			rings.setTimeInMillis(new TimeOfAlarm().TimeFilter(times[i]));
			assertEquals(times[i], hours[i], rings.get(Calendar.HOUR_OF_DAY));
			// The minute comes from characters 3 to 5, e.g. "07:05 PM" gives "05", which is 5.
			assertEquals(times[i], Integer.parseInt(times[i].substring(3, 5)), rings.get(Calendar.MINUTE));
			// The ring time must come later than one second before now and no more than one day
			// after it.
			assertTrue(times[i], rings.getTimeInMillis() > now - 1000 && rings.getTimeInMillis() <= now + AlarmManager.INTERVAL_DAY);
		}
	}
}
