/*
 * Callback receiving the OnResultEvent a nugget passes to notifyResultListener.
 */
package cc.lorderio.lib.words.questionnaire;

import java.util.EventListener;

public interface OnResultListener extends EventListener {
	void onResult(OnResultEvent event);
}
