/*
 * Counts app launches in private shared preferences and shows a rating dialog once at least seven
 * launches have been counted and three days have passed since the first one. Rate and Never both
 * set a flag that stops all later counting and prompting. Later sets nothing, so the dialog comes
 * back on the next launch. Callers call app_launched once per launch.
 */
package com.sylazo.photofunapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches and, once the app has been used for a while, asks the user to rate it.
 */
public class AppRater {
	/**
	 * Name of the preferences file; tests open the same file to move the first-launch time back.
	 */
	static final String PREFS = "apprater";
	static final int DAYS_UNTIL_PROMPT = 3;
	static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(final Context c) {
		final SharedPreferences prefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Once the flag is set, this returns before counting, so the launch count stops growing.
		if (prefs.getBoolean("dontshowagain", false))
			return;
		// The count is raised before the check, so the seventh call is the first one that can
		// prompt.
		long launches = prefs.getLong("launch_count", 0) + 1;
		long first = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first launch was stored yet, so the time is set only once.
		if (first == 0)
			first = System.currentTimeMillis();
		// The count is stored on every call, whether or not the dialog then shows.
		prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", first).commit();
		// Due after both enough launches and enough days since the first one.
		if (launches < LAUNCHES_UNTIL_PROMPT
				|| System.currentTimeMillis() < first + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
			return;
		// Example: seven launches and a first launch four days ago gives more than 259,200,000 ms,
		// so the dialog shows.
		new AlertDialog.Builder(c)
			.setTitle("Rate " + c.getString(R.string.app_name))
			.setMessage("If you enjoy " + c.getString(R.string.app_name)
					+ ", please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The flag is committed before the store page is started.
					prefs.edit().putBoolean("dontshowagain", true).commit();
					c.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + c.getPackageName())));
				}
			})
			.setNeutralButton("Later", null)
			.setNegativeButton("Never", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					prefs.edit().putBoolean("dontshowagain", true).commit();
				}
			})
			.show();
	}
}
