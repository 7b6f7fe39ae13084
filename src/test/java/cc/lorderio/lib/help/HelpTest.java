/*
 * Opens Help from item 4 of the home drawer and checks that its WebView loaded welcome.html from
 * the app assets. It then reads that asset to confirm it holds the usage page heading.
 */
package cc.lorderio.lib.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cc.lorderio.SettingsRunner;
import cc.lorderio.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	/** The drawer's help shows the page on using the app from the assets. */
	@Test
	public void drawerHelpShowsTheWelcomePage() throws Exception {
		Help help = SettingsRunner.start(Help.class, SettingsRunner.drawer(SettingsRunner.home(), 4)).get();
		WebView page = help.findViewById(R.id.webview);
		assertEquals("file:///android_asset/welcome.html", shadowOf(page).getLastLoadedUrl());
		// Robolectric's WebView does not render the page, so the content is checked by reading the
		// asset itself.
		try (InputStream in = help.getAssets().open("welcome.html")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>How to use the app</h1>"));
		}
	}
}
