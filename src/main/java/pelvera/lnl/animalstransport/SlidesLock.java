/*
 * Extends the slide viewer so that keys cannot close it: each key handler shown here displays the
 * same unlock hint and consumes the event. dispatchKeyEvent never calls super, so key events do
 * not reach the views or the activity's own onKeyDown and onKeyUp. The corner taps handled by the
 * parent class's onClick are the only way out.
 */
package pelvera.lnl.animalstransport;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewSwitcher;

public class SlidesLock extends SlidesNoLock implements ViewSwitcher.ViewFactory,
		View.OnClickListener, View.OnKeyListener {

	/**
	 * Consumes any key sent to a view that has this listener set, and shows the hint.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Toast.makeText(mContext, "Tap all four corners of the screen to unlock.",
				Toast.LENGTH_SHORT).show();
		return (true);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		Toast.makeText(mContext, "Tap all four corners of the screen to unlock.",
				Toast.LENGTH_SHORT).show();
		return (true);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		Toast.makeText(mContext, "Tap all four corners of the screen to unlock.",
				Toast.LENGTH_SHORT).show();
		return (true);
	}

	/**
	 * When an ACTION_MAIN intent is delivered to this running instance, only the hint is shown;
	 * the slide and its state stay as they are.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		if (Intent.ACTION_MAIN.equals(action)) {
			Toast.makeText(mContext,
					"Tap all four corners of the screen to unlock.",
					Toast.LENGTH_SHORT).show();
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Home and Back show the hint once on press and once more on release. Every other key is
		// swallowed without a message.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
				Toast.makeText(mContext,
						"Tap all four corners of the screen to unlock.",
						Toast.LENGTH_SHORT).show();
				break;

			case KeyEvent.KEYCODE_BACK:
				Toast.makeText(mContext,
						"Tap all four corners of the screen to unlock.",
						Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
				// A canceled release means the press was aborted, so no second hint is shown for
				// it.
				if (!event.isCanceled()) {
					Toast.makeText(mContext,
							"Tap all four corners of the screen to unlock.",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				if (!event.isCanceled()) {
					Toast.makeText(mContext,
							"Tap all four corners of the screen to unlock.",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
		return (true); // intercept all key events
	}

}
