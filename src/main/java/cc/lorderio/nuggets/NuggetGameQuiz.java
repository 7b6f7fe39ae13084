/*
 * Runs a picture-less quiz card in which a grid shows the target word and a list of other words as
 * turnable tiles in random order. A tile tap reaches MyTurnViewWrdsResultListener, which compares
 * word keys. A wrong tap reports a failed result, and the correct tap calls turnChallengePage.
 * That method moves the nugget to ANSWER, speaks the word in the source language and turns the
 * correct tile. When the turn finishes it reports a result that depends on whether the correct
 * tile was the first tap. pageIsPrepared() is called once, by whichever finishes first: the speech
 * callback or the turn animation.
 */
package cc.lorderio.nuggets;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cc.lorderio.R;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.TalkManagerEvent;
import cc.lorderio.lib.TalkManagerEventListener;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.comp.wrdsturnview.OnTurnViewWrdsResultEvent;
import cc.lorderio.lib.comp.wrdsturnview.OnTurnViewWrdsResultListener;
import cc.lorderio.lib.comp.wrdsturnview.OnTurnViewWrdsTurnIsFinishedEvent;
import cc.lorderio.lib.comp.wrdsturnview.OnTurnViewWrdsTurnIsFinishedListener;
import cc.lorderio.lib.comp.wrdsturnview.TurnViewWrds;
import cc.lorderio.lib.words.questionnaire.Nugget;
import cc.lorderio.lib.words.questionnaire.NuggetBase;
import cc.lorderio.lib.words.questionnaire.OnChallengeEvent;
import cc.lorderio.lib.words.questionnaire.OnResultEvent;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class NuggetGameQuiz extends NuggetBase implements Nugget {

	private LogMe log;
	private boolean isactivated = false;
	private ArrayList<TurnViewWrds> turnViews = new ArrayList<TurnViewWrds>();
	private MyTurnViewWrdsResultListener turnViewResultListener = new MyTurnViewWrdsResultListener();
	private boolean hitPositive = false;
	private ImageAdapter imageAdapter;
	private TurnViewWrds tvC;
	private GridView gridView;
	private WordApplication app;
	/**
	 * Stays true until the first tap after setWord. It decides which result flags are sent for
	 * both right and wrong answers.
	 */
	private boolean firstHit = true;
	private boolean playSounds = true;
	/**
	 * Guards pageIsPrepared(), because both the speech callback and the turn callback try to call
	 * it.
	 */
	private boolean pageIsPrepared;
	private View rootView;

	public NuggetGameQuiz(Context context, TalkManager talkman) {
		this(context, talkman, new TWord("dummy"));
	}
	
	public NuggetGameQuiz(Context context, TalkManager talkman, TWord w) {
		this(context, talkman, w, (NuggetMode.SELFDECISIVE));
	}

	public NuggetGameQuiz(Context context, TalkManager talkman, TWord w, NuggetMode mode) {
		super(context, talkman, w, mode);
		
		// Read all the GUI elements
		rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nugget_game_quiz, this);

		// Initialization of parent-states
		covered = null;
		uncovered = null;

		// initialize runs before the word is set, so the grid adapter and the sound preference
		// exist before tiles are built.
		initialize();
		setWord(w);
	}
	
		
	protected void initialize() {
		log = new LogMe("NuggetGameQuiz", "NuggetGameQuiz");
		log.LogMsg("OnCreate: Beginn");
		//get preferences
		playSounds  = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefPicPlaySounds", true);
		app = (WordApplication) context.getApplicationContext();
		gridView = (GridView) findViewById(R.id.nu_gamequiz_gridview);
		imageAdapter = new ImageAdapter();
		gridView.setAdapter(imageAdapter);
		imageAdapter.notifyDataSetChanged();
		nuggetState = NuggetState.CHALLENGE;
	}	
   
	/**
	 * The correct tile is built first and the other words follow. Then the whole tile list is
	 * shuffled, so the correct tile's grid position is random. The caller's wordlist is also
	 * shuffled in place. The word is spoken in the target language only after activate() has been
	 * called.
	 */
	public void setWord(TWord w, ArrayList<TWord> wordlist) {
		firstHit = true;
		word = w;
		// Old tiles are dropped because the adapter reads turnViews directly. The notify call at
		// the end makes the grid show the new set.
		turnViews.clear();
		tvC = new TurnViewWrds(context);
		tvC.setWord(w);
		tvC.setPlaySound(playSounds);
		tvC.setResultListener(turnViewResultListener);
		tvC.setShowTitle(false);
		tvC.hidePicture();
		turnViews.add(tvC);
		long seed = System.nanoTime(); 
		Collections.shuffle(wordlist, new Random(seed));
		for (TWord wx : wordlist) {
			TurnViewWrds tvx = new TurnViewWrds(context);
			tvx.setWord(wx);
			tvx.setPlaySound(playSounds);
			tvx.setResultListener(turnViewResultListener);
			tvx.setShowTitle(false);
			tvx.hidePicture();
			turnViews.add(tvx);
		}
		long seed2 = System.nanoTime(); 
		Collections.shuffle(turnViews, new Random(seed2));
		if (isNuggetActivated()) {
			// Speak word if activated
			if (app.isVoiceActivated()) {
				if (talkMan != null) {
					talkMan.queueJobFromMedia(word, "Wort" + app.getTargetLanguage().toString(), 0);
				}
			}
		}
		imageAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void turnChallengePage() {
		nuggetState = NuggetState.ANSWER;
		talkMan.stopAll();
		pageIsPrepared = false;
		notifyChallengeListener(new OnChallengeEvent(this, true));
		
		if (app.isVoiceActivated()) {
			if (talkMan != null) {
				talkMan.queueJobFromMedia(word, "Wort" + app.getSourceLanguage().toString(), 0, new TalkManagerEventListener() {

					@Override
					public void getResult(TalkManagerEvent event) {
						if (pageIsPrepared == false) {
							pageIsPrepared();
							pageIsPrepared = true;
						}
					}
				});
			}
		}
		
		// The turn listener sends (true,true,true) if this was the first tap, otherwise
		// (false,false,true). It then clears firstHit, so a repeated turn reports the second form.
		tvC.turnToCorrect(new OnTurnViewWrdsTurnIsFinishedListener() {
			
			@Override
			public void onTurnIsFinished(OnTurnViewWrdsTurnIsFinishedEvent event) {
				if (firstHit == true) {
					notifyResultListener(new OnResultEvent(NuggetGameQuiz.this,true,true,true));
				}
				else {
					notifyResultListener(new OnResultEvent(NuggetGameQuiz.this,false,false,true));
				}
				firstHit = false;		
				
				if (pageIsPrepared == false) {
					pageIsPrepared();
					pageIsPrepared = true;
				}
			}
		});
		// Makes the correct tile inactive after it has been turned.
		tvC.setActive(false);

	}

	private boolean isNuggetActivated() {
		return isactivated;
	}
	
	/**
	 * Serves the stored tiles themselves and ignores convertView. Each position always shows the
	 * same TurnViewWrds instance, and the count follows turnViews.
	 */
	public class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return turnViews.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return turnViews.get(position);
		}
	}
	
	class MyTurnViewWrdsResultListener implements OnTurnViewWrdsResultListener {

		@Override
		public void onTurnViewResult(OnTurnViewWrdsResultEvent event) {
			log.LogMsg("event from turnView received");
			// Matching is by Key, not by object identity. Any tile whose word has the same key
			// counts as correct.
			if (event.getWord().Key.equals(word.Key)) {
				hitPositive  = true;
				turnChallengePage();
			}
			else if (hitPositive == false ) {
				if (firstHit == true) {
					notifyResultListener(new OnResultEvent(NuggetGameQuiz.this,false,true,false));
				}
				else {
					notifyResultListener(new OnResultEvent(NuggetGameQuiz.this,false,false,false));
					
				}
				if (playSounds) {
					// failure sound
					event.getTurnView().getSoundManager().playSound(4);
				}
			
				firstHit = false;
			}

		}
		
	}


	@Override
	public void setShowTranslation(boolean b) {
		// Ignore
	}


	@Override
	public boolean isSelfDecisive() {
		// Always true, whatever mode the constructor received.
		return true;
	}


	@Override
	public void activate() {
		isactivated=true;
	}


	@Override
	public View getView() {
		return rootView;
	}


	@Override
	public void setShowPersistenButtonBarPlaceHolder(boolean showPersistent) {
	}
	
	@Override
	public void setDriveModeUIOptions(boolean active) {
	}


	@Override
	public void readOut() {
		// not used
		
	}
}
