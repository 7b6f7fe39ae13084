package cc.lorderio.lib.billing.store;

import java.util.EventListener;

/**
 * The choice arrives as a StoreEvent argument; the method itself returns nothing.
 */
public interface StoreListener extends EventListener{
	
	// should return result via StoreEvent
	public void getChoice(StoreEvent result);
}
