/*
 * A full-width FrameLayout card that shows one word either behind a covered view (challenge) or as
 * an uncovered view (answer or info), and reads out its speak items through TalkManager. The mode
 * given to the constructor sets the first state and whether the card starts covered.
 * turnChallengePage stops speech, notifies the challenge listener and fades covered into
 * uncovered; the fade's end calls readOut. readOut queues every speak item in order, or skips
 * speech when voice is off, and ends in pageIsPrepared. pageIsPrepared sets ANSWER or INFO and
 * notifies the state listener once, then drops it. The view fields and speakItems are protected
 * and never assigned here; they stay null or empty unless a subclass sets them.
 */
package cc.lorderio.lib.words.questionnaire;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.TalkManagerEvent;
import cc.lorderio.lib.TalkManagerEventListener;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.animation.AnimationHelper;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;

public class NuggetBase extends FrameLayout {
	/**
	 * Read in list order by readOutStraight; the last entry decides when pageIsPrepared fires.
	 */
	protected ArrayList<SpeakItem> speakItems = new ArrayList<SpeakItem>();

	/**
	 * Holds the pause passed as the last argument to the TalkManager queue calls. A plain
	 * SpeakItem matches neither branch in the speak methods, so it queues nothing and, if last,
	 * calls no pageIsPrepared.
	 */
	public class SpeakItem {
		private int pauseAfter = 0;

		public SpeakItem(int pauseAfter) {
			this.pauseAfter = pauseAfter;
		}

		public int getPauseAfter() {
			return pauseAfter;
		}
	}

	/**
	 * textToSpeak is rewritten in place by the speak methods, so "a|b" becomes "a, b" for this and
	 * every later readOut.
	 */
	public class SpeakItemTTS extends SpeakItem {
		private TalkManager.Language language;
		private String textToSpeak;

		public SpeakItemTTS(String textToSpeak, TalkManager.Language language) {
			this(textToSpeak, language, 0);
		}

		public SpeakItemTTS(String textToSpeak, TalkManager.Language language, int pauseAfter) {
			super(pauseAfter);
			this.textToSpeak = textToSpeak;
			this.language = language;
		}

		public String getTextToSpeak() {
			return this.textToSpeak;
		}

		public TalkManager.Language getLanguage() {
			return this.language;
		}
	}

	/**
	 * The identifier is queued together with the current word through queueJobFromMedia.
	 */
	public class SpeakItemMedia extends SpeakItem {
		public SpeakItemMedia(String identifier) {
			this(identifier, 0);

		}

		public SpeakItemMedia(String identifier, int pauseAfter) {
			super(pauseAfter);
			this.identifier = identifier;
		}

		public String getIdentifier() {
			return this.identifier;
		}

		private String identifier;
	}

	public enum SpeakType {
		MEDIA, TTS
	}

	protected View rootView;
	protected NuggetState nuggetState;
	protected View persistenButtonBarView;
	/**
	 * Shown in ANSWER and after turnChallengePage; hidden while the card is covered.
	 */
	protected View uncovered;
	/**
	 * Shown in CHALLENGE; setState does nothing while this or uncovered is null.
	 */
	protected View covered;
	protected Context context;
	protected TWord word;
	protected WordApplication app;
	protected TalkManager talkMan;

	protected ArrayList<View> titleViews = new ArrayList<View>();
	protected TextView titleView = null;

	/**
	 * Fixed at construction; isCoveredOnStartup derives from it.
	 */
	private final NuggetMode nuggetMode;

	private LogMe log = new LogMe("Nugget");

	private OnResultListener resultListener;
	private OnChallengeListener challengeListener;
	private NuggetStateListener nuggetStateListener;

	/**
	 * Passed to the fade in turnChallengePage; the default set in the constructor calls readOut
	 * when the fade ends.
	 */
	private Animation.AnimationListener challengeAnimationListener;

	public enum NuggetState {
		CHALLENGE, ANSWER, INFO
	}

	public NuggetBase(Context context, TalkManager talkMan, TWord word, NuggetMode nuggetMode) {
		super(context);
		android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);
		setLayoutParams(lp);

		this.context = context;
		this.talkMan = talkMan;
		this.word = word;
		// The application context must be a WordApplication, or this cast throws
		// ClassCastException.
		this.app = (WordApplication) context.getApplicationContext();

