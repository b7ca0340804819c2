/*
 * Runs the slide screens with the Mode preference set directly, then reads each slide back by the
 * resource name of its picture and checks the text of the same name. The tests cover narration and
 * the listen button, wrapping at the end of a series and the a-then-b order of Both. They also
 * cover rotation, the fallback for a missing mode, and the lock screen's unlock and key handling.
 */
package pelvera.lnl.animalstransport;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class SlidesTest extends AppTest {

	private <T extends SlidesNoLock> ActivityController<T> start(Class<T> type, String mode) {
		// Written before the activity is built, so the first slide comes from this mode.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("Mode", mode).commit();
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		// The first slide shows 500 ms after setup.
		idle(500);
		return controller;
	}

	private static void tapPicture(SlidesNoLock slides) {
		((ImageSwitcher) slides.findViewById(R.id.switcher)).getCurrentView().performClick();
		// Each tap's next slide also needs 500 ms to appear.
		idle(500);
	}

	/** The slide on screen, checked to show the picture and text of that name. */
	private static String slide(SlidesNoLock slides) {
		// Robolectric's ViewAnimator shadow keeps its own displayed child and leaves the one that
		// ImageSwitcher reads at 0, so every picture is loaded into the second child.
		ImageView picture = (ImageView) ((ImageSwitcher) slides.findViewById(R.id.switcher))
				.getChildAt(1);
		String name = slides.getResources().getResourceEntryName(shownResource(picture));
		// Picture and text share a resource name, for example a2 for both.
		int text = slides.getResources().getIdentifier(name, "string", slides.getPackageName());
		assertEquals(slides.getString(text),
				((TextView) slides.findViewById(R.id.slidetext)).getText().toString());
		return name;
	}

	@Test
	public void aSlideShowsPictureTextAndNarrationAndATapMovesOn() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		click(menu, R.id.A_image);
		idle(1000);
		SlidesNoLock slides = follow(menu, SlidesNoLock.class);
		idle(500);
		assertEquals("a1", slide(slides));
		assertPlaying(R.raw.a1);
		// The first slide has no listen button; the second has one, and it plays the sa2 sound.
		assertEquals(View.GONE, slides.findViewById(R.id.listen).getVisibility());
		tapPicture(slides);
		assertEquals("a2", slide(slides));
		assertPlaying(R.raw.a2);
		assertEquals(View.VISIBLE, slides.findViewById(R.id.listen).getVisibility());
		click(slides, R.id.listen);
		assertPlaying(R.raw.sa2);
	}

	@Test
	public void pastTheLastSlideASeriesWrapsAndBothChangesSeries() {
		SlidesNoLock a = start(SlidesNoLock.class, "a").get();
		// 24 taps from a1 reach a25, the last of series a; one more wraps to a1.
		for (int i = 1; i < 25; i++) {
			tapPicture(a);
		}
		assertEquals("a25", slide(a));
		tapPicture(a);
		assertEquals("a1", slide(a));

		SlidesNoLock both = start(SlidesNoLock.class, "Both").get();
		// In Both, 25 taps go from a1 past a25 and land on b1; 11 more go past b11 and return to
		// a1.
		for (int i = 0; i < 25; i++) {
			tapPicture(both);
		}
		assertEquals("b1", slide(both));
		for (int i = 0; i < 11; i++) {
			tapPicture(both);
		}
		assertEquals("a1", slide(both));
	}

	@Test
	public void rotationKeepsTheCurrentSlide() {
		ActivityController<SlidesNoLock> controller = start(SlidesNoLock.class, "b");
		tapPicture(controller.get());
		// Two taps from b1 give b3, which must survive recreate.
		tapPicture(controller.get());
		controller.recreate();
		idle(500);
		assertEquals("b3", slide(controller.get()));
	}

	@Test
	public void aLostModeFallsBackToBoth() {
		// An empty mode shows the toast and falls back to Both, which starts at a1.
		SlidesNoLock slides = start(SlidesNoLock.class, "").get();
		assertEquals("Something went wrong and the mode has been lost. Switched to Both.",
				ShadowToast.getTextOfLatestToast());
		assertEquals("a1", slide(slides));
	}

	@Test
	public void fourCornersUnlockButASlideTapStartsTheCountAgain() {
		ActivityController<SlidesLock> controller = start(SlidesLock.class, "a");
		SlidesLock slides = controller.get();
		assertCornersUnlock(slides, SlidesLock.class, () -> tapPicture(slides));
		// Destroying the lock screen must release its last player.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
	}

	@Test
	public void theLockedSlidesSwallowKeysAndHomeWithTheHint() {
		// The slides lock reacts on key press, unlike the quiz.
		assertKeysSwallowedWithHint(start(SlidesLock.class, "a"), KeyEvent.ACTION_DOWN);
	}
}
