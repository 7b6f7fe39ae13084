package cc.lorderio.flashcardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.words.database.DatabaseException;
import cc.lorderio.lib.words.database.PwrLst;
import cc.lorderio.lib.words.questionnaire.BullionStateEvent;
import cc.lorderio.lib.words.questionnaire.BullionStateListener;
import cc.lorderio.lib.words.questionnaire.OnChallengeEvent;
import cc.lorderio.lib.words.questionnaire.OnChallengeListener;
import cc.lorderio.lib.words.questionnaire.OnResultEvent;
import cc.lorderio.lib.words.questionnaire.OnResultListener;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;

/**
 * This encapsulates the scrollable basic question Views which you see on your flashcards.
 *
 * <p>Related Classes and Interfaces are</p>
 * <ul>
 * <li>{@link OnResultListener}: implement this if you want get notified about the result.</li>
 * <li>{@link OnChallengeListener}: implement this if you want get notified about result and challenge conditions.</li>
 * <li>{@link NuggetStateListener}: implement this if you want to get notified immediately about the state if your {@link Nugget} by yourself.</li>
 * <li>{@link BullionStateListener}: implement this if you want to get notified immediately about the state of the entire QuestBullion.</li>
 * </ul>
 * To implement your own Nugget elements you have to access the {@link Nugget} child class.
 *
 */
public abstract class WrdsBullionBase extends LinearLayout {

    protected Context context;
    protected TalkManager talkMan;
    protected TWord word;
    protected PwrLst pwrLst;
    protected boolean ttsRequested = false;
    /**
     * The counter starts at 1, and a new bullion starts on the challenge page.
     */
    protected Integer wordcounter = 1;
    protected Integer setSize;
    protected boolean isChallengePage = true;
    private OnResultListener resultListener;
    private OnChallengeListener challengeListener;
    private ArrayList<BullionStateListener> questStateListeners = new ArrayList <> ();
    private BullionStateListener oneTimeQuestListener;




    /**
     * Created this way, talkMan stays null.
     */
    public WrdsBullionBase(Context context) {
        super(context);
        this.context = context;
    }

    public WrdsBullionBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Simple constructor which uses the given TalkManager for TTS
     * @param c the Context
     */
    public WrdsBullionBase(Context c, TalkManager talkMan) {
        this(c);
        this.talkMan = talkMan;
    }


    /**
     * Simple constructor which uses the given TalkManager for TTS
     * @param c the Context
     * @param attrs AttributeSet
     */
    public WrdsBullionBase(Context c, TalkManager talkMan, AttributeSet attrs) {
        this(c, attrs);
        this.talkMan = talkMan;
    }


    /*
        BASE METHODES
     */

    /**
     * Get new word for questionnaire.
     * @param lst the word list
     */
    public void setWord(PwrLst lst) {
        this.pwrLst = lst;
        try {
            // If this throws, a toast is shown and word keeps its previous value. The position and
            // size below are then still read from the new list unless word is null.
            this.word = lst.pwr_getcurrentword();
        } catch (DatabaseException e) {
            Toast.makeText(context,getClass().getName()+": 2131624422", Toast.LENGTH_SHORT).show();
        }

        // Without a current word, the counter and set size keep their old values.
        if(this.word == null)
            return;

        this.wordcounter = lst.sel_position();
        this.setSize = lst.sel_size();
    }

    public TWord getCurrentWord (){
        return word;
    }

    protected ArrayList<TWord> getRandomWordsFromPool()
    {
        ArrayList<TWord> wordList = new ArrayList<>();
        try {
            // On a DatabaseException the caller gets an empty list, not null.
            wordList = pwrLst.getRandomWordsFromWordPool(3);
        } catch (DatabaseException e) {
            Toast.makeText(context,getClass().getName()+": 2131624422", Toast.LENGTH_SHORT).show();
        }

        return wordList;
    }

    protected int getPosition() {
        // Needs pwrLst, which is set only by setWord or restoreState.
        return pwrLst.sel_position();
    }
    protected int getSetSize(){
        return pwrLst.sel_size();
    }


    public void showNextWord(TWord word, int wordcounter, int SetSize) {
        // A null word is ignored, and all three fields stay unchanged.
        if(word == null)
            return;

        this.word = word;
        this.wordcounter = wordcounter;
        this.setSize = SetSize;
    }


