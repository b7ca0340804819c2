/*
 * Keeps a launch count in the private "apprater" preferences and shows a rate dialog once the
 * count is high enough. The dialog's buttons write a stop flag through the same editor that wrote
 * the count. app_launched must run before any Rate click, because it sets the static package name
 * that the Rate button reads to build the market link.
 */
package pelvera.lnl.animalstransport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches and, from LAUNCHES_UNTIL_PROMPT on, shows the rate dialog on every launch until
 * Rate or No thanks is chosen. The count is larger than nag_launchtimes, so the nag dialog and
 * this one never open on the same launch.
 */
public class AppRater {

	private final static int LAUNCHES_UNTIL_PROMPT = 5;
	private static String APP_PNAME;

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Set on every call, even when the flag makes the method return early, so it always holds
		// this context's package.
		APP_PNAME = mContext.getPackageName();

		// Rate and No thanks set this flag, and counting stops for good.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		// commit writes synchronously, so the new count is stored before any dialog opens.
		editor.commit();

		// The first launch stores 1, so launches 1 to 4 pass silently and the fifth, with count 5,
		// is the first to show the dialog.
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			showRateDialog(mContext, editor).show();
		}
	}

	/**
	 * Returns the dialog unshown. No resource holds it, so it is built here: Rate opens the app's
	 * market page, Later only closes, and Rate and No thanks end the prompting.
	 */
	public static AlertDialog showRateDialog(final Context mContext,
			final SharedPreferences.Editor editor) {
		String appName = mContext.getString(R.string.app_name);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Rate " + appName);
		builder.setMessage("If you enjoy " + appName
				+ ", please take a moment to rate it. Thanks for your support!");

		builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + APP_PNAME)));
				editor.putBoolean("dontshowagain", true);
				editor.commit();
			}
		});

		// A null listener only dismisses, so the flag stays unset and the next launch counts on
		// and asks again.
		builder.setNeutralButton("Later", null);

		builder.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				editor.putBoolean("dontshowagain", true);
				editor.commit();
			}
		});

		return builder.create();
	}
}
