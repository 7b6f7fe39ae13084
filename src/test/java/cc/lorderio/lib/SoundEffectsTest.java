/*
 * Runs a quiz card with a replaced SoundPool shadow and checks which sound assets play on a wrong
 * answer and then on the right one. The shadow records each asset load under a path built from the
 * asset's offset in the package. played rebuilds that path from the same offset and asks the
 * shadow whether it was played.
 */
package cc.lorderio.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.widget.GridView;

import cc.lorderio.AppRunner;
import cc.lorderio.MediaHost;
import cc.lorderio.R;
import cc.lorderio.lib.comp.wrdsturnview.TurnViewWrds;
import cc.lorderio.lib.words.questionnaire.WrdsQuestionnaireFrag;
import cc.lorderio.lib.words.words.TWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp", shadows = SoundEffectsTest.AssetSoundPool.class)
public class SoundEffectsTest {

	/** The host's SoundPool: Robolectric's gives every asset sound id 0, this one names each by its place in the package. */
	@Implements(SoundPool.class)
	public static class AssetSoundPool extends ShadowSoundPool {
		static AssetSoundPool pool;

		@Implementation
		protected int load(AssetFileDescriptor asset, int priority) {
			// Keeps the last pool that loaded an asset so the static played can reach it; played
			// needs at least one load to have happened first, or pool is still null.
			pool = this;
			return load("asset@" + asset.getStartOffset(), priority);
		}

		static boolean played(String asset) throws IOException {
			return pool.wasPathPlayed("asset@" + RuntimeEnvironment.getApplication().getAssets().openFd(asset).getStartOffset());
		}
	}

	/** On a quiz card a wrong answer plays wrong.ogg; the right one turns with flipcard.ogg. */
	@Test
	public void quizPlaysWrongThenFlip() throws Exception {
		// Robolectric keeps the app's statics between tests: no SoundManager yet, as in a new process
		ReflectionHelpers.setStaticField(SoundManager.class, "instance", null);
		WordApplication app = (WordApplication) RuntimeEnvironment.getApplication();
		// Quiz for all eight lecture entries, so the first card opened shows the quiz grid that is
		// looked up below.
		app.setLectureList(new ArrayList<>(Collections.nCopies(8, WordApplication.LectureType.Quiz)));
		WrdsQuestionnaireFrag cards = MediaHost.openFlashCards(AppRunner.startAtHome().get(), 0);
		TWord word = cards.getQuest().getCurrentWord();
		GridView answers = cards.getView().findViewById(R.id.nu_gamequiz_gridview);
		TurnViewWrds right = null, wrong = null;
		for (int i = 0; i < answers.getChildCount(); i++) {
			TurnViewWrds card = (TurnViewWrds) answers.getChildAt(i);
			// The grid card whose word key matches the current word is the right one. Any other
			// card counts as wrong, and the last one found is kept.
			if (card.getWord().Key.equals(word.Key)) right = card; else wrong = card;
		}

		wrong.performClick();
		AppRunner.settle();
		assertTrue(AssetSoundPool.played("wrong.ogg"));
		assertFalse(AssetSoundPool.played("flipcard.ogg"));
		right.performClick();
		AppRunner.settle();
		assertTrue(AssetSoundPool.played("flipcard.ogg"));
	}
}
