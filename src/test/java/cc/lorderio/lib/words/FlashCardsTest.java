/*
 * Drives the word flash cards through the full main activity under Robolectric. Each test starts
 * at home, opens a word type and one of its groups, then uncovers and answers cards, checking the
 * stored levels, the card's position text and which screen is shown. The drive-mode tests move the
 * main looper's clock forward by hand, so each wait is an exact step in milliseconds. The shared
 * steps come from LearningSteps; the two helpers here open the level filter dialog and advance the
 * clock.
 */
package cc.lorderio.lib.words;

import static cc.lorderio.lib.words.LearningSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import cc.lorderio.AppRunner;
import cc.lorderio.R;
import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.SettingsRunner;
import cc.lorderio.detail.WordDetailFrag;
import cc.lorderio.lib.RootWordsNeu;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.questionnaire.WrdsQuestionnaireFrag;
import cc.lorderio.lib.words.secondscreen.SecondScreenFrag;
import cc.lorderio.preferences.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Flash cards from a group tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class FlashCardsTest {

	/** Cover, answer, OK/NOK move the level, the next card slides in, the used-up list closes the screen. */
	@Test
	public void cardsMoveTheLevelAndCloseWhenTheListIsUsedUp() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		WordApplication app = (WordApplication) activity.getApplication();
		openType(activity, "Verbs");
		// Travel holds two verbs, which the "1 out of 2" and "2 out of 2" checks rely on.
		openGroup(activity, "Travel");

		String first = cardWord(activity);
		assertTrue(cardText(activity).contains("1 out of 2"));
		assertTrue(cardText(activity).endsWith("Level 1, Tap to show the answer]"));
		// The OK button stays hidden until the card is uncovered.
		assertFalse(activity.findViewById(R.id.wq_bt_ok).isShown());
		uncover(activity);
		// The expected translation is read for the word the questionnaire holds right now, so the
		// check works whichever word is drawn first.
		String translation = app.getTranslation(((WrdsQuestionnaireFrag) screen(activity)).getQuest().getCurrentWord());
		assertTrue(cardText(activity).contains(translation));
		answer(activity, true);
		// An OK on a level-1 word raises it to 2.
		assertEquals(2, level(activity, first));

		String second = cardWord(activity);
		assertNotEquals(first, second);
		assertTrue(cardText(activity).contains("2 out of 2"));
		uncover(activity);
		answer(activity, true);
		// Once both cards are answered the list is used up, and the screen goes back to the group
		// tiles.
		assertTrue(screen(activity) instanceof SecondScreenFrag);

		openGroup(activity, "Travel");
		String again = cardWord(activity);
		uncover(activity);
		answer(activity, false);
		// Both words left the first round at level 2, so an NOK here drops that word from 2 to 1.
		assertEquals(1, level(activity, again));
		uncover(activity);
		answer(activity, true);
		// The word not drawn first goes from 2 to 3; the conditional picks it whatever order the
		// cards come in.
		assertEquals(3, level(activity, first.equals(again) ? second : first));
		assertTrue(screen(activity) instanceof SecondScreenFrag);
	}

	/** Power learning: five words in turn, each raised after its second hit. */
	@Test
	public void powerLearningRaisesAWordAfterTwoHits() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		openType(activity, "Nouns");
		menu(activity, 3);
		openGroup(activity, "All words");

		String first = cardWord(activity);
		uncover(activity);
		answer(activity, true);
		// In power learning one OK is not enough, so the word stays at level 1 and a different
		// word comes next.
		assertEquals("one hit of two", 1, level(activity, first));
		assertNotEquals(first, cardWord(activity));

		int hits = 1;
		// The loop stops at 20 hits, so a card screen that never closes fails the count below
		// instead of looping forever.
		while (screen(activity) instanceof WrdsQuestionnaireFrag && hits < 20) {
			uncover(activity);
			answer(activity, true);
			hits++;
		}
		// The count includes the hit before the loop: 6 free nouns times 2 hits each gives 12.
		assertEquals("six free nouns, two hits each", 12, hits);
		for (String key : new String[] {"N001", "N002", "N003", "N004", "N005", "N006"}) {
			assertEquals(key, 2, level(activity, key));
		}
	}

	/** The filter menu item restarts the cards with the levels chosen; cancel leaves them. */
	@Test
	public void levelFilterRestartsTheCardsWithTheChosenLevels() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		openType(activity, "Verbs");
		openGroup(activity, "All words");
		String first = cardWord(activity);
		uncover(activity);
		answer(activity, true);
		String second = cardWord(activity);

		AlertDialog dialog = openFilter(activity);
		ListView levels = dialog.getListView();
		// After one OK the first verb is at level 2 and the other four are still at 1, so each row
		// shows a level with its word count in brackets.
		assertEquals("1 (4)", levels.getAdapter().getItem(0).toString());
		assertEquals("2 (1)", levels.getAdapter().getItem(1).toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRunner.settle();
		// Cancel keeps the current card and its place, 2 of 5.
		assertEquals(second, cardWord(activity));
		assertTrue(cardText(activity).contains("2 out of 5"));

		dialog = openFilter(activity);
		// A tap on the level-1 row followed by OK leaves a one-card set that holds only the
		// level-2 word answered above.
		dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.settle();
		assertEquals(first, cardWord(activity));
		assertTrue(cardText(activity).contains("1 out of 1"));
		assertTrue(cardText(activity).contains("Level 2"));
	}

	/** Drive mode turns and scores each card by the settings' spans and standard answer. */
	@Test
	public void driveModeScoresEachCardByTheStandardAnswer() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		WordApplication app = (WordApplication) activity.getApplication();
		// The spans are 1 s to show the challenge and 2 s to show the answer, and OK is the answer
		// counted when the time runs out.
		app.getPreferences().edit().putString("prefDriveModeFirstViewSpan", "1")
				.putString("prefDriveModeSecondViewSpan", "2").putString("prefDriveModeStandardAnswer", "OK").commit();
		openType(activity, "Verbs");
		openGroup(activity, "Travel");
		menu(activity, 2); // no voice: there are no sound files here
		String first = cardWord(activity);
		((Toolbar) activity.findViewById(R.id.my_awesome_toolbar)).getMenu().performIdentifierAction(3, 0);

		// At 0.9 s the card has not turned yet.
		idle(900);
		assertTrue(cardText(activity).contains("Tap to show the answer"));
		idle(700); // turned after 1 s, faded in 0.4 s
		assertFalse(cardText(activity).contains("Tap to show the answer"));
		// At 3.3 s the clock is still inside the answer span, so no score has been written.
		idle(1700);
		assertEquals("answer shown for 2 s", 1, level(activity, first));
		idle(300);
		// At 3.6 s the standard answer OK has been applied; the score therefore lands between
		// these two checks.
		assertEquals(2, level(activity, first));
		String second = cardWord(activity);
		assertNotEquals(first, second);

		// Five more seconds cover the second and last card, so it gets scored and the set ends.
		idle(5000);
		assertEquals(2, level(activity, second));
		assertTrue(screen(activity) instanceof SecondScreenFrag);
	}

	/** "Count as not known" in drive mode lowers each card one level, not below 1, and ends the set. */
	@Test
	public void driveModeCountingNotKnownLowersEachCardAndEnds() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		WordApplication app = (WordApplication) activity.getApplication();
		app.getPreferences().edit().putString("prefDriveModeFirstViewSpan", "1")
				.putString("prefDriveModeSecondViewSpan", "1").putString("prefDriveModeStandardAnswer", "NOTOK").commit();
		// V004 starts at 3 so that the drop to 2 can be seen, while V005 stays at 1 to show that a
		// level never goes below 1.
		setLevel(activity, "V004", 3);
		openType(activity, "Verbs");
		openGroup(activity, "Travel");
		menu(activity, 2);
		((Toolbar) activity.findViewById(R.id.my_awesome_toolbar)).getMenu().performIdentifierAction(3, 0);

		// Ten seconds is far more than two cards need with 1 s spans.
		idle(10000);
		assertEquals(2, level(activity, "V004"));
		assertEquals(1, level(activity, "V005"));
		assertTrue(screen(activity) instanceof SecondScreenFrag);
	}

	/** A level choice, or a word pool, that leaves the open cards no words shows why and leaves them. */
	@Test
	public void aChoiceWithoutWordsLeavesTheCards() throws Exception {
		RuWrdsMainActivity activity = SettingsRunner.home();
		String failure = activity.getString(R.string.toast_flr_pwrlstfailure);
		openType(activity, "Adjectives");
		openGroup(activity, "Travel");
		AlertDialog dialog = openFilter(activity);
		// Both Travel adjectives are at level 1, so dropping that row leaves the cards with no
		// words.
		assertEquals("1 (2)", dialog.getListView().getAdapter().getItem(0).toString());
		dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.settle();
		assertEquals(failure, ShadowToast.getTextOfLatestToast());
		assertTrue(screen(activity) instanceof SecondScreenFrag);

		// The toast is reset so the second check cannot pass on the first toast.
		ShadowToast.reset();
		openGroup(activity, "Travel");
		Preferences prefs = SettingsRunner.settings(activity);
		SettingsRunner.click(prefs, "prefWordPool");
		android.app.AlertDialog pool = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		((ListView) pool.findViewById(R.id.fc_wppref_listView2)).performItemClick(null, 1, 1); // A1 only
		pool.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.settle();
		// The new pool takes effect when the settings screen is left, and the open cards then find
		// no words.
		SettingsRunner.back(activity, prefs);
		assertEquals(failure, ShadowToast.getTextOfLatestToast());
		assertTrue(screen(activity) instanceof SecondScreenFrag);
	}

	/** The card's "root words" lists the words sharing its root; a tap opens the word detail. */
	@Test
	public void rootWordsListTheWordsOfTheRootAndOpenTheDetail() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		WordApplication app = (WordApplication) activity.getApplication();
		openType(activity, "Adverbs");
		openGroup(activity, "Travel"); // both of its adverbs share a root with an adjective
		String word = cardWord(activity);
		((Toolbar) activity.findViewById(R.id.wq_toolbar)).getMenu().performIdentifierAction(4, 0);
		AppRunner.settle();

		assertTrue(screen(activity) instanceof RootWordsNeu);
		ListView list = activity.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		// The list has two rows, the card's own word and one other; this picks the row that is not
		// the card's word.
		int other = ((Cursor) list.getItemAtPosition(0)).getString(0).equals(word) ? 1 : 0;
		String otherKey = ((Cursor) list.getItemAtPosition(other)).getString(0);
		assertTrue(otherKey.startsWith("A"));
		list.performItemClick(list.getChildAt(other), other, 0);
		AppRunner.settle();

		assertTrue(screen(activity) instanceof WordDetailFrag);
		// The tapped row becomes the app's active word, and that is the word the detail screen
		// shows.
		assertEquals(otherKey, app.getActiveWord().Key);
		assertTrue(cardText(activity).contains(app.getTranslation(app.getActiveWord())));
	}

	/**
	 * Opens the filter through menu item 45 and returns the dialog held by the fragment tagged
	 * "f".
	 */
	private static AlertDialog openFilter(RuWrdsMainActivity activity) {
		menu(activity, 45);
		return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("f")).getDialog();
	}

	/**
	 * Runs the main looper's due tasks while moving its clock forward, which is the only way the
	 * drive-mode timers fire in these tests.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
