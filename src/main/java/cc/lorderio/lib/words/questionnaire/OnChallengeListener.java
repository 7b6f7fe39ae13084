/*
 * Callback receiving an OnChallengeEvent when a nugget leaves its challenge page.
 */
package cc.lorderio.lib.words.questionnaire;

import java.util.EventListener;

public interface OnChallengeListener extends EventListener {
	void onChallenge(OnChallengeEvent event);
}
