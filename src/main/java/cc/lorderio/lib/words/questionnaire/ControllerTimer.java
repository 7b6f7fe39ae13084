/*
 * Runs drive mode, an unattended loop that switches the quest between its challenge page and the
 * answer page on two Handler delays. start locks the orientation, marks the timer active and
 * schedules the step due for the current page. Each step asks the quest to change page and
 * registers a one-time listener; that page's ready event schedules the opposite step, so every
 * delay counts from the moment a page is ready. stop clears the active flag and both pending
 * callbacks, and the runnables check that flag, so a late ready event does nothing. The loop ends
 * when the power list runs out of words.
 */
package cc.lorderio.lib.words.questionnaire;

import android.os.Handler;

import cc.lorderio.lib.Helper;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DatabaseException;
import cc.lorderio.lib.words.words.TWord;

import java.util.EventListener;
import java.util.EventObject;

public class ControllerTimer implements WrdsController {
    private WrdsBullionInterface quest;
    private TimerState timerState;
    private TimerListener timerListener = null;
    /**
     * timerActive gates every step and skip. tickActive means a challenge page is waiting to be
     * turned; tackActive means an answer page is waiting for the next word. Exactly one of the two
     * is true once a step has been scheduled.
     */
    private boolean timerActive = false;
    private boolean tickActive = false;
    private boolean tackActive = false;

    private LogMe log;
    private WrdsQuestionnaireFrag questFrag;

    /**
     * Durations are in seconds. firstStepDuration is how long a challenge page stays before it is
     * turned; secondStepDuration is how long the answer page stays before the next word. The
     * two-argument constructor uses one value for both.
     */
    private int firstStepDuration, secondStepDuration;

    public ControllerTimer(int stepDuration, int secondStepDuration, WrdsQuestionnaireFrag questFrag) {
        log = new LogMe("ControllerTimer");
        this.firstStepDuration = stepDuration;
        this.secondStepDuration = secondStepDuration;
        this.questFrag = questFrag;
    }

    public ControllerTimer(int stepDuration, WrdsQuestionnaireFrag questFrag) {
        this(stepDuration, stepDuration, questFrag);
    }

    /**
     * Event delivered to the timer listener, carrying the timer state it was created with.
     */
    public class TimerListenerEvent extends EventObject {
        private TWord word;
        private TimerState timerState;
        public TimerListenerEvent(Object source, TimerState timerState) {
            super(source);
            this.timerState = timerState;
        }
        public TimerState getTimerState() {
            return timerState;
        }
    }

    public interface TimerListener extends EventListener {
        void getCommandRequested(TimerListenerEvent event);
    }

    public enum TimerState {
        IDLE, TICK, TACK, TICKREADY, TACKREADY
    }

    /**
     * Turn step, valid only on a challenge page; otherwise the timer stops. The ready listener is
     * registered before the turn is requested, so a ready event raised during that call still
     * schedules the next-word step after secondStepDuration seconds (for example 5 → 5000 ms).
     */
    private void turnItFromChallengePage() {
        if (!quest.isChallengePage()) {
            log.LogWarn("try to turn from challenge, but is not ChallengePage!");
            stop();
            return;
        }
        log.LogMsg("turning from challengPage - waiting until ready!");
        quest.setOneTimeQuestStateListener(new BullionStateListener() {
                @Override
                public void getResult(BullionStateEvent event) {
                    log.LogMsg("received: " + event.getQuestState().toString());
                    log.LogMsg("you should get the timer going");
                    timerState = TimerState.TACKREADY;
                    handlerFirstStep.postDelayed(runnableFirstStep, secondStepDuration * 1000);
                }
            }
        );
        quest.turnPageFromChallengePage();
    }

