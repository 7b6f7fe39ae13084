/*
 * Hosts the lectures list screen: it applies the application's theme, sets up the layout's toolbar
 * as the action bar and places one LecturesFrag in the container. The fragment does all list work
 * itself, and this activity keeps no state beyond the theme id.
 */
package cc.lorderio.lib.lectures;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;

/**
 * simple fragment helper
 */
public class LecturesActivity extends AppCompatActivity {
	private int THEME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//get theme information, must be done before contentview
		final WordApplication app = (WordApplication) getApplicationContext();
		THEME = app.getAppTheme();
		setTheme(THEME);
		setContentView(R.layout.lecturesactivity);

		Toolbar toolbar = (Toolbar) findViewById(R.id.lecact_toolbar);
		setSupportActionBar(toolbar);

		// On recreation the fragment manager restores the fragment already in the container, so a
		// new LecturesFrag is created only on first launch.
		if (savedInstanceState == null) {
			displayView();
		}

	}

	/**
	 * Displays the lectures fragment in the container
	 **/
	private void displayView() {
		LecturesFrag fragment = new LecturesFrag();
		getSupportFragmentManager().beginTransaction().replace(R.id.lecact_container, fragment).commit();
	}
}
