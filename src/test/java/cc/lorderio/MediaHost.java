package cc.lorderio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import cc.lorderio.lib.NoExternalMemoryException;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.questionnaire.WrdsQuestionnaireFrag;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import mediapool.MediaPoolServer;

/**
 * The host's side of the media tests: a phone with storage and Wi-Fi, the app pointed at the stub
 * media-pool server the test started, the server's packs, and the dialogs on the screen.
 */
public class MediaHost {

	/** The app with the address of the test's server instead of R.string.media_pool_server. */
	public static class App extends RussianWordsApplication {
		public static String server;

		@Override
		public String getPathServerMediaPool() {
			return server;
		}
	}

	/** Mounted external storage and a connected Wi-Fi (Robolectric's host has neither, and its networks have no type names). */
	public static void phone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
	}

	private static NetworkInfo network(int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/** The app's media folder (ends with "/"). */
	public static String mediaDir() throws NoExternalMemoryException {
		return ((WordApplication) RuntimeEnvironment.getApplication()).getPathExtResourceDirectory();
	}

	/** Puts every pack the server holds into folder, as a finished download leaves them. */
	public static void copyPacks(String folder) throws IOException {
		for (File pack : new File(MediaPoolServer.CONTENT).listFiles((dir, name) -> name.matches(".*\\.wr[cf]"))) {
			Files.copy(pack.toPath(), new File(folder, pack.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Waits for a showing dialog whose texts include text. */
	public static Dialog waitForDialog(String text) throws InterruptedException {
		Dialog[] found = new Dialog[1];
		List<List<String>> shown = new ArrayList<>();
		try {
			AppRunner.waitFor(() -> {
				shown.clear();
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					List<String> texts = AppRunner.texts(dialog.getWindow().getDecorView());
					if (dialog.isShowing()) shown.add(texts);
					if (dialog.isShowing() && texts.contains(text)) found[0] = dialog;
				}
				return found[0] != null;
			});
		} catch (AssertionError e) {
			throw new AssertionError("no dialog \"" + text + "\" in " + shown);
		}
		return found[0];
	}

	/** Opens the flash cards of all words of a home tile (0 = verbs), as a user taps there. */
	public static WrdsQuestionnaireFrag openFlashCards(RuWrdsMainActivity activity, int tile) {
		AppRunner.settle();
		GridView tiles = activity.findViewById(R.id.fsv_gridview);
		tiles.performItemClick(tiles.getChildAt(tile), tile, tile);
		AppRunner.settle();
		RecyclerView groups = activity.findViewById(R.id.scdsv_recyclerview);
		clickFirstClickable(groups.getChildAt(0));
		AppRunner.settle();
		return (WrdsQuestionnaireFrag) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static boolean clickFirstClickable(View view) {
		if (view.hasOnClickListeners()) return view.performClick();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickFirstClickable(((ViewGroup) view).getChildAt(i))) return true;
			}
		}
		return false;
	}
}
