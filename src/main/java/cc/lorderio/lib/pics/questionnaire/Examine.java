/*
 * Runs a one-word-at-a-time vocabulary quiz over a noun selection held in a PwrLst. Each word
 * first shows a challenge page; a tap on it or a result from the TurnView reveals the second view
 * with the translation and the ok and not-ok buttons. An answer is recorded in the PwrLst and the
 * next word is fetched, and a null word ends the quiz with a SelectionFinished event. In drive
 * mode, SimpleTimer callbacks reveal the answer after challengeSpan and apply the preferred answer
 * after answerSpan. The shared answerToken counter lets each timer see whether its word was
 * answered or replaced meanwhile.
 */
package cc.lorderio.lib.pics.questionnaire;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.TalkManagerEvent;
import cc.lorderio.lib.TalkManagerEventListener;
import cc.lorderio.lib.TextViewAutoResize;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.comp.turnview.TurnView;
import cc.lorderio.lib.comp.turnview.TurnViewResultEvent;
import cc.lorderio.lib.comp.turnview.TurnViewResultListener;
import cc.lorderio.lib.words.database.DatabaseException;
import cc.lorderio.lib.words.database.PwrLst;
import cc.lorderio.lib.words.words.TWord;

public class Examine extends QuestionnaireBase implements QuestionnaireInterface {
	/**
	 * Created in createView or resumeView; answers, counters, sizes and saved state all go through
	 * it, so getSetSize and saveInstanceState need one of those calls to have run first.
	 */
	private PwrLst pwrLst;
	private View vwFirstView;
	private View vwSecondView;
	/**
	 * Drive-mode delays handed to SimpleTimer: answerSpan runs from reveal to the automatic
	 * answer, and challengeSpan from showing a word to its reveal; turnOnDriveMode replaces both
	 * defaults.
	 */
	private int answerSpan = 4;
	private int challengeSpan = 5;
	private WordApplication app;
	private LogMe log;
	private TurnView turnView;
	private Button bt_ok;
	private Button bt_nok;
	/**
	 * Self reference so the inner talk listener can pass this view as the event source.
	 */
	private Examine examine;
	private boolean driveMode = false;
	/**
	 * Id of the last voice job queued on reveal (the source-language word), matched by
	 * MyTalkListener against talk manager events.
	 */
	private Integer lastId = 0;
	/**
	 * Set only when the selection runs out while a voice is still playing; MyTalkListener fires
	 * SelectionFinished only when this is set and the event's item id equals lastId.
	 */
	private boolean selFinished = false;
	/**
	 * One listener instance is reused and re-registered on the TurnView for every word.
	 */
	private MyTurnViewResultListener turnViewResultListener = new MyTurnViewResultListener();
	/**
	 * Counts only positive button presses; an automatic OK in drive mode records hit_positive
	 * without raising this count.
	 */
	private int correctHits = 0;
	/**
	 * Changed on every ok or nok answer, so a pending answer timer of an answered word does nothing.
	 */
	private int answerToken = 0;
	
