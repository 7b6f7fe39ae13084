/*
 * Checks which answer nugget QuestFactory picks for a card. The first test calls
 * QuestFactory.getAnswer directly for one word of each type, once with the expert flag off and
 * once with it on. The second test sets the level of five verbs and a lecture list. It then walks
 * a PwrLst of verbs through QuestFactory.getQuest to see the answer follow the lecture type of
 * each word's level. Both tests start the app at home first, so the word database and the
 * activity's TalkManager exist.
 */
package cc.lorderio.flashcardview;

import static cc.lorderio.lib.words.LearningSteps.setLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cc.lorderio.AppRunner;
import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.lib.CDef;
import cc.lorderio.lib.CDef.WordType;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.WordApplication.LectureType;
import cc.lorderio.lib.words.database.DBAdapter;
import cc.lorderio.lib.words.database.Filter;
import cc.lorderio.lib.words.database.PwrLst;
import cc.lorderio.lib.words.questionnaire.NuggetBase.NuggetMode;
import cc.lorderio.lib.words.questionnaire.QuestBase;
import cc.lorderio.lib.words.words.TWord;
import cc.lorderio.nuggets.NuggetGameQuiz;
import cc.lorderio.nuggets.NuggetRuAdjExpert;
import cc.lorderio.nuggets.NuggetRuAdjSimple;
import cc.lorderio.nuggets.NuggetRuAdvSimple;
import cc.lorderio.nuggets.NuggetRuProExpert;
import cc.lorderio.nuggets.NuggetRuProExpertFull;
import cc.lorderio.nuggets.NuggetRuProSimple;
import cc.lorderio.nuggets.NuggetRuQuestion;
import cc.lorderio.nuggets.NuggetRuSubExpert;
import cc.lorderio.nuggets.NuggetRuSubSimple;
import cc.lorderio.nuggets.NuggetRuVerExpert;
import cc.lorderio.nuggets.NuggetRuVerSimple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The answer nugget of a card by word type and by the lecture type of the word's level. */
@RunWith(RobolectricTestRunner.class)
public class QuestFactoryTest {

	@Test
	public void answerFollowsTheWordType() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		WordApplication app = (WordApplication) activity.getApplication();
		TalkManager talkMan = activity.getTalkManger();
		DBAdapter db = new DBAdapter(activity, app.getTargetLanguage(), app.getSourceLanguage(), "test");
		// Each row holds the key, the word type, the nugget expected with expert off and the
		// nugget expected with it on. Adverbs expect the simple nugget both ways. The two pronoun
		// rows, with 6 and 24 forms, expect different expert nuggets.
		Object[][] cases = {
				{"V001", WordType.VERB, NuggetRuVerSimple.class, NuggetRuVerExpert.class},
				{"N001", WordType.NOUN, NuggetRuSubSimple.class, NuggetRuSubExpert.class},
				{"A001", WordType.ADJECTIVE, NuggetRuAdjSimple.class, NuggetRuAdjExpert.class},
				{"D001", WordType.ADVERB, NuggetRuAdvSimple.class, NuggetRuAdvSimple.class},
				{"P001", WordType.PRONOUN, NuggetRuProSimple.class, NuggetRuProExpert.class}, // 6 forms
				{"P003", WordType.PRONOUN, NuggetRuProSimple.class, NuggetRuProExpertFull.class}}; // 24 forms
		for (Object[] c : cases) {
			String key = (String) c[0];
			TWord word = db.getParticularWord(key, (WordType) c[1]);
			assertEquals(key, c[2], QuestFactory.getAnswer(activity, talkMan, word, false, NuggetMode.QESTIONNAIRE).getClass());
			assertEquals(key, c[3], QuestFactory.getAnswer(activity, talkMan, word, true, NuggetMode.QESTIONNAIRE).getClass());
		}
		db.close();
	}

	@Test
	public void answerFollowsTheLectureTypeOfTheLevel() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		WordApplication app = (WordApplication) activity.getApplication();
		// Entry n of this list is the lecture type of level n + 1. Levels 1 to 3 get Simple,
		// Expert and Quiz, and levels 4 to 8 get Learn.
		app.setLectureList(new ArrayList<>(Arrays.asList(LectureType.Simple, LectureType.Expert, LectureType.Quiz,
				LectureType.Learn, LectureType.Learn, LectureType.Learn, LectureType.Learn, LectureType.Learn)));
		Map<String, Class<?>> expected = new HashMap<>();
		expected.put("V001", NuggetRuVerSimple.class);
		expected.put("V002", NuggetRuVerExpert.class);
		expected.put("V003", NuggetGameQuiz.class);
		expected.put("V004", NuggetRuVerSimple.class); // Learn has no nugget: below level 5 simple
		expected.put("V005", NuggetRuVerExpert.class); // from level 5 expert
		// Word V00n goes to level n, so V001 to V005 land on levels 1 to 5, matching the five
		// entries of the map.
		for (int level = 1; level <= 5; level++) setLevel(activity, "V00" + level, level);

		Filter verbs = new Filter(app, "test");
		verbs.getFilterWordType().setFilterValue("VERB");
		// The filter limits the list to VERB, so with the five verbs above the loop below must see
		// exactly five cards.
		PwrLst list = new PwrLst(activity, CDef.SelectionType.VERBLIST, "", app.getTargetLanguage(),
				app.getSourceLanguage(), verbs, 5, 1, null, "TEST");
		int cards = 0;
		// A do-while loop, so the first card is read before any answer is given. hit_neutral moves
		// on, and the loop ends once getWord returns null.
		do {
			QuestBase quest = QuestFactory.getQuest(activity, list);
			String key = list.pwr_getcurrentword().Key;
			assertTrue(quest.getQuestion() instanceof NuggetRuQuestion);
			assertEquals(key, expected.get(key), quest.getAnswer().getClass());
			list.hit_neutral();
			cards++;
		} while (list.getWord() != null);
		assertEquals(5, cards);
		list.close();
	}
}
