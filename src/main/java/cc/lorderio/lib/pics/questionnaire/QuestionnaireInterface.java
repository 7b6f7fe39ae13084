/*
 * Contract the pager classes use to drive a questionnaire view: create or resume it, activate and
 * deactivate it as pages change, stop it when its page is destroyed, save state, toggle drive mode
 * and report results.
 */
package cc.lorderio.lib.pics.questionnaire;

import android.os.Bundle;

public interface QuestionnaireInterface {
	// essential stuff
	boolean createView();
	/**
	 * A false return from createView or resumeView keeps QuestFragment from activating the view.
	 */
	boolean resumeView(Bundle inState);
	void activateView();
	void deActivateView();
	void stop();
	String getIdentifier();
	String getStateIdentifier();	
	String getDisplayName();	
	void saveInstanceState(Bundle savedInstanceState);
	// drive modes
	boolean isDriveModeSupported();
	void turnOnDriveMode(int challengeSpan, int answerSpan);
	void turnOffDriveMode();
	boolean isDriveModeActive();
	// set active state
	void setVisibility(int status);
	
	public void setQuestionnaireEventListener(QuestionnaireEventListener listener);
	public void setChallengeListener(ChallengeListener listener);
	
	// callback
	public int getCorrectHits();
	/**
	 * Together with getCorrectHits, feeds the ResultDialog title and star rating.
	 */
	public int getSetSize();
	public boolean isChallengePage();	
}
