/*
 * Carries the outcome of one talk item, FINISHED or FAILURE, to TalkManager listeners; the item is
 * also the event source.
 */
package cc.lorderio.lib;

import java.util.EventObject;

/**
 * Event to be fired from TalkItem
 */


public class TalkManagerEvent extends EventObject{

	private TalkManEvent talkManEvent;
	private TalkManager.TalkItem talkItem;

	public static enum TalkManEvent{
		FINISHED,
		FAILURE
	};
 

	/**
	 * EventObject rejects a null source, so item must not be null.
	 */
	public TalkManagerEvent(TalkManager.TalkItem item, TalkManEvent result) {
    super(item);
	  this.talkItem = item;
    this.talkManEvent = result;
	}


	public TalkManager.TalkItem getTalkItem(){
		return this.talkItem;
	}

  public TalkManEvent getTalkManEvent(){
    return this.talkManEvent;
  }
}
