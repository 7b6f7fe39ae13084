/*
 * Event carrying the raising questionnaire view as its source plus a kind: selection finished or
 * not enough words.
 */
package cc.lorderio.lib.pics.questionnaire;

import java.util.EventObject;

public class QuestionnaireEvent extends EventObject {

	public enum QuestEvent{SelectionFinished, NotEnoughWords};
	private QuestEvent questEvent;

	public QuestionnaireEvent(Object source, QuestEvent chevent) {
		super(source);
		this.questEvent = chevent;
	}

	public QuestEvent getQuestEvent(){
		return questEvent;
	}
}
