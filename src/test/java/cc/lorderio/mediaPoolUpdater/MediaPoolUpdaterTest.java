/*
 * Drives the media pool update end to end against a local MediaPoolServer: each test points the
 * app at the server's URL, starts the home screen, answers the updater's dialogs and then checks
 * the media folder and the toasts. setUp and tearDown give every test its own server. Tests that
 * need other server content stop it and start one on a temporary folder before the app starts.
 * Dialogs are answered through ok, toasts are awaited through waitForToast, and settings entries
 * are tapped through click, which searches the preference adapter by title.
 */
package cc.lorderio.mediaPoolUpdater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import cc.lorderio.AppRunner;
import cc.lorderio.MediaHost;
import cc.lorderio.R;
import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.preferences.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import mediapool.MediaPoolServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MediaHost.App.class, qualifiers = "w360dp-h1000dp")
public class MediaPoolUpdaterTest {

	/**
	 * Toast text shown when the check finds nothing left to load; the tests wait for it instead of
	 * for a fixed time.
	 */
	private static final String UP_TO_DATE = "media files are up to date";
	/**
	 * Text of the failure dialog, which both the first install and a later update end in when the
	 * server cannot deliver.
	 */
	private static final String FAILED = "The media files could not be updated. Please try again later.";
	private MediaPoolServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port, so the address is read back through getUrl
		// rather than built by hand.
		server = new MediaPoolServer(0, new File(MediaPoolServer.CONTENT));
		// Set before any test starts the app, so the updater it launches talks to this server.
		MediaHost.App.server = server.getUrl();
		MediaHost.phone();
	}

	@After
	public void tearDown() {
		// Tests that swap the server assign the new one to this field, so this stops whichever
		// server is current.
		server.stop();
	}

	/** The first start asks with the size, downloads every free word's pack, and the next check finds them up to date. */
	@Test
	public void firstInstallDownloadsThePacksAndTheNextCheckIsUpToDate() throws Exception {
		// With an empty media folder, starting the app brings up the download question by itself.
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		ok(MediaHost.waitForDialog("Download the media files (0.10 MB)?"));
		waitForToast(UP_TO_DATE);

		// The pattern takes three characters, a digit and .wrc or .wrf, so 26 packs with both
		// files give 52 names, and other files in the folder are not counted.
		assertEquals(26 * 2, new File(MediaHost.mediaDir()).list((dir, name) -> name.matches("...\\d\\.wr[cf]")).length);
		// A byte-for-byte comparison of a few packs against the server's content folder shows the
		// files were stored unchanged.
		for (String pack : new String[] {"V001.wrf", "V001.wrc", "P005.wrf"}) {
			assertArrayEquals(pack, Files.readAllBytes(Path.of(MediaPoolServer.CONTENT, pack)),
					Files.readAllBytes(Path.of(MediaHost.mediaDir(), pack)));
		}
		// V006 has no pack after the download, while the free packs do.
		assertFalse("premium pack", new File(MediaHost.mediaDir(), "V006.wrc").exists());

		// with the server gone, only the local check can answer
		server.stop();
		// Cleared so the wait below cannot be met by the toast of the first check.
		ShadowToast.reset();
		// Constructing the updater is enough to start it; the test makes no further call before
		// waiting.
		new MediaPoolUpdater(activity, MediaPoolUpdater.MPUReason.UPDATE);
		waitForToast(UP_TO_DATE);
	}

	/** Without the server the first install ends in the failure dialog and the home screen stays usable. */
	@Test
	public void stoppedServerEndsInTheFailureDialog() throws Exception {
		// Stopped before the app starts, so the download the dialog asks for has nothing to
		// connect to.
		server.stop();
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		ok(MediaHost.waitForDialog("Download the media files (0.10 MB)?"));
		ok(MediaHost.waitForDialog(FAILED));

		// The home tile text shows the screen is still built and usable once the failure dialog is
		// dismissed.
		assertTrue(AppRunner.texts(activity.findViewById(R.id.frame_container)).contains("Verbs"));
		assertFalse(new File(MediaHost.mediaDir(), "V001.wrc").exists());
	}

	/** "delete media files" in the settings removes the packs; the settings' update loads them again. */
	@Test
	public void updateFromTheSettingsLoadsTheDeletedPacks() throws Exception {
		// With the packs already in place, the start-up check only confirms them, and the test
		// waits for the up-to-date toast without answering a download dialog.
		MediaHost.copyPacks(MediaHost.mediaDir());
		AppRunner.startAtHome().get();
		waitForToast(UP_TO_DATE);

		// The app is marked debuggable before the settings screen is built; that is the state in
		// which this test finds the delete entry.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
		// Each reset comes right before a tap, so each wait sees only the toast of that action.
		ShadowToast.reset();
		click(settings, "delete media files");
		waitForToast("deleted some files!");
		assertFalse(new File(MediaHost.mediaDir(), "V001.wrc").exists());

		ShadowToast.reset();
		// The update entry is looked up by its string resource, so the test follows the title the
		// list shows.
		click(settings, settings.getString(R.string.pref_mediapoolupdater_title));
		waitForToast(UP_TO_DATE);
		assertTrue(new File(MediaHost.mediaDir(), "V001.wrf").exists());
		// All 52 files are back, not only V001.
		assertEquals(26 * 2, new File(MediaHost.mediaDir()).list((dir, name) -> name.matches("...\\d\\.wr[cf]")).length);
	}

	/** A server with a newer database asks to update the app; one with an older one is not ready. */
	@Test
	public void otherVersionOnTheServerShowsTheVersionDialogs() throws Exception {
		// A fresh temporary folder lets the test write its own mpSrvContent.txt, the only content
		// this server then holds.
		File folder = Files.createTempDirectory("mediapool").toFile();
		server.stop();
		server = new MediaPoolServer(0, folder);
		MediaHost.App.server = server.getUrl();
		// With version 141, the updater shows the dialog asking to update the app.
		Files.writeString(folder.toPath().resolve("mpSrvContent.txt"), "mediapool\nversion|141\n");
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		ok(MediaHost.waitForDialog("Download the media files (0.10 MB)?"));
		// This dialog is not clicked; the test goes on to the failure dialog that follows it.
		MediaHost.waitForDialog("The server has newer words than this app. Please update the app first.");
		ok(MediaHost.waitForDialog(FAILED));

		// Rewriting the file changes the server's answer without a restart; with version 139, the
		// updater shows the not-yet-ready dialog.
		Files.writeString(folder.toPath().resolve("mpSrvContent.txt"), "mediapool\nversion|139\n");
		new MediaPoolUpdater(activity, MediaPoolUpdater.MPUReason.UPDATE);
		MediaHost.waitForDialog("The server does not have the media files of this app version yet. Please try again later.");
		// Neither version answer leads to a download.
		assertFalse(new File(MediaHost.mediaDir(), "V001.wrc").exists());
	}

	/** A content file without a readable version ends the update in the failure dialog. */
	@Test
	public void unreadableVersionOnTheServerEndsInTheFailureDialog() throws Exception {
		File folder = Files.createTempDirectory("mediapool").toFile();
		server.stop();
		server = new MediaPoolServer(0, folder);
		MediaHost.App.server = server.getUrl();
		// The header line is present but there is no version line.
		Files.writeString(folder.toPath().resolve("mpSrvContent.txt"), "mediapool\n");
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		ok(MediaHost.waitForDialog("Download the media files (0.10 MB)?"));
		ok(MediaHost.waitForDialog(FAILED));
		AppRunner.settle(); // the first failure dialog is gone before the update looks for its own

		// A version value that is not a number ends in the same failure dialog as a missing one.
		Files.writeString(folder.toPath().resolve("mpSrvContent.txt"), "mediapool\nversion|new\n");
		new MediaPoolUpdater(activity, MediaPoolUpdater.MPUReason.UPDATE);
		ok(MediaHost.waitForDialog(FAILED));
		assertFalse(new File(MediaHost.mediaDir(), "V001.wrc").exists());
	}

	/**
	 * Taps the positive button; the cast requires the dialog to be an androidx AlertDialog,
	 * otherwise it throws ClassCastException.
	 */
	private static void ok(android.app.Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Polls until the latest toast has exactly this text; an earlier toast with the same text does
	 * not count once a later one has been shown.
	 */
	private static void waitForToast(String text) throws InterruptedException {
		AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the settings entry with this title, as the list does. */
	private static void click(Preferences settings, String title) {
		// Lets pending work on the screen finish before the adapter is read.
		AppRunner.settle();
		ListView list = settings.getListView();
		PreferenceScreen screen = settings.getPreferenceScreen();
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			Object item = screen.getRootAdapter().getItem(i);
			if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
				// The adapter position is shifted by the list's header views, so the click lands
				// on the row the list shows for that item.
				list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
				return;
			}
		}
		// A missing title fails the test at once instead of tapping nothing.
		throw new AssertionError("no setting " + title);
	}
}
