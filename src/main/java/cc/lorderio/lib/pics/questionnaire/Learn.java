/*
 * Runs a timed flashcard session over noun words from a PwrLst: each word first shows a challenge
 * page, then a tap, a TurnView result or a drive-mode timer reveals the answer page and its spoken
 * translation. challengePageTouched is the single reveal path, and it always starts an answer
 * timer that scores a neutral hit and moves to the next word. The timerRound counter ties every
 * pending SimpleTimer to the word it was started for. createView or resumeView must run before any
 * timer, save or reveal, since they open pwrLst.
 */
package cc.lorderio.lib.pics.questionnaire;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.TextViewAutoResize;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.comp.turnview.TurnView;
import cc.lorderio.lib.comp.turnview.TurnViewResultEvent;
import cc.lorderio.lib.comp.turnview.TurnViewResultListener;
import cc.lorderio.lib.words.database.DatabaseException;
import cc.lorderio.lib.words.database.PwrLst;
import cc.lorderio.lib.words.words.TWord;

public class Learn extends QuestionnaireBase implements QuestionnaireInterface {
	
	/**
	 * Serves as the log tag, the PwrLst identifier and the saved-state key prefix, so the saved
	 * key is "LEARNStateIdentifier".
	 */
	private static String identifier = "LEARN"; 
	
	private WordApplication app;
	private PwrLst 		pwrLst;
	private LogMe		log;
	
	private View vwFirstView;
	private View vwSecondView;
	private TurnView turnView;
	private MyTurnViewResultListener turnViewResultListener = new MyTurnViewResultListener();

	/**
	 * Spans are passed unchanged as the first SimpleTimer argument; answerSpan is used after every
	 * reveal, challengeSpan only in drive mode.
	 */
	private int answerSpan = 4;
	private int challengeSpan = 5;
	private boolean driveMode = false;

	/**
	 * Advanced for every shown word and on stop, so timers from an earlier word or session are ignored.
	 */
	private volatile int timerRound = 0;
	
	
	public Learn(Context context, TalkManager talkMan) {
		super(context, talkMan);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.picsquest_learn, this);
        
