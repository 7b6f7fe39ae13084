/*
 * Result event carrying the answer outcome, whether it counts and whether to move to the next
 * item; NuggetBase delivers it through notifyResultListener.
 */
package cc.lorderio.lib.words.questionnaire;

import java.util.EventObject;

public class OnResultEvent extends EventObject {

	private boolean result;
	private boolean moveToNext;
	private boolean countable;

	/**
	 * Sets countable and moveToNext to true.
	 */
	public OnResultEvent(Object source, boolean result) {
		this(source, result, true, true);
	}

	public OnResultEvent(Object source, boolean result, boolean countable, boolean moveToNext) {
		super(source);
		this.result = result;
		this.moveToNext = moveToNext;
		this.countable = countable;
	}

	public boolean getResult() {
		return this.result;
	}

	public boolean getMoveToNext() {
		return this.moveToNext;
	}

	public boolean isCountable() {
		return this.countable;
	}
}
