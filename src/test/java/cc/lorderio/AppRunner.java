package cc.lorderio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
}
