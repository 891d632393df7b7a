/*
 * Shows the wake-up screen when an alarm fires. onCreate reads the time, remark, tone and id
 * extras and acts only when the marker extra says WakeUpAlarm; it then opens a dialog that cannot
 * be cancelled, showing a small arithmetic puzzle, and starts the tone. The tone stops and the
 * activity finishes only when the typed answer equals the puzzle result. The three key handlers
 * consume volume-down presses, so the volume cannot be lowered from this screen.
 */
package com.evriro.wakemegentle;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class AlarmNotifier extends Activity {
	Notification noti;
	NotificationManager nManager;
	/**
	 * Marker extra that AlarmReceiver sets to "WakeUpAlarm"; any other value leaves the screen
	 * empty.
	 */
	String gotAlarm = "";
	/**
	 * Alarm row id read from the extras; it is stored here but not used elsewhere in this class.
	 */
	long id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_problem);
		// Makes the activity window transparent, so only the dialog's bordered background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		try {
			// If the extras or the marker are missing, the resulting exception is caught below and
			// no dialog appears.
			gotAlarm = getIntent().getExtras().getString("AlarmNotifier");
			String strTime = getIntent().getExtras().getString("TimeKey");
			String strRemark = getIntent().getExtras().getString("RemarkKey");
			String strTone = getIntent().getExtras().getString("ToneKey");
			id = getIntent().getExtras().getLong("idKey");
			if (gotAlarm.equalsIgnoreCase("WakeUpAlarm")) {
				AlarmReceived(strTime, strRemark, strTone);
			}
		} catch (Exception e) {

		}
	}

	public void AlarmReceived(String strTime, String strRemark,
			final String strTone) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alarm_problem);
		// Back presses are blocked too, so the matching answer on OK is the only way to close the
		// dialog.
		dialog.setCancelable(false); // so dismiss by touching outside is not
										// possible
		// ---------------Alarm notifier-------------------
		TextView txtHeader = (TextView) dialog.findViewById(R.id.popUpHeader);
		final TextView txtRemark = (TextView) dialog
				.findViewById(R.id.popUpRemark);
		final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

		TextView digit1 = (TextView) dialog.findViewById(R.id.digit1);
		TextView digit2 = (TextView) dialog.findViewById(R.id.digit2);
		TextView digit3 = (TextView) dialog.findViewById(R.id.digit3);
		final EditText ans = (EditText) dialog.findViewById(R.id.etAns);
		ans.setHint("??");
		ans.requestFocus();
		// Selects any existing text so that typing replaces it.
		ans.setSelection(0, ans.getText().toString().length());
		ans.setHighlightColor(Color.parseColor("#BDBDBD"));
		txtHeader.setText(strTime);
		txtRemark.setText(strRemark);
		// Each of the three numbers lies in 4..15.
		ArrayList<Integer> numbers = generateRandom();
		digit1.setText(String.valueOf(numbers.get(0)));
		digit2.setText(String.valueOf(numbers.get(1)));
		digit3.setText(String.valueOf(numbers.get(2)));
		// The answer is first + third × second. For example, the digits 5, 7 and 9 give 5 + 9 × 7
		// = 68, so answers range from 20 to 240.
		final int ansNum = numbers.get(0) + numbers.get(2) * numbers.get(1);
		ans.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// OK is enabled only while the field holds text.
				if (s.length() > 0) {
					btnOk.setEnabled(true);
				} else {
					btnOk.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.border_dialog);
		dialog.show();

		// Starts with the bundled raw tone; a stored tone other than "Default" is handed to
		// SongChanged instead.
		final Sound sound = new Sound(this, R.raw.ashique2_sad_guitar);
		if (!strTone.equalsIgnoreCase("Default")) {
			sound.SongChanged(this, strTone);
		}
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A wrong answer does nothing, so the dialog stays open and the sound keeps
				// playing.
				int n = Integer.parseInt(ans.getText().toString());
				if (n == ansNum) {
					sound.stopSound();
					dialog.dismiss();
					finish();
				}
			}
		});
		// Playback starts only after the dialog and its listeners are in place.
		sound.startSound();
	}

	public ArrayList<Integer> generateRandom() {
		ArrayList<Integer> numbers = new ArrayList<>();
		Random random = new Random();
		// nextInt(12) gives 0..11, so adding 4 keeps each value between 4 and 15.
		int n1 = random.nextInt(12) + 4;
		int n2 = random.nextInt(12) + 4;
		int n3 = random.nextInt(12) + 4;
		numbers.add(n1);
		numbers.add(n2);
		numbers.add(n3);

		return numbers;
	}

	// Ignores the volume down key
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
			return super.onKeyUp(keyCode, event);
		} else {
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume down skips the default Activity handling and is reported as handled, so the
		// system does not lower the volume.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			Log.v("keydown", "down");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// Ignores the volume down key
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true;
		}
		return super.onKeyLongPress(keyCode, event);
	}
}
