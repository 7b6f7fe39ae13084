/*
 * Callback contract through which listeners receive a ChallengeEvent carrying a boolean result.
 */
package cc.lorderio.lib.pics.questionnaire;

import java.util.EventListener;

public interface ChallengeListener extends EventListener {
	public void getResult(ChallengeEvent obj);
}
