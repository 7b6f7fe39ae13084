/*
 * Callback supplied per call to turnToCorrect and run when that turn animation ends.
 */
package cc.lorderio.lib.comp.wrdsturnview;

import java.util.EventListener;

public interface OnTurnViewWrdsTurnIsFinishedListener extends EventListener {
	public void onTurnIsFinished(OnTurnViewWrdsTurnIsFinishedEvent event);
}
