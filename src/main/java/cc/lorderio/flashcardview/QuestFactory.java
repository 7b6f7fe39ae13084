/*
 * Chooses and assembles one flash card for the current word of a PwrLst. getQuest picks the
 * lecture type for the word's level from the application's lecture list and tries a quiz when one
 * is asked for. Otherwise getAnswer picks a simple or expert nugget by word type, and the private
 * Quest view stacks the question nugget above the answer. The context passed in must be the
 * activity implementing MainActivityInterface, because the TalkManager is taken from it.
 */
package cc.lorderio.flashcardview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cc.lorderio.R;
import cc.lorderio.lib.MainActivityInterface;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.WordApplication.LectureType;
import cc.lorderio.lib.words.database.DatabaseException;
import cc.lorderio.lib.words.database.PwrLst;
import cc.lorderio.lib.words.questionnaire.Nugget;
import cc.lorderio.lib.words.questionnaire.NuggetBase.NuggetMode;
import cc.lorderio.lib.words.questionnaire.QuestBase;
import cc.lorderio.lib.words.words.TRuPronomen;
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

import java.util.ArrayList;

/**
 * Builds the card of the list's current word: the question and the answer nugget that the lecture
 * type of the word's level asks for.
 */
public class QuestFactory {

	public static QuestBase getQuest(Context ctx, PwrLst pwrLst) throws DatabaseException {
		TalkManager talkMan = ((MainActivityInterface) ctx).getTalkManger();
		TWord word = pwrLst.pwr_getcurrentword();
		ArrayList<LectureType> lectures = ((WordApplication) ctx.getApplicationContext()).getLectureList();
		// Level n uses entry n-1, and levels past the list's end reuse its last entry. With the
		// default 8-entry list, level 3 gives index 2 (Simple) and level 12 gives index 7
		// (Expert). The level must be at least 1.
		LectureType lecture = lectures.get(Math.min(word.level, lectures.size()) - 1);

		Nugget answer = null;
		if (lecture == LectureType.Quiz) {
			ArrayList<TWord> others = pwrLst.getRandomWordsFromWordPool(3);
			// too few words for a quiz: the word gets the card of its level
			if (others != null) {
				NuggetGameQuiz quiz = new NuggetGameQuiz(ctx, talkMan, word);
				quiz.setWord(word, others);
				answer = quiz;
			}
		}
		if (answer == null) {
			// An Expert lecture always gets the expert nugget and a Simple lecture never does. Any
			// other type, such as a Quiz without enough words, falls back to the word's own
			// isExpertLevel.
			answer = getAnswer(ctx, talkMan, word, lecture == LectureType.Expert
					|| (lecture != LectureType.Simple && word.isExpertLevel()), NuggetMode.QESTIONNAIRE);
		}
		return new Quest(ctx, new NuggetRuQuestion(ctx, talkMan, word), answer);
	}

	/**
	 * The nugget with the word's translation (simple) or all its forms (expert); adverbs have only
	 * the simple one.
	 */
	public static Nugget getAnswer(Context ctx, TalkManager talkMan, TWord word, boolean expert, NuggetMode mode) {
		switch (word.getWordType()) {
			case VERB:
				return expert ? new NuggetRuVerExpert(ctx, talkMan, word, mode) : new NuggetRuVerSimple(ctx, talkMan, word, mode);
			case NOUN:
				return expert ? new NuggetRuSubExpert(ctx, talkMan, word, mode) : new NuggetRuSubSimple(ctx, talkMan, word, mode);
			case ADJECTIVE:
				return expert ? new NuggetRuAdjExpert(ctx, talkMan, word, mode) : new NuggetRuAdjSimple(ctx, talkMan, word, mode);
			case ADVERB:
				return new NuggetRuAdvSimple(ctx, talkMan, word, mode);
			default:
				if (!expert) {
					return new NuggetRuProSimple(ctx, talkMan, word, mode);
				}
				// Every word type without its own case ends up here. In expert mode the word is
				// cast to TRuPronomen, and full pronoun forms get their own nugget.
				if (((TRuPronomen) word).formItem.getFormItemType() == TRuPronomen.PronounFormItemType.PRO_FULL) {
					return new NuggetRuProExpertFull(ctx, talkMan, word, mode);
				}
				return new NuggetRuProExpert(ctx, talkMan, word, mode);
		}
	}

	private static class Quest extends QuestBase {
		private final Nugget question;
		private final Nugget answer;

		Quest(Context ctx, Nugget question, Nugget answer) {
			super(ctx);
			this.question = question;
			this.answer = answer;
			setOrientation(LinearLayout.VERTICAL);
			// The card is inflated with attachToRoot true, so its question and answer containers
			// become children of this view. The findViewById calls below only find them after this
			// step.
			LayoutInflater.from(ctx).inflate(R.layout.nugget_basecard, this, true);
			((LinearLayout) findViewById(R.id.nu_bc_question)).addView(question.getView());
			((LinearLayout) findViewById(R.id.nu_bc_answer)).addView(answer.getView());
		}

		@Override
		public Nugget getQuestion() {
			return question;
		}

		@Override
		public Nugget getAnswer() {
			return answer;
		}
	}
}