    /**
     * Next-word step. It scores the word just answered by the drive-mode preference; any value
     * other than the three checked scores nothing. It then fetches and shows the next word, and
     * schedules the turn step once that page reports ready.
     */
    private void letItShowNextWord() {
        if (quest.isChallengePage()) {
            log.LogWarn("try to show next word, but is ChallengePage!");
            stop();
            return;
        }
        WordApplication app = (WordApplication)questFrag.getActivity().getApplicationContext();
        // The word just shown is scored before moving on: NOACTION counts as neutral, OK as
        // positive and NOTOK as not known, one level down as the manual controller does.
        if (app.prefDriveModeDesiredAction().equals("NOACTION")) {
            questFrag.getPwrLst().hit_neutral();
        } else if(app.prefDriveModeDesiredAction().equals("OK")) {
            try {
                questFrag.getPwrLst().hit_positive();
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
        } else if(app.prefDriveModeDesiredAction().equals("NOTOK")) {
            try {
                questFrag.getPwrLst().hit_negativeStepDown();
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
        }
        TWord word;
        try {
            // A failed fetch logs its message and quits the questionnaire, with no further step
            // scheduled.
            word = questFrag.getPwrLst().getWord();
        } catch (DatabaseException e) {
            log.LogWarn(e.getLocalizedMessage());
            questFrag.quitQuestionnaire();
            return;
        }
        // A null word marks the end of the selection. The timer is stopped first, which releases
        // the orientation and the drive-mode options, and then the questionnaire quits.
        if (word==null) {
            log.LogMsg("Ende der Selektion erreicht");
            stop();
            questFrag.quitQuestionnaire();
            return;
        }
        quest.setOneTimeQuestStateListener(new BullionStateListener() {
                @Override
                public void getResult(BullionStateEvent event) {
                    log.LogMsg("received: " + event.getQuestState().toString());
                    log.LogMsg("you should get the timer going");
                    timerState = TimerState.TICKREADY;
                    handlerSecondStep.postDelayed(runnableSecondStep, firstStepDuration * 1000);
                }
            }
        );
        log.LogMsg("showNextWord: found " + word.Key);
            quest.showNextWord(word, questFrag.getPwrLst().sel_position(), questFrag.getPwrLst().sel_size());
        quest.setDriveModeUIOptions(true);
    }

    /**
     * No-op unless started. Both pending steps are cancelled and the step due on the shown page
     * runs at once: a challenge page turns, an answer page shows the next word.
     */
    public void skip() {
        if (!timerActive) return;
        handlerFirstStep.removeCallbacks(runnableFirstStep);
        handlerSecondStep.removeCallbacks(runnableSecondStep);
        // tickActive is checked first. Posting rather than calling directly runs the step on the
        // handler's thread after the current message.
        if (tickActive) {
            handlerSecondStep.post(runnableSecondStep);
        }
        else if (tackActive) {
            handlerFirstStep.post(runnableFirstStep);
        }
    }

    @Override
    public void stop() {
        // Clearing timerActive first makes any runnable already queued, or posted later by a
        // page-ready listener, return without acting.
        timerActive = false;
        handlerFirstStep.removeCallbacks(runnableFirstStep);
        handlerSecondStep.removeCallbacks(runnableSecondStep);
        questFrag.setDriveModeUIOptions(false);
        Helper.unlockOrientation(questFrag.getActivity());
    }

    @Override
    public void start() {
        // An early return leaves timerActive false, so skip and both steps stay inert.
        if(questFrag == null) {
            log.LogWarn("questFrag is null, skipping!");
            return;
        }
        quest = questFrag.getQuest();
        if (quest == null) {
            log.LogWarn("quest is null, skipping!");
            return;
        }
        questFrag.setDriveModeUIOptions(true);
        Helper.lockCurrentOrientation(questFrag.getActivity());
        timerActive = true;
        // The first delay depends on the page showing now: a challenge page waits to be turned,
        // and an answer page waits for the next word.
        if (quest.isChallengePage()) {
            startFirstStep();
        } else {
            startSecondStep();
        }
    }
    /**
     * Schedules the turn step after firstStepDuration seconds without changing the page, and marks
     * tick as active.
     */
    public void startFirstStep() {
            log.LogMsg("entry with firstStep: TICK: ");
            handlerSecondStep.postDelayed(runnableSecondStep, firstStepDuration * 1000);
            timerState = TimerState.TICKREADY;
            tickActive = true;
            tackActive = false;
    }

    /**
     * Counterpart for an answer page: schedules the next-word step after secondStepDuration
     * seconds and marks tack as active.
     */
    public void startSecondStep() {
            log.LogMsg("entry with secondStep: TACK: ");
            handlerFirstStep.postDelayed(runnableFirstStep, secondStepDuration * 1000);
            tickActive = false;
            tackActive = true;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread constructing this controller, so
     * the controller must be created on a Looper thread such as the UI thread. Both handlers post
     * to that same thread.
     */
    private Handler handlerFirstStep = new Handler();
    private Runnable runnableFirstStep = new Runnable() {
        @Override
        public void run() {
            log.LogMsg("first Step: TICK: " + timerActive);
            if (timerActive) {
                tickActive = true;
                tackActive = false;
                timerState=TimerState.TICK;
                letItShowNextWord();
            }
        }
    };

    private Handler handlerSecondStep = new Handler();
    private Runnable runnableSecondStep = new Runnable() {
        @Override
        public void run() {
            log.LogMsg("second Step: TACK: " + timerActive);
            if (timerActive) {
                tickActive = false;
                tackActive = true;
                timerState=TimerState.TACK;
                turnItFromChallengePage();
            }
        }
    };

    public void setResultListener(TimerListener listener) {
        timerListener = listener;
    }

    public void removeResultListener() {
        timerListener = null;
    }

    /**
     * Forwards the event only while a listener is set and the timer is active. At most one
     * listener is held, and setting another replaces it.
     */
    public void notifyTimerListener(TimerListenerEvent event) {
            if(timerListener != null && timerActive) {
            timerListener.getCommandRequested(event);
        }
    }
}
