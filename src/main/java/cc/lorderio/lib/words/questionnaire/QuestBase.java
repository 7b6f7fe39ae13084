/*
 * LinearLayout whose getAnswer and getQuestion always throw IllegalArgumentException, so a
 * subclass used through them must override both.
 */
package cc.lorderio.lib.words.questionnaire;

import android.content.Context;
import android.widget.LinearLayout;

public class QuestBase extends LinearLayout {

	public QuestBase(Context context) {
		super(context);
	}


	public Nugget getAnswer() {
		throw new IllegalArgumentException("needs to be overwritten!");
	}

	public Nugget getQuestion() {
		throw new IllegalArgumentException("needs to be overwritten!");
	}
}
