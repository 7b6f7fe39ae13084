package cc.lorderio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import cc.lorderio.preferences.Preferences;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Takes the settings jobs as a user does: the home screen after the first start, an item of the
 * drawer, a row of the settings list, an entry of a list dialog.
 */
public class SettingsRunner {

	/** Starts the app from the launcher (external storage mounted) and waits for the home screen. */
	public static RuWrdsMainActivity home() throws InterruptedException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return AppRunner.startAtHome().get();
	}

	/** Chooses a drawer item and returns the intent of the activity it starts. */
	public static Intent drawer(RuWrdsMainActivity main, int itemId) {
		NavigationView nav = main.findViewById(R.id.list_slidermenu);
		nav.getMenu().performIdentifierAction(itemId, 0);
		AppRunner.settle();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Starts the activity that a started intent reaches through the manifest (the intent stays as it was). */
	public static <T extends Activity> ActivityController<T> start(Class<T> activity, Intent started) {
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0);
		if (target == null || !target.activityInfo.name.equals(activity.getName())) {
			throw new AssertionError(started + " does not reach " + activity.getName());
		}
		ActivityController<T> controller = Robolectric.buildActivity(activity, new Intent(started)).setup();
		AppRunner.settle();
		return controller;
	}

	/** Opens the settings from the drawer. */
	public static Preferences settings(RuWrdsMainActivity main) {
		return start(Preferences.class, drawer(main, 3)).get();
	}

	/** Leaves the settings with back; the main screen gets their result (request code 1). */
	public static void back(RuWrdsMainActivity main, Preferences prefs) {
		prefs.onBackPressed();
		shadowOf(main).receiveResult(new Intent(prefs.getIntent()).setComponent(null), shadowOf(prefs).getResultCode(), null);
		AppRunner.settle();
	}

	/** Taps the row of a preference, found by its key or its title, in the settings list. */
	public static void click(PreferenceActivity activity, String keyOrTitle) {
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Preference pref = (Preference) adapter.getItem(i);
			if (keyOrTitle.equals(pref.getKey()) || keyOrTitle.equals(String.valueOf(pref.getTitle()))) {
				list.performItemClick(null, i, adapter.getItemId(i));
				AppRunner.settle();
				return;
			}
		}
		throw new AssertionError("no row for " + keyOrTitle);
	}

	/** Taps the row of a list preference and then the entry at the given position in its dialog. */
	public static void choose(PreferenceActivity activity, String key, int entry) {
		click(activity, key);
		ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		entries.performItemClick(null, entry, entry);
		AppRunner.settle();
	}

	/** Waits until the progress dialog of a task started just before is dismissed. */
	public static void waitForTask() throws InterruptedException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		AppRunner.waitFor(() -> !dialog.isShowing());
	}
}
