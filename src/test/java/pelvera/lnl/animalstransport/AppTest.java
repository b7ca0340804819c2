/*
 * Base for the app's Robolectric tests. Each test gets every media source reported as 60 seconds
 * long with no preparation delay, and a list that collects the shadow of each MediaPlayer the app
 * creates, so assertions can check what was played last and what was released. The static helpers
 * move the main looper's clock, tap views by id and follow started intents into new activities.
 * They also run the lock-screen checks that the slides and quiz tests both share.
 */
package pelvera.lnl.animalstransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Shared set-up: the device's media, and the players that the app creates, newest last.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Filled by the create listener in creation order; JUnit makes a new instance for each test,
	 * so it starts empty each time.
	 */
	final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void deviceMedia() {
		// Every source gets 60000 ms of duration and a zero preparation delay, so any raw sound
		// the app opens is prepared at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The listener is static, so it is set again before each test to point at that test's
		// list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	void assertPlaying(int raw) {
		// Needs at least one player to exist; only the newest is checked.
		ShadowMediaPlayer last = players.get(players.size() - 1);
		// Expects the app to set its source as an android.resource URI built from the package and
		// the numeric raw id.
		assertEquals(DataSource.toDataSource("android.resource://pelvera.lnl.animalstransport/" + raw),
				last.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
	}

	/** Every player but the newest has been released. */
	void assertEarlierPlayersReleased() {
		// subList leaves out the newest, which may still be playing, and needs at least one player
		// in the list.
		for (ShadowMediaPlayer player : players.subList(0, players.size() - 1)) {
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
		}
	}

	static void idle(long millis) {
		// Advances the main looper's clock, running every posted task that falls due within the
		// given time.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static int shownResource(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Builds the activity that from started last, checking that it is of the given class. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the activity
		// started after it.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup runs the lifecycle through resume, so the returned screen is ready for clicks.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * Three corners, then the tap that clears them, then the fourth: still locked. The other three
	 * then unlock: the lock component is disabled, the toast shown and the screen closed.
	 */
	static void assertCornersUnlock(Activity screen, Class<?> lockType, Runnable tapBetween) {
		ComponentName lock = new ComponentName(screen, lockType);
		PackageManager packages = screen.getPackageManager();
		// Enabled first, so the final disabled state can only come from the unlock.
		packages.setComponentEnabledSetting(lock, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		click(screen, R.id.bottomright);
		click(screen, R.id.topleft);
		click(screen, R.id.bottomleft);
		// Resets the count, so after the fourth corner only that one is counted and the screen
		// stays open.
		tapBetween.run();
		click(screen, R.id.topright);
		assertFalse(screen.isFinishing());
		click(screen, R.id.bottomright);
		click(screen, R.id.topleft);
		click(screen, R.id.bottomleft);
		// Topright plus these three make a full set after the reset, which unlocks.
		assertEquals("Phone Unlocked.", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				packages.getComponentEnabledSetting(lock));
	}

	/**
	 * Back and Home on the given action show the unlock hint, another key and a cancelled Back are
	 * swallowed without one, and a MAIN intent to the running screen shows the hint and leaves it open.
	 */
	static void assertKeysSwallowedWithHint(ActivityController<? extends Activity> controller,
			int action) {
		Activity screen = controller.get();
		String hint = "Tap all four corners of the screen to unlock.";
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME }) {
			ShadowToast.reset();
			// The key is consumed, so true comes back, and the hint toast appears for each of the
			// two keys.
			assertTrue(screen.dispatchKeyEvent(new KeyEvent(action, key)));
			assertEquals(hint, ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
		assertTrue(screen.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_A)));
		// A Back release flagged as cancelled is also consumed, but neither it nor the letter key
		// shows a toast.
		assertTrue(screen.dispatchKeyEvent(KeyEvent.changeFlags(
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK), KeyEvent.FLAG_CANCELED)));
		assertEquals(0, ShadowToast.shownToastCount());
		// newIntent hands the intent to the running screen's onNewIntent instead of starting
		// another screen.
		controller.newIntent(new Intent(Intent.ACTION_MAIN));
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
