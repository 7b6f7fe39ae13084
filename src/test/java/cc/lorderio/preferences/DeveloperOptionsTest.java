/*
 * Tests the settings entries of a debuggable build: the log screen overlay and the deletion of
 * media files. developerBuild sets the debuggable flag before each test. The log tests build
 * OvlLog_Service with Robolectric and find its window among the views held by the shadow window
 * manager, recognised by the id of its RecyclerView.
 */
package cc.lorderio.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cc.lorderio.AppRunner;
import cc.lorderio.R;
import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.SettingsRunner;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.ovllog.OvlLog_Data;
import cc.lorderio.lib.ovllog.OvlLog_Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class DeveloperOptionsTest {

	@Before
	public void developerBuild() {
		// Runs before each test, so the settings built later see a debuggable app.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
	}

	/** A tap in the middle of the view (on the toolbar: its title). */
	private static void tap(View view, long at) {
		// Down and up happen at the same middle point with no move between them, and the up event
		// comes 50 ms after the down.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** "enable logScreen", then a double tap on the toolbar opens the log window once it may draw over apps. */
	@Test
	public void logScreenOpensOnADoubleTapOfTheToolbar() throws Exception {
		OvlLog_Service service = Robolectric.buildService(OvlLog_Service.class).create().get();
		// Registers this instance for bindService, so an app binding to OvlLog_Service gets this
		// service and the test can later inspect its windows.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(service, OvlLog_Service.class), service.onBind(null));
		RuWrdsMainActivity main = SettingsRunner.home();
		Preferences prefs = SettingsRunner.settings(main);
		SettingsRunner.click(prefs, "enable logScreen");
		// Tapping the entry switches the log screen on, and WordApplication reports it right away.
		assertTrue(((WordApplication) main.getApplication()).isLogScreenActivated());
		SettingsRunner.back(main, prefs);

		View toolbar = main.findViewById(R.id.my_awesome_toolbar);
		long now = SystemClock.uptimeMillis();
		tap(toolbar, now);
		// A second tap 150 ms after the first makes the double tap on the toolbar.
		tap(toolbar, now + 150);
		// Without the overlay permission, the double tap opens the system screen for granting it
		// instead of the window.
		Intent permission = shadowOf(main).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());
		ShadowSettings.setCanDrawOverlays(true);
		// The result arrives after overlays are allowed; the window is expected once it has been
		// handled.
		shadowOf(main).receiveResult(permission, 0, null);
		AppRunner.settle();

		WindowManager wm = (WindowManager) service.getSystemService(android.content.Context.WINDOW_SERVICE);
		View window = null;
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			// If several views match, the last one found is kept.
			if (v.findViewById(R.id.logscr_recyclerview) != null) window = v;
		}
		assertEquals(View.VISIBLE, window.getVisibility());
	}

	/** The log window lists the lines the app logs once the service runs. */
	@Test
	public void logWindowListsTheLoggedLines() throws Exception {
		// Overlays are allowed from the start, so no permission screen is involved.
		ShadowSettings.setCanDrawOverlays(true);
		ServiceController<OvlLog_Service> controller = Robolectric.buildService(OvlLog_Service.class).create();
		OvlLog_Service service = controller.get();
		Message logged = Message.obtain();
		logged.obj = new OvlLog_Data(OvlLog_Data.MessageType.LOG, "12:00:00: 1: a logged line");
		// The line is queued through the static handler before the window is shown, so the window
		// must also list lines sent earlier.
		OvlLog_Service.LogHandler.sendMessage(logged);
		// SHOW_LOGWINDOW goes through a Messenger on the service's binder, the same way a bound
		// client sends it.
		new Messenger(service.onBind(null)).send(Message.obtain(null, OvlLog_Service.SHOW_LOGWINDOW));
		AppRunner.settle();

		WindowManager wm = (WindowManager) service.getSystemService(android.content.Context.WINDOW_SERVICE);
		List<String> lines = new ArrayList<>();
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v.findViewById(R.id.logscr_recyclerview) != null) lines = AppRunner.texts(v);
		}
		// The texts are collected before the service is destroyed.
		controller.destroy();
		assertTrue(lines.toString(), lines.contains("12:00:00: 1: a logged line"));
	}

	/** "delete media files" deletes the recordings (.wrc, .wrf) in the media folder. */
	@Test
	public void deleteMediaFilesDeletesTheRecordings() throws Exception {
		RuWrdsMainActivity main = SettingsRunner.home();
		File media = new File(((WordApplication) main.getApplication()).getPathExtResourceDirectory());
		// The .png serves as a control: only .wrc and .wrf files may be removed.
		String[] names = {"V001.wrc", "V001.wrf", "N001.wrc", "V001.png"};
		for (String name : names) assertTrue(new File(media, name).createNewFile());

		Preferences prefs = SettingsRunner.settings(main);
		SettingsRunner.click(prefs, "delete media files");
		// The test waits for the toast rather than checking the files right after the tap.
		AppRunner.waitFor(() -> ShadowToast.showedToast("deleted some files!"));
		assertFalse(new File(media, "V001.wrc").exists());
		assertFalse(new File(media, "V001.wrf").exists());
		assertFalse(new File(media, "N001.wrc").exists());
		assertTrue(new File(media, "V001.png").exists());
	}
}
