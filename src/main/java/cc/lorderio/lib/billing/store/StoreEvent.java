/*
 * Pairs a store notification kind with the object that raised it, for listeners to read.
 */
package cc.lorderio.lib.billing.store;

import java.util.EventObject;

public class StoreEvent extends EventObject{

    public enum Event {
        INITIALIZED, RETRIEVED, PURCHASED
    }

    private Event event;

    public StoreEvent(Object source, Event event) {
        // EventObject throws IllegalArgumentException when the source is null.
        super(source);
        this.event = event;
    }

    public Event getEvent(){
        return this.event;
    }


}
