/*
 * Shows the bundled welcome.html page from the app's assets in a WebView, after applying the theme
 * held by the WordApplication so the page sits in the user's chosen style.
 */
package cc.lorderio.lib.help;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;

@SuppressWarnings("unused")
public class Help extends AppCompatActivity {

	private int THEME;
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final WordApplication app = (WordApplication) getApplicationContext();
		THEME = app.getAppTheme();
		setTheme(THEME);
		setContentView(R.layout.help);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.loadUrl("file:///android_asset/welcome.html");
	}

	/**
	 * Returning true lets the options menu show, though no items are added here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
