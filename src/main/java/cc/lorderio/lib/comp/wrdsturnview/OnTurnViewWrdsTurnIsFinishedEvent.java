/*
 * Handed to the listener passed to turnToCorrect once the turn animation ends, carrying the view
 * and the word it held at that moment.
 */
package cc.lorderio.lib.comp.wrdsturnview;

import cc.lorderio.lib.words.words.TWord;

import java.util.EventObject;

public class OnTurnViewWrdsTurnIsFinishedEvent extends EventObject {

	private TWord word;
	private TurnViewWrds tunrView;
	
	public OnTurnViewWrdsTurnIsFinishedEvent(TurnViewWrds source, TWord word) {
		super(source);
		this.word = word;
		this.tunrView = source;
	}
	
	public TWord getWord(){
		return word;
	}
	
	public TurnViewWrds getTurnView(){
		return tunrView;
	}

}
