/*
 * Event holding a boolean flag; turnChallengePage sends true with the nugget as source.
 */
package cc.lorderio.lib.words.questionnaire;

import java.util.EventObject;

public class OnChallengeEvent extends EventObject {

	private boolean challenged;

	public OnChallengeEvent(Object source, boolean challenged) {
		super(source);
		this.challenged = challenged;
	}

	public boolean getResult() {
		return this.challenged;
	}

}
