/*
 * Plays the quiz through its views. Helpers read the question on screen, find the right slot from
 * the matching string resources, tap answers and the next label, and read the drawable shown by
 * each of the ten stars. The tests check the sounds for wrong and right taps and the star and
 * counter bookkeeping across ten questions. They also cover the result texts, restart, state kept
 * across recreation, and the lock screen's corner unlock and key handling.
 */
package pelvera.lnl.animalstransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class QuizTest extends AppTest {

	/**
	 * Slot n is ANSWERS[n - 1].
	 */
	private static final int[] ANSWERS = { R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4 };
	/**
	 * One star per question, in question order.
	 */
	private static final int[] STARS = { R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5,
			R.id.star6, R.id.star7, R.id.star8, R.id.star9, R.id.star10 };

	private static String text(QuizNoLock quiz, int id) {
		return ((TextView) quiz.findViewById(id)).getText().toString();
	}

	/** The number N of the question on screen, found by its text among the qN_s strings. */
	private static int question(QuizNoLock quiz) {
		String shown = text(quiz, R.id.questiontext);
		// Has no upper bound; it ends on the first N whose string matches.
		for (int n = 1;; n++) {
			if (quiz.getString(string(quiz, "q" + n + "_s")).equals(shown)) {
				return n;
			}
		}
	}

	private static int string(QuizNoLock quiz, String name) {
		return quiz.getResources().getIdentifier(name, "string", quiz.getPackageName());
	}

	/** The slot, 1 to 4, of the right answer to the question on screen. */
	private static int rightSlot(QuizNoLock quiz) {
		// The qN_ca string holds the slot as text, for example "3" gives slot 3.
		return Integer.parseInt(quiz.getString(string(quiz, "q" + question(quiz) + "_ca")));
	}

	private static void answer(QuizNoLock quiz, int slot) {
		click(quiz, ANSWERS[slot - 1]);
	}

	/** Taps the next label, checked to show at the bottom for slots 1 and 2, at the top for 3 and 4. */
	private static void next(QuizNoLock quiz, int slot) {
		// Slot 3, for example, picks nextquestiontop and expects the bottom label hidden.
		View label = quiz.findViewById(slot <= 2 ? R.id.nextquestionbottom : R.id.nextquestiontop);
		View other = quiz.findViewById(slot <= 2 ? R.id.nextquestiontop : R.id.nextquestionbottom);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertEquals(View.INVISIBLE, other.getVisibility());
		label.performClick();
		assertEquals(View.INVISIBLE, label.getVisibility());
	}

	private static int star(QuizNoLock quiz, int number) {
		// The resource id the star's drawable was made from, star or graystar.
		return shownResource((ImageView) quiz.findViewById(STARS[number - 1]));
	}

	/**
	 * Answers the rest of the game right at the first try. A second tap on the right answer, and
	 * one on the last right answer while the results wait, count for nothing.
	 */
	private static void answerTheRestRight(QuizNoLock quiz, int from) {
		int slot = 0;
		// Starting from 2, this answers questions 2 to 10, nine in all.
		for (int q = from; q <= 10; q++) {
			slot = rightSlot(quiz);
			answer(quiz, slot);
			answer(quiz, slot);
			next(quiz, slot);
		}
		// slot still holds the last right answer, so this taps it again while the results are
		// pending.
		answer(quiz, slot);
		// The results show only after the looper has run 1500 ms on.
		idle(1500);
	}

	@Test
	public void aWholeQuizScoresStarsAndShowsTheResults() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		click(menu, R.id.quiz_button);
		idle(1000);
		QuizNoLock quiz = follow(menu, QuizNoLock.class);

		int n = question(quiz);
		int slot = rightSlot(quiz);
		// slot % 4 + 1 is always a wrong slot: right 4 gives 1, right 2 gives 3.
		answer(quiz, slot % 4 + 1);
		assertPlaying(R.raw.p_ia_1);
		assertEquals(R.drawable.graystar, star(quiz, 1));
		answer(quiz, slot);
		assertPlaying(R.raw.p_ca_1);
		// A right tap swaps the question text for its qN_as answer text.
		assertEquals(quiz.getString(string(quiz, "q" + n + "_as")), text(quiz, R.id.questiontext));
		assertEquals(R.drawable.star, star(quiz, 1));
		answer(quiz, slot % 4 + 1);
		// A wrong tap after the right one starts no new player, so the newest is still the praise
		// sound.
		assertPlaying(R.raw.p_ca_1);
		next(quiz, slot);

		answerTheRestRight(quiz, 2);
		assertEquals(R.drawable.star, star(quiz, 10));
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.restartquiz).getVisibility());
		assertEquals(View.INVISIBLE, quiz.findViewById(R.id.answer1).getVisibility());
		assertTrue(text(quiz, R.id.timetaken).matches("Completed in \\d+ seconds"));
		// Question 1 took two taps, so only questions 2 to 10 count as right the first time, and
		// its one wrong tap is the one incorrect answer.
		assertEquals("You got 9 questions correct the first time!", text(quiz, R.id.correctanswers));
		assertEquals("You clicked on 1 incorrect answers, keep trying.",
				text(quiz, R.id.incorrectanswers));
	}

	@Test
	public void restartClearsStarsAndCountersAndAPerfectGameSaysSo() {
		QuizNoLock quiz = Robolectric.buildActivity(QuizNoLock.class).setup().get();
		// Two wrong taps on question 1 spoil the first game; the second game scoring ten proves
		// that restart cleared them.
		answer(quiz, rightSlot(quiz) % 4 + 1);
		answer(quiz, rightSlot(quiz) % 4 + 1);
		answerTheRestRight(quiz, 1);
		click(quiz, R.id.restartquiz);
		for (int s = 1; s <= 10; s++) {
			assertEquals(R.drawable.graystar, star(quiz, s));
		}
		assertEquals(View.INVISIBLE, quiz.findViewById(R.id.restartquiz).getVisibility());
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.questiontext).getVisibility());
		answerTheRestRight(quiz, 1);
		assertEquals("You got 10 questions correct the first time!", text(quiz, R.id.correctanswers));
		assertEquals("You got them all right the first time! Well done!",
				text(quiz, R.id.incorrectanswers));
	}

	@Test
	public void theQuestionIsSpokenAndAnIdleRightAnswerPromptsToContinue() {
		QuizNoLock quiz = Robolectric.buildActivity(QuizNoLock.class).setup().get();
		// The qN_a string names the raw sound of the spoken question.
		String spoken = quiz.getString(string(quiz, "q" + question(quiz) + "_a"));
		idle(1500);
		assertPlaying(quiz.getResources().getIdentifier(spoken, "raw", quiz.getPackageName()));
		answer(quiz, rightSlot(quiz));
		// Left alone for 2000 ms after a right answer, the quiz plays the p_con_1 prompt to go on.
		idle(2000);
		assertPlaying(R.raw.p_con_1);
		// Each new sound releases the player before it.
		assertEarlierPlayersReleased();
	}

	@Test
	public void praiseAndTryAgainSoundsCycleAndWrap() {
		QuizNoLock quiz = Robolectric.buildActivity(QuizNoLock.class).setup().get();
		// Two try-again sounds are used in turn, so the third wrong tap wraps to the first.
		int[] tryAgain = { R.raw.p_ia_1, R.raw.p_ia_2, R.raw.p_ia_1 };
		for (int sound : tryAgain) {
			answer(quiz, rightSlot(quiz) % 4 + 1);
			assertPlaying(sound);
		}
		assertEarlierPlayersReleased();
		// Four praise sounds, wrapping on the fifth right answer.
		int[] praise = { R.raw.p_ca_1, R.raw.p_ca_2, R.raw.p_ca_3, R.raw.p_ca_4, R.raw.p_ca_1 };
		for (int sound : praise) {
			int slot = rightSlot(quiz);
			answer(quiz, slot);
			assertPlaying(sound);
			next(quiz, slot);
		}
	}

	@Test
	public void rotationKeepsTheQuestionAndTheCounts() {
		ActivityController<QuizNoLock> controller = Robolectric.buildActivity(QuizNoLock.class).setup();
		int slot = rightSlot(controller.get());
		answer(controller.get(), slot % 4 + 1);
		answer(controller.get(), slot);
		next(controller.get(), slot);
		String shown = text(controller.get(), R.id.questiontext);
		// Recreation must keep the question on screen as well as the counts.
		controller.recreate();
		QuizNoLock quiz = controller.get();
		assertEquals(shown, text(quiz, R.id.questiontext));
		answerTheRestRight(quiz, 2);
		// A second recreation after the game must keep the results and their counts.
		controller.recreate();
		quiz = controller.get();
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.restartquiz).getVisibility());
		assertEquals("You got 9 questions correct the first time!", text(quiz, R.id.correctanswers));
		assertEquals("You clicked on 1 incorrect answers, keep trying.",
				text(quiz, R.id.incorrectanswers));
	}

	@Test
	public void fourCornersUnlockButAnAnswerTapStartsTheCountAgain() {
		QuizLock quiz = Robolectric.buildActivity(QuizLock.class).setup().get();
		// A wrong answer tap counts as a tap between corners.
		assertCornersUnlock(quiz, QuizLock.class, () -> answer(quiz, rightSlot(quiz) % 4 + 1));
	}

	@Test
	public void theLockedQuizSwallowsKeysAndHomeWithTheHint() {
		// The quiz lock reacts on key release.
		assertKeysSwallowedWithHint(Robolectric.buildActivity(QuizLock.class).setup(),
				KeyEvent.ACTION_UP);
	}
}
