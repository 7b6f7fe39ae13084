/*
 * Keeps a small working list of word entries drawn from a database selection and serves them one
 * at a time for practice. The constructor either builds a fresh selection from the filter
 * (selectionSetCreate, then open, which loads up to pwrLstSize words) or rebuilds the items from a
 * Bundle through loadState. getWord picks a random item and sets int_index. The hit, status and
 * position methods then act on that item and write levels back through DBAdapter. prepare_list
 * refills the current slot with the next selection word, or removes the slot once the selection
 * runs out, so the list shrinks toward empty.
 */
package cc.lorderio.lib.words.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.CDef.LearnMode;
import cc.lorderio.lib.CDef.MemoryType;
import cc.lorderio.lib.CDef.SelectionType;
import cc.lorderio.lib.CDef.SourceLanguage;
import cc.lorderio.lib.CDef.TargetLanguage;
import cc.lorderio.lib.CDef.WordType;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Provides objects from a dynamic set of data.
 * 
 *         Creates a new pwrLst with the current selections from the database.
 *         If the pwrLst is empty, the method isSuccess returns false
 *         The pwrLst class handles the communication with the database.
 *         Closing the database is managed inside the class.
 */
public class PwrLst {

	private Context ctx;
	/**
	 * Requested number of items; open and pwr_resize overwrite it with the real item count, and
	 * the negative hit methods test it for 1.
	 */
	private Integer pwrLstSize = 1;
	/**
	 * Positive hits needed before a word's level is raised; 0 makes every positive hit count.
	 */
	private Integer pwr_rep_target = 1;
	private SharedPreferences app_prefs;
	private CDef.LearnMode learnMode;
	/**
	 * Slot in pwrLstItems of the current word; getWord sets it, and prepare_list and pwr_resize
	 * keep it on a valid slot.
	 */
	private Integer int_index = 0;
	/**
	 * True once items are loaded or restored; open returns early while it is set and pwr_resize
	 * does nothing while it is false.
	 */
	private Boolean selectionOpened = false;
	/**
	 * Size of the database selection, taken from selectionPrepareNew or selectionCount; null until
	 * one of them has run.
	 */
	private Integer selectionSetSize = null;
	private ArrayList<PwrLstItem> pwrLstItems;
	/**
	 * Up to 10 words fetched with the filter, used by getRandomWordsFromWordPool; left empty for
	 * CUSTOMLIST selections.
	 */
	private ArrayList<TWord> wordPool;
	private LogMe log;
	private boolean success;
	private DBAdapter db;
	private Random randInt;
	private String identifier;
	private SelectionType selectionType;
	private Filter filter;
	private String collectionName;
	/**
	 * Holds the list most recently built by resumePwrLst.
	 */
	private static PwrLst instance;
	/**
	 * Counts words served: preparePwrLst leaves it at 1, each getWord adds one, and saveState and
	 * loadState carry it across a Bundle.
	 */
	private int linearCounter;

	/**
	 * Delegates with a default Filter, list size 1, repetition target 1 and no bundle, so this
	 * form always builds a fresh selection.
	 */
	public PwrLst(Context context, SelectionType selectionType, String collection, TargetLanguage targetLanguage,
			SourceLanguage sourceLanguage, String identifier) {
		this(context, selectionType, collection, targetLanguage, sourceLanguage, new Filter(context, "pwrLst"), 1, 1, null,
				identifier);
	}

