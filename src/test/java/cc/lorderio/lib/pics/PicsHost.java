/*
 * Runs the picture screens without the full app: onCreate builds a vertical layout in code with a
 * toolbar over a frame container, makes the toolbar the action bar and adds PicsFirstScreenFrag
 * into the frame. Through MainActivityInterface the fragments reach this activity's logger and the
 * TalkManager it creates in onCreate and destroys in onDestroy.
 */
package cc.lorderio.lib.pics;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.MainActivityInterface;
import cc.lorderio.lib.R;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.billing.store.Store;
import cc.lorderio.lib.pics.firstscreen.PicsFirstScreenFrag;

/**
 * A host's part for the picture screens: a toolbar as action bar over R.id.frame_container, which
 * shows PicsFirstScreenFrag. It has no store.
 */
public class PicsHost extends AppCompatActivity implements MainActivityInterface {

	private final LogMe log = new LogMe("PicsHost");
	private TalkManager talkMan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate, because views created afterwards take
		// their styling from the theme that is active at that point.
		setTheme(((WordApplication) getApplication()).getAppTheme());
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Toolbar toolbar = new Toolbar(this);
		root.addView(toolbar);
		FrameLayout frame = new FrameLayout(this);
		frame.setId(R.id.frame_container);
		// A width of -1 (MATCH_PARENT), a height of 0 and a weight of 1 make the frame fill all
		// the height the toolbar leaves.
		root.addView(frame, new LinearLayout.LayoutParams(-1, 0, 1));
		setContentView(root);
		setSupportActionBar(toolbar);
		talkMan = new TalkManager(this, log);
		// The fragment is added only on a fresh start; after a recreation the fragment manager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frame_container, new PicsFirstScreenFrag(), "PicsFrsScrFrag").commit();
		}
	}

	@Override
	protected void onDestroy() {
		talkMan.destroy();
		super.onDestroy();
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
		return null;
	}
}
