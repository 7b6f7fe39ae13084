/*
 * Edits the per-level lecture types in LecturesActivity, opened from the settings entry
 * prefLecturesStringList, by driving its list with synthetic touches. It uses a row's popup menu,
 * a long-press drag, a swipe with undo, and swipes down to the minimum. The helpers share the list
 * field, which must be set from the activity before touch, middle or swipe are used. Once the
 * activity is destroyed, the application's lecture list and size must hold the three Expert levels
 * that are left.
 */
package cc.lorderio.lib.lectures;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cc.lorderio.AppRunner;
import cc.lorderio.SettingsRunner;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.WordApplication.LectureType;
import cc.lorderio.preferences.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class LecturesTest {

	private ListView list;

	/** Moves a finger over the list; with hold, it rests after the down long enough for a long press. */
	private void touch(float x0, float y0, float x1, float y1, boolean hold) {
		// All events share one down time t. The ten moves fall at t + 10 to t + 100, and the up
		// comes at t + 110.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Idling the looper 700 ms after the down lets the long-press timeout pass, so the list
		// starts a drag. Without hold the gesture is a fast swipe.
		if (hold) ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
		for (int i = 1; i <= 10; i++) {
			// Move i of 10 lies i tenths of the way, so from x 20 to 340 the fifth move is at 180.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) return (ListView) view;
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			// Descends only into the first ViewGroup child, so the ListView must lie on that
			// branch.
			if (group.getChildAt(i) instanceof ViewGroup) return findList(group.getChildAt(i));
		}
		return null;
	}

	private float middle(int position) {
		View row = list.getChildAt(position);
		return row.getTop() + row.getHeight() / 2f;
	}

	private void swipe(int position) {
		touch(20, middle(position), list.getWidth() - 20, middle(position), false);
	}

	/** The lecture types: insert from a row's menu, drag, swipe with undo, never fewer than three. */
	@Test
	public void editedLecturesAreStoredAsTheLevels() throws Exception {
		Preferences prefs = SettingsRunner.settings(SettingsRunner.home());
		SettingsRunner.click(prefs, "prefLecturesStringList");
		ActivityController<LecturesActivity> controller =
				SettingsRunner.start(LecturesActivity.class, shadowOf(prefs).getNextStartedActivity());
		list = controller.get().findViewById(R.id.lec_dynamiclistview);
		// Texts alternate a level label and its type, so entries 0 to 3 cover the first two
		// levels.
		assertEquals(Arrays.asList("Level 1", "Simple", "Level 2", "Simple"), AppRunner.texts(list).subList(0, 4));

		list.getChildAt(0).findViewById(R.id.list_row_draganddrop_menu).performClick();
		AppRunner.settle();
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(controller.get().getWindowManager())).getViews();
		// The popup menu is the last window added to the window manager.
		ListView menu = findList(windows.get(windows.size() - 1));
		assertEquals(Arrays.asList("Simple", "Expert", "Quiz"), AppRunner.texts(menu));
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		AppRunner.settle();
		assertEquals(Arrays.asList("Level 1", "Quiz", "Level 2", "Simple"), AppRunner.texts(list).subList(0, 4));

		// Holding row 0 and dragging it to 10 px below the centre of row 1 swaps the first two
		// levels, moving Quiz to level 2.
		touch(list.getWidth() / 2f, middle(0), list.getWidth() / 2f, middle(1) + 10, true);
		AppRunner.settle();
		assertEquals(Arrays.asList("Level 1", "Simple", "Level 2", "Quiz"), AppRunner.texts(list).subList(0, 4));

		swipe(0);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		list.getChildAt(0).findViewById(R.id.undo_row_undobutton).performClick();
		AppRunner.settle();
		// After the undo nothing is lost: 18 texts are nine levels of label and type.
		assertEquals(18, AppRunner.texts(list).size());

		for (int rows = 9; rows > 3; rows--) {
			swipe(0);
			AppRunner.settle();
		}
		assertEquals(Arrays.asList("Level 1", "Expert", "Level 2", "Expert", "Level 3", "Expert"), AppRunner.texts(list));
		swipe(1);
		AppRunner.settle();
		assertEquals(6, AppRunner.texts(list).size());
		// A swipe at three levels keeps the six texts and shows the toast instead.
		assertEquals("At least 3 levels are needed.", ShadowToast.getTextOfLatestToast());

		// The lecture list is read only after the activity has gone through pause, stop and
		// destroy.
		controller.pause().stop().destroy();
		WordApplication app = (WordApplication) prefs.getApplication();
		assertEquals(Arrays.asList(LectureType.Expert, LectureType.Expert, LectureType.Expert), app.getLectureList());
		assertEquals(Integer.valueOf(3), app.getLectureSize());
	}
}
