/*
 * Hosts four questionnaire pages (learn, examine, quiz, find pairs) in a swipeable ViewPager and
 * tracks which one is active. Page changes go through viewListener, which turns off drive mode,
 * deactivates the old view, updates activePosition, sends an analytics screen view and activates
 * the new view. The views are reached through the adapter's fragment registry. Finished
 * questionnaires report back through QuestListener, which either shows a ResultDialog or closes
 * the activity. The active position is kept in the saved bundle across recreation and in app
 * preferences across restarts, under the same key.
 */
package cc.lorderio.lib.pics.questionnaire;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.SoundManager;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.WordApplication;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class QuestActivity extends AppCompatActivity {

	// Context
	static Context ctx;
	// App & Theme
	private static WordApplication app;
	/**
	 * Read from the application in onCreate; it also picks the menu icon set in
	 * onCreateOptionsMenu.
	 */
	private int THEME;
	// Content
	QuestPagerAdapter questPagerAdapter;
	ViewPager mViewPager;
	// TalkManager
	private static TalkManager talkMan;
	// Menu
	private ActionBar actionBar;
	// Position
	private int activePosition = 0;

	// Drive Mode
	private boolean driveMode = false;
	private MenuItem menDriveMode = null;
	
	// logging
	private LogMe log;

	/**
	 * Writes the current page's questionnaire state into the activity bundle, then the active
	 * position, which onCreate reads back before the pager is set up.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// find current view an save states of questionnaire
		QuestPagerAdapter adapter = (QuestPagerAdapter) mViewPager.getAdapter();
		// getRegisteredFragment returns null for a page that is not instantiated; the instanceof
		// check then fails and no view state is written.
		Fragment thisFragment = adapter.getRegisteredFragment(mViewPager.getCurrentItem());
		if(thisFragment instanceof QuestFragment){
			View theView = ((QuestFragment)thisFragment).thisView;
			if(theView instanceof QuestionnaireInterface){
				((QuestionnaireInterface)theView).saveInstanceState(outState);
			}
		}
		outState.putInt(getIdentifier()+"lastActivePosition", activePosition);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The item ids 3 and 2 added here are the case labels in onOptionsItemSelected, so changing
	 * one means changing the other.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// set theme icons
		int iconType = 0;
		// Only the Light theme gets the plain icons (iconType 1); every other theme gets the
		// holo_dark variants.
		if(THEME == R.style.Theme_AppCompat_Light) iconType = 1;

		// add drive mode menu entry
		menDriveMode = menu.add(Menu.NONE, 3, 3, "Drive Mode");
		menDriveMode.setIcon(iconType != 0 ? R.drawable.ic_action_car : R.drawable.ic_action_car_holo_dark);
		MenuItemCompat.setShowAsAction(menDriveMode, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// add voice on/off menu entry
		MenuItem men = menu.add(Menu.NONE, 2, 2, "Speak");
		men.setIcon(iconType != 0 ? R.drawable.ic_action_volume_on : R.drawable.ic_action_volume_on_holo_dark);
		MenuItemCompat.setShowAsAction(men, MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	/**
	 * Deactivates the active view, destroys the shared TalkManager, then persists activePosition
	 * with commit so it is written synchronously for the next onCreate without a bundle. The
	 * static ctx is cleared only when it still points to this instance, so a reference set by
	 * another instance is kept.
	 */
	@Override
	public void onDestroy() {
		// find active view and deactivate it
		QuestPagerAdapter adapter = (QuestPagerAdapter) mViewPager.getAdapter();
		Fragment thisFragment = adapter.getRegisteredFragment(activePosition);
		if(thisFragment instanceof QuestFragment){
			View theView = ((QuestFragment)thisFragment).thisView;
			if(theView instanceof QuestionnaireInterface){
				QuestionnaireInterface entry = (QuestionnaireInterface)theView;
				log.LogMsg("onDestroy(): deactivating "+entry.getIdentifier());
				entry.deActivateView();
			}
		}

		// shutdown engine
		if(talkMan != null){
			talkMan.destroy();
		}
		// save last active position
		app.getPreferences().edit().putInt(getIdentifier()+"lastActivePosition", activePosition).commit();
		// release static reference to this activity
		if(ctx == this) ctx = null;
		// destroy
		super.onDestroy();
	}

	/**
	 * setTheme must run before setContentView so the inflated layout uses the app theme. The
	 * TalkManager is created before the adapter because every page view receives it through
	 * getTalkManager when its fragment builds the view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreate
		super.onCreate(savedInstanceState);
		// get application & theme
		app = (WordApplication)this.getApplicationContext();
		THEME = app.getAppTheme();
		setTheme(THEME);
		setContentView(R.layout.picsquest_questactivity);

		// my Context
		ctx = this;

		// create TalkManager
		talkMan = new TalkManager(this);
		
		// create logger
		log = new LogMe("QuestActivity");
		log.LogMsg("onCreate(): starting");

		// restore last active position
		if(savedInstanceState!=null){
			// A saved bundle, as after a rotation, takes priority over the stored preference; both
			// fall back to page 0.
			activePosition = savedInstanceState.getInt(getIdentifier()+"lastActivePosition", 0);
		}else{
			activePosition = app.getPreferences().getInt(getIdentifier()+"lastActivePosition", 0);
		}

		// Create an adapter that when requested, will return a fragment representing an object in
		// the collection.
		//
		// ViewPager and its adapters use support library fragments, so we must use
		// getSupportFragmentManager.
		questPagerAdapter = new QuestPagerAdapter(getSupportFragmentManager(), new QuestListener(), this);

		// Set up action bar.
		final Toolbar toolbar = (Toolbar) findViewById(R.id.my_picsquestact_toolbar);
		setSupportActionBar(toolbar);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Set up the ViewPager, attaching the adapter and setting up a listener for when the
		// user swipes between sections.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setOnPageChangeListener(new viewListener());

		// The adapter must be attached before setCurrentItem. For example, restored position 2
		// opens the quiz page, and QuestFragment activates that view because its ID 3 equals
		// current item + 1.
		mViewPager.setAdapter(questPagerAdapter);
		mViewPager.setCurrentItem(activePosition);
		PagerTitleStrip strip = (PagerTitleStrip)findViewById(R.id.pager_title_strip);

		// double tap on PagerTitleStrip to hide/show the ActionBar
		final GestureDetector gestureDetector = new GestureDetector(this, new MyGestureDetector());

		// The strip only passes touches to the gesture detector, where a double tap toggles the
		// toolbar.
		strip.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		
		// Sends an analytics screen view for the starting page.
		createAppView(activePosition);
	}

	/**
	 * Maps pager positions 0..3 to a screen name and sends one screen view hit. Any other position
	 * throws IllegalArgumentException before anything is sent.
	 */
	private void createAppView(int activePosition) {
		WordApplication app = (WordApplication) getApplication();
		Tracker t = app.getTracker(WordApplication.TrackerName.APP_TRACKER);
		String screenName = null;
		if(activePosition==0) screenName = "QUEST_LEARN";
		if(activePosition==1) screenName = "QUEST_EXAMINE";
		if(activePosition==2) screenName = "QUEST_QUIZ";
		if(activePosition==3) screenName = "QUEST_FINDPAIRS";

		if(screenName == null) throw new IllegalArgumentException("not defined");
		t.setScreenName(screenName);
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Toggles voice (id 2) or drive mode (id 3) and shows a toast for each outcome. Every item,
	 * handled or not, is then passed to super.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		// Voice on/off
		case 2:
			if(app.isVoiceActivated() == false){
				app.setVoiceActivated();
				Toast TT = Toast.makeText(this, "Voice activated", Toast.LENGTH_SHORT);
				TT.show();
			}else{
				app.setVoiceDeActivated();
				Toast TT = Toast.makeText(this, "Voice deactivated", Toast.LENGTH_SHORT);
				TT.show();
			}
			break;
		// Drive mode
		case 3:
			if(isDriveMode()){
				Toast TT = Toast.makeText(this, "Drive Mode disabled", Toast.LENGTH_SHORT);
				TT.show();
				turnOffDriveMode();
			}else{
				// Enabling fails when the active page has no registered view or its view lacks
				// drive mode support; the flag then stays false and the not-applicable toast is
				// shown.
				if(turnOnDriveMode(app.prefDriveModeChallengeSpan(), app.prefDriveModeAnswerSpan())){
					Toast TT = Toast.makeText(this, "Drive Mode enabled", Toast.LENGTH_SHORT);
					TT.show();
				}else{
					Toast TT = Toast.makeText(this, "not applicable for this view", Toast.LENGTH_SHORT);
					TT.show();
				}

			}
			break;
		}	
		return super.onOptionsItemSelected(item);
	}

	/**
	 * talkMan is static and replaced in each onCreate; fragments call this while building their
	 * views.
	 */
	public TalkManager getTalkManager(){
		return talkMan;
	}

	private boolean isDriveMode() {
		return driveMode;
	}
	/**
	 * Sets driveMode to true only when getActiveView yields a view that supports drive mode.
	 * Otherwise it clears the flag and returns false. The spans given to the view are read from
	 * the app preferences.
	 */
	public boolean turnOnDriveMode(int challengeSpan, int answerSpan) {
		// check if driveMode is supported or not
		QuestionnaireInterface q = getActiveView();
		if(q != null && q.isDriveModeSupported()){
			q.turnOnDriveMode(app.prefDriveModeChallengeSpan(), app.prefDriveModeAnswerSpan());
			driveMode = true;
			return true;
		}
		driveMode = false;
		return false;
	}
	/**
	 * Clears the flag even when no active view is found, so the menu toggle cannot stay in drive
	 * mode.
	 */
	public void turnOffDriveMode() {
		QuestionnaireInterface q = getActiveView();
		if(q != null && q.isDriveModeSupported()){
			q.turnOffDriveMode();
		}
		driveMode = false;
	}
	/**
	 * Returns null when the fragment at activePosition is not registered or its view is not a
	 * QuestionnaireInterface; callers must check for null.
	 */
	private QuestionnaireInterface getActiveView(){
		// find the questionnaire view at the active position
		QuestPagerAdapter adapter = (QuestPagerAdapter) mViewPager.getAdapter();
		Fragment thisFragment = adapter.getRegisteredFragment(activePosition);
		if(thisFragment instanceof QuestFragment){
			View theView = ((QuestFragment)thisFragment).thisView;
			if(theView instanceof QuestionnaireInterface){
				return (QuestionnaireInterface)theView;
			}
		}
		return null;
	}

	/**
	 * Prefix for the saved-position key, giving QUESTACTlastActivePosition in both the bundle and
	 * the preferences.
	 */
	private String getIdentifier(){
		return "QUESTACT";
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if(actionBar.isShowing()) actionBar.hide(); else actionBar.show();
			return true;
		}

		/**
		 * Returning true on down makes the detector claim the touch stream; without it the strip
		 * would not pass on the later events and onDoubleTap would never fire.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
	}

	/**
	 * On SelectionFinished, the activity finishes at once if the result dialog preference is off.
	 * Examine, quiz and find-pairs views outside drive mode show a ResultDialog whose Ok button
	 * finishes the activity, playing sound 6 first if that preference is on. Every other case
	 * finishes directly. NotEnoughWords only shows a toast and leaves the activity open.
	 */
	class QuestListener implements QuestionnaireEventListener{
		@Override
		public void getResult(QuestionnaireEvent qev) {
			if(qev.getQuestEvent() == QuestionnaireEvent.QuestEvent.SelectionFinished){
				// The event source is the view that raised it, so it is cast back to read its
				// results.
				QuestionnaireInterface quest = (QuestionnaireInterface)qev.getSource();
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				boolean show = sharedPref.getBoolean("prefPicResultDialogShow", true);
				boolean sound = sharedPref.getBoolean("prefPicResultDialogPlaySound", true);
				if(show == false){
					QuestActivity.this.finish();
					return;
				}
				if((quest instanceof Examine) || (quest instanceof GameQuiz) || (quest instanceof GameFindPairs)){
					// show result if not in drive mode
					if(quest.isDriveModeActive()==false){
						ResultDialog rd = new ResultDialog();
						// play some sounds
						SoundManager sm = SoundManager.getinstance(QuestActivity.this);
						if(sound) sm.playSound(6);

						// setResult has to precede show, since the dialog reads these numbers when
						// it builds its content.
						rd.setResult(quest.getCorrectHits(), quest.getSetSize());
						rd.show(getSupportFragmentManager(), "ff");
					}else{
						QuestActivity.this.finish();
					}
				}else{
					QuestActivity.this.finish();
				}
			}
			if(qev.getQuestEvent() == QuestionnaireEvent.QuestEvent.NotEnoughWords){
				QuestionnaireInterface quest = (QuestionnaireInterface)qev.getSource();
				Toast.makeText(QuestActivity.this, "not enough words left for "+quest.getDisplayName(), Toast.LENGTH_SHORT).show();				
			}
		}	
	}

	/**
	 * Only onPageSelected does any work; scroll callbacks are ignored.
	 */
	class viewListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * Drive mode is turned off first because turnOffDriveMode finds its view through
		 * activePosition, which still names the old page here; the old view is then deactivated
		 * the same way.
		 */
		@Override
		public void onPageSelected(int position) {
			// leave drive mode on the old page
			if(isDriveMode()) turnOffDriveMode();
			// find active view and deactivate it
			QuestPagerAdapter adapter = (QuestPagerAdapter) mViewPager.getAdapter();
			Fragment thisFragment = adapter.getRegisteredFragment(activePosition);
			if(thisFragment instanceof QuestFragment){
				View theView = ((QuestFragment)thisFragment).thisView;
				if(theView instanceof QuestionnaireInterface){
					QuestionnaireInterface entry = (QuestionnaireInterface)theView;
					log.LogMsg("viewListener: deactivating "+entry.getIdentifier());
					entry.deActivateView();
				}
			}

			// activate new view
			activePosition = position;
			// From here activePosition names the new page. If that page's fragment is not
			// registered yet, nothing is activated below.
			log.LogWarn("active View: "+activePosition);

			log.LogMsg("viewListener: new page: "+position);

			// send GA AppView
			createAppView(activePosition);

			// get and activate fragment and view
			Fragment myfrag =  adapter.getRegisteredFragment(position);
			if(myfrag instanceof QuestFragment){
				View theView = ((QuestFragment)myfrag).thisView;
				if(theView instanceof QuestionnaireInterface){
					QuestionnaireInterface entry = (QuestionnaireInterface)theView;
					log.LogMsg("viewListener: activating "+entry.getIdentifier());
					entry.activateView();
				}
			}
		}
	}
}
