/*
 * Callback that receives each page-ready event from the questionnaire.
 */
package cc.lorderio.lib.words.questionnaire;

import java.util.EventListener;

public interface BullionStateListener extends EventListener {
    void getResult(BullionStateEvent event);
}
