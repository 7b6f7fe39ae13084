/*
 * Tests backup export and import from the settings screen against the app's own words database.
 * Each test opens the database directly, sets levels and adds a custom list through
 * learnAndMakeAList, and takes a text snapshot with state. Export writes three files to the backup
 * folder, and import must bring the snapshot back after the rows were changed. runWithPermission
 * taps a settings entry, grants the storage permission it asks for through the Robolectric shadow,
 * and waits for the background task.
 */
package cc.lorderio.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.SettingsRunner;
import cc.lorderio.lib.WordApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	/**
	 * Opens the same file the app uses, read-write, so changes made here are what export sees;
	 * callers close the database themselves.
	 */
	private SQLiteDatabase words(WordApplication app) {
		return SQLiteDatabase.openDatabase(app.getDatabasePath("rustempo").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	private void setLevel(SQLiteDatabase db, String primKey, int level) {
		db.execSQL("UPDATE RUWords SET Level=? WHERE primKey=?", new Object[] {level, primKey});
	}

	/** Levels and a list as learning and the list screens leave them. */
	private SQLiteDatabase learnAndMakeAList(WordApplication app) {
		SQLiteDatabase db = words(app);
		setLevel(db, "V001", 3);
		setLevel(db, "N001", 5);
		// The admin row holds the list's name and description, and the customCollections row holds
		// a word in that list; the two tables are joined by collName.
		db.execSQL("INSERT INTO customCollectionsAdmin (collName, description) VALUES (?, ?)", new Object[] {"Meine", "demo"});
		db.execSQL("INSERT INTO customCollections (collName, primKey, wordSpelling, wordType) VALUES (?, ?, ?, ?)",
				new Object[] {"Meine", "N001", "кни́га", "NOUN"});
		return db;
	}

	private String state(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// The query results are joined in order: the levels of N001 then V001 (sorted by primKey),
		// then each list as name:description, then each entry as name:key:type. With V001 at 3 and
		// N001 at 5 this gives "5 3 Meine:demo Meine:N001:NOUN".
		String[] queries = {"SELECT Level FROM RUWords WHERE primKey IN ('V001','N001') ORDER BY primKey",
				"SELECT collName||':'||description FROM customCollectionsAdmin ORDER BY collName",
				"SELECT collName||':'||primKey||':'||wordType FROM customCollections ORDER BY collName"};
		for (String q : queries) {
			try (Cursor c = db.rawQuery(q, null)) {
				while (c.moveToNext()) sb.append(c.getString(0)).append(' ');
			}
		}
		// trim drops the space left after the last value; if no query returns a row, the result is
		// "".
		return sb.toString().trim();
	}

	/** Taps export or import, grants the storage permission the app asks for and waits for the task. */
	private void runWithPermission(Preferences prefs, String key) throws InterruptedException {
		SettingsRunner.click(prefs, key);
		// The last request supplies both the permission names and the request code, which the
		// result must carry back for the app to match it.
		ShadowActivity.PermissionsRequest request = shadowOf(prefs).getLastRequestedPermission();
		shadowOf(prefs.getApplication()).grantPermissions(request.requestedPermissions);
		// Called directly with a granted result, so the export or import goes ahead.
		prefs.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED});
		// Waits for the task to end before the test reads files or the database.
		SettingsRunner.waitForTask();
	}

	/** Export writes levels and lists to the backup folder, import puts them back after they changed. */
	@Test
	public void exportThenImportRestoresLevelsAndLists() throws Exception {
		RuWrdsMainActivity main = SettingsRunner.home();
		WordApplication app = (WordApplication) main.getApplication();
		SQLiteDatabase db = learnAndMakeAList(app);
		String exported = state(db);
		assertEquals("5 3 Meine:demo Meine:N001:NOUN", exported);

		Preferences prefs = SettingsRunner.settings(main);
		runWithPermission(prefs, "prefExport");

		File dir = new File(app.getExtBackUpDirectory());
		List<String> results = Files.readAllLines(new File(dir, "backupRussWrds").toPath(), StandardCharsets.UTF_8);
		// The timestamp changes from run to run, so only its pattern is matched, while the leading
		// fields are compared literally.
		assertTrue(results.get(0), results.get(0).matches("FV02;37;\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(38, results.size());
		// Of this line, only the level (3 here) comes from setLevel above; the other fields are
		// compared as literal text.
		assertTrue(results.contains("VERB;V001;3;2000-01-01 00:00:00;1;2000-01-01 00:00:00;1;2000-01-01 00:00:00;"));
		assertTrue(results.contains("NOUN;N001;5;2000-01-01 00:00:00;1;2000-01-01 00:00:00;1;2000-01-01 00:00:00;"));
		assertTrue(results.contains("PRONOUN;P001;1;2000-01-01 00:00:00;1;2000-01-01 00:00:00;1;2000-01-01 00:00:00;"));
		List<String> admin = Files.readAllLines(new File(dir, "customCollectionsAdmin.txt").toPath(), StandardCharsets.UTF_8);
		assertTrue(admin.get(0), admin.get(0).startsWith("FV_CCOLLADMIN_01;1;"));
		// A column without a value is written as the text "null" followed by the separator.
		assertEquals("Meine;demo;null;", admin.get(1));
		List<String> lists = Files.readAllLines(new File(dir, "customCollections.txt").toPath(), StandardCharsets.UTF_8);
		assertTrue(lists.get(0), lists.get(0).startsWith("FV_CCOLL_01;1;"));
		assertEquals("Meine;N001;кни́га;NOUN;", lists.get(1));

		// All three parts are changed: both levels are altered, both list tables are emptied, and
		// a different list is added, so import must overwrite each part.
		setLevel(db, "V001", 1);
		setLevel(db, "N001", 8);
		db.execSQL("DELETE FROM customCollections");
		db.execSQL("DELETE FROM customCollectionsAdmin");
		db.execSQL("INSERT INTO customCollectionsAdmin (collName, description) VALUES (?, ?)", new Object[] {"Other", "x"});

		runWithPermission(prefs, "prefImport");
		// An equal snapshot also means the added list "Other" is gone, since state would otherwise
		// include "Other:x".
		assertEquals(exported, state(db));
		// A successful import does not show the "nothing imported!" toast.
		assertFalse(ShadowToast.showedToast("nothing imported!"));
		db.close();
	}

	/** An import whose lists' file is missing still restores the rest and does not say nothing was imported. */
	@Test
	public void importWithoutTheListsFileRestoresTheRest() throws Exception {
		RuWrdsMainActivity main = SettingsRunner.home();
		WordApplication app = (WordApplication) main.getApplication();
		SQLiteDatabase db = learnAndMakeAList(app);
		String exported = state(db);

		Preferences prefs = SettingsRunner.settings(main);
		runWithPermission(prefs, "prefExport");
		// The assertTrue confirms that export wrote the file, so the import below really runs
		// without it.
		assertTrue(new File(app.getExtBackUpDirectory(), "customCollections.txt").delete());

		setLevel(db, "V001", 1);
		setLevel(db, "N001", 8);
		// Only the admin table is emptied; the list entries stay in customCollections.
		db.execSQL("DELETE FROM customCollectionsAdmin");
		runWithPermission(prefs, "prefImport");
		// The full snapshot matches again, so the levels and the list's name and description came
		// back from the remaining files.
		assertEquals(exported, state(db));
		assertFalse(ShadowToast.showedToast("nothing imported!"));
		db.close();
	}

	/** An import without a backup file says so and leaves levels and lists as they are. */
	@Test
	public void importWithoutBackupReportsItAndChangesNothing() throws Exception {
		RuWrdsMainActivity main = SettingsRunner.home();
		SQLiteDatabase db = learnAndMakeAList((WordApplication) main.getApplication());
		String before = state(db);

		Preferences prefs = SettingsRunner.settings(main);
		// No export ran in this test, so the backup folder has no backup file to read.
		runWithPermission(prefs, "prefImport");

		assertTrue(ShadowToast.showedToast("Backup file not found."));
		assertTrue(ShadowToast.showedToast("nothing imported!"));
		// Neither the levels nor the lists were touched by the failed import.
		assertEquals(before, state(db));
		db.close();
	}
}
