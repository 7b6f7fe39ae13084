/*
 * Event reporting that a questionnaire page has become ready, either as an answer page or as a
 * challenge page, with the raising object as its source.
 */
package cc.lorderio.lib.words.questionnaire;

import java.util.EventObject;

public class BullionStateEvent extends EventObject {
    public enum QuestState {ANSWERPAGEREADY, CHALLENGEPAGEREADY}
    private QuestState questState;
    public BullionStateEvent(Object obj, QuestState questState) {
        super(obj);
        this.questState = questState;
    }

    public QuestState getQuestState() {
        return questState;
    }
}
