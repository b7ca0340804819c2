/*
 * Drives MainMenu through its buttons and dialogs. It checks the lock toggle and the enabled state
 * of the two lock activities, and the timed start of slides or quiz after the start sound. It also
 * covers the warning shown when a locked mode is started and the nag and rate dialogs that depend
 * on the launch count. The counts live in shared preferences, so repeated launch calls within one
 * test add up.
 */
package pelvera.lnl.animalstransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainMenuTest extends AppTest {

	/**
	 * The latest launch, kept so a test can read the intents started by the menu that showed a
	 * dialog.
	 */
	private MainMenu menu;

	private MainMenu launch() {
		// Each call builds a fresh menu, which runs the launch counting again.
		return menu = Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	private static int state(MainMenu menu, Class<?> lock) {
		return menu.getPackageManager().getComponentEnabledSetting(new ComponentName(menu, lock));
	}

	@Test
	public void lockButtonTogglesAndUnlockDisablesBothLocks() {
		MainMenu menu = launch();
		TextView lock = (TextView) menu.findViewById(R.id.lock_button);
		assertEquals(menu.getString(R.string.mainmenu_lockoff), lock.getText().toString());
		lock.performClick();
		assertEquals(menu.getString(R.string.mainmenu_lockon), lock.getText().toString());
		// Lock on shows green text, lock off red.
		assertEquals(Color.GREEN, lock.getCurrentTextColor());
		lock.performClick();
		assertEquals(menu.getString(R.string.mainmenu_lockoff), lock.getText().toString());
		assertEquals(Color.RED, lock.getCurrentTextColor());
		// After the lock is turned off, both lock components read disabled.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(menu, SlidesLock.class));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(menu, QuizLock.class));
	}

	@Test
	public void aPictureStartsItsSlidesAfterTheStartSound() {
		MainMenu menu = launch();
		click(menu, R.id.B_image);
		assertPlaying(R.raw.letsgo);
		// The chosen picture is saved as the Mode preference that the slide screen reads.
		assertEquals("b", PreferenceManager.getDefaultSharedPreferences(menu).getString("Mode", ""));
		// At 999 ms nothing has started; the next millisecond reaches the 1000 ms delay and starts
		// the slides.
		idle(999);
		assertNull(shadowOf(menu).peekNextStartedActivity());
		idle(1);
		SlidesNoLock slides = follow(menu, SlidesNoLock.class);
		// The first slide's text shows only after a further 500 ms.
		idle(500);
		assertEquals(menu.getString(R.string.b1),
				((TextView) slides.findViewById(R.id.slidetext)).getText().toString());
	}

	@Test
	public void lockedStartWarnsThenContinueMakesTheLockActivityHome() {
		MainMenu menu = launch();
		click(menu, R.id.lock_button);
		click(menu, R.id.Both_image);
		Dialog warning = ShadowDialog.getLatestDialog();
		// Continue closes the warning and enables only the lock that matches the chosen mode.
		warning.findViewById(R.id.ContinueButton).performClick();
		assertFalse(warning.isShowing());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(menu, SlidesLock.class));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(menu, QuizLock.class));
		idle(1000);
		Intent home = shadowOf(menu).getNextStartedActivity();
		// With SlidesLock enabled, a HOME intent resolves to it, so the menu reaches the lock
		// screen by starting home.
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(SlidesLock.class.getName(),
				menu.getPackageManager().resolveActivity(home, 0).activityInfo.name);
		SlidesLock slides = Robolectric.buildActivity(SlidesLock.class, home).setup().get();
		idle(500);
		assertEquals(menu.getString(R.string.a1),
				((TextView) slides.findViewById(R.id.slidetext)).getText().toString());
	}

	@Test
	public void noLockTurnsLockOffAndStartsTheUnlockedQuiz() {
		MainMenu menu = launch();
		click(menu, R.id.lock_button);
		click(menu, R.id.quiz_button);
		// No lock turns the toggle back off and starts the quiz without a lock.
		ShadowDialog.getLatestDialog().findViewById(R.id.NoLockButton).performClick();
		assertEquals(menu.getString(R.string.mainmenu_lockoff),
				((TextView) menu.findViewById(R.id.lock_button)).getText().toString());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(menu, QuizLock.class));
		idle(1000);
		follow(menu, QuizNoLock.class);
	}

	@Test
	public void quitDisablesBothLocksAndCloses() {
		MainMenu menu = launch();
		click(menu, R.id.lock_button);
		click(menu, R.id.quiz_button);
		ShadowDialog.getLatestDialog().findViewById(R.id.ContinueButton).performClick();
		// Quit disables the enabled lock as well as finishing the menu.
		click(menu, R.id.quit_button);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(menu, SlidesLock.class));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(menu, QuizLock.class));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void nagDialogOpensOnceOnTheThirdLaunchAndOpensTheOffer() {
		launch();
		launch();
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		MainMenu third = launch();
		// The third launch shows the nag; after it is closed, a fourth launch adds none, so it
		// opens only once.
		Dialog nag = ShadowDialog.getLatestDialog();
		assertTrue(nag.isShowing());
		nag.findViewById(R.id.nag_close).performClick();
		assertFalse(nag.isShowing());
		launch();
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		String offer = third.getString(R.string.nag_dialogurl);
		// showNagDialog returns the dialog, so fresh ones can be built to tap; both the download
		// button and the background open the offer URL.
		NagScreen.showNagDialog(third).findViewById(R.id.nag_download).performClick();
		assertEquals(offer, shadowOf(third).getNextStartedActivity().getDataString());
		NagScreen.showNagDialog(third).findViewById(R.id.nagbackground).performClick();
		assertEquals(offer, shadowOf(third).getNextStartedActivity().getDataString());
	}

	private AlertDialog rateDialogOnLaunch() {
		// Gives null unless this launch added a dialog to the shown list and that dialog is an
		// AlertDialog.
		int before = ShadowDialog.getShownDialogs().size();
		launch();
		Dialog latest = ShadowDialog.getLatestDialog();
		return ShadowDialog.getShownDialogs().size() > before && latest instanceof AlertDialog
				? (AlertDialog) latest : null;
	}

	@Test
	public void rateDialogFromTheFifthLaunchUntilRated() {
		for (int i = 1; i < 5; i++) {
			// The third of these launches shows the nag dialog, so this null also depends on the
			// nag not being an AlertDialog.
			assertNull(rateDialogOnLaunch());
		}
		AlertDialog rate = rateDialogOnLaunch();
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog runs button listeners through a posted message, so the looper must run
		// before the market intent exists.
		idle(0);
		Intent market = shadowOf(menu).getNextStartedActivity();
		assertEquals("market://details?id=pelvera.lnl.animalstransport", market.getDataString());
		// The sixth launch finds the flag set and shows nothing.
		assertNull(rateDialogOnLaunch());
	}

	@Test
	public void rateLaterAsksAgainAndNoThanksStops() {
		for (int i = 1; i < 5; i++) {
			rateDialogOnLaunch();
		}
		// Later on the fifth launch leaves the flag unset, so the sixth asks again.
		rateDialogOnLaunch().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(0);
		rateDialogOnLaunch().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		// No thanks on the sixth launch sets the flag, so the seventh shows nothing.
		assertNull(rateDialogOnLaunch());
	}
}
