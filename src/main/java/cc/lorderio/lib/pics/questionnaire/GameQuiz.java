package cc.lorderio.lib.pics.questionnaire;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Picture quiz: one word is shown in text, and four tiles hold that word plus three other words,
 * shuffled. Tapping the matching tile scores it and moves on to the next word after a short delay.
 */
public class GameQuiz extends QuestionnaireBase implements QuestionnaireInterface {
	

	private PwrLst 		pwrLst;
	
	private LogMe		log;
	private GridView 	gridView;
	private WordApplication app;
	/**
	 * Tiles for the current word in grid order. They are rebuilt on every word, so the grid
	 * position equals the list index.
	 */
	private ArrayList<TurnView> turnViews = new ArrayList<TurnView>();
	private MyTurnViewResultListener turnViewResultListener = new MyTurnViewResultListener();
	/**
	 * Set once the correct tile is tapped and cleared when the delay ends. While it is set, wrong
	 * taps are ignored, so they cannot clear firstHit after the answer.
	 */
	private boolean hitPositive = false;
	private ArrayList<TWord> wordPool;
	private ImageAdapter	imageAdapter;
	/**
	 * True until the first wrong tap on the current word. It decides between hit_positive and
	 * hit_neutral.
	 */
	private boolean firstHit = true;
	/**
	 * Counts only words whose first tap was correct.
	 */
	private int correctHits = 0;
	private boolean playSounds = true;

	/**
	 * Set on stop, so that a pending timer fetches no word from the closed list.
	 */
	private boolean stopped = false;

	public GameQuiz(Context context, TalkManager talkMan) {
		super(context, talkMan);
		
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.picsquest_gamequiz, this);
        
