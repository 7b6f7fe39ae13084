/*
 * Drives the questionnaire from the user's own answers. start registers a result listener on the
 * fragment's quest, and stop removes it. In between, each result is scored in the fragment's power
 * list. When the event asks to move on, the next word is fetched and shown, or the questionnaire
 * quits once no word is left or the database fails. All state comes from the fragment passed in,
 * which must already be attached to an activity because the context and application are read from
 * it at construction.
 */
package cc.lorderio.lib.words.questionnaire;

import android.content.Context;
import android.widget.Toast;

import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DatabaseException;
import cc.lorderio.lib.words.words.TWord;

public class ControllerManual implements WrdsController {
    private LogMe log;
    private WrdsQuestionnaireFrag questFrag;
    private Context context;
    private WordApplication app;

    public ControllerManual(WrdsQuestionnaireFrag questFrag) {
        this(questFrag, new LogMe("ctrMan", "ctrMan"));
    }

    public ControllerManual(WrdsQuestionnaireFrag questFrag, LogMe log) {
        this.log = new LogMe("ctrMan", log);
        this.questFrag = questFrag;
        this.context = questFrag.getActivity();
        this.app = (WordApplication) context.getApplicationContext();
    }

    public void start() {
        questFrag.getQuest().setResultListener(new MyResultListener());
    }

    public void stop() {
        questFrag.getQuest().removeResultListener();
    }

    /**
     * Fetches the next word from the power list and hands it to the quest together with its
     * selection position and size. A null word means the selection is exhausted and ends the
     * questionnaire.
     */
    private void displayNextWord() {
        try {
            TWord word = questFrag.getPwrLst().getWord();
            if (word==null) {
                questFrag.quitQuestionnaire();
            } else {
               questFrag.getQuest().showNextWord(word, questFrag.getPwrLst().sel_position(), questFrag.getPwrLst().sel_size());
            }
        } catch (DatabaseException e) {
            // On a database error the message is toasted and the questionnaire ends, so no further
            // word is requested.
            Toast.makeText(context, context.getString(R.string.toast_flr_databaseexception) + " " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            questFrag.quitQuestionnaire();
        }
    }

    /**
     * Maps each result to a single scoring call by its answer, its countability and its move flag.
     * Example: result true, countable, move → hit_positive, then the next word is shown. Result
     * false, countable, no move → hit_negativeStepDownNoPrep, and the page stays.
     */
    private class MyResultListener implements OnResultListener {
        @Override
        public void onResult(OnResultEvent event) {
            log.LogMsg("MyResultListener: received result: " + event.getResult() + " from " + event.getSource().toString());
            if(event.getResult()) {
                if (event.isCountable() && event.getMoveToNext()) {
                    // TRUE
                    try {
                        // A failed positive score is only printed; the next word is still shown.
                        questFrag.getPwrLst().hit_positive();
                        if (app.isDeveloperMode()) {
                            Toast.makeText(context, "positive, move", Toast.LENGTH_SHORT).show();
                        }
                    } catch (DatabaseException e) {
                        e.printStackTrace();
                    }
                    displayNextWord();
                    return;
                } else if(event.isCountable()) {
                    // TRUE - countable, no move
                    try {
                        // The NoPrep variants score without moving on. Every branch that scores
                        // returns, so the neutral handling below cannot also run.
                        questFrag.getPwrLst().hit_positiveNoPrep();
                        if (app.isDeveloperMode()) {
                            Toast.makeText(context, "positive", Toast.LENGTH_SHORT).show();
                        }
                    } catch (DatabaseException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } else {
                if (event.isCountable() && event.getMoveToNext()) {
                    //FALSE
                    try {
                        // Unlike the positive case, a failed negative score ends the questionnaire
                        // before any next word is requested.
                        questFrag.getPwrLst().hit_negativeStepDown();
                        if (app.isDeveloperMode()) {
                            Toast.makeText(context, "negative, move", Toast.LENGTH_SHORT).show();
                        }
                    } catch (DatabaseException e) {
                        Toast.makeText(context, context.getString(R.string.toast_flr_databaseexception) + " " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        questFrag.quitQuestionnaire();
                        return;
                    }
                    displayNextWord();
                    return;
                } else if(event.isCountable()) {
                    // FALSE - countable, no move
                    try {
                        questFrag.getPwrLst().hit_negativeStepDownNoPrep();
                        if (app.isDeveloperMode()) {
                            Toast.makeText(context, "negative", Toast.LENGTH_SHORT).show();
                        }
                    } catch (DatabaseException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            // Only non-countable results reach this point, whatever their answer. With the move
            // flag they count as neutral and advance; without it nothing happens. Example: result
            // true, countable false, move true → hit_neutral, then the next word.
            if (event.getMoveToNext()) {
                // MAYBE
                questFrag.getPwrLst().hit_neutral();
                displayNextWord();
            }
        }
    }
}
