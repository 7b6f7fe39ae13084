/*
 * Starts the app at its home screen under Robolectric and reads the flat list of texts in the main
 * frame. It checks that each word-type tile and the custom lists tile shows its expected count.
 */
package cc.lorderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StartTest {

	/** The first start installs the word database and shows a tile per word type with its free words. */
	@Test
	public void firstStartShowsHomeTilesWithCounts() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		List<String> texts = AppRunner.texts(activity.findViewById(R.id.frame_container));
		String[][] tiles = {{"Verbs", "5/5"}, {"Nouns", "6/6"}, {"Adjectives", "5/5"}, {"Adverbs", "5/5"},
				{"Pronouns", "5/5"}, {"My lists", "0/0"}};
		for (String[] tile : tiles) {
			int at = texts.indexOf(tile[0]);
			assertTrue(tile[0] + " in " + texts, at >= 0);
			// The count is the text right after the label, so "Nouns" at index i expects "6/6" at
			// i + 1.
			assertEquals(tile[1], texts.get(at + 1));
		}
	}
}
