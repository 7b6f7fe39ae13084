/*
 * Drives the app through Robolectric from the home screen to the custom word lists, and checks
 * both the screens and the rows written to the customCollectionsAdmin and customCollections
 * tables. Each test begins with start() or listsScreenWithACardsWord(), which set the controller
 * and act fields that every helper reads. Each helper taps or clicks a view and then calls
 * AppRunner.settle() before the next step reads the screen. The rows() helper opens its own
 * readable database and joins each row's columns with "|", so assertions compare strings such as
 * "Trip|VERB". Premium tests add a SKU to the static IabHelper.OWNED_SKUS_FOR_TESTS, and the
 * @After method empties it again.
 */
package cc.lorderio.lib.words.customsecondscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cc.lorderio.AppRunner;
import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.lib.CDef;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.billing.IabHelper;
import cc.lorderio.lib.words.database.DBAdapter;
import cc.lorderio.lib.words.database.DBHelper;
import cc.lorderio.lib.words.questionnaire.WrdsQuestionnaireFrag;
import cc.lorderio.lib.words.words.TWord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The "My lists" tile: lists screen, adding words from a card, new lists, learning, edit, delete, reset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CustomListsTest {

	/**
	 * Set by start(); it is kept so the recreation test can rebuild the activity and then take the
	 * new instance into act.
	 */
	private ActivityController<RuWrdsMainActivity> controller;
	private RuWrdsMainActivity act;

	/**
	 * Runs after every test. The SKU set is static, so a SKU left in it would make the following
	 * tests run as premium.
	 */
	@After
	public void noPremium() {
		IabHelper.OWNED_SKUS_FOR_TESTS.clear();
	}

	@Test
	public void withoutListsTheHintStartsTheDictionary() throws Exception {
		start();
		// No list exists yet, so the lists screen must show the create-list hint.
		tap(R.id.fsv_gridview, "My lists");
		View hint = act.findViewById(R.id.cscdsv_hint_createlist);
		assertEquals(View.VISIBLE, hint.getVisibility());
		hint.performClick();
		// The hint starts an activity for a result. Its action and request code 4 are read from
		// the shadow, because Robolectric records the intent but does not start the dictionary.
		ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
		assertEquals("cc.lorderio.lib.dictionaryn.SearchableDictionaryActivityRUWORDS", started.intent.getAction());
		assertEquals(4, started.requestCode);
	}

	@Test
	public void aNewListFromACardHoldsTheCardsWord() throws Exception {
		start();
		openCards();
		cardWordToNewList("Trip", "summer");
		assertEquals("1 word added.", ShadowToast.getTextOfLatestToast());
		// The admin table holds one row per list with its description, and customCollections holds
		// one row per word, tagged with the list name and the word type of the card; the cards
		// were opened from "Verbs".
		assertEquals(Arrays.asList("Trip|summer"), rows("SELECT collName, description FROM customCollectionsAdmin"));
		assertEquals(Arrays.asList("Trip|VERB"), rows("SELECT collName, wordType FROM customCollections"));

		openLists();
		List<String> texts = AppRunner.texts(act.findViewById(R.id.cscdsv_gridview));
		// On the tile, the text that follows the list name must read "1/1".
		assertEquals("1/1", texts.get(texts.indexOf("Trip") + 1));
	}

	/** The list dialog shows name and description; the same card word is not added twice. */
	@Test
	public void aCardsWordGoesIntoAListedListOnce() throws Exception {
		start();
		openCards();
		cardWordToNewList("Trip", "summer");
		ListView lists = listDialog();
		assertEquals(Arrays.asList("Tr", "Trip", "summer"), AppRunner.texts(lists.getChildAt(0)));
		lists.performItemClick(lists.getChildAt(0), 0, 0);
		AppRunner.settle();
		// Still one row after the list is picked again for the same card word.
		assertEquals(1, rows("SELECT primKey FROM customCollections").size());

		// The second word comes from the card that follows a "not known" answer, so the two keys
		// must differ.
		nextCardIntoTheFirstList();
		assertEquals("1 word added.", ShadowToast.getTextOfLatestToast());
		List<String> keys = rows("SELECT primKey FROM customCollections WHERE collName = 'Trip'");
		assertEquals(2, keys.size());
		assertTrue(!keys.get(0).equals(keys.get(1)));
	}

	/** Back on the list dialog lets the screen turn again. */
	@Test
	public void backOnTheListDialogUnlocksTheOrientation() throws Exception {
		start();
		openCards();
		listDialog();
		// The activity is held in sensor portrait while the list dialog is up, and back on the
		// dialog must return it to plain sensor.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, act.getRequestedOrientation());
		ShadowDialog.getLatestDialog().onBackPressed();
		AppRunner.settle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, act.getRequestedOrientation());
	}

	@Test
	public void aListTileStartsTheCardsOnTheListsWords() throws Exception {
		listsScreenWithACardsWord();
		tap(R.id.cscdsv_gridview, "Trip");
		Fragment quest = act.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		assertTrue(quest instanceof WrdsQuestionnaireFrag);
		// The tile opens the questionnaire, and its arguments name the selection type and the
		// list.
		assertEquals("CUSTOMLIST", quest.getArguments().getString("selectionType"));
		assertEquals("Trip", quest.getArguments().getString("collectionName"));
		List<String> texts = AppRunner.texts(quest.getView());
		assertTrue(texts.toString(), texts.contains("1 out of 1"));
		String word = rows("SELECT wordSpelling FROM customCollections").get(0);
		// Combining acute accents (U+0301) are removed from the stored spelling before it is
		// looked for among the card's texts.
		assertTrue(texts.toString(), texts.contains(word.replace("\u0301", "")));
	}

	@Test
	public void editDeletesTheSelectedWordAndTheListsScreenRecounts() throws Exception {
		start();
		openCards();
		// An empty description is accepted.
		cardWordToNewList("Trip", "");
		nextCardIntoTheFirstList();
		openLists();
		// Two words in Trip make the tile read "2/2".
		assertTrue(AppRunner.texts(act.findViewById(R.id.cscdsv_gridview)).contains("2/2"));

		// The long-press opens an action mode, and its "edit" item is found by content
		// description.
		longPressList(0);
		menuItem(act, "edit").performClick();
		ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
		assertEquals("cc.lorderio.lib.words.customsecondscreen.CEditListRUWORDS", started.intent.getAction());
		assertEquals(5, started.requestCode);
		// The edit activity is built by hand from a copy of the recorded intent, because
		// Robolectric does not launch activities started for a result.
		CEditList edit = Robolectric.buildActivity(CEditList.class, new Intent(started.intent)).setup().get();
		GridView words = edit.findViewById(R.id.cedcustomlist_gridview);
		assertEquals(2, words.getCount());
		// Selects the first word; "delete" then acts on that selection.
		words.performItemClick(words.getChildAt(0), 0, 0);
		AppRunner.settle();
		menuItem(edit, "delete").performClick();
		AppRunner.settle();
		assertEquals(1, words.getCount());
		// The row is removed at once, before the edit screen returns anything.
		assertEquals(1, rows("SELECT primKey FROM customCollections WHERE collName = 'Trip'").size());

		// A cancelled result is enough to make the lists screen count again, from 2/2 down to 1/1.
		shadowOf(act).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
		AppRunner.settle();
		assertTrue(AppRunner.texts(act.findViewById(R.id.cscdsv_gridview)).contains("1/1"));
	}

	@Test
	public void deleteAsksFirstThenRemovesTheList() throws Exception {
		listsScreenWithACardsWord();
		// The negative button closes the confirmation, and the list must survive it.
		confirmFirstList("delete").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRunner.settle();
		assertEquals(1, rows("SELECT collName FROM customCollectionsAdmin").size());

		// A fresh long-press opens a new confirmation, because the first one is gone.
		AlertDialog confirm = confirmFirstList("delete");
		assertTrue(AppRunner.texts(confirm.getWindow().getDecorView()).contains("Delete the selected lists?"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.settle();
		assertEquals(0, rows("SELECT collName FROM customCollectionsAdmin").size());
		// Deleting the list also removes its word rows, and with no list left the hint comes back.
		assertEquals(0, rows("SELECT collName FROM customCollections").size());
		assertEquals(View.VISIBLE, act.findViewById(R.id.cscdsv_hint_createlist).getVisibility());
	}

	@Test
	public void resetPutsTheListsWordsBackToLevelOne() throws Exception {
		listsScreenWithACardsWord();
		tap(R.id.cscdsv_gridview, "Trip");
		AppRunner.showAnswer(act.findViewById(R.id.frame_container));
		// One "known" answer on the list's only card.
		act.findViewById(R.id.wq_bt_ok).performClick();
		AppRunner.settle();
		// Joining on primKey reads the levels of only those words that are in a list.
		String level = "SELECT Level FROM RUWords JOIN customCollections USING (primKey)";
		// The answer lifts the word from level 1 to 2, and the tile's progress bar shows 1.
		assertEquals(Arrays.asList("2"), rows(level));
		assertEquals(1, listProgress());

		confirmFirstList("reset results").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the reset's toast reports one word before the levels are read.
		AppRunner.waitFor(() -> "did reset 1 words!".equals(ShadowToast.getTextOfLatestToast()));
		AppRunner.settle();
		assertEquals(Arrays.asList("1"), rows(level));
		assertEquals(0, listProgress());
	}

	/** The lists screen restores its filter from the saved state when the activity is recreated. */
	@Test
	public void theListsScreenKeepsItsFilterAcrossRecreation() throws Exception {
		// the home screen's word pool setting, which the lists screen's filter takes over
		WordApplication app = (WordApplication) RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the pool is stored before the activity starts and
		// builds the lists screen.
		app.getPreferences().edit().putString("prefWordPool", "A1").commit();
		listsScreenWithACardsWord();
		controller.recreate();
		// recreate() replaces the activity instance, so act must be refreshed or the helpers would
		// read the destroyed one.
		act = controller.get();
		AppRunner.settle();
		tap(R.id.cscdsv_gridview, "Trip");
		// Opening the list after recreation must leave the app's classification filter at A1 only.
		assertEquals(Arrays.asList("A1"), app.getWorkFilter().getFilterStateClassification().getValues());
	}

	@Test
	public void withoutPremiumAListTakesTenWords() throws Exception {
		start();
		// The eleventh word is refused, and the alert's message ends with the limit text.
		assertEquals(10, fillListAndAddAnEleventhWord());
		assertTrue(alertText().endsWith(act.getString(R.string.cl_dlg_addwords_limited)));
	}

	@Test
	public void premiumLiftsTheWordLimit() throws Exception {
		IabHelper.OWNED_SKUS_FOR_TESTS.add("ruwords_s01_premium");
		start();
		// With the premium SKU owned, all eleven words are stored.
		assertEquals(11, fillListAndAddAnEleventhWord());
	}

	@Test
	public void withoutPremiumTenListsAtMost() throws Exception {
		start();
		assertEquals(10, makeElevenLists());
		// Here the limit alert shows only the limit text.
		assertEquals(act.getString(R.string.cl_dlg_addwords_limited), alertText());
	}

	@Test
	public void premiumLiftsTheListLimit() throws Exception {
		IabHelper.OWNED_SKUS_FOR_TESTS.add("ruwords_s01_premium");
		start();
		assertEquals(11, makeElevenLists());
	}

	// ---------------------------------------------------------------- helpers

	private void start() throws Exception {
		controller = AppRunner.startAtHome();
		act = controller.get();
	}

	/** A list "Trip" made from a flash card, shown on the lists screen. */
	private void listsScreenWithACardsWord() throws Exception {
		start();
		openCards();
		cardWordToNewList("Trip", "");
		openLists();
	}

	/** Taps the tile of the grid that shows the text. */
	private void tap(int grid, String text) {
		// Only children that are laid out are searched, so a tile scrolled off the grid is not
		// found and the helper fails.
		GridView gridView = act.findViewById(grid);
		for (int i = 0; i < gridView.getChildCount(); i++) {
			if (AppRunner.texts(gridView.getChildAt(i)).contains(text)) {
				// Position and id are both passed as the child index.
				gridView.performItemClick(gridView.getChildAt(i), i, i);
				AppRunner.settle();
				return;
			}
		}
		throw new AssertionError("no tile " + text);
	}

	private void longPressList(int position) {
		GridView lists = act.findViewById(R.id.cscdsv_gridview);
		// Calls the listener directly instead of simulating a touch, and opens the action mode
		// whose items menuItem() finds.
		lists.getOnItemLongClickListener().onItemLongClick(lists, lists.getChildAt(position), position, position);
		AppRunner.settle();
	}

	/** Long-press on the first list, then the action-mode item that asks first: the confirmation dialog. */
	private AlertDialog confirmFirstList(String item) {
		longPressList(0);
		menuItem(act, item).performClick();
		// The latest dialog is the confirmation opened by the item's click.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		AppRunner.settle();
		return confirm;
	}

	/** Home, verbs, group "Basics": the flash cards. */
	private void openCards() {
		tap(R.id.fsv_gridview, "Verbs");
		View group = AppRunner.withText(act.findViewById(R.id.frame_container), "Basics");
		assertNotNull("Basics", group);
		while (!group.isClickable()) group = (View) group.getParent();
		group.performClick();
		AppRunner.settle();
	}

	/** Back to the home screen, then the "My lists" tile. */
	private void openLists() {
		// Presses back until the home grid exists and is shown; findViewById returns null while
		// another screen replaces it.
		while (act.findViewById(R.id.fsv_gridview) == null || !act.findViewById(R.id.fsv_gridview).isShown()) {
			act.onBackPressed();
			AppRunner.settle();
		}
		tap(R.id.fsv_gridview, "My lists");
	}

	/** Card toolbar item 5: the dialog listing the lists. */
	private ListView listDialog() {
		Toolbar toolbar = act.findViewById(R.id.wq_toolbar);
		// Item id 5 of the card toolbar opens the list dialog.
		toolbar.getMenu().performIdentifierAction(5, 0);
		AppRunner.settle();
		// The dialog's list view holds one row per existing list.
		return ShadowDialog.getLatestDialog().findViewById(R.id.addWrd_listview);
	}

	/** "Not known" on the card, then its next word into the first list of the list dialog. */
	private void nextCardIntoTheFirstList() {
		// The answer must be uncovered before the "not known" button is used.
		AppRunner.showAnswer(act.findViewById(R.id.frame_container));
		act.findViewById(R.id.wq_bt_nok).performClick();
		AppRunner.settle();
		ListView lists = listDialog();
		lists.performItemClick(lists.getChildAt(0), 0, 0);
		AppRunner.settle();
	}

	/** Card toolbar item 5, then "new list" (the hint when there is no list yet). */
	private void cardWordToNewList(String name, String description) {
		ListView lists = listDialog();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		View hint = dialog.findViewById(R.id.addwrd_hint_createnewlist);
		(lists.getCount() == 0 ? hint : dialog.findViewById(R.id.addwordsdlg_title_newlisticon)).performClick();
		AppRunner.settle();
		createList(name, description);
	}

	/** Fills in and confirms the AddNewListDialog on screen. */
	private void createList(String name, String description) {
		// Both fields are filled before the positive button, which creates the list from them.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.addlst_et_collname)).setText(name);
		((TextView) dialog.findViewById(R.id.addlst_et_colldescription)).setText(description);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.settle();
	}

	/** A list of ten free words, then an eleventh through the list dialog; returns the list's size. */
	private int fillListAndAddAnEleventhWord() throws Exception {
		// Eleven free words: ten fill the list and the last one is added on top.
		List<TWord> words = freeWords(11);
		// The dialog is shown directly with its words, with no card involved.
		AddNewListDialog newList = new AddNewListDialog();
		newList.setWords(new ArrayList<>(words.subList(0, 10)));
		newList.show(act.getSupportFragmentManager(), "ff");
		AppRunner.settle();
		createList("Big", "");
		// Ten rows prove the list is full before the eleventh word is tried.
		assertEquals(10, rows("SELECT primKey FROM customCollections").size());

		AddWordToListDialog addWord = new AddWordToListDialog();
		addWord.setWord(new ArrayList<>(words.subList(10, 11)));
		addWord.show(act.getSupportFragmentManager(), "d");
		AppRunner.settle();
		// "Big" is the only list, so it sits at position 0.
		ListView lists = addWord.getDialog().findViewById(R.id.addWrd_listview);
		lists.performItemClick(lists.getChildAt(0), 0, 0);
		AppRunner.settle();
		return rows("SELECT primKey FROM customCollections").size();
	}

	/** Eleven lists of one word each through the AddNewListDialog; returns the number of lists. */
	private int makeElevenLists() throws Exception {
		// The same one-word list is reused for each of the eleven new lists.
		ArrayList<TWord> word = new ArrayList<>(freeWords(1));
		for (int i = 1; i <= 11; i++) {
			AddNewListDialog newList = new AddNewListDialog();
			newList.setWords(word);
			newList.show(act.getSupportFragmentManager(), "ff");
			AppRunner.settle();
			// The names List1 to List11 keep the lists distinct.
			createList("List" + i, "");
		}
		return rows("SELECT collName FROM customCollectionsAdmin").size();
	}

	private List<TWord> freeWords(int n) throws Exception {
		WordApplication app = (WordApplication) act.getApplication();
		DBAdapter db = new DBAdapter(act, app.getTargetLanguage(), app.getSourceLanguage(), app.getAppIdentifier());
		List<TWord> words = new ArrayList<>();
		// Takes the first n rows by primKey whose katBetaStatus is 'beta', the condition
		// FilterTest shows being added when premium is not bought.
		for (String row : rows("SELECT primKey, wordType FROM RUWords WHERE katBetaStatus = 'beta' ORDER BY primKey LIMIT " + n)) {
			// rows() joined key and type with "|"; the pipe is escaped because split() takes a
			// regular expression.
			String[] keyType = row.split("\\|");
			// The type text must match a CDef.WordType name, or valueOf throws.
			words.add(db.getParticularWord(keyType[0], CDef.WordType.valueOf(keyType[1])));
		}
		return words;
	}

	private String alertText() {
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog must still be showing, so a dismissed older dialog cannot pass.
		assertTrue(alert.isShowing());
		return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
	}

	/** Progress bar of the first list tile. */
	private int listProgress() {
		GridView lists = act.findViewById(R.id.cscdsv_gridview);
		// Takes the first ProgressBar found under the first tile.
		return ((ProgressBar) AppRunner.find(lists.getChildAt(0), v -> v instanceof ProgressBar)).getProgress();
	}

	/** Rows of the query, columns joined by "|". */
	private List<String> rows(String sql) {
		WordApplication app = (WordApplication) act.getApplication();
		// A new helper on each call reads the database's current state after every step, and the
		// database is closed again at the end.
		SQLiteDatabase db = new DBHelper(act, app.getTargetLanguage()).getReadableDatabase();
		List<String> rows = new ArrayList<>();
		try (Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext()) {
				// The first column starts the row, and each further column is appended after a
				// "|".
				StringBuilder row = new StringBuilder(c.getString(0));
				for (int i = 1; i < c.getColumnCount(); i++) row.append('|').append(c.getString(i));
				rows.add(row.toString());
			}
		}
		db.close();
		return rows;
	}

	/** The action bar item with this title (an action mode's items included). */
	private static View menuItem(android.app.Activity activity, String title) {
		// Items are matched on their content description, and only views that are shown count.
		View item = AppRunner.find(activity.getWindow().getDecorView(), v -> v.isShown() && v.getContentDescription() != null
				&& title.contentEquals(v.getContentDescription()));
		assertNotNull(title, item);
		return item;
	}
}
