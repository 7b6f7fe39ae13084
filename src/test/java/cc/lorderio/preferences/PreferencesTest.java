/*
 * Changes settings through SettingsRunner the way a user does, then checks what WordApplication
 * reports, the summaries the screen shows and the counts on the home screen. Each test starts at
 * home, opens the settings, changes entries there and, where the effect is shown elsewhere, goes
 * back to home.
 */
package cc.lorderio.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import cc.lorderio.AppRunner;
import cc.lorderio.R;
import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.SettingsRunner;
import cc.lorderio.lib.CDef;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PreferencesTest {

	/** With the system language off, the chosen explanation language gives the translations. */
	@Test
	public void chosenLanguageGivesTheTranslations() throws Exception {
		RuWrdsMainActivity main = SettingsRunner.home();
		WordApplication app = (WordApplication) main.getApplication();
		// Before any change, the source language is EN.
		assertEquals(CDef.SourceLanguage.EN, app.getSourceLanguage());
		Preferences prefs = SettingsRunner.settings(main);
		// The language choice stays disabled while the system language is used; clicking
		// prefUseSystemLanguage turns that off and enables it.
		assertFalse(prefs.findPreference("prefLanguage").isEnabled());

		SettingsRunner.click(prefs, "prefUseSystemLanguage");
		assertTrue(prefs.findPreference("prefLanguage").isEnabled());
		// Entry 0 of the language list gives DE, so V001's translation below comes out German.
		SettingsRunner.choose(prefs, "prefLanguage", 0);

		assertEquals(CDef.SourceLanguage.DE, app.getSourceLanguage());
		// Opened with the app's current language pair, so the lookup reflects the choice just
		// made.
		DBAdapter db = new DBAdapter(app, app.getTargetLanguage(), app.getSourceLanguage(), app.getAppIdentifier());
		assertEquals("sprechen, reden", app.getTranslation(db.getParticularWord("V001", CDef.WordType.VERB)));
		db.close();
	}

	/** The summaries of the drive mode show the chosen values, which the drive mode reads. */
	@Test
	public void driveModeSummariesShowTheChosenValues() throws Exception {
		RuWrdsMainActivity main = SettingsRunner.home();
		WordApplication app = (WordApplication) main.getApplication();
		Preferences prefs = SettingsRunner.settings(main);
		// The summary already shows the stored value before anything is chosen.
		assertEquals("4 seconds until the answer is shown", prefs.findPreference("prefDriveModeFirstViewSpan").getSummary());

		// Entries are picked by position: 0 gives a 1-second first span, 7 gives a 10-second
		// second span, and 0 of the standard answer gives "OK".
		SettingsRunner.choose(prefs, "prefDriveModeFirstViewSpan", 0);
		SettingsRunner.choose(prefs, "prefDriveModeSecondViewSpan", 7);
		SettingsRunner.choose(prefs, "prefDriveModeStandardAnswer", 0);
		SettingsRunner.back(main, prefs);

		// Going back and reopening the settings shows summaries built from the stored values, not
		// from the last tap.
		prefs = SettingsRunner.settings(main);
		assertEquals("1 second until the answer is shown", prefs.findPreference("prefDriveModeFirstViewSpan").getSummary());
		assertEquals("10 seconds until the next word", prefs.findPreference("prefDriveModeSecondViewSpan").getSummary());
		assertEquals("A card counts as known", prefs.findPreference("prefDriveModeStandardAnswer").getSummary());
		assertEquals(1, app.prefDriveModeChallengeSpan());
		assertEquals(10, app.prefDriveModeAnswerSpan());
		// The stored standard answer is "OK", and its summary reads "A card counts as known".
		assertEquals("OK", app.prefDriveModeDesiredAction());
	}

	/** Keeping only the class A1 in the word pool narrows the counts of the home screen. */
	@Test
	public void wordPoolNarrowsTheHomeCounts() throws Exception {
		RuWrdsMainActivity main = SettingsRunner.home();
		Preferences prefs = SettingsRunner.settings(main);
		SettingsRunner.click(prefs, "prefWordPool");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView classes = dialog.findViewById(R.id.fc_wppref_listView2);
		// Row 1 of the class list is A1.
		assertEquals("A1", classes.getItemAtPosition(1));
		classes.performItemClick(null, 1, 1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After settling, the stored word pool is exactly "A1".
		AppRunner.settle();
		assertEquals("A1", ((WordApplication) main.getApplication()).getPreferences().getString("prefWordPool", null));

		SettingsRunner.back(main, prefs);
		List<String> texts = AppRunner.texts(main.findViewById(R.id.frame_container));
		String[][] tiles = {{"Verbs", "4/4"}, {"Nouns", "4/4"}, {"Adjectives", "3/3"}, {"Adverbs", "4/4"}, {"Pronouns", "5/5"}};
		// Each tile's count is the text right after its title, for example "4/4" after "Verbs".
		for (String[] tile : tiles) assertEquals(tile[0], tile[1], texts.get(texts.indexOf(tile[0]) + 1));
	}
}
