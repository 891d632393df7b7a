/*
 * Edits one alarm row, identified by the time string shown as the screen title; the title "New
 * Alarm" means no row exists yet. The list has three rows, Time, Remark and Alarm Tone, and
 * tapping one opens a time dialog, a remark dialog or the system ringtone picker. Each change is
 * written through DbOpener. getTheValues then reloads the row into arrayValues and alarms and
 * rebuilds the list, and updateTimeRemarkSetter reschedules the alarm when its status is On.
 * Remark and tone edits are refused until a time has been saved.
 */
package com.evriro.wakemegentle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class EditActivity extends Activity {
	/**
	 * Its text is both the heading and the key for every alarm_table query, so it must always
	 * equal the stored time string.
	 */
	TextView txtTitle;
	ListView listOptions;
	MyEditListAdapter adapter;
	ImageButton btnSave;
	String title;
	/**
	 * Parallel lists: index 0 holds the time, 1 the remark and 2 the tone's display name, matching
	 * the list positions handled below.
	 */
	ArrayList<String> arrayTitles = new ArrayList<String>();
	ArrayList<String> arrayValues = new ArrayList<String>();
	/**
	 * The hour and minute pickers share this list, so it is cleared and refilled before each
	 * picker opens.
	 */
	ArrayList<Integer> hrMin = new ArrayList<Integer>();
	/**
	 * Holds the result of the last query; handlers read element 0, so they depend on a successful
	 * prior load.
	 */
	ArrayList<AlarmGetterSetter> alarms = new ArrayList<AlarmGetterSetter>();
	/**
	 * Row id from the last load, reused as the alarm's request code when rescheduling.
	 */
	long id = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		title = getIntent().getExtras().getString("timeToEdit");
		txtTitle = (TextView) findViewById(R.id.title);
		listOptions = (ListView) findViewById(R.id.listOptions);
		txtTitle.setText(title);
		// Fills the list before the click handler can read arrayValues or alarms.
		getTheValues();
		listOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, final long id) {
				final Dialog dialog = new Dialog(EditActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_dialog);
				// Positions match the order of arrayTitles: 0 time, 1 remark, 2 tone.
				switch (position) {

				case 0:
					dialog.setContentView(R.layout.time_setter_dialog);
					TextView headerTime = (TextView) dialog
							.findViewById(R.id.popUpHeader);
					final Button etHour = (Button) dialog
							.findViewById(R.id.etHour);
					final Button etMin = (Button) dialog
							.findViewById(R.id.etMin);
					etHour.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Hours are offered as 1..12 for the 12-hour format.
							hrMin.clear();
							for (int i = 0; i < 12; i++) {
								hrMin.add(i + 1);
							}
							HourMinDialog(etHour, "Set Hour :", hrMin);
						}
					});
					etMin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hrMin.clear();
							// Minutes are offered as 0..59.
							for (int i = 0; i < 60; i++) {
								hrMin.add(i);
							}
							HourMinDialog(etMin, "Set Min :", hrMin);
						}
					});
					final TextView amPm = (TextView) dialog
							.findViewById(R.id.amPm);
					Button btnOkTime = (Button) dialog
							.findViewById(R.id.btnOkTime);
					// When editing, the buttons are prefilled from the stored time string.
					if (!txtTitle.getText().toString().equals("New Alarm")) {
						TimeFilter(arrayValues.get(0).toString(), etHour,
								etMin, amPm);
					}
					// Opened when the dialog is built and closed in the OK handler.
					final DbOpener dbi = new DbOpener(dialog.getContext());
					amPm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (amPm.getText().toString()
									.equalsIgnoreCase("AM")) {
								amPm.setText("PM");
							} else {
								amPm.setText("AM");
							}
						}
					});
					btnOkTime.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Builds the "hh:mm AA" form that TimeFilter parses. For example, 7
							// and 5 padded by HourMinDialog with PM give "07:05 PM".
							String input = etHour.getText().toString() + ":"
									+ etMin.getText().toString() + " "
									+ amPm.getText().toString();
							
								if (txtTitle.getText().toString()
										.equals("New Alarm")) {
									// A new row starts On, with remark "Wake Up" and tone
									// "Default"; the message returned by the insert is shown.
									String msg=dbi.insertQuery(input, "On", "Wake Up",
											"Default");
									CustomToast(msg, dialog.getContext(),
												getLayoutInflater());
									// The title becomes the new time so that later queries find
									// this row.
									txtTitle.setText(input);
									dbi.closeDatabase();
								} else {
									// Moves the row from the old time to the new one and keeps its
									// remark and stored tone.
									dbi.updateQuery(arrayValues.get(0)
											.toString(), input,
											arrayValues.get(1).toString(),
											alarms.get(0).getTone().toString());
									CustomToast("Alarm time "
											+ arrayValues.get(0).toString()
											+ " updated to " + input, dialog.getContext(),
											getLayoutInflater());									
									txtTitle.setText(input);
									dbi.closeDatabase();
								}
								// Reloads first, because the arguments below read the refreshed
								// arrayValues and alarms; for a new alarm they were still empty
								// placeholders.
								getTheValues();
								updateTimeRemarkSetter(
										dialog,
										input,
										arrayValues.get(1).toString(),
										alarms.get(0).getTone()
												.toString());
								dialog.dismiss();
							
						}
					});
					headerTime.setText("Set Time :");
					dialog.show();
					break;

				case 1:
					if (txtTitle.getText().toString().equals("New Alarm")) {
						CustomToast("Please set the alarm time first",
								EditActivity.this, getLayoutInflater());
					} else {
						dialog.setContentView(R.layout.remark_edit_dialog);
						TextView headerRemark = (TextView) dialog
								.findViewById(R.id.popUpHeader);
						final EditText etRemark = (EditText) dialog
								.findViewById(R.id.editRemark);
						Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
						final DbOpener db = new DbOpener(EditActivity.this);
						// Loads the current remark to prefill the field.
						alarms = db.selectQuery("select * from alarm_table where time='"
								+ txtTitle.getText().toString() + "'");
						db.closeDatabase();
						if (alarms.size() > 0) {
							etRemark.setText(alarms.get(0).getRemark());
						}
						headerRemark.setText("Set Remark :");
						dialog.show();
						EditTextAttributes(etRemark);
						btnOk.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DbOpener dbr = new DbOpener(EditActivity.this);
								// The old and new time are the same, so only the remark changes.
								dbr.updateQuery(arrayValues.get(0).toString(),
										arrayValues.get(0).toString(),
										etRemark.getText().toString(), alarms
												.get(0).getTone().toString());
								dbr.closeDatabase();
								dialog.dismiss();
								// Reloads, then reschedules so that the alarm carries the new
								// remark.
								getTheValues();
								updateTimeRemarkSetter(dialog, arrayValues
										.get(0).toString(), etRemark.getText()
										.toString(), alarms.get(0).getTone()
										.toString());
								CustomToast("Remark updated", EditActivity.this,
										getLayoutInflater());
							}
						});
					}
					break;

				case 2:
					if (txtTitle.getText().toString().equals("New Alarm")) {
						CustomToast("Please set the alarm time first",
								EditActivity.this, getLayoutInflater());
					} else {
						// for tone picker
						Intent tonePicker = new Intent();
						tonePicker.setAction(RingtoneManager.ACTION_RINGTONE_PICKER);
						// Offers every ringtone type without a silent entry, and preselects the
						// current tone when it is a stored URI rather than "Default".
						tonePicker.putExtra(
								RingtoneManager.EXTRA_RINGTONE_TYPE,
								RingtoneManager.TYPE_ALL);
						tonePicker.putExtra(
								RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,
								false);
						tonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
								"Select Tone");
						if (!alarms.get(0).getTone().toString()
								.equalsIgnoreCase("Default")) {
							tonePicker
									.putExtra(
											RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
											Uri.parse(alarms.get(0).getTone()
													.toString()));
						}
						// onActivityResult checks request code 3.
						startActivityForResult(tonePicker, 3);
					}
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Starts from the stored tone, so a cancelled picker writes that same value back.
		String tone = alarms.get(0).getTone().toString();
		if (resultCode == RESULT_OK && requestCode == 3) {
			tone = "Default";
			// If data is null the exception is swallowed and the tone stays "Default".
			try {
				Uri uri = data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (uri != null) {
					// A picked URI ending in "media" keeps the old tone, and a null pick does the
					// same.
					if (!uri.toString().endsWith("media")) {
						tone = uri.toString();
					} else {
						tone = alarms.get(0).getTone().toString();
					}
				} else {
					tone = alarms.get(0).getTone().toString();
				}
			} catch (Exception e) {
			}
		}
		DbOpener dbr = new DbOpener(this);
		// Runs for every result, keeping the time unchanged and writing only the tone.
		dbr.updateQuery(arrayValues.get(0).toString(), arrayValues.get(0)
				.toString(), arrayValues.get(1).toString(), tone);

		dbr.closeDatabase();
		getTheValues();
		updateTimeRemarkSetter(null, arrayValues.get(0).toString(), arrayValues
				.get(1).toString(), tone);
		
		// After the reload, index 2 holds the ringtone title or "Default".
		CustomToast("Alarm Tone set to " + arrayValues.get(2).toString(), EditActivity.this,
				getLayoutInflater());
		
	}

	// reschedules the alarm with the new values if it is in on state
	public void updateTimeRemarkSetter(Dialog dialog, String timeChange,
			String remark, String tone) {
		// Uses the id from the last load together with the given values.
		StarterStopper st = new StarterStopper(timeChange, remark, tone, id,
				this);
		final DbOpener db;
		if (dialog != null) {
			db = new DbOpener(dialog.getContext());
		} else {
			db = new DbOpener(this);
		}
		// Looks up the row by its new time to read its status; only rows that are On are
		// restarted.
		alarms = db.selectQuery("select * from alarm_table where time='"
				+ timeChange + "'");
		if (alarms.get(0).getStatus().equalsIgnoreCase("On")) {
			st.startAlarm();
		}
		alarms.clear();
		db.closeDatabase();
		getTheValues(); // to regenerate the new values to display
	}

	public void TimeFilter(String time, Button etHour, Button etMin,
			TextView amPm) {
		// Expects the fixed form "hh:mm AA". For example, "07:05 PM" gives "07", "05" and "PM";
		// shorter strings throw an index error.
		String strHour = time.substring(0, 2);
		String strMin = time.substring(3, 5);
		String AmPm = time.substring(6, 8);
		etHour.setText(strHour);
		etMin.setText(strMin);
		amPm.setText(AmPm);
	}

	public void EditTextAttributes(EditText et) {
		// Selects the whole remark so that typing replaces it.
		et.setSelection(0, et.getText().toString().length());
		et.setHighlightColor(Color.parseColor("#BDBDBD"));
		et.setSelected(true);
	}

	public void getTheValues() {
		arrayTitles.clear();
		arrayValues.clear();
		alarms.clear();
		arrayTitles.add("Time");
		arrayTitles.add("Remark");
		arrayTitles.add("Alarm Tone");
		// A saved alarm is loaded from the database; "New Alarm" gets three empty placeholders so
		// the list still has three rows.
		if (!txtTitle.getText().toString().equals("New Alarm")) {
			DbOpener db = new DbOpener(this);
			alarms = db
					.selectQuery("select * from alarm_table where time='"
							+ txtTitle.getText().toString() + "'");
			db.closeDatabase();

			if (alarms.size() > 0) {
				arrayValues.add(alarms.get(0).getTime());
				arrayValues.add(alarms.get(0).getRemark());
				if (!alarms.get(0).getTone().toString()
						.equalsIgnoreCase("Default")) {
					// Tones are stored as URIs, but the list shows the ringtone's title.
					Ringtone r = RingtoneManager.getRingtone(
							getApplicationContext(),
							Uri.parse(alarms.get(0).getTone().toString()));
					arrayValues.add(r.getTitle(getApplicationContext()));
				} else {
					arrayValues.add(alarms.get(0).getTone().toString());
				}
				id = alarms.get(0).getId();
			}
		} else {
			arrayValues.add("");
			arrayValues.add("");
			arrayValues.add("");
		}
		// A new adapter is built on every reload.
		adapter = new MyEditListAdapter(arrayTitles, arrayValues, this);
		listOptions.setAdapter(adapter);
	}

	public void HourMinDialog(final Button btnTime, final String header,
			final ArrayList<Integer> hrMin) {
		final Dialog hourDialog = new Dialog(this);
		hourDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hourDialog.setContentView(R.layout.time_list_layout);
		hourDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.border_dialog);
		TextView txtHeader = (TextView) hourDialog
				.findViewById(R.id.popUpHeader);
		ListView listHour = (ListView) hourDialog.findViewById(R.id.listDialog);
		txtHeader.setText(header);
		ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(
				hourDialog.getContext(), R.layout.text_time, hrMin);
		listHour.setAdapter(adapter);
		listHour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// The header string selects the mapping: hour rows hold 1..12, so the value is
				// index + 1, while minute rows hold the index itself.
				if (header.equals("Set Hour :")) {
					btnTime.setText("" + (index + 1));
				} else {
					btnTime.setText("" + index);
				}
				// Pads to two digits, so 7 becomes "07", keeping the format TimeFilter reads.
				if (btnTime.getText().toString().length() == 1) {
					btnTime.setText("0" + btnTime.getText().toString());
				}
				hourDialog.dismiss();
			}
		});

		hourDialog.show();
	}

	// custom toast
	public void CustomToast(String msg, Context context, LayoutInflater inflater) {
		// Inflates the custom toast layout and shows it for the long duration.
		View v = inflater.inflate(R.layout.my_toast,
				(ViewGroup) findViewById(R.id.toast_linear));
		TextView t = (TextView) v.findViewById(R.id.txtToast);
		t.setText(msg);
		Toast toast = new Toast(context);
		toast.setView(v);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

}
