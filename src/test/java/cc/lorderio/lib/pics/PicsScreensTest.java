package cc.lorderio.lib.pics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.List;

import cc.lorderio.AppRunner;
import cc.lorderio.lib.CDef;
import cc.lorderio.lib.CategoryView;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.comp.turnview.TurnView;
import cc.lorderio.lib.pics.questionnaire.QuestActivity;
import cc.lorderio.lib.words.database.DBHelper;
import cc.lorderio.lib.words.secondscreen.SecondScreenFrag;

/** The picture screens as StartPics starts them: the first screen's tiles, QuestActivity's pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PicsScreensTest {

	/** A tile per primary group with its catPicName asset and counts; a tap opens the group. */
	@Test
	public void firstScreenShowsGroupTilesAndOpensAGroup() throws Exception {
		PicsHost host = StartPics.showFirstScreen();
		GridView grid = host.findViewById(R.id.pics_frstscrvw_gridview);
		String[][] tiles = {{"Basics", "15/15", "pic_basics.png"}, {"Travel", "11/11", "pic_travel.png"}};
		for (int i = 0; i < tiles.length; i++) {
			CategoryView tile = (CategoryView) grid.getChildAt(i);
			assertEquals(List.of(tiles[i][0], tiles[i][1]), AppRunner.texts(tile));
			assertTrue(tiles[i][2], BitmapFactory.decodeStream(host.getAssets().open(tiles[i][2]))
					.sameAs(((BitmapDrawable) tile.getImageView().getDrawable()).getBitmap()));
		}
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		AppRunner.settle();
		assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.frame_container)
				instanceof SecondScreenFrag);
		assertEquals(List.of("All words", "3/3", "Travel", "3/3"),
				AppRunner.texts(host.findViewById(R.id.frame_container)));
	}

	/**
	 * Learn: a tap reveals word and translation under the picture, the next card follows after the
	 * span; the end of the set finishes the activity.
	 */
	@Test
	public void learnRevealsTheCardAndMovesOn() throws Exception {
		QuestActivity quest = page(StartPics.showFirstScreen(), 0);
		for (int card = 1; card <= 6; card++) {
			assertEquals(card + "/6", text(quest, R.id.le2_top));
			assertPicture(quest.findViewById(R.id.le2_turnview));
			quest.findViewById(R.id.le2_firstview).performClick();
			assertEquals(View.VISIBLE, quest.findViewById(R.id.le2_secondview).getVisibility());
			idle(4);
		}
		assertTrue(quest.isFinishing());
	}

	/** Examine: OK raises the word's level, NOK puts it back to 1; the end shows the score and Ok finishes. */
	@Test
	public void examineOkAndNokChangeTheLevel() throws Exception {
		PicsHost host = StartPics.showFirstScreen();
		DBHelper db = new DBHelper(host, CDef.TargetLanguage.RU);
		db.getWritableDatabase().execSQL("UPDATE RUWords SET Level = ? WHERE wordType = ?",
				new Object[] {3, "NOUN"});
		QuestActivity quest = page(host, 1);
		for (int card = 1; card <= 6; card++) {
			String word = text(quest, R.id.le_sv_tv1);
			quest.findViewById(R.id.le_firstview).performClick();
			quest.findViewById(card == 2 ? R.id.le_sv_bt_nok : R.id.le_sv_bt_ok).performClick();
			try (Cursor c = db.getReadableDatabase().rawQuery("SELECT Level FROM RUWords WHERE WortRuClean = ?",
					new String[] {word})) {
				c.moveToFirst();
				assertEquals(word, card == 2 ? 1 : 4, c.getInt(0));
			}
		}
		assertEquals(List.of("Good: 5 out of 6", "Ok"), resultTexts(quest));
		resultDialog(quest).getDialog().findViewById(android.R.id.button1).performClick();
		AppRunner.settle();
		assertTrue(quest.isFinishing());
	}

	/** Examine in drive mode with "Count as not known": each card goes one level down, and the end finishes the activity. */
	@Test
	public void examineDriveModeCountingNotKnownLowersTheLevel() throws Exception {
		PicsHost host = StartPics.showFirstScreen();
		((WordApplication) host.getApplication()).getPreferences().edit().putString("prefDriveModeFirstViewSpan", "1")
				.putString("prefDriveModeSecondViewSpan", "1").putString("prefDriveModeStandardAnswer", "NOTOK").commit();
		DBHelper db = new DBHelper(host, CDef.TargetLanguage.RU);
		db.getWritableDatabase().execSQL("UPDATE RUWords SET Level = ? WHERE wordType = ?",
				new Object[] {3, "NOUN"});
		QuestActivity quest = page(host, 1);
		shadowOf(quest).clickMenuItem(3);
		idle(20);
		try (Cursor c = db.getReadableDatabase().rawQuery("SELECT Level FROM RUWords WHERE primKey BETWEEN ? AND ?",
				new String[] {"N001", "N006"})) {
			while (c.moveToNext()) assertEquals(2, c.getInt(0));
		}
		assertTrue(quest.isFinishing());
	}

	/** Examine in drive mode: OK before the answer span ends moves on once; the word's timer then does nothing. */
	@Test
	public void examineDriveModeOkBeforeTheSpanMovesOnOnce() throws Exception {
		PicsHost host = StartPics.showFirstScreen();
		((WordApplication) host.getApplication()).getPreferences().edit().putString("prefDriveModeFirstViewSpan", "1")
				.putString("prefDriveModeSecondViewSpan", "5").commit();
		QuestActivity quest = page(host, 1);
		shadowOf(quest).clickMenuItem(3);
		idle(2);
		quest.findViewById(R.id.le_sv_bt_ok).performClick();
		idle(5);
		assertEquals("2/6", text(quest, R.id.le_top));
	}

	/** Learn in drive mode: a tap before the challenge span ends leaves the next card's answer hidden until its own span. */
	@Test
	public void learnDriveModeTapBeforeTheSpanLeavesTheNextCardHidden() throws Exception {
		PicsHost host = StartPics.showFirstScreen();
		((WordApplication) host.getApplication()).getPreferences().edit().putString("prefDriveModeFirstViewSpan", "5")
				.putString("prefDriveModeSecondViewSpan", "2").commit();
		QuestActivity quest = page(host, 0);
		shadowOf(quest).clickMenuItem(3);
		idle(1);
		quest.findViewById(R.id.le2_firstview).performClick();
		idle(5);
		assertEquals("2/6", text(quest, R.id.le2_top));
		assertEquals(View.INVISIBLE, quest.findViewById(R.id.le2_secondview).getVisibility());
	}

	/** Quiz: one word over four pictures; only a right first tap scores. */
	@Test
	public void quizScoresTheRightPictureOnTheFirstTap() throws Exception {
		QuestActivity quest = page(StartPics.showFirstScreen(), 2);
		for (int card = 1; card <= 6; card++) {
			String word = text(quest, R.id.ga_quiz_tv_word);
			GridView grid = quest.findViewById(R.id.ga_quiz_gridview);
			assertEquals(4, grid.getChildCount());
			TurnView right = null, wrong = null;
			for (int i = 0; i < 4; i++) {
				TurnView tile = (TurnView) grid.getChildAt(i);
				assertPicture(tile);
				if (tile.getWord().Wort.replace("\u0301", "").equals(word)) right = tile; else wrong = tile;
			}
			if (card == 1) wrong.performClick();
			right.performClick();
			idle(2);
		}
		assertEquals(List.of("Good: 5 out of 6", "Ok"), resultTexts(quest));
	}

	/** Find pairs: three words as six tiles, picture and word; a pair matched on the first try scores. */
	@Test
	public void findPairsScoresPairsMatchedOnTheFirstTry() throws Exception {
		QuestActivity quest = page(StartPics.showFirstScreen(), 3);
		for (int round = 1; round <= 2; round++) {
			GridView grid = quest.findViewById(R.id.ga_findpairs_gridview);
			assertEquals(6, grid.getChildCount());
			TurnView[] tiles = new TurnView[6];
			int pictures = 0;
			for (int i = 0; i < 6; i++) {
				tiles[i] = (TurnView) grid.getChildAt(i);
				if (tiles[i].findViewById(R.id.com_trnv_fs_pic).getVisibility() == View.VISIBLE) {
					assertPicture(tiles[i]);
					pictures++;
				}
			}
			assertEquals(3, pictures);
			if (round == 1) {
				TurnView other = tiles[0];
				for (TurnView tile : tiles) if (!tile.getWord().Key.equals(tiles[0].getWord().Key)) other = tile;
				tiles[0].performClick();
				other.performClick();
			}
			for (int a = 0; a < 6; a++)
				for (int b = a + 1; b < 6; b++)
					if (tiles[a].isActive() && tiles[b].isActive() && tiles[a].getWord().Key.equals(tiles[b].getWord().Key)) {
						tiles[a].performClick();
						tiles[b].performClick();
					}
			AppRunner.settle();
		}
		assertEquals(List.of("Not to bad: 4 out of 6", "Ok"), resultTexts(quest));
	}

	/** The result dialog keeps the score when the activity is recreated, as on a rotation. */
	@Test
	public void resultDialogKeepsTheScoreOnRotation() throws Exception {
		QuestActivity quest = page(StartPics.showFirstScreen(), 1);
		for (int card = 1; card <= 6; card++) {
			quest.findViewById(R.id.le_firstview).performClick();
			quest.findViewById(card == 2 ? R.id.le_sv_bt_nok : R.id.le_sv_bt_ok).performClick();
		}
		assertEquals(List.of("Good: 5 out of 6", "Ok"), resultTexts(quest));
		quest.recreate();
		AppRunner.settle();
		assertEquals(List.of("Good: 5 out of 6", "Ok"), AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}

	/** After a rotation the rebuilt pages still report to the activity: the end of Examine shows the score. */
	@Test
	public void examineShowsTheScoreWhenTheSetEndsAfterARotation() throws Exception {
		QuestActivity quest = page(StartPics.showFirstScreen(), 1);
		quest.recreate();
		AppRunner.settle();
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(quest.getWindowManager())).getViews();
		QuestActivity rebuilt = (QuestActivity) windows.get(windows.size() - 1).findViewById(R.id.pager).getContext();
		for (int card = 1; card <= 6; card++) {
			rebuilt.findViewById(R.id.le_firstview).performClick();
			rebuilt.findViewById(R.id.le_sv_bt_ok).performClick();
		}
		assertEquals(List.of("Excellent: 6 out of 6", "Ok"), resultTexts(rebuilt));
	}

	private static QuestActivity page(PicsHost host, int page) {
		QuestActivity quest = StartPics.startQuest(host);
		((ViewPager) quest.findViewById(R.id.pager)).setCurrentItem(page);
		AppRunner.settle();
		return quest;
	}

	/** The card shows a picture, and the noun's picture is where TurnView reads it: <media><key>.png. */
	private static void assertPicture(TurnView card) throws Exception {
		String media = ((WordApplication) card.getContext().getApplicationContext()).getPathExtResourceDirectory();
		assertTrue(card.getWord().Key, new File(media + card.getWord().Key + ".png").exists());
		assertEquals(View.GONE, card.findViewById(R.id.com_trnv_fs_tv_word).getVisibility());
	}

	private static String text(QuestActivity quest, int id) {
		return ((TextView) quest.findViewById(id)).getText().toString();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static DialogFragment resultDialog(QuestActivity quest) {
		return (DialogFragment) quest.getSupportFragmentManager().findFragmentByTag("ff");
	}

	private static List<String> resultTexts(QuestActivity quest) {
		AppRunner.settle();
		return AppRunner.texts(resultDialog(quest).getDialog().getWindow().getDecorView());
	}
}
