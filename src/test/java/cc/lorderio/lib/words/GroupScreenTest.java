/*
 * Checks a word type's group screen inside the full main activity: the group tiles with their
 * counts and progress, the menu toggles, resetting a group's results, the tile selection, and the
 * rating prompt's timing and buttons. Levels are written before a screen opens. The prompt's
 * counters are written straight into the "apprater" preferences, so no real days or openings have
 * to pass. openAsOpening, prompt and press are the prompt steps shared by four tests.
 */
package cc.lorderio.lib.words;

import static cc.lorderio.lib.words.LearningSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import cc.lorderio.AppRunner;
import cc.lorderio.R;
import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.lib.AppRaterDialogFragment;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.secondscreen.SecondScreenFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The group screen of a word type. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class GroupScreenTest {

	/** A type tile opens a tile per group with words left and progress; the menu toggles voice and power learning. */
	@Test
	public void typeTileShowsGroupTilesAndTheMenuToggles() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		setLevel(activity, "V004", 3);
		// Level 9 marks a learned word, so V005 no longer counts as a word left.
		setLevel(activity, "V005", 9);
		openType(activity, "Verbs");

		assertTrue(screen(activity) instanceof SecondScreenFrag);
		// With V005 learned, Verbs shows 4 of 5 words left and Travel shows 1 of 2.
		assertEquals(Arrays.asList("All words", "4/5", "Basics", "3/3", "Travel", "1/2"),
				AppRunner.texts(activity.findViewById(R.id.scdsv_recyclerview)));
		// levels above 1 count, a learned word (9) counts as 9
		assertEquals(2 + 8, progress(activity, "Travel"));
		// (3-1) for V004 plus (9-1) for V005 make the 10 above. Basics has no word above level 1,
		// so its progress is 0.
		assertEquals(0, progress(activity, "Basics"));

		WordApplication app = (WordApplication) activity.getApplication();
		menu(activity, 2);
		assertFalse(app.isVoiceActivated());
		menu(activity, 3);
		assertTrue(app.isPowerLearningRequested());

		// all pronouns learned: on the next start their tile has no words left
		setLevel(activity, "P", 9);
		// A fresh activity is started so the type tiles are counted again, now with every pronoun
		// learned.
		RuWrdsMainActivity again = AppRunner.startAtHome().get();
		openType(again, "Pronouns");
		assertEquals(again.getString(R.string.toast_msg_nowordsleft), ShadowToast.getTextOfLatestToast());
		// The toast appears and the group screen does not open.
		assertFalse(screen(again) instanceof SecondScreenFrag);
	}

	/** Long-press, "reset results", confirm: the group's words go back to level 1, other groups keep theirs. */
	@Test
	public void resetResultsPutsTheSelectedGroupBackToLevelOne() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		setLevel(activity, "V004", 3);
		setLevel(activity, "V005", 2);
		setLevel(activity, "V001", 4);
		openType(activity, "Verbs");
		// Travel's progress sums each word's level above 1: (3-1) + (2-1) = 3. V001 at level 4
		// belongs to Basics.
		assertEquals(3, progress(activity, "Travel"));

		groupTile(activity, "Travel").performLongClick();
		AppRunner.settle();
		// Action item 17 in the selection bar is the reset action; it asks for confirmation, and
		// the next step confirms.
		AppRunner.actionItem(activity.getWindow().getDecorView(), 17).performClick();
		AppRunner.settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.settle();

		assertEquals(1, level(activity, "V004"));
		assertEquals(1, level(activity, "V005"));
		assertEquals(4, level(activity, "V001"));
		assertEquals(0, progress(activity, "Travel"));
		// Basics keeps V001's 4-1 = 3.
		assertEquals(3, progress(activity, "Basics"));
	}

	/** Without premium the prompt comes at the 20th opening of a group screen, 4 days after the first. */
	@Test
	public void ratingPromptComesAtTheTwentiethOpeningAfterFourDays() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		SharedPreferences rater = activity.getSharedPreferences("apprater", 0);

		openAsOpening(activity, rater, 19, 5);
		// 19 openings are too few even after 5 days.
		assertNull("19th opening", prompt(activity));
		openAsOpening(activity, rater, 20, 3);
		// 20 openings are not enough when only 3 days have passed; both limits must be met.
		assertNull("3 days", prompt(activity));

		// The time is taken before the prompt opens, so a reset of the first-launch date can be
		// checked against it.
		long before = System.currentTimeMillis();
		openAsOpening(activity, rater, 20, 5);
		press(activity, R.id.ar_btnotnow);
		assertTrue("later starts the days again", rater.getLong("date_firstlaunch", 0) >= before);
		assertFalse(rater.getBoolean("dontshowagain", false));

		// The counters are written again, so the prompt comes back after "not now".
		openAsOpening(activity, rater, 20, 5);
		press(activity, R.id.ar_btnothanks);
		assertTrue(rater.getBoolean("dontshowagain", false));
		openAsOpening(activity, rater, 20, 5);
		assertNull("never again", prompt(activity));

		// Clearing the preferences removes the never-again flag, so the rate button can be tried.
		rater.edit().clear().commit();
		openAsOpening(activity, rater, 20, 5);
		press(activity, R.id.ar_btrate);
		assertTrue(rater.getBoolean("dontshowagain", false));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Rating opens the store page for this app's own package name.
		assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
	}

	/** Back closes the prompt and lets the screen turn again, as its buttons do. */
	@Test
	public void backOnTheRatingPromptUnlocksTheOrientation() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		openAsOpening(activity, activity.getSharedPreferences("apprater", 0), 20, 5);
		// While the prompt shows, the screen is locked to portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
		Dialog prompt = prompt(activity);
		prompt.onBackPressed();
		AppRunner.settle();
		assertFalse(prompt.isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
	}

	/** Rate on a device without a store app closes the prompt instead of crashing. */
	@Test
	public void rateWithoutAStoreAppClosesThePrompt() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		SharedPreferences rater = activity.getSharedPreferences("apprater", 0);
		openAsOpening(activity, rater, 20, 5);
		// This makes Robolectric fail a start when no activity resolves the intent, as on a device
		// without a store app.
		shadowOf(activity.getApplication()).checkActivities(true);
		press(activity, R.id.ar_btrate);
		assertTrue(rater.getBoolean("dontshowagain", false));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
	}

	/** A long-pressed group shows shaded; a tap on it again ends the selection and starts no cards. */
	@Test
	public void aTapOnTheOnlySelectedGroupEndsTheSelection() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		openType(activity, "Verbs");
		groupTile(activity, "Travel").performLongClick();
		AppRunner.settle();
		// The shaded view and action item 17 mark the tile as selected.
		assertEquals(View.VISIBLE, groupTile(activity, "Travel").findViewById(R.id.com_cv_shadedView).getVisibility());
		assertNotNull(AppRunner.actionItem(activity.getWindow().getDecorView(), 17));

		// A tap on the only selected tile ends the selection and stays on the group screen instead
		// of opening cards.
		openGroup(activity, "Travel");
		assertTrue(screen(activity) instanceof SecondScreenFrag);
		assertEquals(View.INVISIBLE, groupTile(activity, "Travel").findViewById(R.id.com_cv_shadedView).getVisibility());
		assertNull(AppRunner.actionItem(activity.getWindow().getDecorView(), 17));
	}

	/** Opens the nouns' group screen as the given opening, the first one the given days ago. */
	private static void openAsOpening(RuWrdsMainActivity activity, SharedPreferences rater, int opening, int days) {
		// Going back first means each call opens the nouns from home, even when a group screen is
		// already showing.
		if (screen(activity) instanceof SecondScreenFrag) activity.onBackPressed();
		AppRunner.settle();
		// The counter is stored one below the wanted opening, because opening the screen below
		// counts itself. The first-launch date is set the given number of days back, in
		// milliseconds.
		rater.edit().putLong("launch_count", opening - 1)
				.putLong("date_firstlaunch", System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).commit();
		openType(activity, "Nouns");
	}

	private static Dialog prompt(RuWrdsMainActivity activity) {
		// The prompt is found by fragment type; if none is showing, the method returns null, which
		// the tests check as "no prompt".
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof AppRaterDialogFragment) return ((DialogFragment) f).getDialog();
		}
		return null;
	}

	private static void press(RuWrdsMainActivity activity, int button) {
		Dialog prompt = prompt(activity);
		prompt.findViewById(button).performClick();
		AppRunner.settle();
		// Every prompt button has to close the dialog, so each press checks that it closed.
		assertFalse(prompt.isShowing());
	}
}
