/*
 * Hosts the dictionary screen: it applies the application's theme, inflates the layout and
 * toolbar, builds a named LogMe child of the app's log and a TalkManager, and adds the dictionary
 * fragment on first creation. The MainActivityInterface getters hand these objects to its
 * fragments, and onDestroy stops and releases the TalkManager.
 */
package cc.lorderio.lib.dictionaryn;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.MainActivityInterface;
import cc.lorderio.lib.R;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.billing.store.Store;

/**
 * Hosts the dictionary. The word-detail fragment it shows reads the TalkManager through
 * MainActivityInterface; there is no store here.
 */
public class SearchableDictionaryActivity extends AppCompatActivity implements MainActivityInterface {
	private LogMe log;
	private TalkManager talkMan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final WordApplication app = (WordApplication) getApplicationContext();
		// The theme has to be set before setContentView so that the inflated views take it.
		setTheme(app.getAppTheme());
		setContentView(R.layout.searchabledictionaryactivity);

		Toolbar toolbar = (Toolbar) findViewById(R.id.srdictact_toolbar);
		setSupportActionBar(toolbar);

		log = new LogMe("DictAct", app.getLogMe());
		// Created in onCreate, so getTalkManger returns null before this point.
		talkMan = new TalkManager(this, log);

		// After recreation the fragment manager restores the fragment.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new SearchableDictionaryFrag()).commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Queued speech is stopped first, then the manager itself is released.
		talkMan.stopAll();
		talkMan.destroy();
	}

	@Override
	public TalkManager getTalkManger() {
		return talkMan;
	}

	@Override
	public LogMe getLog() {
		return log;
	}

	@Override
	public Store getStore() {
		// Callers reaching the store through MainActivityInterface get null from this activity and
		// must handle it.
		return null;
	}
}