	/**
	 * The layout is inflated into this view before initialize, because initialize looks up the
	 * inflated children with findViewById.
	 */
	public Examine(Context context, TalkManager talkMan) {
		super(context, talkMan);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.picsquest_examine, this);
		initialize();
	}

	public Examine(Context context, TalkManager talkMan, AttributeSet attrs) {
		super(context, talkMan);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.picsquest_examine, this);
		initialize();
	}

	protected void initialize() {
		log = new LogMe(getIdentifier());

		log.LogMsg("onCreate(): starting");
		examine = this;
		selFinished = false;
		app = ((WordApplication) context
				.getApplicationContext());

		turnView = (TurnView) findViewById(R.id.le_turnview);
		bt_ok = (Button) findViewById(R.id.le_sv_bt_ok);
		bt_nok = (Button) findViewById(R.id.le_sv_bt_nok);
		vwFirstView = findViewById(R.id.le_firstview);
		vwSecondView = findViewById(R.id.le_secondview);

		// initial visibility of the views
		vwFirstView.setVisibility(View.VISIBLE);
		vwSecondView.setVisibility(View.INVISIBLE);
		// In a layout editor preview, only the views and their visibility are set up; click
		// handlers are not installed.
		if (isInEditMode() == true) {
			return;
		}

		bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				positiveAnswer();
			}
		});

		bt_nok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				negativeAnswer();
			}
		});

		// Tapping the challenge page reveals the answer the same way a TurnView result does.
		vwFirstView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				challengePageTouched();
			}
		});
	}

	@Override
	public boolean createView() {
		/* requesting pwrLst */
		// setting work filter!
		pwrLst = new PwrLst(context,
				CDef.SelectionType.NOUNLIST,
				"",
				app.getTargetLanguage(), app.getSourceLanguage(),
				app.getWorkFilter(), 10, 0, null, getIdentifier());

		if (pwrLst.isSuccess()==false) {
			return false;
		}

		try {
			word = pwrLst.pwr_getcurrentword();
		} catch (DatabaseException e) {
			log.LogMsg("createView(): error while accessing pwrLst");
			e.printStackTrace();
			return false;
		}

		setWord(word, pwrLst.getLinearCounter(), pwrLst.sel_size());
		return true;
	}

	/**
	 * A DatabaseException is only logged and leaves word null, so a read failure ends the quiz
	 * just like an exhausted selection.
	 */
	private void getNextWord() {
		TWord word = null;
		try {
			word = pwrLst.getWord();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		if (word == null) {
			log.LogMsg("getNextWord(): Ende der Selektion erreicht, sende SelectionFinished event");
			// If a voice is still playing it is stopped and selFinished is set; both branches send
			// SelectionFinished at once.
			if (talkMan != null && talkMan.isPlaying()) {
                selFinished=true;
				talkMan.stopAll();
				notifyQuestionnaireEventListener(new QuestionnaireEvent(this,
						QuestionnaireEvent.QuestEvent.SelectionFinished));
			} else {
				notifyQuestionnaireEventListener(new QuestionnaireEvent(this,
						QuestionnaireEvent.QuestEvent.SelectionFinished));
			}
			return;
		}
		showNextWord(word, pwrLst.getLinearCounter(), pwrLst.sel_size());
	}

	/**
	 * Raising answerToken before recording makes any pending drive-mode timer for this word return
	 * without acting.
	 */
	protected void positiveAnswer() {
		log.LogMsg("positiveAnswer(): positive Button Hit");
		answerToken++;
		correctHits++;
		try {
			pwrLst.hit_positive();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		getNextWord();
	}

	/**
	 * Same flow as positiveAnswer, but the answer is recorded as negative and correctHits is not
	 * changed.
	 */
	protected void negativeAnswer() {
		log.LogMsg("negativeAnswer(): negative Button Hit");
		answerToken++;
		try {
			pwrLst.hit_negative();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		getNextWord();
	}

	protected void challengePageTouched() {
		log.LogMsg("challengePageTouched(): challenge Page Touched");
		// Only the first reveal per word acts; later taps, TurnView results or a late reveal timer
		// find the flag cleared and do nothing.
		if (isChallengePage() == true) {
			isChallengePage = false;
			vwSecondView.setVisibility(View.VISIBLE);
			// The target-language voice is queued before the source-language voice; the id of the
			// second is kept in lastId, since it finishes last.
			if (app.isVoiceActivated() && talkMan != null) { // play the voices!
				talkMan.queueJobFromMedia(word,
						"Wort" + app.getTargetLanguage().toString(), 0);
				TalkManager.TalkItemFromMedia item =  talkMan.queueJobFromMedia(word,
						"Wort" + app.getSourceLanguage().toString(), 0);
				lastId = item.getId();
				log.LogMsg("queude item with id " + item.getId());
			}
			if (driveMode == true) {
				// After answerSpan, unless the word was answered meanwhile, the preferred action is
				// applied. "NOACTION" records neutral, "OK" records positive and "NOTOK" not known
				// (one level down, not below 1). The next word is then fetched.
				final int token = answerToken;
				new SimpleTimer(answerSpan,
						new SimpleTimer.SimpleTimerListener() {
							@Override
							public void getCommandRequested(
									SimpleTimer.SimpleTimerListenerEvent e) {
								// The token differs once the word was answered by a button,
								// replaced, or the view was stopped, so a stale timer is
								// discarded.
								if (token != answerToken) {
									return;
								}
								if (app.prefDriveModeDesiredAction().equals(
										"NOACTION")) {
									pwrLst.hit_neutral();
								} else if (app.prefDriveModeDesiredAction()
										.equals("OK")) {
									try {
										pwrLst.hit_positive();
									} catch (DatabaseException e1) {
										e1.printStackTrace();
									}
								} else if (app.prefDriveModeDesiredAction()
										.equals("NOTOK")) {
									try {
										pwrLst.hit_negativeStepDown();
									} catch (DatabaseException e1) {
										e1.printStackTrace();
									}
								}
								getNextWord();
							}
						}).start();
			}
		}
	}

	/**
	 * A null word leaves the current display and state unchanged.
	 */
	private void setWord(TWord word, int wordcounter, int setsize) {
		if (word == null) {
			return;
		}
		vwSecondView.setVisibility(View.INVISIBLE);
		isChallengePage = true;
		// Bumping the token here invalidates every timer started for the previous word, so they
		// cannot reveal or answer the new one.
		answerToken++;
		this.word = word;
		this.wordcounter = wordcounter;
		this.setSize = setsize;
		TextView tv = (TextView) findViewById(R.id.le_top);
		if (tv != null) {
			tv.setText(Integer.toString(this.wordcounter) + "/"
					+ Integer.toString(setsize));
		}
		
		tv = (TextView) findViewById(R.id.le_meis);
		if (tv != null) {
			tv.setText("Level "+word.level);
		}

		TextViewAutoResize textView = (TextViewAutoResize) findViewById(R.id.le_sv_tv1);
		textView.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		textView.setText(word.Wort);
		textView = (TextViewAutoResize) findViewById(R.id.le_sv_tv2);
		textView.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		textView.setText(app.getTranslation(word));
		turnView.setWord(word);
		turnView.setResultListener(turnViewResultListener);
		
		// Only an activated view speaks the word; activateView speaks it later for a word set
		// while inactive.
		if (isActivated == true && app.isVoiceActivated() && talkMan != null) { // play the voices!
			talkMan.queueJobFromMedia(word,
					"Wort" + app.getTargetLanguage().toString(), 0);
		}
		// The reveal timer captures the token of this word, so it fires challengePageTouched only
		// if the word is still unanswered and unreplaced.
		if (driveMode == true) {
			final int token = answerToken;
			new SimpleTimer(challengeSpan,
					new SimpleTimer.SimpleTimerListener() {
						@Override
						public void getCommandRequested(SimpleTimer.SimpleTimerListenerEvent e) {
								if (token != answerToken) return;
								challengePageTouched();
						}
					}).start();
		}
	}


	/**
	 * Cuts off any voice still playing from the previous word before setWord queues the new one.
	 */
	private void showNextWord(TWord word, int wordcounter, int setsize) {
		if (word == null) {
			return;
		}

		this.word = word;
		this.wordcounter = wordcounter;
		this.setSize = setsize;

		if (talkMan != null && talkMan.isPlaying() == true) {
			talkMan.stopAll();
		}
		setWord(word, wordcounter, setsize);
	}

	@Override
	public void stop() {
		log.LogMsg("shutting down pwrLst!");
		answerToken++;
		if (pwrLst != null) {
			pwrLst.close();
		}
	}

	@Override
	public void saveInstanceState(Bundle outState) {
		outState.putString(getIdentifier() + "StateIdentifier", getStateIdentifier());
		pwrLst.saveState(outState);
	}

	@Override
	public boolean resumeView(Bundle inState) {
		pwrLst = PwrLst.resumePwrLst(context, inState, app.getWorkFilter(), getIdentifier());
		try {
			word = pwrLst.pwr_getcurrentword();
		} catch (DatabaseException e) {
			log.LogMsg("error while resuming pwrLst");
			e.printStackTrace();
			return false;
		}
		if (word == null) {
			return false;
		}
		wordcounter = pwrLst.getLinearCounter();
		setSize = pwrLst.sel_size();
		setWord(word, wordcounter, setSize);
		return true;
	}

	@Override
	public void activateView() {
		isActivated = true;
		if (app.isVoiceActivated() && talkMan != null) { // play the voices!
			talkMan.queueJobFromMedia(word,
					"Wort" + app.getTargetLanguage().toString(), 0);
		}
	}

	@Override
	public void deActivateView() {
		log.LogMsg("deActivateView(): deactivate view");
		isActivated = false;
		if (talkMan != null) {
			talkMan.stopAll();
		}
	}

	@Override
	public void turnOnDriveMode(int challengeSpan, int answerSpan) {
		this.challengeSpan = challengeSpan;
		this.answerSpan = answerSpan;
		driveMode = true;
		final int token = answerToken;
		new SimpleTimer(this.challengeSpan, new SimpleTimer.SimpleTimerListener() {
			@Override
			public void getCommandRequested(SimpleTimer.SimpleTimerListenerEvent e) {
				if (token != answerToken) return;
				challengePageTouched();
			}
		}).start();
	}

	@Override
	public void turnOffDriveMode() {
		driveMode = false;
	}

	@Override
	public boolean isDriveModeSupported() {
		return true;
	}
	
	@Override
	public String getDisplayName() {
		return context.getResources().getString(R.string.questact_examine_name);
	}

	@Override
	public int getSetSize() {
		return pwrLst.sel_size();
	}	
	
	@Override
	public int getCorrectHits() {
		return correctHits;
	}	
	
	@Override
	public boolean isDriveModeActive() {
		return driveMode;
	}
	
	@Override
	public String getIdentifier() {
		return "EXAMINE";
	}
	
	@Override
	public String getStateIdentifier() {
		return "without sense";
	}
	
	/**
	 * Sends SelectionFinished when the last queued voice of the final word reports an event after
	 * the selection ran out.
	 */
	class MyTalkListener implements TalkManagerEventListener {
		@Override
		public void getResult(TalkManagerEvent e) {
			log.LogMsg("MyTalkListener: " + e.getTalkItem().getId() + ", event: "
					+ e.getTalkManEvent().toString());
			if (lastId.equals(e.getTalkItem().getId()) && selFinished == true) {
				notifyQuestionnaireEventListener(new QuestionnaireEvent(examine,
						QuestionnaireEvent.QuestEvent.SelectionFinished));
			}
		}
	}
	
	/**
	 * A TurnView result reveals the answer page for the current word.
	 */
	class MyTurnViewResultListener implements TurnViewResultListener {
		@Override
		public void getResult(TurnViewResultEvent event) {
			log.LogMsg("event from turnView received");
			challengePageTouched();
		}
	}	
}