		initialize();
	}

	public GameQuiz(Context context, TalkManager talkMan, AttributeSet attrs) {
		super(context, talkMan);
	
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.picsquest_gamequiz, this);
		
		initialize();
	}

	protected void initialize() {
		log = new LogMe("Quiz","Quiz");
		log.LogMsg("OnCreate: Beginn");
		
		SharedPreferences defPref = PreferenceManager.getDefaultSharedPreferences(context);
		playSounds = defPref.getBoolean("prefPicPlaySounds", true);
		
		app = (WordApplication) context.getApplicationContext();
		gridView = (GridView) findViewById(R.id.ga_quiz_gridview);
		
		imageAdapter = new ImageAdapter();
		gridView.setAdapter(imageAdapter);
		// The tile list is still empty here, so the grid shows nothing until setWord fills it.
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean createView() {
		pwrLst = new PwrLst(context,CDef.SelectionType.NOUNLIST, "", app.getTargetLanguage(), app.getSourceLanguage(), app.getWorkFilter(), 10, 0,
					null, getIdentifier() );
		
		// abort, if the PwrLst was not opened
		if (!pwrLst.isSuccess()) {
			return false;
		}
		
		try {
			TWord word = pwrLst.getWord();
			
			ArrayList<TWord> wordPool = pwrLst.getRandomWordsFromWordPool(3);	// 4 words on a page
			if (wordPool==null) {
				return false;
			}
			setWordPool(wordPool);
			setWord(word, pwrLst.sel_position(), pwrLst.sel_size());
		} catch (DatabaseException e) {
			log.LogMsg(e.getLocalizedMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Both an ended selection and a null distractor pool end the quiz with SelectionFinished. A
	 * DatabaseException is only logged, and the current word stays on screen.
	 */
	private void getNextWord() {
		try {
			TWord word = pwrLst.getWord();
			if (word == null) {
				QuestionnaireEvent event = new QuestionnaireEvent(this, QuestionnaireEvent.QuestEvent.SelectionFinished) ;
				super.notifyQuestionnaireEventListener(event);
				return ;
			}
			pwrLst.debugInfo(log);
			
			ArrayList<TWord> wordPool = pwrLst.getRandomWordsFromWordPool(3);	// 4 words on a page
			if (wordPool==null) {
				QuestionnaireEvent event = new QuestionnaireEvent(this, QuestionnaireEvent.QuestEvent.SelectionFinished) ;
				super.notifyQuestionnaireEventListener(event);
				return ;
			}
			
			setWordPool(wordPool);
			showNextWord(word, pwrLst.sel_position(), pwrLst.sel_size());
			return;
		} catch (DatabaseException e) {
			log.LogMsg(e.getLocalizedMessage());
			return;
		}
	}

	/**
	 * Builds this.wordPool into tiles, so setWordPool must run first. Also resets the first-tap
	 * scoring for the new word.
	 */
	private void setWord(TWord word, int wordcounter, int setSize) {
		if ( word == null )	return ;
		
		pwrLst.debugInfo(this.log);
		firstHit = true;
		// fill in globals
		this.word = word;
		this.wordcounter = wordcounter;
		this.setSize = setSize;
		
		TextViewAutoResize tvWord = (TextViewAutoResize) findViewById(R.id.ga_quiz_tv_word);
		tvWord.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		
		// set the word text of the TextView
		tvWord.setText(word.Wort);
		
		// we have a pool of turnviews, add the word to the pool
		turnViews.clear();
		TurnView tvWordTurn = new TurnView(context);
		tvWordTurn.setWord(word);
		tvWordTurn.setPlaySound(playSounds);
		tvWordTurn.setResultListener(turnViewResultListener);;
		turnViews.add(tvWordTurn);

		// now add the words from the wordPool to the pool of turnviews
		long seed = System.nanoTime();
		// This only reorders the distractors, and it does so in the caller's list. The shuffle of
		// turnViews below is what puts the correct tile at a random position.
		Collections.shuffle(wordPool, new Random(seed));
		for (TWord w : wordPool) {
			TurnView tv = new TurnView(context);
			tv.setWord(w);
			tv.setPlaySound(playSounds);
			tv.setResultListener(turnViewResultListener);;
			turnViews.add(tv);
		}
		// finally, shuffle them again!
		seed = System.nanoTime();
		Collections.shuffle(turnViews, new Random(seed));
		
		// now acoustically announce the word, if the questionnaire is activated and voice output is enabled
		if ( isActivated && app.isVoiceActivated() && talkMan!=null ) {
			talkMan.queueJobFromMedia(word, "Wort" + app.getTargetLanguage().toString(), 0);
		}
		// Makes the grid call getView again for the new tiles.
		imageAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Unlike setWord, this also announces the word when the view is not activated.
	 */
	private void showNextWord(TWord word, int wordcounter, int setSize) {
		if ( word == null )	return ;
		
		// fill in globals
		this.word = word;
		this.wordcounter = wordcounter;
		this.setSize = setSize;
		
		// If a talk is in progress, stop it
		if (talkMan!=null && talkMan.isPlaying()) 
			talkMan.stopAll();
				
		// now acoustically announce the word, if voice output is enabled (setWord announces it when activated)
		if ( !isActivated && app.isVoiceActivated() && talkMan!=null ) 
			talkMan.queueJobFromMedia(this.word, "Wort" + app.getTargetLanguage().toString(), 0);
		
		// attach a fresh adapter to the grid
		imageAdapter = new ImageAdapter();
		// A fresh adapter is needed because getView returns a recycled view unchanged. Keeping the
		// old adapter could leave last word's TurnViews in the grid.
		gridView.setAdapter(imageAdapter);
		setWord(word, wordcounter, setSize);
	}
	
	private void setWordPool(ArrayList<TWord> wordPool) {
		this.wordPool = wordPool;
	}
	

	@Override
	public void stop() {
		// close the PwrLst!
		log.LogMsg("shutting down pwrLst!");
		stopped = true;
		if ( pwrLst != null )	pwrLst.close();
	}

	@Override
	public void saveInstanceState(Bundle savedInstanceState) {
		// save the state identifier first!
		savedInstanceState.putString(getIdentifier() + "StateIdentifier", getStateIdentifier());
		
		// Needs pwrLst from createView or resumeView. Before either, it is null.
		pwrLst.saveState(savedInstanceState);
	}

	@Override
	public boolean resumeView(Bundle savedInstanceState) {
		// Resumes the same current word but draws new random distractors, so the tiles can differ
		// after a restore.
		pwrLst = PwrLst.resumePwrLst(context, savedInstanceState, app.getWorkFilter(), getIdentifier());
		
		TWord word;
		try {
			word = pwrLst.pwr_getcurrentword();
			ArrayList<TWord> wordPool = pwrLst.getRandomWordsFromWordPool(3);		// 4 words on a page
			if (wordPool==null) {
				return false;
			}
			setWordPool(wordPool);
			setWord(word, pwrLst.sel_position(), pwrLst.sel_size());
		} catch (DatabaseException e) {
			log.LogMsg(e.getLocalizedMessage());
			return false;
		}
		return true;
	}

	@Override
	public void activateView() {
		isActivated = true;	
		// now acoustically announce the word, if voice output is enabled
		if ( app.isVoiceActivated() && talkMan!=null ) 
			talkMan.queueJobFromMedia(word, "Wort" + app.getTargetLanguage().toString(), 0);
	}

	@Override
	public void deActivateView() {
		log.LogMsg("deActivateView(): deactivate view");
		isActivated = false;
		if (talkMan!=null) talkMan.stopAll();
	}

	@Override
	public boolean isDriveModeActive() {
		return false;
	}

	@Override
	public boolean isDriveModeSupported() {
		return false;
	}
	
	@Override
	public void turnOnDriveMode(int challengeSpan, int answerSpan) {
		// do nothing, the quiz has no drive mode
	}

	@Override
	public void turnOffDriveMode() {
		// do nothing, the quiz has no drive mode
	}

	@Override
	public String getDisplayName() {
		return context.getResources().getString(R.string.questact_quiz_name);
	}

	@Override
	public int getSetSize() {
		// Valid only after createView or resumeView has set pwrLst.
		return pwrLst.sel_size();
	}

	@Override
	public int getCorrectHits() {
		return correctHits;
	}
	
	@Override
	public String getIdentifier() {
		return "QUIZ";
	}
	
	@Override
	public String getStateIdentifier() {
		return "without sense";
	}

    public class ImageAdapter extends BaseAdapter {
       
    	
    	public int getCount() {
            return turnViews.size();
        }

        public Object getItem(int position) {
            // Returns the position, not the word or the tile.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position gets its own tile from turnViews, also when a recycled view comes in.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            return turnViews.get(position);
        }
    }
    	
    
    // the correct-hit score is increased only if the first tap was correct
    class MyTurnViewResultListener implements TurnViewResultListener {

		@Override
		public void getResult(TurnViewResultEvent event) {
			log.LogMsg("event from turnView received");
			// Compares by Key, so a distractor with the same key as the current word also counts
			// as correct.
			if ( event.getWord().Key.equals(word.Key)) {
				hitPositive = true;
				event.getTurnView().turnToCorrect();
				// Disabling the correct tile keeps a second tap from scoring again.
				event.getTurnView().setActive(false);
				try {
					if ( firstHit )		{	
						correctHits++;
						pwrLst.hit_positive();
					} else {
						pwrLst.hit_neutral();
					}
				} catch (DatabaseException e) {
					e.printStackTrace();
				}
				log.LogMsg("starting timer");
				
				// The delay leaves the correct tile visible before the next word replaces the
				// grid.
				new SimpleTimer(2, new SimpleTimer.SimpleTimerListener() {
					@Override
					public void getCommandRequested(
							SimpleTimer.SimpleTimerListenerEvent event) {
						if (stopped) return;
						hitPositive = false;
						getNextWord();
					}
				}).start();
				
			} else if ( !hitPositive) {	
				// only hits that are not positive yet
				if ( playSounds )	{
					event.getTurnView().getSoundManager().playSound(4);
				}
				// Any wrong tap before the correct one downgrades this word from hit_positive to
				// hit_neutral.
				firstHit = false;
			}
		}
    }

}
