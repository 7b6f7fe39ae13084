/*
 * Drives PwrLst, the word list of a learning session, over the sample's nouns and reads word
 * levels back from the installed database through LearningSteps.level. nouns() builds each list
 * from a Filter on type NOUN and a level value, plus a slot count and a target; most tests use
 * five slots and a target of 2. The tests cover level steps, refilling of slots, the order in
 * which words are asked and the quiz choices, and each test closes its lists at the end.
 */
package cc.lorderio.lib.words.database;

import static cc.lorderio.lib.words.LearningSteps.level;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import cc.lorderio.AppRunner;
import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.lib.CDef;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.words.TWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules of a learning session's word list (the sample has six free nouns). */
@RunWith(RobolectricTestRunner.class)
public class PwrLstTest {

	@Test
	public void hitsMoveTheLevelAndRefillTheSlot() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		// Five slots out of six nouns, and two positive hits per level step.
		PwrLst list = nouns(activity, "%", 5, 2);
		String word = list.pwr_getcurrentword().Key;
		list.hit_positive();
		// After the first hit the level is 1 and the word keeps the current slot.
		assertEquals("one hit of two", 1, level(activity, word));
		assertEquals(word, list.pwr_getcurrentword().Key);
		list.hit_positive();
		assertEquals(2, level(activity, word));
		String refill = list.pwr_getcurrentword().Key;
		// The second hit raises the level to 2 and hands the slot to the noun that was left over.
		assertNotEquals("the sixth noun takes the slot", word, refill);

		list.hit_negativeStepDown();
		// The refill word was at level 1, and stepping down keeps it there.
		assertEquals("not below 1", 1, level(activity, refill));
		assertEquals("a list of five keeps the word", refill, list.pwr_getcurrentword().Key);
		list.close();

		// The level filter "2" selects only the word raised above, in a list of one slot.
		PwrLst levelTwo = nouns(activity, "2", 1, 1);
		assertEquals(word, levelTwo.pwr_getcurrentword().Key);
		levelTwo.hit_negativeStepDown();
		assertEquals(1, level(activity, word));
		// The step-down puts the word back at level 1; refilling from the level-2 selection then
		// finds nothing, so getWord() returns null.
		assertNull("a list of one refills its slot, here from a used-up selection", levelTwo.getWord());
		levelTwo.close();
	}

	@Test
	public void everySlotIsAskedAndNoneTwiceInARow() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		PwrLst list = nouns(activity, "%", 5, 2);
		Set<String> asked = new HashSet<>();
		String previous = list.pwr_getcurrentword().Key;
		// 200 draws; each must differ from the one before.
		for (int i = 0; i < 200; i++) {
			String key = list.getWord().Key;
			assertNotEquals(previous, key);
			asked.add(key);
			previous = key;
		}
		// All five slots were asked at least once.
		assertEquals(5, asked.size());
		list.close();
	}

	/** A group too small for a quiz fills its three other choices with distinct nouns from outside the group. */
	@Test
	public void quizChoicesFromASmallGroupAreDistinct() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		WordApplication app = (WordApplication) activity.getApplication();
		Filter filter = new Filter(app, "test");
		filter.getFilterWordType().setFilterValue("NOUN");
		filter.getFilterWordGroup().setFilterValue("basics");
		// Three slots and a target of 2 over the "basics" group of nouns.
		PwrLst list = new PwrLst(activity, CDef.SelectionType.NOUNLIST, "", app.getTargetLanguage(), app.getSourceLanguage(),
				filter, 3, 2, null, "TEST");
		// the group gives two choices, the third comes from all six nouns: a repeat of the two would
		// come up in 2 of 5 draws, so 100 draws miss it only with a chance of 0.6^100
		for (int i = 0; i < 100; i++) {
			String current = list.getWord().Key;
			List<String> choices = new ArrayList<>();
			for (TWord w : list.getRandomWordsFromWordPool(3)) choices.add(w.Key);
			// The three choices are distinct, and the current word is never one of them.
			assertEquals(choices.toString(), 3, new HashSet<>(choices).size());
			assertFalse(choices.toString(), choices.contains(current));
		}
		list.close();
	}

	private static PwrLst nouns(RuWrdsMainActivity activity, String level, int size, int target) throws Exception {
		WordApplication app = (WordApplication) activity.getApplication();
		Filter filter = new Filter(app, "test");
		filter.getFilterWordType().setFilterValue("NOUN");
		filter.getFilterLevel().setFilterValue(level);
		return new PwrLst(activity, CDef.SelectionType.NOUNLIST, "", app.getTargetLanguage(), app.getSourceLanguage(),
				filter, size, target, null, "TEST");
	}
}
