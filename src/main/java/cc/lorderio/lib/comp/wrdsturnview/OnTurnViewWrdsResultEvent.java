/*
 * Event object that carries a touch result from a TurnViewWrds to its result listener: the source
 * view, the word it held when touched, and the event kind, which TurnViewWrds always sets to
 * TOUCHED.
 */
package cc.lorderio.lib.comp.wrdsturnview;

import cc.lorderio.lib.words.words.TWord;

import java.util.EventObject;

public class OnTurnViewWrdsResultEvent extends EventObject {

	private TurnViewWrds.TurnViewEvent event;
	private TWord word;
	/**
	 * Holds the same object as the EventObject source, typed so that getTurnView needs no cast.
	 */
	private TurnViewWrds tunrView;
	
	public OnTurnViewWrdsResultEvent(TurnViewWrds source, TWord word, TurnViewWrds.TurnViewEvent event) {
		super(source);
		this.event = event;
		this.word = word;
		this.tunrView = source;
	}
	
	public TurnViewWrds.TurnViewEvent getResult(){
		return event;
	}
	
	public TWord getWord(){
		return word;
	}
	
	public TurnViewWrds getTurnView(){
		return tunrView;
	}

}