    public boolean isChallengePage()
    {
        return this.isChallengePage;
    }


    public void turnPageFromChallengePage() {
        // This only toggles, so two calls bring back the challenge page.
        this.isChallengePage = !isChallengePage;
    }


    public void setVoiceRequestede(boolean doTts)
    {
        this.ttsRequested = doTts;
    }


    public boolean isVoiceRequested() {
        return this.ttsRequested;
    }

    /**
     * The base class keeps no page state; subclasses return something that restoreState can parse.
     */
    public String getStateIdentifier() { return ""; }

    public void restoreState(PwrLst lst, String StateIdentifier)
    {
        this.pwrLst = lst;
        try {
            this.word = lst.pwr_getcurrentword();
        } catch (DatabaseException e) {
            Toast.makeText(context,getClass().getName()+": 2131624422", Toast.LENGTH_SHORT).show();
        }

        if(this.word == null)
            return;

        this.wordcounter = lst.sel_position();
        this.setSize = lst.sel_size();
    }


    /*
        RESULT LISTENER
     */
    /**
     * You may add a (single) {@link OnResultListener} to retrieve the result from the Nugget you are using.<br/>
     * e.g. user settings determine the user to be responsible and notified about rating a possible result.
     * @param listener your implementation of the OnResultListener
     */
    public void setResultListener(OnResultListener listener)
    {
        // Only one listener is held; setting another replaces it.
        this.resultListener = listener;
    }


    /**
     * Remove any registered listener.
     */
    public void removeResultListener() {
        this.resultListener = null;
    }

    /**
     * notify the listener with the result.
     * <p>This method may be called from a Nugget when it received a result e.g. like a button-hit</p>.
     * @param result the result you want to be notified about
     */
    public void notifyResultListener(OnResultEvent result) {
        if(this.resultListener != null)
            this.resultListener.onResult(result);
    }
    public OnResultListener getResultlistener() { return resultListener; }



    /*
        SET CHALLENGE LISTENER
     */
    public void setChallengeListener(OnChallengeListener listener)
    {
        this.challengeListener = listener;
    }

    /**
     * Remove any registered listener.
     */
    public void removeChallengeListener()
    {
        this.challengeListener = null;
    }

    /**
     * notify the challengelistener.
     * <p>This method may be called from a special Nugget candidate try to box the user as presenting him
     * something informative. Like a Picture etc.</p>.
     * @param result the result you want to be notified about
     */
    public void notifyChallengeListener(OnChallengeEvent result) {
        // Does nothing when no challenge listener is set.
        if(this.challengeListener != null)
            this.challengeListener.onChallenge(result);
    }


    /*
    ALL ABOUT QUESTSTATE LISTENERS
     */
    public BullionStateListener setOneTimeQuestStateListener(BullionStateListener questStateListener)
    {
        // Only one slot, replaced on each call. Nothing in this class clears it after an event.
        this.oneTimeQuestListener = questStateListener;
        return oneTimeQuestListener;
    }

    /**
     * You may add as much QuestStateListeners you want to get notified when all the elements read by the nuggets.
     * @param questStateListener
     * @return questStateListener what you passed. Just for convenience reasons
     */
    public BullionStateListener addQuestStateListener(BullionStateListener questStateListener) {
        // Duplicates are allowed, and a listener added twice is notified twice. remove drops only
        // the first match.
        this.questStateListeners.add(questStateListener);
        return questStateListener;
    }

    /**
     * Remove the given listener
     * @param questStateListener
     */
    public void removeQuestStateListener(BullionStateListener questStateListener)
    {
        this.questStateListeners.remove(questStateListener);
    }


    /**
     * informs all the listeners that some event,  like picture is ready or such, happened.
     * @param event
     */
    public void notifyQuestStateListeners(BullionStateEvent event) {
        // The one-time listener is told first, then the others in the order they were added.
        // Adding or removing a listener from inside a callback throws
        // ConcurrentModificationException.
        if(this.oneTimeQuestListener != null)
            this.oneTimeQuestListener.getResult(event);

        for(BullionStateListener listener : questStateListeners)
            listener.getResult(event);
    }

}
