/*
 * Plays a find-the-pairs memory game over rounds of words taken from a noun selection held in a
 * PwrLst. Each round builds two TurnView cards per word, one showing the picture and one with it
 * hidden, shuffles them and hands them to a GridView through ImageAdapter. The first touched card
 * is held in firstTouched until a second card arrives; equal word keys lock both cards as a pair,
 * otherwise the first card is released. When every pair of a round is found the next batch is
 * fetched, and a null or failing fetch ends the game with SelectionFinished. Saved state holds the
 * keys and types of the round's words, so resumeView can rebuild that round.
 */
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
import cc.lorderio.lib.Helper;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.TalkManager;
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

public class GameFindPairs extends QuestionnaireBase implements
		QuestionnaireInterface {
	private WordApplication app;
	/**
	 * Number of words, and so pairs, per round; each word gives two cards.
	 */
	private int wordsPerRound = 3;
	private LogMe log;
	private PwrLst pwrLst;
	/**
	 * Pairs in the current round; reaching it with correctPairs starts the next round.
	 */
	private int quizSize = 0;
	/**
	 * Set by createView when no words could be fetched, and reported by activateView as
	 * NotEnoughWords.
	 */
	private boolean notEnoughWords = false;
	private int correctPairs = 0;
	private ImageAdapter imageAdapter;
	private GridView gridView;
	/**
	 * Cards in grid order; ImageAdapter reads this field directly, so replacing the list changes
	 * what the grid shows.
	 */
	private ArrayList<TurnView> turnViews = new ArrayList<TurnView>();
	private ArrayList<TWord> wordList = new ArrayList<TWord>();
	private ArrayList<Boolean> showsPicture = new ArrayList<Boolean>();
	/**
	 * The card waiting for its partner, or null while no card is pending.
	 */
	private TurnView firstTouched = null;
	private int correctHits = 0;
	private boolean playSounds = true;
	
	
	public GameFindPairs(Context context, TalkManager talkMan) {
		super(context, talkMan);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.picsquest_gamefindpairs, this);
		initialize();
	}

	public GameFindPairs(Context context, TalkManager talkMan, AttributeSet attrs) {
		super(context, talkMan);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.picsquest_gamefindpairs, this);
		initialize();
	}	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The width (held in iHeight) picks the column count: above 1250 pixels three columns,
		// otherwise two, so a width of 1080 gives 2.
		Integer iHeight = getWidth();
		log.LogMsg("onWindowFocusChanged: " + iHeight.toString());
		int columns = 2;
		if (iHeight > 1250) {
			columns = 3;
		}
		gridView.setNumColumns(columns);
	}
	
	/**
	 * playSounds is read here, once, and passed to every card built in setWords.
	 */
	protected void initialize() {
		log = new LogMe("GameFindPairs");
		log.LogMsg("OnCreate: Beginn");
		SharedPreferences sPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		playSounds = sPrefs.getBoolean("prefPicPlaySounds", true);
		app = ((WordApplication) context
				.getApplicationContext());
		gridView = (GridView) findViewById(R.id.ga_findpairs_gridview);
		// Instance of ImageAdapter Class
		imageAdapter = new ImageAdapter();
		gridView.setAdapter(imageAdapter);
	}

	@Override
	public boolean createView() {
		log.LogMsg("createView()");
		ArrayList<TWord> words = null;
		// setting work filter!		
		log.LogMsg("creating pwrLst");
		pwrLst = new PwrLst(context,
				CDef.SelectionType.NOUNLIST, "",
				app.getTargetLanguage(), app.getSourceLanguage(),
				app.getWorkFilter(), 10, 0, null, getIdentifier());
		if (pwrLst.isSuccess() == false) {
			return false;
		}
		pwrLst.debugInfo(log);
		
		try {
			words = pwrLst.getWords(wordsPerRound);
		} catch (DatabaseException e1) {
			e1.printStackTrace();
			return false;
		}
		if (words==null) {
			notEnoughWords = true;
			return false;
		}
		log.LogMsg("requesting 3 words");
		pwrLst.debugInfo(log);
		setWords(words);
		return true;
	}

	/**
	 * A DatabaseException or a null batch both end the game with SelectionFinished; otherwise a
	 * new round is shown.
	 */
	private void getNextWord() {
		log.LogMsg("getNextWord()");
		ArrayList<TWord> words = null;

		try {
			words = pwrLst.getWords(wordsPerRound);
		} catch (DatabaseException e) {
			e.printStackTrace();
			notifyQuestionnaireEventListener(new QuestionnaireEvent(this,
					QuestionnaireEvent.QuestEvent.SelectionFinished));
			return;
		}

		if (words == null) {
			log.LogMsg("mPool is null, firing QuestEvent.SelectionFinished!");
			notifyQuestionnaireEventListener(new QuestionnaireEvent(this,
					QuestionnaireEvent.QuestEvent.SelectionFinished));
			return;
		}
		log.LogMsg("requesting 3 words");
		pwrLst.debugInfo(log);
		showNextWords(words);
	}

	/**
	 * Hands out the prebuilt cards themselves, ignoring convertView, so each grid position always
	 * shows the card at that index of turnViews.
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

	class MyTurnViewResultListener implements TurnViewResultListener {
		@Override
		public void getResult(TurnViewResultEvent event) {
			log.LogMsg("event from turnView received");
			TurnView temp = event.getTurnView();
			// A second card completes an attempt: both cards of one word share its Key, so a key
			// match is a found pair.
			if (firstTouched != null) {
				if (firstTouched.getWord().Key.equals(
						event.getWord().Key)) {
					// a match!
					temp = event.getTurnView();
					temp.setShaded(false);
					firstTouched.setShaded(false);
					temp.turnToCorrect();
					temp.setActive(false);
					firstTouched.turnToCorrect();
					firstTouched.setActive(false);
					temp.setShaded(false);
					try {
						// The pair counts as a correct hit and the word is upgraded only if both
						// cards report a first hit; a DatabaseException is logged and the pair
						// still counts toward finishing the round.
						if (firstTouched.isFirstHit()==true && temp.isFirstHit()==true) {
							correctHits++;
							pwrLst.upgradeWord(temp.getWord());
						}
					} catch (DatabaseException e) {
						e.printStackTrace();
					}
					correctPairs++;
					// With wordsPerRound 3, the third found pair fetches the next round.
					if (correctPairs==quizSize) {
						getNextWord();
					}
				} else {
					// no match!
					firstTouched.setShaded(false);
					firstTouched.setActive(true);
					temp = event.getTurnView();
					temp.setShaded(false);
					if (playSounds==true) {
						firstTouched.getSoundManager().playSound(4);					
					}
				}
				firstTouched = null;
			} else {
				// first touch!
				firstTouched = event.getTurnView();
				firstTouched.setShaded(true);
				firstTouched.setActive(false);
			}
		}
	}

	/**
	 * Resets the round: pair counters and all three lists are rebuilt from the given words.
	 */
	public void setWords(ArrayList<TWord> words) {
		log.LogMsg("setting " + words.size() + " words");
		correctPairs = 0;
		quizSize = words.size();

		wordList = new ArrayList<TWord>();
		showsPicture = new ArrayList<Boolean>();
		turnViews = new ArrayList<TurnView>();

		// two views per word: one showing the picture, one with the picture hidden
		for (TWord word : words) {
			TurnView view = new TurnView(context);
			view.setWord(word);
			view.setPlaySound(playSounds);
			view.setResultListener(new MyTurnViewResultListener());
			this.turnViews.add(view);
			view = new TurnView(context);
			view.setWord(word);
			view.setPlaySound(playSounds);
			view.hidePicture();
			view.setResultListener(new MyTurnViewResultListener());
			this.turnViews.add(view);
			wordList.add(word);
			showsPicture.add(true);
			showsPicture.add(false);
		}

		// turnViews and showsPicture both hold two entries per word, so shuffles seeded alike give
		// them the same permutation and entry i of showsPicture still describes card i.
		long seed = System.nanoTime();
		Collections.shuffle(turnViews, new Random(seed));
		Collections.shuffle(wordList, new Random(seed));
		Collections.shuffle(showsPicture, new Random(seed));
		// Tells the grid to reload, since getCount and getView read the replaced turnViews list.
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * A fresh adapter is attached before setWords so the grid rebuilds from the new cards of this
	 * round.
	 */
	public void showNextWords(ArrayList<TWord> words) {
		log.LogMsg("showing " + words.size() + " words");
		imageAdapter = new ImageAdapter();
		gridView.setAdapter(imageAdapter);
		setWords(words);
	}

	@Override
	public void stop() {
		log.LogMsg("shutting down pwrLst!");
		if (pwrLst != null) {
			pwrLst.close();
		}
	}

	@Override
	public void saveInstanceState(Bundle outState) {
		outState.putString(getIdentifier() + "StateIdentifier", getStateIdentifier());
        pwrLst.saveState(outState);
        String value = new String();
        for (TWord word: wordList) {
        	// The separator goes only between entries, so an empty wordList stores an empty
        	// string.
        	if (value.isEmpty() == false) {
        		value = value + "|";
        	}
        	value = value + word.Key;
        }
        outState.putString(getIdentifier() + "usedWords", value);
        value = new String();
        for (TWord word: wordList) {
        	if (value.isEmpty() == false) {
        		value = value + "|";
        	}
        	value = value + word.getWordType().toString();
        }
        outState.putString(getIdentifier() + "usedTypes", value);
        outState.putInt(getIdentifier() + "correctHits", correctHits);
	}

	@Override
	public boolean resumeView(Bundle inState) {
		log.LogMsg("resuming pwrLst");
		pwrLst = PwrLst.resumePwrLst(context, inState, app.getWorkFilter(), getIdentifier());
		pwrLst.debugInfo(log);
		ArrayList<String> plainWordList = Helper.createListOutOfString(inState.getString(getIdentifier() + "usedWords"));
		ArrayList<String> typeList = Helper.createListOutOfString(inState.getString(getIdentifier() + "usedTypes"));
		ArrayList<TWord> words = null;
		try {
			words = pwrLst.resumeWords(plainWordList, typeList);
		} catch (DatabaseException e1) {
			e1.printStackTrace();
			return false;
		}
		if (words==null) {
			return false;
		}
		correctHits = inState.getInt(getIdentifier() + "correctHits");
		showNextWords(words);
		return true;
	}

	@Override
	public void activateView() {
		log.LogMsg("activateView(): activate view");
		isActivated = true;
		if (notEnoughWords==true) {
			notifyQuestionnaireEventListener(new QuestionnaireEvent(this, QuestionnaireEvent.QuestEvent.NotEnoughWords));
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
	public void turnOnDriveMode(int challengeLength, int answerLength) {
		// not supported
	}

	@Override
	public void turnOffDriveMode() {
		// not supported
	}

	@Override
	public boolean isDriveModeSupported() {
		return false;
	}

	@Override
	public String getDisplayName() {
		return context.getResources().getString(R.string.questact_findpairs_name);
	}
	
	@Override
	public int getSetSize() {
		// Rounds the selection size down to a multiple of wordsPerRound: 10 words with
		// wordsPerRound 3 give 10 - 1 = 9.
		int noOfRowsOnGA = (pwrLst.sel_size() % wordsPerRound) ;	
		return pwrLst.sel_size() - noOfRowsOnGA;
	}
	
	@Override
	public int getCorrectHits() {
		return correctHits;
	}	
	
	@Override
	public boolean isDriveModeActive() {
		return false;
	}	

	@Override
	public boolean isChallengePage() {
		return false;
	}

	@Override
	public String getIdentifier() {
		return "FINDPAIRS";
	}
	
	@Override
	public String getStateIdentifier() {
		return null;
	}
	
}
