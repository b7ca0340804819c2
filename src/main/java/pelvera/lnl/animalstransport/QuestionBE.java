/*
 * Public data holder for one quiz question: question and answer text, the number of the correct
 * answer, and two parallel sets of int fields prefixed g and a for the question and each of the
 * four answers.
 */
package pelvera.lnl.animalstransport;

public class QuestionBE {

	public String AnswerText;
	public int CorrectAnswer;
	public String sQuestion;
	public String sAnswer1;
	public String sAnswer2;
	public String sAnswer3;
	public String sAnswer4;

	public int gQuestion;
	public int gAnswer1;
	public int gAnswer2;
	public int gAnswer3;
	public int gAnswer4;

	public int aQuestion;
	public int aAnswer1;
	public int aAnswer2;
	public int aAnswer3;
	public int aAnswer4;

}
