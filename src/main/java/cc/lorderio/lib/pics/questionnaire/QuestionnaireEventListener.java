/*
 * Single callback through which questionnaire views report a QuestionnaireEvent.
 */
package cc.lorderio.lib.pics.questionnaire;

import java.util.EventListener;

public interface QuestionnaireEventListener extends EventListener {
	public void getResult(QuestionnaireEvent qev);
}
