/*
 * Receives the touch results sent to the single result listener slot of a TurnViewWrds.
 */
package cc.lorderio.lib.comp.wrdsturnview;

import java.util.EventListener;

public interface OnTurnViewWrdsResultListener extends EventListener {
	public void onTurnViewResult(OnTurnViewWrdsResultEvent event);
}