		initialize();
	}

	public Learn(Context context, TalkManager talkMan, AttributeSet attrs) {
		super(context, talkMan);
		
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.picsquest_learn, this);
        
		initialize();
	}

	@Override
	public void saveInstanceState(Bundle savedInstanceState) {
		// save the state identifier first!
		savedInstanceState.putString(getIdentifier() + "StateIdentifier", getStateIdentifier());
		// resumeView reopens the list with the same identifier, so the keys written here must
		// match the ones read there.
		pwrLst.saveState(savedInstanceState);
	}

	@Override
	public boolean resumeView(Bundle savedInstanceState) {
		pwrLst = PwrLst.resumePwrLst(context, savedInstanceState, app.getWorkFilter(), getIdentifier());
		
		try {
			word = pwrLst.pwr_getcurrentword();
		} catch (DatabaseException e) {
			log.LogWarn("error while resuming pwrLst");
			e.printStackTrace();
			return false;
		}
		if (word==null) 
			return false;
		// The counter and size end up in the top label as "counter/size", for example "3/10".
		wordcounter = pwrLst.getLinearCounter();
		setSize = pwrLst.sel_size();
		setWord(word, wordcounter, setSize);
		return true;
	}
	
  	/**
  	 * Both constructors call this after inflating, because the findViewById lookups need the
  	 * inflated layout.
  	 */
  	protected void initialize() {
		log = new LogMe(getIdentifier());
		app = (WordApplication) context.getApplicationContext();
		
		turnView = (TurnView) findViewById(R.id.le2_turnview);
		vwFirstView = findViewById(R.id.le2_firstview);
		vwSecondView = findViewById(R.id.le2_secondview);
			
		// INVISIBLE keeps the answer view's space in the layout, so revealing it does not shift
		// the challenge page.
		vwFirstView.setVisibility(View.VISIBLE);
		vwSecondView.setVisibility(View.INVISIBLE);
		
		// no listeners in the layout editor
 		if (isInEditMode())	return;

		// Tapping the challenge page is the manual reveal; a second tap finds the page already
		// revealed and does nothing.
		vwFirstView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				challengePageTouched();

			}
		});
	}

	
	@Override
	public boolean createView() {
		pwrLst = new PwrLst(context, CDef.SelectionType.NOUNLIST, "", app.getTargetLanguage(), app.getSourceLanguage(), app.getWorkFilter(), 10, 0,
				null, getIdentifier());
		
		// abort, if the PwrLst was not opened
		if (!pwrLst.isSuccess()) return false ;
		
		try {
			// The first word comes from the list's current word, not getWord, which getNextWord
			// uses to advance.
			word = pwrLst.pwr_getcurrentword();
		} catch (DatabaseException e) {
			log.LogWarn("error while accessing pwrLst");
			return false;
		}

		// show the first word
		setWord(word, pwrLst.getLinearCounter(), pwrLst.sel_size());
		return true;
	}
	
	private void getNextWord() {
		TWord word = null;
		try {
			word = pwrLst.getWord();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		// A null word means the selection is used up: listeners get SelectionFinished and no
		// further timer starts.
		if (word==null) {
			log.LogMsg("Ende der Selektion erreicht, beende!");
			QuestionnaireEvent event = new QuestionnaireEvent(this, QuestionnaireEvent.QuestEvent.SelectionFinished) ;
			super.notifyQuestionnaireEventListener(event);
			return;
		} 
		showNextWord(word, pwrLst.getLinearCounter(), pwrLst.sel_size());
	}

	private void challengePageTouched() {
		log.LogMsg("challenge Page Touched");
		// The guard keeps one reveal per word, so a tap, a TurnView result and the drive timer
		// together still start only one answer timer.
		if (isChallengePage()) {
			isChallengePage = false;
			vwSecondView.setVisibility(View.VISIBLE);
			if (isActivated)
				if ( app.isVoiceActivated() && talkMan!=null ) {
					// Announce word in source-language first, then in target-language
					talkMan.queueJobFromMedia(word, "Wort" + app.getSourceLanguage().toString(), 0);
					talkMan.queueJobFromMedia(word, "Wort" + app.getTargetLanguage().toString(), 0);
				}
			// Captures the current round; if setWord or stop runs before the timer fires, the
			// counts differ and the callback does nothing.
			final int round = timerRound;
			new SimpleTimer(answerSpan, new SimpleTimer.SimpleTimerListener() {
				@Override
				public void getCommandRequested(SimpleTimer.SimpleTimerListenerEvent event) {
					if (round != timerRound) return;
					// Every word is scored as a neutral hit, whichever path revealed it.
					pwrLst.hit_neutral();
					getNextWord();
				}
			}).start(); 
		}
	}

	private void setWord(TWord word, int wordcounter, int setSize) {
		if ( word == null )	return ;
		
		vwSecondView.setVisibility(View.INVISIBLE);
		isChallengePage = true;
		// Advancing the round here voids all timers from the previous word; for example, if a
		// drive timer from round 1 fires after the word changed to round 2, it returns early.
		timerRound++;
		this.word = word;
		this.wordcounter = wordcounter;
		this.setSize = setSize;
		
		TextView tv = (TextView) findViewById(R.id.le2_top);
		// These labels are looked up with null checks, so the layout may leave them out.
		if (tv != null) tv.setText(Integer.toString(this.wordcounter)+"/"+Integer.toString(setSize));

		tv = (TextView) findViewById(R.id.le2_meis);
		if (tv != null) tv.setText("Level " + word.level);
		
		TextViewAutoResize tv2 = (TextViewAutoResize) findViewById(R.id.le2_sv_tv1);
		tv2.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		tv2.setText(word.Wort);
		tv2 = (TextViewAutoResize) findViewById(R.id.le2_sv_tv2);
		tv2.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		tv2.setText(app.getTranslation(word));
		
		final TurnView tv3 = turnView;
		tv3.setWord(word);
		tv3.setResultListener(this.turnViewResultListener);
		// Reactivates the shared TurnView, which the result listener switched off for the previous
		// word.
		tv3.setActive(true);
		
		// now acoustically announce the word, if the questionnaire is activated and voice output is enabled
		if ( isActivated && app.isVoiceActivated() && talkMan!=null ) 
			talkMan.queueJobFromMedia(word, "Wort" + app.getTargetLanguage().toString(), 0);
		
        // In drive mode a word is revealed after challengeSpan and replaced after a further
        // answerSpan, so with the defaults each word lasts 5 + 4 = 9 timer units.
        if (driveMode) {
            final int round = timerRound;
            new SimpleTimer(challengeSpan, new SimpleTimer.SimpleTimerListener() {
                @Override
                public void getCommandRequested(SimpleTimer.SimpleTimerListenerEvent event) {
                    if (round != timerRound) return;
                    challengePageTouched();
                }
            }).start();
        }
	}
	
	
	private void showNextWord(TWord word, int wordcounter, int setSize) {
		if ( word == null )	return ;
		
		// fill in globals
		this.word = word;
		this.wordcounter = wordcounter;
		this.setSize = setSize;
		
		// If a talk is in progress, stop it
		if (talkMan != null && talkMan.isPlaying()) 
			talkMan.stopAll();
				
		
		setWord(word, wordcounter, setSize);
	}

	@Override
	public void stop() {
		// close the PwrLst!
		log.LogMsg("shutting down pwrLst!");
		// Advancing the round makes any pending timer return before it can reach the closed
		// pwrLst.
		timerRound++;
		if ( pwrLst != null )	pwrLst.close();
	}
	
	@Override
	public String getIdentifier() {
		return Learn.identifier;
	}
	
	@Override
	public void activateView() {
		log.LogMsg("activateView(): activate view");
		isActivated = true;
		
		// now acoustically announce the word, if voice output is enabled
		if ( app.isVoiceActivated()  && talkMan!=null ) 
			talkMan.queueJobFromMedia(word, "Wort" + app.getTargetLanguage().toString(), 0);
			
	}
	
	@Override
	public void deActivateView() {
		log.LogMsg("deActivateView(): deactivate view");
		isActivated = false;
		if (talkMan!=null) talkMan.stopAll();
		// Only the next setWord sees this; timers already started for the current round still
		// fire.
		if (driveMode) 
            driveMode = false;
	}
	

	
	@Override
	public void turnOnDriveMode(int challengeSpan, int answerSpan) {
		this.challengeSpan = challengeSpan;
		this.answerSpan = answerSpan;
		driveMode = true;
		
        // setWord starts reveal timers only for words shown later, so this timer covers the word
        // already on screen; if the word changes first, the round check drops it.
        final int round = timerRound;
        new SimpleTimer(this.challengeSpan, new SimpleTimer.SimpleTimerListener() {
            @Override
            public void getCommandRequested(SimpleTimer.SimpleTimerListenerEvent event) {
                if (round != timerRound) return;
                challengePageTouched();
            }
        }).start();
	}
	
	@Override
	public void turnOffDriveMode() {
		driveMode = false;
	}
	
	@Override
	public String getDisplayName() {
		return context.getResources().getString(R.string.questact_learn_name);
	}
	
	@Override
	public int getSetSize() {
		// Learn keeps no hit count or set size for callers, so callers must not ask a Learn view
		// for them.
		throw new IllegalArgumentException("nA for Learn");
	}

	@Override
	public int getCorrectHits() {
		throw new IllegalArgumentException("nA for Learn");
	}
	
	@Override
	public boolean isDriveModeActive() {
		return driveMode;
	}

	@Override
	public String getStateIdentifier() {
		return "without sense";
	}

	@Override
	public boolean isDriveModeSupported() {
		return true;
	}

    class MyTurnViewResultListener implements TurnViewResultListener {

		@Override
		public void getResult(TurnViewResultEvent event) {
			log.LogMsg("event from turnView received");
			// switch off turnview
        	event.getTurnView().setActive(false);
        	
        	// Any result, correct or not, reveals the answer; the TurnView is switched off first
        	// so it stays inactive until setWord shows the next word.
        	challengePageTouched();
		}
    }
}
