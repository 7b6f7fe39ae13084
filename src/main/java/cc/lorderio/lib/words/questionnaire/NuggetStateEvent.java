/*
 * Carries the NuggetState a nugget reached; pageIsPrepared sends it with the nugget as source.
 */
package cc.lorderio.lib.words.questionnaire;

import java.util.EventObject;

public class NuggetStateEvent extends EventObject {
	private NuggetBase.NuggetState nuggetState;

	public NuggetStateEvent(Object source, NuggetBase.NuggetState nuggetState) {
		super(source);
		this.nuggetState = nuggetState;
	}

	public NuggetBase.NuggetState getNuggetState() {
		return nuggetState;
	}
}
