/*
 * Callback receiving a NuggetStateEvent when a nugget's page is prepared.
 */
package cc.lorderio.lib.words.questionnaire;

import java.util.EventListener;

public interface NuggetStateListener extends EventListener {
	public void getEvent(NuggetStateEvent event);
}
