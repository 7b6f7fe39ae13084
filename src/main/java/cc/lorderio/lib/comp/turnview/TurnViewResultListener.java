/*
 * Callback that a TurnView calls from notifyResultListener with each touch event.
 */
package cc.lorderio.lib.comp.turnview;

import java.util.EventListener;

public interface TurnViewResultListener extends EventListener {
	
	public void getResult(TurnViewResultEvent event);

}
