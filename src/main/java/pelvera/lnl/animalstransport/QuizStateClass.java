/*
 * Mutable public holder for a quiz run's progress: the question list, current question and its
 * number, the correct answer, click counters, a start time, sound file numbers and Boolean screen
 * flags. It has no logic; whatever uses it reads and writes the fields directly.
 */
package pelvera.lnl.animalstransport;

import java.util.List;

public class QuizStateClass {
	public List<QuestionBE> QuestionList;
	public Boolean NextScreenPressed;
	public int CurrentQuestionNumber;
	public QuestionBE CurrentQuestion;
	public int CorrectAnswer;
	public int FirstTimeCorrectAnswersClicked;
	public long Start;
	public int CorrectAnswerSoundFileNo;
	public int IncorrectAnswerSoundFileNo;
	public Boolean NextQuestionShown;
	public Boolean InCorrectAnswerClicked;
	public int IncorrectAnswersClicked;
}
