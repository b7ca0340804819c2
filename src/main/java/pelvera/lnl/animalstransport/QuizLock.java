/*
 * Quiz screen that inherits QuizNoLock and replaces key handling. Every key path shows a toast
 * asking the user to tap the four screen corners and returns true, consuming the event. An
 * ACTION_MAIN intent delivered to the running activity shows the same toast. The toast uses the
 * mContext field inherited from QuizNoLock.
 */
package pelvera.lnl.animalstransport;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

public class QuizLock extends QuizNoLock implements View.OnClickListener,
		View.OnKeyListener {

	/**
	 * Handles keys for views this is set on as key listener; consumed in every case.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Toast
				.makeText(
						mContext,
						"Tap all four corners of the screen to unlock.",
						Toast.LENGTH_SHORT)
				.show();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass still sees the key, but its result is ignored and true is returned.
		super.onKeyDown(keyCode, event);
		Toast
				.makeText(
						mContext,
						"Tap all four corners of the screen to unlock.",
						Toast.LENGTH_SHORT)
				.show();
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		Toast
				.makeText(
						mContext,
						"Tap all four corners of the screen to unlock.",
						Toast.LENGTH_SHORT)
				.show();
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// An ACTION_MAIN intent reaching the running activity only shows the toast; the activity
		// stays.
		super.onNewIntent(intent);
		final String action = intent.getAction();
		if (Intent.ACTION_MAIN.equals(action)) {
			Toast
					.makeText(
							mContext,
							"Tap all four corners of the screen to unlock.",
							Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Returns true for every event without passing it on. Home and Back show the toast on press
	 * and again on release.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
				Toast
						.makeText(
								mContext,
								"Tap all four corners of the screen to unlock.",
								Toast.LENGTH_SHORT)
						.show();
				break;
			case KeyEvent.KEYCODE_BACK:
				Toast
						.makeText(
								mContext,
								"Tap all four corners of the screen to unlock.",
								Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
				// A canceled release shows no second toast.
				if (event.isCanceled()) {
					// do nothing.
				} else {
					Toast
							.makeText(
									mContext,
									"Tap all four corners of the screen to unlock.",
									Toast.LENGTH_SHORT)
							.show();
				}

				break;
			case KeyEvent.KEYCODE_BACK:
				if (event.isCanceled()) {
					// do nothing.
				} else {
					Toast
							.makeText(
									mContext,
									"Tap all four corners of the screen to unlock.",
									Toast.LENGTH_SHORT)
							.show();
				}

				break;
			default:
				break;
			}
		}
		return true;
	}

}
