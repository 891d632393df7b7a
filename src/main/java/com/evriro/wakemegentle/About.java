package com.evriro.wakemegentle;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen that imgPlus3 opens: the app's name and what it does.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
