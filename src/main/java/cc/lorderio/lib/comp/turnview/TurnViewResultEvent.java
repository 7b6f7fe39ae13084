/*
 * Carries a TurnView touch to its listener: the event kind, the view itself, and the word shown
 * when it was touched, which may be null.
 */
package cc.lorderio.lib.comp.turnview;

import cc.lorderio.lib.words.words.TWord;

import java.util.EventObject;

public class TurnViewResultEvent extends EventObject{

	private TurnView.TurnViewEvent event;
	private TWord word;
	private TurnView tunrView;

	public TurnViewResultEvent(TurnView source, TWord word, TurnView.TurnViewEvent event) {
		super(source);
		this.event = event;
		this.word = word;
		// Same object as getSource(), but kept typed as TurnView.
		this.tunrView = source;
	}

	public TurnView.TurnViewEvent getResult(){
		return event;
	}

	public TWord getWord(){
		return word;
	}

	public TurnView getTurnView(){
		return tunrView;
	}

}
