/*
 * Contract for a view that takes words from a PwrLst, restores from a state string, and turns from
 * its challenge page. It reports results and challenges through listeners and shows the next word
 * with its position and count. It registers BullionStateListener objects either lastingly or for
 * one time.
 */
package cc.lorderio.lib.words.questionnaire;

import cc.lorderio.lib.words.database.PwrLst;
import cc.lorderio.lib.words.words.TWord;

public interface WrdsBullionInterface {
	public void setWord(PwrLst pwrLst);

	public void restoreState(PwrLst pwrLst, String stateString);

	public String getStateIdentifier();

	public void setDisplayName(String displayName);

	public void turnPageFromChallengePage();

	public void reset();

	public boolean isChallengePage();

	public void setResultListener(OnResultListener resultListener);

	public void removeResultListener();
	
	public void setChallengeListener(OnChallengeListener challengeListener);

	public void setDriveModeUIOptions(boolean driveModeUIOptions);

	public void showNextWord(TWord word, int pos, int count);

	public BullionStateListener addQuestStateListener(BullionStateListener stateListener);

	public BullionStateListener setOneTimeQuestStateListener(BullionStateListener stateListener);

	public void removeQuestStateListener(BullionStateListener stateListener);

	public TWord getCurrentWord();
}
