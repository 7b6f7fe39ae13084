/*
 * Shows one flashcard inside a toolbar-topped layout and moves the learner from question to answer
 * to the next card. setWord or restoreState must run first, because they build the question and
 * answer nuggets through createCardView; showNextWord then loads each later card into the hidden
 * of two containers and slides it in. The shared OK and not-OK buttons report a verdict to the
 * result listener, but only for answers that are not self-decisive. Self-decisive answers report
 * their own result, which is forwarded. Nugget state events become bullion state events, and drive
 * mode greys out the toolbar menu.
 */
package cc.lorderio.flashcardview;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cc.lorderio.R;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.RootWordsNeu;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.animation.AnimationHelper;
import cc.lorderio.lib.words.customsecondscreen.AddWordToListDialog;
import cc.lorderio.lib.words.database.DBAdapter;
import cc.lorderio.lib.words.database.DatabaseException;
import cc.lorderio.lib.words.database.PwrLst;
import cc.lorderio.lib.words.questionnaire.BullionStateEvent;
import cc.lorderio.lib.words.questionnaire.Nugget;
import cc.lorderio.lib.words.questionnaire.NuggetBase;
import cc.lorderio.lib.words.questionnaire.NuggetStateEvent;
import cc.lorderio.lib.words.questionnaire.NuggetStateListener;
import cc.lorderio.lib.words.questionnaire.OnChallengeEvent;
import cc.lorderio.lib.words.questionnaire.OnChallengeListener;
import cc.lorderio.lib.words.questionnaire.OnResultEvent;
import cc.lorderio.lib.words.questionnaire.OnResultListener;
import cc.lorderio.lib.words.questionnaire.QuestBase;
import cc.lorderio.lib.words.questionnaire.WrdsBullionInterface;
import cc.lorderio.lib.words.words.TWord;
import cc.lorderio.nuggets.NuggetRuQuestion;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * The question and answer fields always hold the nuggets of the newest card built, so every
 * button, listener and state method acts on that card.
 */
public class WrdsBullion extends WrdsBullionBase implements WrdsBullionInterface {
    private LogMe log;
    private View cardViewA;
    private View cardViewB;
    private View actualView;
    private Nugget question;
    private Nugget answer;
    private ViewGroup rootView;
    private Toolbar toolbar;
    private View persistenButtonBar;
    private MenuItem menItemRootRelated;
    private MenuItem menItemAddWord;


