package cc.lorderio.lib.pics.questionnaire;

import java.util.EventObject;

/**
 * Event that carries one boolean result. The source object is stored by EventObject.
 */
public class ChallengeEvent extends EventObject {
	private boolean challenged;
	
	public ChallengeEvent(Object source, boolean challenged) {
		super(source);	// This must be called to allow the EventObject
						// class to initialize the "source" member variable.
		this.challenged = challenged;
	}
	
	// Allows invoker to get the value of the parameter passed
	//	into our constructor.
	public boolean getResult() { return challenged; }
}