		this.nuggetMode = nuggetMode;
		this.log.LogMsg(this.toString());
		// SELFDECISIVE leaves nuggetState null until setWord, setState, turnChallengePage or
		// pageIsPrepared sets it.
		switch (nuggetMode) {
		case QESTIONNAIRE:
			this.nuggetState = NuggetState.CHALLENGE;
			break;
		case INFO:
			this.nuggetState = NuggetState.INFO;
			break;
		case SELFDECISIVE:
			break;

		}
		setChallengeAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				readOut();
			}
		});

	}

	/**
	 * Covered modes (QESTIONNAIRE, SELFDECISIVE) show covered and reset the state to CHALLENGE;
	 * INFO shows uncovered and keeps the state. INVISIBLE keeps the hidden view's layout space.
	 */
	public void setWord(TWord word) {
		this.word = word;
		if (isCoveredOnStartup()) {
			if (covered != null) {
				covered.setVisibility(View.VISIBLE);
			}
			if (uncovered != null) {
				uncovered.setVisibility(View.INVISIBLE);
			}

			this.nuggetState = NuggetState.CHALLENGE;
		} else {
			if (covered != null) {
				covered.setVisibility(View.INVISIBLE);
			}
			if (uncovered != null) {
				uncovered.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * With voice off nothing is spoken, but pageIsPrepared still runs so the state listener is
	 * notified.
	 */
	public void readOut() {
		if (app.isVoiceActivated()) {
			readOutStraight();
		} else {
			pageIsPrepared();
		}
	}

	protected void readOutStraight() {
		// speakItems starts as an empty list. An empty list speaks nothing and is marked
		// prepared right away.
		if (speakItems == null || speakItems.isEmpty()) {
			/*
			 * Nuggets without speak items are marked as prepared right away,
			 * otherwise they would never leave the not prepared state.
			 */
			pageIsPrepared();
			return;
		}
		/*
		 * Find the last SpeakItem.
		 */
		SpeakItem spi = null;
		for (SpeakItem i : speakItems) {
			spi = i;
		}
		/*
		 * Send the SpeakItems to the TalkManager one by one; the last one is
		 * sent with a listener that marks the page as prepared.
		 */
		for (SpeakItem i : speakItems) {
			// Matching is by identity, so if the last object also appears earlier in the list,
			// that earlier entry also goes through speakLastSpeakItem and can fire pageIsPrepared
			// early.
			if (i == spi) {
				speakLastSpeakItem(i);
				continue;
			}
			speakSpeakItem(i);
		}
	}

	/**
	 * Queues without a listener. Nothing is queued when talkMan is null or the text is "-".
	 */
	private void speakSpeakItem(SpeakItem spi) {
		/* Speak Media file. */
		if (spi instanceof SpeakItemMedia) {
			SpeakItemMedia spim = (SpeakItemMedia) spi;
			if (this.talkMan != null) {
				this.talkMan.queueJobFromMedia(word, spim.getIdentifier(), spim.getPauseAfter());
			}
		}

		/* Speak Text via TTS. */
		if (spi instanceof SpeakItemTTS) {
			SpeakItemTTS spitts = (SpeakItemTTS) spi;

			/*
			 * Skip the '-' placeholder used when no translation is available.
			 */
			if (this.talkMan != null && !spitts.textToSpeak.equals("-")) {
				/*
				 * Replace any "|" separator inside the string with a comma
				 * followed by a space for a better intonation.
				 */
				if (spitts.textToSpeak.contains("|")) {
					spitts.textToSpeak = spitts.textToSpeak.replace("|", ", ");
				}
				this.talkMan.queueJobFromTTS(spitts.textToSpeak, spitts.getLanguage(), spitts.getPauseAfter());
			}
		}
	}

	/**
	 * Every Media or TTS path reaches pageIsPrepared: through the TalkManager callback, or
	 * directly when talkMan is null or the text is "-".
	 */
	private void speakLastSpeakItem(SpeakItem spi) {
		/* Speak Media file. */
		if (spi instanceof SpeakItemMedia) {
			SpeakItemMedia spim = (SpeakItemMedia) spi;
			if (this.talkMan != null) {
				this.talkMan.queueJobFromMedia(word, spim.getIdentifier(), spim.getPauseAfter(),
						new TalkManagerEventListener() {
							@Override
							public void getResult(TalkManagerEvent event) {
								pageIsPrepared();
							}
						});
			} else {
				pageIsPrepared();
			}
		}

		/* Speak Text via TTS. */
		if (spi instanceof SpeakItemTTS) {
			SpeakItemTTS spitts = (SpeakItemTTS) spi;

			if (this.talkMan != null) {
				/*
				 * Skip the '-' placeholder used when no translation is
				 * available.
				 */
				if (!spitts.textToSpeak.equals("-")) {
					/*
					 * Replace any "|" separator inside the string with a
					 * comma followed by a space for a better intonation.
					 */
					if (spitts.textToSpeak.contains("|")) {
						spitts.textToSpeak = spitts.textToSpeak.replace("|", ", ");
					}
					this.talkMan.queueJobFromTTS(spitts.textToSpeak, spitts.getLanguage(), spitts.getPauseAfter(),
							new TalkManagerEventListener() {
								@Override
								public void getResult(TalkManagerEvent event) {
									pageIsPrepared();
								}
							});
				} else {
					pageIsPrepared();
				}
			} else {
				pageIsPrepared();
			}
		}
	}

	public boolean isChallengePage() {
		if (this.nuggetState == NuggetState.CHALLENGE) {
			return (true);
		}
		return false;
	}

	/**
	 * The state changes before the challenge listener runs, so isChallengePage is already false
	 * there. stopAll ends queued speech before the fade, whose end calls readOut for the new side.
	 */
	public void turnChallengePage() {
		if (isCoveredOnStartup()) {
			this.nuggetState = NuggetState.ANSWER;
		} else {
			this.nuggetState = NuggetState.INFO;
		}
		if (talkMan != null) {
			this.talkMan.stopAll();
		}
		notifyChallengeListener(new OnChallengeEvent(this, true));
		AnimationHelper.exchangeViewsFade(this.covered, this.uncovered, 400,
				challengeAnimationListener);
	}

	/**
	 * The state listener is one-shot: after this call, a later readOut notifies nobody until
	 * setNuggetStateListener is called again.
	 */
	protected void pageIsPrepared() {
		if (isCoveredOnStartup()) {
			this.nuggetState = NuggetState.ANSWER;
		} else {
			this.nuggetState = NuggetState.INFO;
		}
		log.LogMsg(this.toString() + ": pageIsPrepared(): notifying NuggetStateListener");
		notifyNuggetStateListener(new NuggetStateEvent(this, this.nuggetState));
		removeNuggetStateListener();
	}

	/**
	 * INFO only stores the state and leaves visibility as it is.
	 */
	public void setState(NuggetState nuggetState) {
		if (covered == null) {
			return;
		}
		if (uncovered == null) {
			return;
		}

		this.nuggetState = nuggetState;
		switch (nuggetState) {
		case CHALLENGE:
			if (covered != null) {
				covered.setVisibility(View.VISIBLE);
			}
			if (uncovered != null) {
				uncovered.setVisibility(View.INVISIBLE);
			}
			break;
		case ANSWER:
			if (covered != null) {
				covered.setVisibility(View.INVISIBLE);
			}
			if (uncovered != null) {
				uncovered.setVisibility(View.VISIBLE);
			}
			break;
		case INFO:
			/*
			 * Nothing to change in information mode.
			 */
			break;

		}
	}

	/**
	 * Ignored when no titleView has been set.
	 */
	public void setTitle(String title) {
		if (this.titleView == null) {
			return;
		}
		this.titleView.setText(title);
	}

	public void titlesHide() {
		// titleViews starts empty, so this does nothing until a subclass adds views.
		for (View v : titleViews) {
			v.setVisibility(View.GONE);
		}
	}

	public void titlesShow() {
		for (View v : titleViews) {
			v.setVisibility(View.VISIBLE);
		}
	}

	public NuggetState getState() {
		return this.nuggetState;
	}

	public View getView() {
		return this.rootView;
	}

	public void setShowPersistenButtonBarPlaceHolder(boolean show) {
		if (this.persistenButtonBarView == null) {
			return;
		}
		if (show) {
			this.persistenButtonBarView.setVisibility(View.VISIBLE);
		} else {
			// GONE also frees the placeholder's layout space.
			this.persistenButtonBarView.setVisibility(View.GONE);
		}
	}

	protected void setChallengeAnimationListener(Animation.AnimationListener challengeAnimationListener) {
		this.challengeAnimationListener = challengeAnimationListener;
	}

	public void setResultListener(OnResultListener listener) {
		this.resultListener = listener;
	}

	public void removeResultListener() {
		this.resultListener = null;
	}

	protected void notifyResultListener(OnResultEvent event) {
		if (this.resultListener != null) {
			this.resultListener.onResult(event);
		}
	}

	public void setChallengeListener(OnChallengeListener listener) {
		this.challengeListener = listener;
	}

	public void removeChallengeListener() {
		this.challengeListener = null;
	}

	public void notifyChallengeListener(OnChallengeEvent event) {
		if (this.challengeListener != null) {
			this.challengeListener.onChallenge(event);
		}
	}

	public void setNuggetStateListener(NuggetStateListener listener) {
		this.nuggetStateListener = listener;
	}

	public void removeNuggetStateListener() {
		this.nuggetStateListener = null;
	}

	public void notifyNuggetStateListener(NuggetStateEvent event) {
		if (this.nuggetStateListener != null) {
			this.nuggetStateListener.getEvent(event);
		}
	}

	public enum NuggetMode {
		QESTIONNAIRE, INFO, SELFDECISIVE
	}

	/**
	 * Only INFO starts uncovered; SELFDECISIVE and any other mode start covered.
	 */
	public boolean isCoveredOnStartup() {
		switch (this.nuggetMode) {
		case QESTIONNAIRE:
			return true;
		case INFO:
			return false;
		case SELFDECISIVE:
			return true;
		default:
			return true;
		}
	}

	/**
	 * Returns false for every mode, including SELFDECISIVE.
	 */
	public boolean isSelfDecisive() {
		return false;
	}
}
