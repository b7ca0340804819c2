/*
 * Shows a dialog once per install after a set number of launches. The launch count and a "don't
 * show again" flag live in the private "nagscreen" preferences. The dialog's image and download
 * button open the URL from nag_dialogurl; the close button only dismisses it.
 */
package pelvera.lnl.animalstransport;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class NagScreen {

	/**
	 * Overwritten from R.integer.nag_launchtimes before each comparison.
	 */
	private static int launches_until_prompt = 2;
	private static String APP_PNAME;

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("nagscreen", Context.MODE_PRIVATE);
		APP_PNAME = mContext.getPackageName();

		SharedPreferences.Editor editor = prefs.edit();

		// Once true, launches are no longer counted and nothing more is written.
		Boolean never_prompt = prefs.getBoolean("nagdontshowagain2", false);

		if (!never_prompt) {
			launches_until_prompt = mContext.getResources().getInteger(
					R.integer.nag_launchtimes);

			// Increment launch counter
			long launch_count = prefs.getLong("naglaunch_count", 0) + 1;
			// Example with nag_launchtimes 3: launches 1 and 2 only store the count; launch 3
			// shows the dialog and sets the flag.
			editor.putLong("naglaunch_count", launch_count);

			// Show once enough launches have been counted
			if (launch_count >= launches_until_prompt) {

				// Uses >= so a count already past the threshold still triggers on the next launch.
				Dialog nagdialog = showNagDialog(mContext);
				nagdialog.show();
				editor.putBoolean("nagdontshowagain2", true);
			}

			// Saves the count and, if it was set, the flag together.
			editor.commit();
		}
	}

	/**
	 * Builds but does not show the dialog; the caller must call show.
	 */
	public static Dialog showNagDialog(final Context mContext) {
		final Dialog dialog = new Dialog(mContext);

		dialog.setContentView(R.layout.nagscreen);
		dialog.setTitle(R.string.nag_dialogtitle);

		ImageView iv = (ImageView) dialog.findViewById(R.id.nagbackground);
		// Tapping the image does the same as the download button.
		iv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setData(Uri.parse(mContext.getResources().getString(
						R.string.nag_dialogurl)));
				mContext.startActivity(intent);
				dialog.dismiss();
			}
		});

		Button closeButton = (Button) dialog.findViewById(R.id.nag_close);
		closeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button downloadButton = (Button) dialog.findViewById(R.id.nag_download);
		downloadButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setData(Uri.parse(mContext.getResources().getString(
						R.string.nag_dialogurl)));
				mContext.startActivity(intent);
				dialog.dismiss();
			}
		});

		return dialog;
	}
}
