/*
 * Runs the same four checks once as a free app and once with the store's root item bought, and
 * compares the expected counts. Each run counts words through the base filter, runs the local
 * media check, creates a new list from 11 words and adds the words to the first existing list. The
 * database and list L0 carry over from the free run into the premium run.
 */
package cc.lorderio;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.billing.store.StoreItem;
import cc.lorderio.lib.words.customsecondscreen.AddNewListDialog;
import cc.lorderio.lib.words.customsecondscreen.AddWordToListDialog;
import cc.lorderio.lib.words.database.DBAdapter;
import cc.lorderio.lib.words.database.DBHelper;
import cc.lorderio.lib.words.words.TRuVerb;
import cc.lorderio.lib.words.words.TWord;
import cc.lorderio.mediaPoolUpdater.MPUCheckLocalFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Free words, the media check and the list limits follow WordApplication.isPremium(). */
@RunWith(RobolectricTestRunner.class)
public class PremiumGatesTest {

	@Test
	public void gatesFollowIsPremium() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		// Ten lists L0 to L9 are written straight into the database so the app already holds ten
		// custom lists.
		SQLiteDatabase db = new DBHelper(activity, CDef.TargetLanguage.RU).getWritableDatabase();
		for (int i = 0; i < 10; i++) {
			db.execSQL("INSERT INTO customCollectionsAdmin (collName, description) VALUES (?, '')", new Object[]{"L" + i});
		}
		ArrayList<TWord> words = new ArrayList<>();
		// Eleven verbs with keys K0 to K10; only the key is set.
		for (int i = 0; i < 11; i++) {
			TRuVerb word = new TRuVerb();
			word.Key = "K" + i;
			words.add(word);
		}

		// words in the home filter, rows the media check covers, words in an 11th list, in list L0
		assertEquals(Arrays.asList(26, 26, 0, 10), gates(activity, db, words, "free"));
		StoreItem root = ((WordApplication) activity.getApplication()).getBasket().getRootItem();
		// Marking the root item bought is what makes the second run count as premium; the finally
		// block resets it even when the assertion fails.
		root.setIsBought(true);
		try {
			// The expected 11 rows in L0 after both runs mean the premium add leaves no second
			// copy of the 10 words the free run stored.
			assertEquals(Arrays.asList(37, 37, 11, 11), gates(activity, db, words, "premium"));
		} finally {
			root.setIsBought(false);
		}
	}

	private static List<Integer> gates(RuWrdsMainActivity activity, SQLiteDatabase db, ArrayList<TWord> words,
									   String newList) throws Exception {
		WordApplication app = (WordApplication) activity.getApplication();
		DBAdapter adapter = new DBAdapter(activity, app.getTargetLanguage(), app.getSourceLanguage(), app.getAppIdentifier());
		int filtered = adapter.getCountFilter(app.getBaseFilter());
		adapter.close();

		AtomicInteger checked = new AtomicInteger(-1);
		// -1 marks the check as unfinished; the callback stores how many entries the check
		// returned, and waitFor keeps running the main looper until it has.
		new MPUCheckLocalFiles(activity, activity.getCacheDir() + "/", r -> checked.set(r.getResult().size())).execute();
		AppRunner.waitFor(() -> checked.get() >= 0);

		AddNewListDialog create = new AddNewListDialog();
		create.setWords(words);
		create.show(activity.getSupportFragmentManager(), "new");
		AppRunner.settle();
		AlertDialog dialog = (AlertDialog) create.getDialog();
		((EditText) dialog.findViewById(cc.lorderio.lib.R.id.addlst_et_collname)).setText(newList);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.settle();

		AddWordToListDialog add = new AddWordToListDialog();
		add.setWord(words);
		add.show(activity.getSupportFragmentManager(), "add");
		AppRunner.settle();
		ListView lists = add.getDialog().findViewById(cc.lorderio.lib.R.id.addWrd_listview);
		// Row 0 of the dialog's list is taken to be L0, whose rows the last number counts.
		lists.performItemClick(null, 0, 0);
		AppRunner.settle();

		return Arrays.asList(filtered, checked.get(), rows(db, newList), rows(db, "L0"));
	}

	private static int rows(SQLiteDatabase db, String list) {
		// Counts the rows of customCollections whose collName is the given list.
		return (int) DatabaseUtils.queryNumEntries(db, "customCollections", "collName = ?", new String[]{list});
	}
}
