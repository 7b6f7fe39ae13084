/*
 * Contract that supplies an answer Nugget and a question Nugget.
 */
package cc.lorderio.lib.words.questionnaire;

public interface QuestInterface {
	public Nugget getAnswer();

	public Nugget getQuestion();
}
