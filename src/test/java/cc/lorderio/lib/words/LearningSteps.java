package cc.lorderio.lib.words;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cc.lorderio.AppRunner;
import cc.lorderio.R;
import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.lib.words.questionnaire.WrdsQuestionnaireFrag;

/** The steps a user takes on the learning path, for its tests. */
public class LearningSteps {

	/** Taps the home tile named like a word type, e.g. "Verbs". */
	public static void openType(RuWrdsMainActivity activity, String name) {
		GridView grid = activity.findViewById(R.id.fsv_gridview);
		grid.performItemClick(child(grid, name), grid.indexOfChild(child(grid, name)), 0);
		AppRunner.settle();
	}

	/** The group tile showing name on the group screen. */
	public static View groupTile(RuWrdsMainActivity activity, String name) {
		return child(activity.findViewById(R.id.scdsv_recyclerview), name);
	}

	public static int progress(RuWrdsMainActivity activity, String group) {
		return ((ProgressBar) groupTile(activity, group).findViewById(R.id.com_cv_pb)).getProgress();
	}

	public static void openGroup(RuWrdsMainActivity activity, String name) {
		groupTile(activity, name).performClick();
		AppRunner.settle();
	}

	/** Picks an item of the action bar menu (the activity's toolbar). */
	public static void menu(RuWrdsMainActivity activity, int itemId) {
		Toolbar toolbar = activity.findViewById(R.id.my_awesome_toolbar);
		toolbar.getMenu().performIdentifierAction(itemId, 0);
		AppRunner.settle();
	}

	/** Taps the cover of the card's answer. */
	public static void uncover(RuWrdsMainActivity activity) {
		AppRunner.showAnswer(activity.findViewById(R.id.frame_container));
	}

	public static void answer(RuWrdsMainActivity activity, boolean known) {
		activity.findViewById(known ? R.id.wq_bt_ok : R.id.wq_bt_nok).performClick();
		AppRunner.settle();
	}

	public static Fragment screen(RuWrdsMainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	public static String cardText(RuWrdsMainActivity activity) {
		return AppRunner.texts(activity.findViewById(R.id.frame_container)).toString();
	}

	/** The word's level in the installed database. */
	public static int level(RuWrdsMainActivity activity, String key) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("rustempo").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT Level FROM RUWords WHERE primKey = ?", new String[] {key})) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}

	/** Sets the level of the words whose key starts with keyPrefix, as learning would have. */
	public static void setLevel(RuWrdsMainActivity activity, String keyPrefix, int level) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("rustempo").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE RUWords SET Level = ? WHERE primKey LIKE ?", new Object[] {level, keyPrefix + "%"});
		db.close();
	}

	/** The word on the card shown. */
	public static String cardWord(RuWrdsMainActivity activity) {
		return ((WrdsQuestionnaireFrag) screen(activity)).getQuest().getCurrentWord().Key;
	}

	private static View child(ViewGroup parent, String text) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (AppRunner.withText(parent.getChildAt(i), text) != null) return parent.getChildAt(i);
		}
		throw new AssertionError(text + " not in " + AppRunner.texts(parent));
	}
}
