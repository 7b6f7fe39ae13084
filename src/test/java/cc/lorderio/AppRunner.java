package cc.lorderio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Lets the main looper run while the app's background tasks (database install, downloads) work.
 */
public class AppRunner {

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The texts of the visible TextViews below view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collectTexts(view, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
		}
	}

	/** Runs what is posted on the main looper, delayed tasks and animations included. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	/** Starts RuWrdsMainActivity as the launcher does and waits until the home screen shows. */
	public static org.robolectric.android.controller.ActivityController<RuWrdsMainActivity> startAtHome()
			throws InterruptedException {
		org.robolectric.android.controller.ActivityController<RuWrdsMainActivity> controller =
				org.robolectric.Robolectric.buildActivity(RuWrdsMainActivity.class).setup();
		waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("FrsScrFrag") != null);
		settle();
		return controller;
	}

	/** The first view of the tree below root (root included) that passes test, or null. */
	public static View find(View root, Predicate<View> test) {
		if (test.test(root)) return root;
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), test);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The shown TextView below root with this text, or null. */
	public static View withText(View root, String text) {
		return find(root, v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()));
	}

	/** The view of the action bar's (or an action mode's) item with this menu id, or null. */
	public static View actionItem(View root, int id) {
		return find(root, v -> v instanceof ActionMenuItemView && ((ActionMenuItemView) v).getItemData().getItemId() == id);
	}

	/** Taps "Tap to show the answer" on the card below root and runs what the tap posts. */
	public static void showAnswer(View root) {
		View cover = withText(root, root.getContext().getString(R.string.lbl_tap_to_show));
		while (!cover.hasOnClickListeners()) cover = (View) cover.getParent();
		cover.performClick();
		settle();
	}
}