    public WrdsBullion( Context context , TalkManager talkMan, Fragment fragment ) {
        super(context, talkMan);
        // These are LinearLayout parameters, inherited through WrdsBullionBase: full width, with
        // height following the content.
        LayoutParams lytParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
        setLayoutParams(lytParam);

        // hide the actionbar in landscape mode
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            getActivity().getSupportActionBar().hide();
        else
            getActivity().getSupportActionBar().show();

        log = new LogMe("WrdsBullion");
        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because a non-null root is passed, inflate attaches the layout to this view and returns
        // this view itself, so rootView and findViewById search the same tree.
        rootView =(ViewGroup) inf.inflate(R.layout.wrdsbullion, this);

        persistenButtonBar = findViewById(R.id.wq_persistenButtonBar);

        /* button ok and nok are common for the challenge and answer pages
         * if challenge page is turned, the buttons are removed
         * if answer page is on, the persistent buttons are visible
         */
        Button bt_ok = (Button)findViewById(R.id.wq_bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speech stops before the verdict is sent, so playback does not carry over into
                // whatever the result listener shows next. The event's source is the current
                // answer nugget, not this view.
                talkMan.stopAll();
                WrdsBullion.this.notifyResultListener(new OnResultEvent(answer, true) ); }});

        Button bt_nok = (Button)rootView.findViewById(R.id.wq_bt_nok);
        bt_nok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkMan.stopAll();
                WrdsBullion.this.notifyResultListener(new OnResultEvent(answer, false)); }});


        toolbar = (Toolbar)findViewById(R.id.wq_toolbar);
        toolbar.setTitle("MY toolbar");
        toolbar.setSubtitle("Subtitle");

        Menu menu = toolbar.getMenu();
        // Ids 5 and 4 are the values the menu click switch below tests. Both items are in group 0,
        // which setDriveModeUIOptions enables and disables as a whole.
        menItemAddWord = menu.add(0, 5 ,5,"add to myWords").setIcon(WordApplication.isAppActionBarLight() ? R.drawable.ic_act_addword_lth : R.drawable.ic_act_addword_dth);
        MenuItemCompat.setShowAsAction(menItemAddWord, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

        menItemRootRelated = menu.add(0, 4 ,4, "root words").setIcon(WordApplication.isAppActionBarLight() ? R.drawable.ic_act_rootrelated_lth : R.drawable.ic_act_rootrelated_dth);
        MenuItemCompat.setShowAsAction(menItemRootRelated, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);


        toolbar.setOnMenuItemClickListener( new Toolbar.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                boolean result = false;
                switch (id) {
                    case 4:
                        // Each tap runs a fresh database count for the current word's stem rather
                        // than reusing the result handleToolbarMenu got.
                        if (hasRootRelatedWords(word.WA_Stamm)) {
                            startRootWords();
                        } else {
                            Snackbar.make(rootView, "no root", Snackbar.LENGTH_LONG).show();
                        }
                        result = true;
                        break;
                    case 5:
                        AddWordToListDialog frag = new AddWordToListDialog();
                        ArrayList<TWord> currentWord = new ArrayList<TWord>();
                        // The dialog takes a list, so the single current word is wrapped in a
                        // one-element list.
                        currentWord.add(getCurrentWord());
                        frag.setWord(currentWord);
                        frag.show(getActivity().getSupportFragmentManager(), "d");
                        result = true;
                        break;
                    default:
                        break;
                }
                return result;
            }
        });

    }

    /**
     * Asks QuestFactory for a quest built from the current PwrLst and returns the quest itself as
     * the card view. If a DatabaseException occurs, it returns a plain error TextView instead, and
     * question and answer keep the nuggets of the previous card.
     */
    private View createCardView(TWord word) {
        QuestBase quest;
        try {
            quest = QuestFactory.getQuest(context, pwrLst);
        } catch (DatabaseException e) {
            TextView tv = new TextView(context);
            tv.setText("There was a database exception!");
            e.printStackTrace();
            return tv;
        }

        question = quest.getQuestion();
        question.setNuggetStateListener(new QuestionNuggetStateListener());

        answer = quest.getAnswer();
        answer.setNuggetStateListener(new AnswerNuggetStateListener());
        // The question must be a NuggetRuQuestion, or this cast throws ClassCastException. By
        // default the answer's challenge events go straight to the question.
        final OnChallengeListener questionChallengeListener = (NuggetRuQuestion) question;
        answer.setChallengeListener(questionChallengeListener);
        if(!answer.isSelfDecisive()) {
            if(answer.isChallengePage())
                setPersistenButtonBarVisible(false);
            else
                setPersistenButtonBarVisible(true);

            // For answers judged through the shared buttons, this wrapper replaces the direct
            // listener. It still forwards each event to the question, and it also reveals the
            // button bar once a challenge comes back with a true result.
            answer.setChallengeListener(new OnChallengeListener() {
                @Override
                public void onChallenge(OnChallengeEvent e) {
                    questionChallengeListener.onChallenge(e);
                    if(e.getResult())
                    {
                        log.LogMsg("challengePage touched");
                        setPersistenButtonBarVisible(true);
                    }
                }
            });
        }

        if(answer.isSelfDecisive()) {
            setPersistenButtonBarVisible(false);

            // A self-decisive answer hides the shared buttons and produces its own verdict, which
            // is passed on to whatever result listener this view holds.
            answer.setResultListener(new OnResultListener() {
                @Override
                public void onResult(OnResultEvent event) {
                    WrdsBullion.this.notifyResultListener(event); //notify the outside viewcaller
                }
            });
        }

        // Nugget titles are shown only when the application reports a tablet device, and hidden on
        // any other device type.
        if( ((WordApplication)context.getApplicationContext()).getDeviceType().equals(WordApplication.DeviceType.TABLET)) {
            question.titlesShow();
            answer.titlesShow();
        }
        else
        {
            question.titlesHide();
            answer.titlesHide();
        }

        // finaly
        return quest;
    }

    private AppCompatActivity getActivity() {
        return (AppCompatActivity)context;
    }


    /**
     * Sends a positive challenge event with this view as the source to the single challenge
     * listener held by the base class.
     */
    protected void challengePageTouched()
    {
        notifyChallengeListener(new OnChallengeEvent(this,true ));
    }

    protected void positiveAnswer() {
        log.LogMsg("positive Button Hit");
        notifyResultListener( new OnResultEvent(this,true));
    }

    /*
        ALL ABOUT VIEWS
     */

    /**
     * Get new word for questionnaire.
     * @param lst word and a whole list to determine counter and so on
     */
    @Override
    public void setWord(PwrLst lst) {
        // The base class loads the current word, position and set size from the list before the
        // toolbar and the card use them.
        super.setWord(lst);
        handleToolbarMenu(hasRootRelatedWords(word.WA_Stamm));
        View nextCard = createCardView(word);

        // The first card always goes into the active container, which is cleared first so that
        // repeated calls do not stack cards.
        cardViewA = rootView.findViewById(R.id.wq_active);
        ((ViewGroup)cardViewA).removeAllViews();
        ((ViewGroup)cardViewA).addView(nextCard);
        cardViewA.setVisibility(View.VISIBLE);

        cardViewB = rootView.findViewById(R.id.wq_inactive);
        actualView = cardViewA;

        // Position and size are read from the list here, not from the base fields, and they appear
        // as the toolbar subtitle.
        setProgress(getPosition(), getSetSize());

        // With no slide animation there is no animation-end callback, so both nuggets are
        // activated right away.
        answer.activate();
        question.activate();
    }

    /**
     * Only the dark-theme icon changes, to its inactive variant, when no root-related words exist;
     * the light theme shows the same icon either way.
     */
    private void handleToolbarMenu(boolean b) {
        if(b)
            menItemRootRelated.setIcon(WordApplication.isAppActionBarLight() ? R.drawable.ic_act_rootrelated_lth : R.drawable.ic_act_rootrelated_dth);
        else
            menItemRootRelated.setIcon(WordApplication.isAppActionBarLight() ? R.drawable.ic_act_rootrelated_lth : R.drawable.ic_act_rootrelated_dth_inact);
    }

    @Override
    public TWord getCurrentWord() {
        return super.getCurrentWord();
    }

    /**
     * Empties both card containers and makes the active one visible and the other invisible again.
     */
    @Override
    public void reset() {
        ((ViewGroup)cardViewB).removeAllViews();
        ((ViewGroup)cardViewA).removeAllViews();
        cardViewA.setVisibility(View.VISIBLE);
        cardViewB.setVisibility(View.INVISIBLE);


    }

    /**
     * Show next word card with animation.
     * @param word the word to be loaded
     * @param wordcounter the wordcounter
     * @param SetSize the size of the set
     */
    @Override
    public void showNextWord(TWord word, int wordcounter, int SetSize) {
        // The base call ignores a null word, but the card below is still built from the PwrLst.
        super.showNextWord(word, wordcounter, SetSize);
        View nextCard = createCardView(word);
        handleToolbarMenu(hasRootRelatedWords(word.WA_Stamm));
        // The new card always goes into the container that is not showing. For example, if A is on
        // screen, B gets the card, A slides out, B slides in, and B becomes actualView, so the
        // next call fills A.
        if(actualView == cardViewA) {
            ((ViewGroup)cardViewB).removeAllViews();
            ((ViewGroup)cardViewB).addView(nextCard);
            actualView = AnimationHelper.exchangeViewsSlideLeft(cardViewA, cardViewB, new NewViewAnimationListener());
        }
        else
        {
            ((ViewGroup)cardViewA).removeAllViews();
            ((ViewGroup)cardViewA).addView(nextCard);
            actualView = AnimationHelper.exchangeViewsSlideLeft(cardViewB, cardViewA,  new NewViewAnimationListener());
        }

        // Unlike setWord, the progress here comes from the caller's arguments, for example "4 out
        // of 20".
        setProgress(wordcounter, SetSize);
    }

    @Override
    public boolean isChallengePage() {
        // Reads the answer nugget rather than the base class flag, which turnPageFromChallengePage
        // toggles separately.
        return answer.isChallengePage();
    }

    @Override
    public void turnPageFromChallengePage() {
        super.turnPageFromChallengePage();
        answer.turnChallengePage();
    }

    @Override
    public String getStateIdentifier() {
        // restoreState parses this string back with NuggetState.valueOf, so it must stay a
        // constant name of that enum.
        return answer.getState().toString();
    }

    @Override
    public void setResultListener(OnResultListener resultListener) {
        // we have to notify the answer directely, otherwise it does not live in our own listener
        super.setResultListener(resultListener);
        // Only the answer existing at the time of this call gets the listener. For later cards, a
        // self-decisive answer reaches it through the forwarding listener that createCardView
        // installs.
        answer.setResultListener(resultListener);
    }

    @Override
    public void removeResultListener() {
        super.removeResultListener();
        answer.removeResultListener();
    }

    @Override
    public void restoreState(PwrLst lst, String StateIdentifier) {
        // setWord then rebuilds the card, calling super.setWord a second time, before the saved
        // answer state is applied to the new answer nugget.
        super.restoreState(lst, StateIdentifier);
        setWord(lst);
        NuggetBase.NuggetState state = NuggetBase.NuggetState.valueOf(StateIdentifier);
        answer.setState(state);

        // The bar is set directly here because setState does not pass through the challenge
        // wrapper that normally reveals it.
        if(!answer.isSelfDecisive()) {
            // set the persistent buttonbar
            if (answer.isChallengePage())
                persistenButtonBar.setVisibility(View.INVISIBLE);
            else
                persistenButtonBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDisplayName(String DisplayName)
    {
        toolbar.setTitle(DisplayName);
    }

    private void setProgress(Integer pos, Integer size )
    {
        // Produces, for example, "3 out of 20".
        toolbar.setSubtitle(pos.toString() + " out of "+ size.toString() );
    }


    /**
     * Opens its own database connection on each call and closes it on every return path. Returns
     * false when no cursor comes back or when at most one row has the stem. Any larger count
     * gives true: 0 or 1 row is false, 3 rows are true.
     */
    public boolean hasRootRelatedWords(String sel_stamm) {
        WordApplication wa = (WordApplication) context.getApplicationContext();
        DBAdapter l_dbhandle = new DBAdapter(context, wa.getTargetLanguage(), wa.getSourceLanguage(), "");
        l_dbhandle.open();

        // The table name is the target language's string followed by "Words", and the stem filters
        // on its aStamm column.
        String table = wa.getTargetLanguage().toString() + "Words";
        String fields = table + ".primkey AS _id, Wort_RU, WORT_DE, Wort_EN, Wort_SP, wordType ";
        String from = table + " LEFT JOIN Dictionary ON ";
        String from_cond = table + ".primKey = Dictionary.primkey ";
        String where = "WHERE " + table + ".aStamm ='";
        // escape quotes so the stem stays inside the SQL string literal
        String where_cond = String.valueOf(sel_stamm).replace("'", "''") + "' ";
        Cursor rootWordsCursor;
        rootWordsCursor = l_dbhandle.getfirst_row("SELECT " + fields + " FROM " + from + from_cond + where + where_cond );
        if (rootWordsCursor == null) {
            l_dbhandle.close();
            return false;
        }
        // A count of one is the word itself, so at least two rows are needed before root-related
        // words count as present.
        if (rootWordsCursor.getCount() <= 1) {
            rootWordsCursor.close();
            l_dbhandle.close();
            return false;
        }
        else
        {
            rootWordsCursor.close();
            l_dbhandle.close();
            return true;
        }
    }

    /**
     * Replaces the main frame container with the root-words fragment and puts it on the back
     * stack, so Back returns to the questionnaire.
     */
    private void startRootWords() {
        Fragment fragment = new RootWordsNeu();
        Bundle args = new Bundle();
        args.putString("sel_stamm", word.WA_Stamm);
        args.putString("callingIntent", WordApplication.Intents.QUESTIONNAIRE.name());
        fragment.setArguments(args);
        ((WordApplication) context.getApplicationContext()).setActiveWord(word);
        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment)
                .addToBackStack("rootWords")
                .commit();

    }

    @Override
    public void setDriveModeUIOptions(boolean driveMode) {
        // Disabling group 0 turns off both toolbar actions at once while driving.
        toolbar.getMenu().setGroupEnabled(0, !driveMode);
        // Before the first card is built there is no question nugget, so only the toolbar is
        // updated.
        if(question != null)
            question.setDriveModeUIOptions(driveMode);

        if(driveMode) {
            menItemAddWord.setIcon(WordApplication.isAppActionBarLight() ? R.drawable.ic_act_addword_lth_inact : R.drawable.ic_act_addword_dth_inact);
        }
        else
            menItemAddWord.setIcon(WordApplication.isAppActionBarLight() ? R.drawable.ic_act_addword_lth : R.drawable.ic_act_addword_dth);
    }

    private void setPersistenButtonBarVisible(boolean visibility)
    {
        if(visibility)
            persistenButtonBar.setVisibility(View.VISIBLE);
        else
            persistenButtonBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The question nugget is expected to report only INFO. Any other state throws, while an INFO
     * state tells the bullion listeners that the challenge page is ready.
     */
    private class QuestionNuggetStateListener implements NuggetStateListener {
        @Override
        public void getEvent(NuggetStateEvent event) {
            if (event.getNuggetState().equals(NuggetBase.NuggetState.INFO))
            {
                log.LogMsg("questionrNugget is ready!");
                WrdsBullion.this.notifyQuestStateListeners(new BullionStateEvent(WrdsBullion.this, BullionStateEvent.QuestState.CHALLENGEPAGEREADY));
            }
            else
                throw new IllegalArgumentException("we expected NuggetState.Info, is nugget correctly implemented?");
        }

    }

    /**
     * The answer nugget is expected to report only ANSWER, which becomes ANSWERPAGEREADY. Any
     * other state throws IllegalArgumentException.
     */
    private class AnswerNuggetStateListener implements NuggetStateListener {
        @Override
        public void getEvent(NuggetStateEvent event) {
            if (event.getNuggetState().equals(NuggetBase.NuggetState.ANSWER))
            {
                log.LogMsg("answerNugget is ready!");
                WrdsBullion.this.notifyQuestStateListeners(new BullionStateEvent(WrdsBullion.this, BullionStateEvent.QuestState.ANSWERPAGEREADY));
            }
            else
                throw new IllegalArgumentException("we expected NuggetState.Answer, is nugget correctly implemented?");
        }
    }

    public class NewViewAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation arg0) {}

        @Override
        public void onAnimationRepeat(Animation arg0) {}

        /**
         * After a slide, activation waits until the new card is fully on screen. Here the question
         * is activated before the answer, the reverse of the order used in setWord.
         */
        @Override
        public void onAnimationEnd(Animation arg0) {
            question.activate();
            answer.activate();
        }
    }

}
