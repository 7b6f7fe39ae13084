/*
 * Opens the searchable dictionary from the home drawer and drives its toolbar SearchView and word
 * list. The tests cover the unfiltered list, prefix search, a quote in the query, tapping a word
 * into its detail fragment and back, and long-press selection feeding the add-to-list dialog. Each
 * test starts through openFromDrawer. search sets the query, then waits until the list has the
 * expected row count before settling.
 */
package cc.lorderio.lib.dictionaryn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cc.lorderio.AppRunner;
import cc.lorderio.R;
import cc.lorderio.SettingsRunner;
import cc.lorderio.detail.WordDetailFrag;
import cc.lorderio.lib.CDef;
import cc.lorderio.lib.words.customsecondscreen.AddWordToListDialog;
import cc.lorderio.lib.words.database.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SearchableDictionaryTest {

	/** The drawer's item 2 starts the action the manifest registers for the dictionary activity. */
	@Test
	public void drawerStartsDictionaryWithItsListFragment() throws Exception {
		SearchableDictionaryActivity act = openFromDrawer();
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SearchableDictionaryFrag);
		assertEquals("Search", toolbarOf(act).getMenu().getItem(0).getTitle());
	}

	@Test
	public void searchNarrowsTheListToWordsStartingWithTheText() throws Exception {
		SearchableDictionaryActivity act = openFromDrawer();
		ListView list = act.findViewById(R.id.list1);
		// With no query the list has 37 rows. Its texts alternate word and translation, so index 0
		// is the first word and index 1 its meaning.
		assertEquals(37, list.getCount());
		List<String> texts = AppRunner.texts(list);
		assertEquals("билет", texts.get(0));
		assertEquals("ticket", texts.get(1));

		// The prefix "до" leaves two rows, with their translations at texts 1 and 3; adding "ж"
		// leaves none.
		search(act, "до", 2);
		texts = AppRunner.texts(list);
		assertEquals("house, home", texts.get(1));
		assertEquals("expensive, dear", texts.get(3));
		search(act, "дож", 0);
	}

	/** The text is put into LIKE '...%' with its quotes doubled; a broken quote would keep the old list. */
	@Test
	public void searchTextWithAQuoteMatchesNothing() throws Exception {
		SearchableDictionaryActivity act = openFromDrawer();
		search(act, "до'м", 0);
	}

	@Test
	public void tapShowsWordDetailAndBackKeepsTheQuery() throws Exception {
		SearchableDictionaryActivity act = openFromDrawer();
		ListView list = search(act, "до", 2);
		// Tapping the first "до" row opens its detail, whose texts include the word and two of its
		// declined forms.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		AppRunner.settle();
		Fragment shown = act.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		assertTrue(shown instanceof WordDetailFrag);
		List<String> texts = AppRunner.texts(shown.getView());
		assertTrue(texts.toString(), texts.contains("дом") && texts.contains("домов") && texts.contains("домами"));

		act.getOnBackPressedDispatcher().onBackPressed();
		AppRunner.settle();
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SearchableDictionaryFrag);
		// Back must restore the list fragment with the query still "до" and the list at two rows.
		assertEquals("до", searchView(act).getQuery().toString());
		assertEquals(2, ((ListView) act.findViewById(R.id.list1)).getCount());

		// A search for "я" gives a single pronoun row. Tapping it shows a toast and leaves the
		// list fragment in place instead of opening a detail.
		list = search(act, "я", 1);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		AppRunner.settle();
		assertEquals("nothing to display for Pronouns!", ShadowToast.getTextOfLatestToast());
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SearchableDictionaryFrag);
	}

	/** The dialog gets the selected words: picking a list there stores them in it. */
	@Test
	public void longPressSelectsWordsAndAddOpensTheListDialog() throws Exception {
		SearchableDictionaryActivity act = openFromDrawer();
		// A custom list named "mine" is inserted straight into the admin table, so the dialog has
		// a list at position 0 to pick.
		SQLiteDatabase db = new DBHelper(act, CDef.TargetLanguage.RU).getWritableDatabase();
		db.execSQL("INSERT INTO customCollectionsAdmin (collName, description) VALUES (?, ?)", new Object[] {"mine", "-"});
		ListView list = search(act, "до", 2);
		for (int i = 0; i < 2; i++) {
			// The long-click listener is called directly for both rows, which selects them and
			// shows the context marker on the second.
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, list.getItemIdAtPosition(i));
		}
		AppRunner.settle();
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.srdict_iv_contextmenu).getVisibility());

		View add = AppRunner.actionItem(act.getWindow().getDecorView(), 14);
		add.performClick();
		AppRunner.settle();
		AddWordToListDialog dialog = (AddWordToListDialog) act.getSupportFragmentManager().findFragmentByTag("d");
		ListView lists = dialog.getDialog().findViewById(R.id.addWrd_listview);
		lists.performItemClick(lists.getChildAt(0), 0, 0);
		// Ordered by primKey, the stored keys must be A004 and N002, the two "до" words that were
		// selected.
		Cursor c = db.rawQuery("SELECT primKey FROM customCollections WHERE collName = ? ORDER BY primKey", new String[] {"mine"});
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("A004", c.getString(0));
		c.moveToNext();
		assertEquals("N002", c.getString(0));
		c.close();
	}

	/**
	 * Item 2 of the home drawer gives the intent, which is then started as the dictionary
	 * activity.
	 */
	private static SearchableDictionaryActivity openFromDrawer() throws Exception {
		Intent intent = SettingsRunner.drawer(AppRunner.startAtHome().get(), 2);
		return SettingsRunner.start(SearchableDictionaryActivity.class, intent).get();
	}

	private static Toolbar toolbarOf(SearchableDictionaryActivity act) {
		return act.findViewById(R.id.srdictact_toolbar);
	}

	private static SearchView searchView(SearchableDictionaryActivity act) {
		MenuItem item = toolbarOf(act).getMenu().getItem(0);
		item.expandActionView();
		// The item is expanded first so that its action view, the SearchView, is there to be read
		// or set.
		return (SearchView) item.getActionView();
	}

	private static ListView search(SearchableDictionaryActivity act, String text, int rows) throws Exception {
		searchView(act).setQuery(text, false);
		ListView list = act.findViewById(R.id.list1);
		// Waits on the row count rather than the query text, since the list only matches once the
		// search has been applied.
		AppRunner.waitFor(() -> list.getCount() == rows);
		AppRunner.settle();
		return list;
	}
}
