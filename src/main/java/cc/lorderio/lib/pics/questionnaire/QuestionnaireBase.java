/*
 * Abstract LinearLayout base for questionnaire views. It holds shared state: set size, a word
 * counter starting at 1, the current word, voice and activation flags, and whether a challenge
 * page is shown, plus the TalkManager. It sends questionnaire events to one
 * QuestionnaireEventListener and challenge events to one ChallengeListener. Each slot holds at
 * most one listener, and setting a new one replaces the old.
 */
package cc.lorderio.lib.pics.questionnaire;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.words.words.TWord;

public abstract class QuestionnaireBase extends LinearLayout{

    protected Integer setSize;
    protected Integer wordcounter = 1;
    protected Context context;
    protected TalkManager talkMan;

    // voice requested or not
    protected boolean ttsRequested = false;
    // currently active
    protected boolean isActivated = false;
    // current Word pointer
    protected TWord word;

    /**
     * Starts true; subclasses switch it as they move between challenge and answer pages.
     */
    protected boolean isChallengePage = true;

    private QuestionnaireEventListener questinnaireEventListener;

    public QuestionnaireBase(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * talkMan is set only by the constructors that take it; the other two leave it null.
     */
    public QuestionnaireBase(Context context, TalkManager talkMan) {
        this(context);
        this.talkMan = talkMan;
    }

    /**
     * Delegating to this(context, attributeSet) also stores the context.
     */
    public QuestionnaireBase(Context context, TalkManager talkMan, AttributeSet attributeSet) {
        this(context, attributeSet);
        this.talkMan = talkMan;
    }

    public QuestionnaireBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    // gesture listener for challenge pages
    View.OnTouchListener gestureListener;

    /**
     * The field is read once into a local, so the null check and the call use the same listener;
     * with no listener the event is dropped.
     */
    protected void notifyQuestionnaireEventListener(QuestionnaireEvent qev){
        QuestionnaireEventListener listener = questinnaireEventListener;
        if(listener != null){
            listener.getResult(qev);
        }
    }

    public boolean isChallengePage(){
        return this.isChallengePage;
    }

    public void setVoiceRequestede(boolean flag){
        this.ttsRequested = flag;
    }
    public boolean isVoiceRequested(){
        return ttsRequested;
    }
    public void setQuestionnaireEventListener(QuestionnaireEventListener listener){
        questinnaireEventListener = listener;
    }
    public void removeQuestinnaireEventListener(){
        questinnaireEventListener = null;
    }

    // challenge listener
    private ChallengeListener cl;
    public void setChallengeListener(ChallengeListener cl){
        this.cl = cl;
    }
    public void removeChallengeListener(){
        cl = null;
    }
    /**
     * Same single-read pattern as the questionnaire event dispatch; without a listener nothing
     * happens.
     */
    public void notifyChallengeListener(ChallengeEvent cev){
        ChallengeListener listener = cl;
        if(listener != null){
            listener.getResult(cev);
        }
    }

}
