/*
 * Shows a licence dialog that cannot be cancelled, unless the activity's private preferences
 * already record acceptance; accepting stores the flag, and refusing finishes the activity.
 */
package com.torratix.thomas.woodgames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/** The licence dialog: shown until it is accepted; refusing it closes the activity. */
public class Eula {
	private static final String ACCEPTED = "eula.accepted";

	public static void show(final Activity activity) {
		final SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
		// Once accepted, later calls return without building the dialog.
		if (prefs.getBoolean(ACCEPTED, false)) return;
		new AlertDialog.Builder(activity).setTitle(R.string.eula_title).setMessage(R.string.eula_text).setCancelable(false)
				.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only acceptance is stored; a refusal stores nothing, so the dialog
						// appears again at the next call.
						prefs.edit().putBoolean(ACCEPTED, true).commit();
					}
				}).setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}
}