	public PwrLst(Context context, SelectionType selectionType, String collection, TargetLanguage targetLanguage,
			SourceLanguage sourceLanguage, Filter filter, Integer pwrLstSize, Integer pwr_rep_target, Bundle bundle,
			String identifier) {
		this.ctx = context;
		this.identifier = identifier;
		this.pwrLstSize = pwrLstSize;
		this.pwr_rep_target = pwr_rep_target;
		this.filter = filter.clone("pwrLst");
		this.selectionType = selectionType;
		this.collectionName = collection;
		log = new LogMe("PWR", "PwrLstTr: " + identifier + ": ");
		log.LogMsg("Constructor: begin");

		WordApplication app = (WordApplication) context.getApplicationContext();
		Integer lecture = app.getLectureSize();

		// A level filter containing "%" is narrowed to the range 1 to the application's lecture
		// size; if the range is rejected, the exception is printed and construction goes on.
		if (this.filter.getFilterLevel().getValues().contains("%")) {
			try {
				this.filter.getFilterLevel().setFilterRangeValue(1, lecture);
			} catch (FilterNotValidException e) {
				e.printStackTrace();
			}
		}
		success = false;
		learnMode = LearnMode.STANDARD;
		db = new DBAdapter(ctx, targetLanguage, sourceLanguage, identifier);
		randInt = new Random();
		pwrLstItems = new ArrayList<>(0);
		wordPool = new ArrayList<>(0);
		// With a bundle, success means at least one item was restored; a DatabaseException leaves
		// success false.
		if (bundle == null) {
			preparePwrLst();
		} else {
			try {
				loadState(bundle);
				selectionOpened = true; // pwr-selection is opened
				success = pwrLstItems.size() > 0;
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isSuccess() {
		return success;
	}

	// creates a new pwrLst from the current settings
	private boolean preparePwrLst() {
		// The counter starts at 0 and becomes 1 only when both selectionSetCreate and open
		// succeed. A DatabaseException returns false without touching success.
		linearCounter = 0;
		if (!selectionSetCreate()) {
			log.LogMsg("preparePowerLst: no words found");
			success = false;
			return false; // no selection could be made
		}

		try {
			if (!open()) {
				log.LogMsg("preparePowerLst: Fehler beim oeffnen");
				success = false;
				return false; // no selection could be opened
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
			return false;
		}

		success = true;
		linearCounter++;
		log.LogMsg("preparePowerLst: Selektion erstellt: " + selectionSetSize.toString());
		return true; // pwrLst has words
	}

	public boolean recreate() {
		// delete empties the items before preparePwrLst runs. selectionSetCreate clears
		// selectionOpened, so open really reloads instead of returning early.
		delete();
		return preparePwrLst();
	}

	// saves the list state to the shared preferences
	public void save_state(Context context) {
		// Writes to "APP_PREFS" with fixed keys and no identifier prefix, so two lists saving here
		// overwrite each other; loadState reads only from a Bundle, not from these preferences.
		int save_pwrlst_size = pwrLstItems.size();
		int save_pwrlst_index = int_index;
		int save_pwrlst_reptrg = pwr_rep_target;
		int counter;
		SharedPreferences.Editor editor;

		app_prefs = context.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
		editor = app_prefs.edit();

		editor.putInt("pwrlst_size", save_pwrlst_size);
		editor.putInt("pwrlst_index", save_pwrlst_index);
		editor.putInt("pwrlst_reptrg", save_pwrlst_reptrg);
		editor.putString("pwrlst_selType", selectionType.toString());

		for (counter = 0; counter <= save_pwrlst_size - 1; counter++) {
			PwrLstItem pwrLstItem = pwrLstItems.get(counter);
			editor.putString("pwrlst_key_" + counter, pwrLstItem.key);
			editor.putInt("pwrlst_hit_" + counter, pwrLstItem.hits);
			editor.putInt("pwrlst_level_" + counter, pwrLstItem.level);
			editor.putInt("pwrlst_posinsel_" + counter, pwrLstItem.posInSelection);
			editor.putString("pwrlst_wordType_" + counter, pwrLstItem.wordType.toString());
		}
		editor.commit();
	}

	/**
	 * Every key is prefixed with the identifier so several lists can share one Bundle; e.g.
	 * identifier "A" with two items writes "Apwrlst_key_0" and "Apwrlst_key_1". loadState reads
	 * back the same keys.
	 */
	public void saveState(Bundle oldState) {
		int save_pwrlst_size = pwrLstItems.size();
		int save_pwrlst_index = int_index;
		int save_pwrlst_reptrg = pwr_rep_target;
		int counter;

		log.LogMsg(getIdentifier() + "saving state:");
		log.LogMsg(getIdentifier() + "elements: " + save_pwrlst_size);
		log.LogMsg(getIdentifier() + "index:    " + save_pwrlst_index);

		oldState.putInt(getIdentifier() + "pwrlst_size", save_pwrlst_size);
		oldState.putInt(getIdentifier() + "pwrlst_index", save_pwrlst_index);
		oldState.putInt(getIdentifier() + "pwrlst_reptrg", save_pwrlst_reptrg);
		oldState.putString(getIdentifier() + "pwrlst_selType", selectionType.toString());
		oldState.putInt(getIdentifier() + "linearCounter", linearCounter);



		for (counter = 0; counter <= save_pwrlst_size - 1; counter++) {
			PwrLstItem pwrLstItem = pwrLstItems.get(counter);
			oldState.putString(getIdentifier() + "pwrlst_key_" + counter, pwrLstItem.key);
			oldState.putInt(getIdentifier() + "pwrlst_hit_" + counter, pwrLstItem.hits);
			oldState.putInt(getIdentifier() + "pwrlst_level_" + counter, pwrLstItem.level);
			oldState.putInt(getIdentifier() + "pwrlst_posinsel_" + counter, pwrLstItem.posInSelection);
			oldState.putString(getIdentifier() + "pwrlst_wordType_" + counter, pwrLstItem.wordType.toString());
		}

		// The filter is saved alongside the items, because loadState restores it and uses it for
		// the word pool.
		filter.saveState(oldState);
		log.LogMsg("saved state of filter");
		log.LogMsg(filter.getFilterWordGroup().getValues().toString());
	}

	public static PwrLst resumePwrLst(Context ctx, Bundle savedInstanceState, Filter filter,
			String identifier) {
		System.out.println("id: " + identifier);
		// Size and repetition target are read here for the constructor; passing the bundle on
		// makes the constructor call loadState instead of building a new selection.
		int size = savedInstanceState.getInt(identifier + "pwrlst_size", 0);
		int reptrg = savedInstanceState.getInt(identifier + "pwrlst_reptrg", 1);
		String type = savedInstanceState.getString(identifier + "pwrlst_selType");

		// A missing selection type is replaced by "failure" before SelectionType.valueOf.
		if (type == null) {
			type = "failure";
		}
		SelectionType selectionType = SelectionType.valueOf(type);

		WordApplication globalState = (WordApplication) ctx.getApplicationContext();
		// The collection name is empty here, because a restored list reopens the selection without
		// calling selectionPrepareNew.
		instance = new PwrLst(ctx, selectionType, "", globalState.getTargetLanguage(), globalState.getSourceLanguage(),
				new Filter(ctx, "pwrLst"), size, reptrg, savedInstanceState, identifier);
		return instance;
	}

	private void loadState(Bundle bundle) throws DatabaseException {
		int index;
		// Missing numeric keys fall back to 0, so an absent size restores no items.
		int save_pwrlst_size = bundle.getInt(getIdentifier() + "pwrlst_size", 0);
		int_index = bundle.getInt(getIdentifier() + "pwrlst_index", 0);
		linearCounter = bundle.getInt(getIdentifier() + "linearCounter", 0);

		// populate internal List with the given one
		Integer dbPosition = 0;
		for (index = 0; index <= save_pwrlst_size - 1; index++) {
			PwrLstItem pwrLstItem = new PwrLstItem();
			String key = bundle.getString(getIdentifier() + "pwrlst_key_" + index);

			if (key == null) {
				key = "misstake";
			}
			pwrLstItem.key = key;
			pwrLstItem.hits = bundle.getInt(getIdentifier() + "pwrlst_hit_" + index, 0);
			pwrLstItem.level = bundle.getInt(getIdentifier() + "pwrlst_level_" + index, 0);
			pwrLstItem.posInSelection = bundle.getInt(getIdentifier() + "pwrlst_posinsel_" + index, 0);;
			String wordType = bundle.getString(getIdentifier() + "pwrlst_wordType_" + index);
			if(wordType == null) {
				wordType = "misstake";
			}
			pwrLstItem.wordType = WordType.valueOf(wordType);
			pwrLstItems.add(pwrLstItem);
			// Tracks the highest posInSelection among the restored items, to place the database
			// cursor.
			if(pwrLstItem.posInSelection > dbPosition) {
				dbPosition = pwrLstItem.posInSelection;
			}
		}
		// correct db posiiton, because it is past the actual work
		dbPosition = dbPosition - 1;

		filter.loadState(bundle);
		log.LogMsg("loaded state of filter");
		log.LogMsg(filter.getFilterWordGroup().getValues().toString());

		// The selection is reopened and set to the highest restored position minus one; e.g. items
		// at positions 3, 7 and 5 set the cursor to 6.
		db.selectionOpenNeu();
		db.selectionSetPosition(dbPosition);
		// selectionSetSize is re-read from the database, since it is not part of the saved state.
		selectionSetSize = db.selectionCount();

		if (!selectionType.equals(SelectionType.CUSTOMLIST)) {
			wordPool = db.getWordPool(filter, 10);
			for (TWord w : wordPool) {
				log.LogMsg("open: " + w.Key);
			}
		}
	}

	// creates a selection set out of the given filter
	private boolean selectionSetCreate() {
		// selectionPrepareNew returns the number of matching words; a count of 0 means nothing
		// matched the filter.
		selectionSetSize = db.selectionPrepareNew(filter, selectionType, collectionName);

		if (selectionSetSize.equals(0)) {
			return false;
		}
		selectionOpened = false; // pwr-selection is not opened yet
		return true; // selection for database is created
	}

	public void writeToCheckFile(String filename, String message, MemoryType memoryType) {
		db.writetoCheckFile(filename, message, memoryType);
	}

	// opens a list out if the selection set with pwrLstSize elements
	private boolean open() throws DatabaseException {
		if (selectionOpened) {
			return true;
		}

		// selectionOpenNeu gives the first word; null means the selection is empty and nothing is
		// added.
		TWord selectionWord = db.selectionOpenNeu();
		if (selectionWord == null) {
			selectionOpened = false;
			return false;
		}

		PwrLstItem pwrLstItem = new PwrLstItem();
		pwrLstItem.key = selectionWord.Key;
		pwrLstItem.hits = 0;
		pwrLstItem.level = selectionWord.level;
		pwrLstItem.posInSelection = selectionWord.pos_in_sel;
		pwrLstItem.wordType = selectionWord.getWordType();
		pwrLstItems.add(pwrLstItem);

		int index;

		// Fetches up to pwrLstSize-1 further words and skips nulls; e.g. pwrLstSize 5 with only 3
		// words left gives 3 items.
		for (index = 1; index <= pwrLstSize - 1; index++) {
			selectionWord = db.selectionGetNext();
			if (selectionWord != null) {
				pwrLstItem = new PwrLstItem();
				pwrLstItem.key = selectionWord.Key;
				pwrLstItem.hits = 0;
				pwrLstItem.level = selectionWord.level;
				pwrLstItem.posInSelection = selectionWord.pos_in_sel;
				pwrLstItem.wordType = selectionWord.getWordType();
				pwrLstItems.add(pwrLstItem);
			}
		}

		if (!selectionType.equals(SelectionType.CUSTOMLIST)) {
			wordPool = db.getWordPool(filter, 10);
			for (TWord w : wordPool) {
				log.LogMsg("open: " + w.Key);
			}
		}

		// The field is overwritten with the real count, so later checks against 1 see the true
		// loaded size.
		pwrLstSize = pwrLstItems.size();
		log.LogMsg("open: pwrSize: " + pwrLstSize.toString());
		selectionOpened = true; // pwr-selection is opened
		return true;
	}

	public void close() {
		log.LogMsg("shutting down, closing dataBase");
		selectionOpened = false; // pwr-selection is closed
		// Marks the selection closed before closing the database, so pwr_resize refuses to work
		// afterwards.
		db.close();
		return;
	}

	/**
	 * Growing fetches further selection words and skips nulls. Shrinking removes items from the
	 * front but skips the active word. E.g. [A,B,C,D] with C active and newsize 2 removes A, then
	 * B, leaving [C,D], and int_index becomes 0. The method returns false in every case.
	 */
	public boolean pwr_resize(Integer newsize) {
		Integer oldsize;
		Boolean limitreached = false;
		Integer counter;

		if (selectionOpened == false) {
			return false;
		}
		oldsize = pwrLstItems.size();

		if (newsize > oldsize) {
			// add elements to pwrlst
			for (counter = 1; counter <= newsize - oldsize; counter++) {
				TWord selectionWord = db.selectionGetNext();
				if (selectionWord != null) {
					PwrLstItem pwrLstItem = new PwrLstItem();
					pwrLstItem = new PwrLstItem();
					pwrLstItem.key = selectionWord.Key;
					pwrLstItem.hits = 0;
					pwrLstItem.level = selectionWord.level;
					pwrLstItem.posInSelection = selectionWord.pos_in_sel;
					pwrLstItem.wordType = selectionWord.getWordType();
					pwrLstItems.add(pwrLstItem);
				}
			}
		} else if (newsize < oldsize) {
			// remove elements, but keep the currently active one
			String activeWord = pwrLstItems.get(int_index).key;
			limitreached = false;
			int index = 0;
			for (counter = 0; counter <= oldsize - 1; counter++) {
				if (!limitreached) {

					if (!activeWord.equals(pwrLstItems.get(index).key)) {
						pwrLstItems.remove(index);
						if (Integer.valueOf(pwrLstItems.size()).equals(newsize)) {
							limitreached = true;
						}
					} else {
						// Once the active word is reached at slot 0, removal goes on from slot 1
						// so the active word stays.
						index = 1;
					}
				}
			}
			// int_index is recomputed by key, because removals shift the active word's position.
			for (int i = 0; i <= pwrLstItems.size() - 1; i++) {
				if (pwrLstItems.get(i).key.equals(activeWord)) {
					int_index = i;
				}
			}
		}
		// pwrLstSize follows the real count after resizing.
		pwrLstSize = pwrLstItems.size();
		return false;
	}

	private void delete() {
		int counter;
		int size = pwrLstItems.size();
		// Removes from the end, once for each item counted at the start, leaving the list empty.
		for (counter = 0; counter <= size - 1; counter++) {
			int index = pwrLstItems.size();
			pwrLstItems.remove(index - 1);
		}
	}

	/**
	 * Shuffles the word pool and loads, fresh from the database, up to desiredSize words whose key
	 * differs from the current word. If that is too few, it tops up from a wider query. Returns
	 * null when desiredSize still cannot be reached. Reads pwrLstItems at int_index, so the list
	 * must not be empty.
	 */
	public ArrayList<TWord> getRandomWordsFromWordPool(int desiredSize) throws DatabaseException {
		ArrayList<TWord> words = null;
		log.LogMsg("getRandomWordsFromWordPool: active Word: " + pwrLstItems.get(int_index).key);

		debugInfo(log);

		// A new Random seeded from nanoTime makes each shuffle differ.
		long seed = System.nanoTime();
		Random rand = new Random(seed);
		Collections.shuffle(wordPool, rand);
		words = new ArrayList<TWord>();
		int definedSize = 0;
		// get the desired size or as much as possible
		for (int i = 0; definedSize < desiredSize && i < wordPool.size(); i++) {
			// take all but the current word
			if (!wordPool.get(i).Key.equals(pwrLstItems.get(int_index).key)) {
				words.add(db.getParticularWord(wordPool.get(i).Key, wordPool.get(i).getWordType()));
				definedSize++;
			}
		}
		// if the word pool is not big enough, find more words;
		if (words.size() < desiredSize) {
			log.LogMsg("getRandomWordsFromWordPool: finding more words");
			// A clone named "pwrTemp" widens the word groups to "%" without changing the list's
			// own filter.
			Filter temporaryFilter = filter.clone("pwrTemp");

			try {
				temporaryFilter.getFilterWordGroup().setFilterValue("%");
				// support secondary list
				temporaryFilter.getFilterWordGroupSecondary().setFilterValue("%");
			} catch (FilterNotValidException e) {
				e.printStackTrace();
			}
			temporaryFilter.debugInfoSetValues();

			// Asks for extra words so that skipping the current word and duplicates can still fill
			// the list; e.g. desiredSize 3 with 1 word found asks for 5.
			int size = desiredSize + words.size() + 1; // prevent that one is taken out

			ArrayList<TWord> tempList = db.getWordPool(temporaryFilter, size);
			for (TWord w : tempList) {
				// Words already taken or equal to the current word are skipped, and the loop stops
				// as soon as desiredSize is reached.
				if (!w.Key.equals(pwrLstItems.get(int_index).key) && !containsKey(words, w.Key)) {
					words.add(w);
				}
				if (words.size() == desiredSize) {
					break;
				}
			}
		}
		if (words.size() < desiredSize) {
			log.LogMsg("getRandomWordsFromWordPool: not enough words");
			return null;
		}

		return words;
	}

	/**
	 * Each word served is followed by hit_neutral, which moves the current slot on through the
	 * selection. If the list empties before size words are served, the words gathered so far are
	 * dropped and null is returned.
	 */
	public ArrayList<TWord> getWords(int size) throws DatabaseException {
		ArrayList<TWord> result = new ArrayList<>();
		for (int index = 0; index < size; index++) {
			TWord nextWord = getWord();
			if (nextWord == null) {
				return null;
			}
			result.add(nextWord);
			hit_neutral();
		}
		return result;
	}

	public TWord getWord() throws DatabaseException {
		Integer savePosition;
		TWord rc = null;

		savePosition = pwrLstItems.size();
		// An empty list gives null; a single item is always slot 0.
		if (savePosition.equals(0)) {
			return null; // no word selected
		} else if (savePosition.equals(1)) {
			int_index = 0;
		} else {
			// With two or more items, a random index other than the previous one is drawn, so every
			// slot can be asked and the previous slot is not asked again at once.
			savePosition = int_index;
			int_index = randInt.nextInt(pwrLstItems.size());
			while (int_index.equals(savePosition)) {
				int_index = randInt.nextInt(pwrLstItems.size());
			}
		}

		// The word is loaded from the database on each call, so it reflects levels written by
		// earlier hits.
		rc = db.getParticularWord(pwrLstItems.get(int_index).key, pwrLstItems.get(int_index).wordType);
		// Counts every word served, including calls from getWords.
		linearCounter++;
		return rc;
	}

	/**
	 * Pairs wordKeys and wordTypes by index; each type string must be a WordType constant name.
	 */
	public ArrayList<TWord> resumeWords(ArrayList<String> wordKeys, ArrayList<String> wordTypes) throws DatabaseException {
		ArrayList<TWord> result = new ArrayList<>();

		for (int index = 0; index < wordKeys.size(); index++) {
			String key = wordKeys.get(index);
			WordType wordType = WordType.valueOf(wordTypes.get(index));
			result.add(db.getParticularWord(key, wordType));
		}
		return result;
	}

	/**
	 * Returns the word at int_index without moving it; an empty list gives null.
	 */
	public TWord pwr_getcurrentword() throws DatabaseException {
		TWord rc = null;
		if (Integer.valueOf(pwrLstItems.size()).equals(0)) {
			return null; // no word selected
		} else {
			PwrLstItem item = pwrLstItems.get(int_index);
			rc = db.getParticularWord(item.key, item.wordType);
		}
		return rc;
	}

	public void upgradeWord(TWord word) throws DatabaseException {
		// Raises the stored level of the given word by one, apart from the list and its hit
		// counters.
		db.updateStatusNeu(word.Key, word.level + 1, null, word.getWordType());
	}

	/**
	 * Same counting as hit_positive, but the word stays in its slot after reaching the target.
	 */
	public void hit_positiveNoPrep() throws DatabaseException {
		PwrLstItem pwrLstItem;
		pwrLstItem = pwrLstItems.get(int_index);
		int oldHitValue = pwrLstItem.hits;

		pwrLstItem.hits = pwrLstItem.hits + 1;
		pwrLstItems.set(int_index, pwrLstItem);

		// Uses equality, so the level is raised once, on the hit that reaches the target; e.g.
		// target 3 raises on the third hit only. Target 0 raises on every hit.
		if (pwrLstItem.hits.equals(pwr_rep_target) || pwr_rep_target == 0) {
			switch (learnMode) {
			case STANDARD:
				db.updateStatusNeu(pwrLstItem.key, pwrLstItem.level + 1, null, pwrLstItem.wordType);
				break;
			case REPSIMPLE:
				TWord word = db.getParticularWord(pwrLstItem.key, pwrLstItem.wordType);
				// In REPSIMPLE mode the word is reloaded to read its current repSimLevel before
				// adding one.
				db.updateStatusRepSimple(word.Key, word.repSimLevel + 1, null, pwrLstItem.wordType);
				break;
			}
		}
		return;
	}

	public void hit_positive() throws DatabaseException {
		PwrLstItem pwrLstItem;
		pwrLstItem = pwrLstItems.get(int_index);
		int oldHitValue = pwrLstItem.hits;

		pwrLstItem.hits = pwrLstItem.hits + 1;
		pwrLstItems.set(int_index, pwrLstItem);

		if (pwrLstItem.hits.equals(pwr_rep_target) || pwr_rep_target == 0) {
			switch (learnMode) {
			case STANDARD:
				db.updateStatusNeu(pwrLstItem.key, pwrLstItem.level + 1, null, pwrLstItem.wordType);
				break;
			case REPSIMPLE:
				TWord word = db.getParticularWord(pwrLstItem.key, pwrLstItem.wordType);
				db.updateStatusRepSimple(word.Key, word.repSimLevel + 1, null, pwrLstItem.wordType);
				break;
			}

			// Once the target is reached, the slot is refilled with the next selection word, or
			// removed if none is left.
			prepare_list();
		}
		return;
	}

	public void word_setstatus(Integer status) {
		PwrLstItem pwrLstItem;
		pwrLstItem = pwrLstItems.get(int_index);
		pwrLstItem.level = status;
		pwrLstItems.set(int_index, pwrLstItem);
		// Writes through updateStatus rather than the updateStatusNeu used by the positive hits.
		db.updateStatus(pwrLstItem.key, status, null, pwrLstItem.wordType);
		return;
	}

	public void word_remove() {
		prepare_list();
		return;
	}

	/**
	 * Replaces the current slot with the next selection word, so the list keeps its size while the
	 * selection lasts. Once the selection is exhausted, the slot is removed and the list shrinks.
	 */
	public void prepare_list() {
		PwrLstItem pwrLstItem;
		// selectionWord contains a new word
		TWord selectionWord = db.selectionGetNext();
		if (selectionWord != null) {
			pwrLstItem = new PwrLstItem();
			pwrLstItem.key = selectionWord.Key;
			pwrLstItem.hits = 0;
			pwrLstItem.level = selectionWord.level;
			pwrLstItem.posInSelection = selectionWord.pos_in_sel;
			pwrLstItem.wordType = selectionWord.getWordType();
			pwrLstItems.set(int_index, pwrLstItem);
		} else {
			pwrLstItems.remove(int_index.intValue());
			// the index stays on a slot of the list when the last one was removed
			if (int_index > 0 && int_index == pwrLstItems.size()) {
				int_index = int_index - 1;
			}
		}

		return;
	}

	public void set_repetitiontarget(Integer repetitionTarget) {
		pwr_rep_target = repetitionTarget;
		return;
	}

	/**
	 * STANDARD lowers the level by one but not below 1. REPSIMPLE resets hits and stores
	 * repetition level 1. The word stays in its slot.
	 */
	public void hit_negativeStepDownNoPrep() throws DatabaseException {
		TWord word;
		PwrLstItem pwrLstItem;

		pwrLstItem = pwrLstItems.get(int_index);

		switch (learnMode) {
		case STANDARD:
			if (pwrLstItem.level > 1) {
				pwrLstItem.level = pwrLstItem.level - 1;
			}
			pwrLstItems.set(int_index, pwrLstItem);
			db.updateStatus(pwrLstItem.key, pwrLstItem.level, null, pwrLstItem.wordType);
			break;

		case REPSIMPLE:
			pwrLstItem.hits = 0;
			pwrLstItems.set(int_index, pwrLstItem);
			word = db.getParticularWord(pwrLstItem.key, pwrLstItem.wordType);
			db.updateStatusRepSimple(word.Key, 1, null, pwrLstItem.wordType);
			break;
		}
		return;
	}

	public void hit_negativeStepDown() throws DatabaseException {
		TWord word;
		PwrLstItem pwrLstItem;

		pwrLstItem = pwrLstItems.get(int_index);

		switch (learnMode) {
		case STANDARD:
			if (pwrLstItem.level > 1) {
				pwrLstItem.level = pwrLstItem.level - 1;
			}
			pwrLstItems.set(int_index, pwrLstItem);
			db.updateStatus(pwrLstItem.key, pwrLstItem.level, null, pwrLstItem.wordType);
			break;

		case REPSIMPLE:
			pwrLstItem.hits = 0;
			pwrLstItems.set(int_index, pwrLstItem);
			word = db.getParticularWord(pwrLstItem.key, pwrLstItem.wordType);
			db.updateStatusRepSimple(word.Key, 1, null, pwrLstItem.wordType);
			break;
		}

		// pwrLstSize holds the size as of the last open or resize. A one-item list, or target 0,
		// moves on to the next selection word right after a miss.
		if (pwrLstSize.equals(1) || (pwr_rep_target == 0)) {
			prepare_list();
		}
		return;
	}

	public void hit_negative() throws DatabaseException {
		TWord word;
		PwrLstItem pwrLstItem;

		pwrLstItem = pwrLstItems.get(int_index);

		switch (learnMode) {
		case STANDARD:
			// Levels above 4 drop to 5 and all others to 1; e.g. 7 becomes 5, 3 becomes 1.
			if (pwrLstItem.level > 4) {
				pwrLstItem.level = 5;
			} else {
				pwrLstItem.level = 1;
			}
			pwrLstItems.set(int_index, pwrLstItem);
			db.updateStatus(pwrLstItem.key, pwrLstItem.level, null, pwrLstItem.wordType);
			break;

		case REPSIMPLE:
			pwrLstItem.hits = 0;
			pwrLstItems.set(int_index, pwrLstItem);
			word = db.getParticularWord(pwrLstItem.key, pwrLstItem.wordType);
			db.updateStatusRepSimple(word.Key, 1, null, pwrLstItem.wordType);
			break;
		}

		if (pwrLstSize.equals(1) || (pwr_rep_target == 0)) {
			prepare_list();
		}
		return;
	}

	public void hit_neutral() {
		prepare_list();
	}

	/**
	 * A word counts as expert above level 4, the same limit hit_negative uses to decide between 5
	 * and 1.
	 */
	public Boolean isExpertLevel() {
		Boolean rc;
		if (pwrLstItems.get(int_index).level > 4) {
			rc = true;
		} else {
			rc = false;
		}
		return rc;
	}

	public Integer sel_size() {
		return selectionSetSize;
	}

	public Integer sel_position() {
		// Position of the current word in the database selection, for progress display next to
		// sel_size.
		return pwrLstItems.get(int_index).posInSelection;
	}

	public int getLinearCounter() {
		return linearCounter;
	}

	/**
	 * One slot of the list: the key and wordType used to load the word, hits counted toward
	 * pwr_rep_target, the level as last read or written, and the word's position in the selection.
	 */
	private class PwrLstItem {
		private String key;
		private Integer hits;
		private Integer level;
		private Integer posInSelection;
		private WordType wordType;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		// Like the constructor, stores a clone named "pwrLst". It is used by the next recreate and
		// by later word-pool top-ups.
		this.filter = filter.clone("pwrLst");
	}

	/**
	 * Logs sizes, index and all keys; the current word is read only when the list is not empty.
	 */
	public void debugInfo(LogMe l) {
		l.LogMsg("PwrLst Debuginfo:");
		l.LogMsg("overall size:  :" + pwrLstSize);
		l.LogMsg("size:          :" + pwrLstItems.size());
		l.LogMsg("index:         :" + int_index);
		l.LogMsg("reptrg:        : " + pwr_rep_target);
		l.LogMsg("wordPool size: : " + wordPool.size());
		if (pwrLstItems.size() > 0) {
			l.LogMsg("current word: : " + pwrLstItems.get(int_index).key);
			l.LogMsg("------         : content start");
			for (PwrLstItem item : pwrLstItems) {
				l.LogMsg(item.key);
			}
			l.LogMsg("------   : content end");
		} else {
			l.LogMsg("current word: : pwrLst is empty");
		}
	}

	private String getIdentifier() {
		return identifier;
	}

	/**
	 * Linear scan comparing each word's Key with the given key.
	 */
	private static boolean containsKey(ArrayList<TWord> list, String key) {
		for (TWord w : list) {
			if (w.Key.equals(key)) {
				return true;
			}
		}
		return false;
	}
}
