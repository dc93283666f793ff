/*
 * Starts a timer that runs SettingsWatchTask with the application context right away and then
 * every 500 milliseconds.
 */
package com.myphotokeyboard.theme_keyboard.newkkiss.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;

import unnamed.SettingsWatchTask;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Timer().schedule(new SettingsWatchTask(getApplicationContext(), false), 0, 500);
	}
}
