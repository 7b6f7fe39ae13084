/*
 * Hosts the main screen, which is a toolbar, a navigation drawer and a frame whose fragment is
 * swapped on menu picks. Startup runs in two stages. onCreate sets the device type, store and talk
 * manager, locks orientation and asks the database helper for updates. The ready callback may then
 * start a media pool update, and only after that calls continueCreate to build the drawer and show
 * the home fragment. Attached fragments are kept as weak references so that settings results,
 * purchases and store events can refresh the visible ones. The overlay log, talk manager and store
 * are released in onDestroy.
 */
package cc.lorderio;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cc.lorderio.lib.FragmentUpdateable;
import cc.lorderio.lib.Helper;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.MainActivityInterface;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.billing.store.Store;
import cc.lorderio.lib.billing.store.StoreEvent;
import cc.lorderio.lib.billing.store.StoreListener;
import cc.lorderio.lib.ovllog.OvlLog;
import cc.lorderio.lib.words.database.DBAdapter;
import cc.lorderio.lib.words.database.DBHelper;
import cc.lorderio.lib.words.firstscreen.FirstScreenFrag;
import cc.lorderio.lib.words.questionnaire.WrdsQuestionnaireFrag;
import cc.lorderio.mediaPoolUpdater.MediaPoolUpdater;
import cc.lorderio.shopdialog.ShopDialog;

import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RuWrdsMainActivity extends AppCompatActivity implements MainActivityInterface
{
	private WordApplication app;
	private LogMe log;
	private GestureDetector gestureDetector; 
	private static final int CODE_SYSTEM_ALERT_WINDOW = 1101;
	/**
	 * Gains one entry per attached fragment and is never pruned; cleared references and hidden
	 * fragments are filtered out only when getActiveFragments reads it.
	 */
	List<WeakReference<Fragment>> fragList = new ArrayList<WeakReference<Fragment>>();
	/**
	 * Bound to the activity's thread; displayView uses it to close the drawer again 500 ms after
	 * swapping a fragment.
	 */
	private Handler mHandler = new Handler();
	private OvlLog ovlLog = null;
	private DrawerLayout mDrawerLayout;
	private NavigationView navigationView;
	private Store store;
	private TalkManager talkMan;

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if(ovlLog != null)
			ovlLog.stopLog();

		log.LogMsg("onDestroy(): destroying talkMan");
		// Speech is stopped before the manager is destroyed, and store is then nulled, so getStore
		// returns null once the activity is gone.
		if(talkMan != null){
			talkMan.stopAll();
			talkMan.destroy();
		}

		if(store != null)
			store.dispose();
		store = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// GUI
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actmain);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		app = (WordApplication) getApplicationContext();

		// OvlLog
		if(app.isLogScreenActivated())
		{
			ovlLog = OvlLog.getinstance(this);
			ovlLog.initiateLog();
		}

		// LogMe
		log = new LogMe("MainAct", app.getLogMe());
		log.LogVerbose("onCreate(): (re)starting mainActivity");

		{ // set deviceType -> phone or tablet
			// The device type comes from the smallest screen side in dp. Example: 1080x1920 px at
			// density 3 is 360x640 dp, smallest side 360, so PHONE; 1200x1920 px at density 2 is
			// 600x960 dp, smallest side 600, so TABLET. Both the 720 and the 600 branch set
			// TABLET, so 600 is the effective threshold.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int height = displayMetrics.heightPixels;
			int width = displayMetrics.widthPixels;

			float density = displayMetrics.density;

			float dpHeight = height / density;
			float dpWidth = width / density;
			Float smallestWidth = Math.min(dpWidth, dpHeight);

			// display the SmallestWidth to the log
			log.LogMsg("detected smallest width in dp is " + smallestWidth.toString());

			final float SW_TABLET_PORTRAIT = 720;

			// differentiate between smartphone and tablet
			if(smallestWidth >= SW_TABLET_PORTRAIT)
				app.setDeviceType(WordApplication.DeviceType.TABLET);
			else 	if(smallestWidth >= 600)
					app.setDeviceType(WordApplication.DeviceType.TABLET);
				else app.setDeviceType(WordApplication.DeviceType.PHONE);
		}

		// app Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);

		// GestureDetector for Navigation
		gestureDetector = new GestureDetector(this, new GestureListener());
		// Toolbar touches are fed to the detector for double-tap detection; returning false leaves
		// the event unconsumed, so the toolbar still handles it.
		toolbar.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});

		// TTS related
    	app.setVoiceActivated();

		// set in app app-purchase
		if(app.isStoreEnabled())
			store = new Store(this, new MyStoreListener(), app.getBasket(), log);

		// initiate talkManager
		talkMan = new TalkManager(this, log);

		// import into db
		log.LogMsg("onCreate(): vor DBadapter");
		// Declared final because the ready callback closes this adapter once startup has
		// continued.
		final DBAdapter db = new DBAdapter(this, app.getTargetLanguage(), app.getSourceLanguage(),
										   app.getAppIdentifier(), log);
		// The listener is registered before checkDBForUpdates runs, so a callback fired during the
		// check reaches it. On ready, the flag is set. If the database was updated, that flag is
		// cleared and a MediaPoolUpdater runs with FIRSTINSTALL or UPDATE; otherwise orientation
		// is unlocked. Either way, continueCreate then builds the UI and the adapter is closed.
		DBHelper.setOnDatabaseReadyListener(new DBHelper.OnDatabaseReadyListener()
		{
			@Override
			public void onDatabaseReady()
			{
				app.setDataBaseReady(true);
				if(app.hasDatabseUpdated()) // database has been updated, so scan new entries in media pool
				{
					app.setDataBaseHaseBeenUpdated(false);
					if(app.isFirstInstall())
					{
						log.LogMsg("onCreate(): starting MPUpdater -> first install");
						new MediaPoolUpdater(RuWrdsMainActivity.this,
											 MediaPoolUpdater.MPUReason.FIRSTINSTALL);
					}
					else
					{
						log.LogMsg("onCreate(): starting MPUpdater -> check for update");
						new MediaPoolUpdater(RuWrdsMainActivity.this,
											 MediaPoolUpdater.MPUReason.UPDATE);
					}
				}
				else
				Helper.unlockOrientation
				(
                    RuWrdsMainActivity.this
                );
				continueCreate(savedInstanceState);
				db.close();
			}
		});

		// Orientation stays locked from here until the ready callback unlocks it, which happens
		// only on the path without a database update.
		Helper.lockCurrentOrientation( RuWrdsMainActivity.this );
		db.dbHelper.checkDBForUpdates();

	}

	private void continueCreate(final Bundle savedInstanceState)
	{
		// Slide Menu
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.list_slidermenu);
		// The selection is shown 200 ms after the drawer starts closing, through a new Handler
		// created for each selection.
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
		{
			@Override
			public boolean onNavigationItemSelected(final MenuItem menuItem)
			{
				// uncheck the item, close the drawer and show the selection after a short delay
				menuItem.setChecked(false);
				mDrawerLayout.closeDrawer(navigationView);
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						displayView(menuItem);
					}
				} , 200);
				return true;
			}
		});

		createNavDrawerMenu(navigationView.getMenu());

		// App title
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null)
		{
			RuWrdsMainActivity.this.getSupportActionBar().setHomeButtonEnabled(true);
			actionBar.setHomeAsUpIndicator(WordApplication.isAppActionBarLight() ? R.drawable.ic_act_menu_lth : R.drawable.ic_act_menu_dth);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// display home fragment at first call
		if(savedInstanceState == null)
		{
			FragmentManager fM = RuWrdsMainActivity.this.getSupportFragmentManager();

			// popBackStack is asynchronous, so the count does not shrink inside the loop and one
			// pop is queued per entry; the same holds in displayView.
			for(int i = 0; i < fM.getBackStackEntryCount(); ++i)
			{
				fM.popBackStack();
			}


			Fragment f = new FirstScreenFrag();
			// The cast requires the fragment to implement FragmentUpdateable, whose tag then names
			// it in the container.
			fM.beginTransaction().replace(R.id.frame_container, f, ((FragmentUpdateable) f).getFragmentTag()).commit();
		}

	}

	@Override
	public void onBackPressed()
	{
		log.LogMsg("onBackPressed()");
		// Back first closes an open drawer; only when the drawer is closed does the default back
		// handling run.
		if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(navigationView))
			mDrawerLayout.closeDrawer(navigationView);
		else
			super.onBackPressed();
	}

	@Override
	public void onAttachFragment(Fragment f)
	{
		fragList.add(new WeakReference<Fragment>(f));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// open and close drawer
		if(item.getItemId() == android.R.id.home)
		{
			// The home button toggles the drawer, and false is returned for every item, this one
			// included.
			if(mDrawerLayout.isDrawerOpen(navigationView))
				mDrawerLayout.closeDrawer(navigationView);
			else
				mDrawerLayout.openDrawer(navigationView);
		}

		return false;
	}

	/**
	 * display selected Fragment
	 * @param item Selected item
	 */
	private void displayView(final MenuItem item)
	{
		// get app
		WordApplication app = (WordApplication) getApplicationContext();

		Fragment frag = null;
		// Item ids are those given in createNavDrawerMenu. Only id 1 sets frag; ids 2 to 6 start
		// an activity, a dialog or a query and leave frag null, so they end in the else branch
		// below.
		switch(item.getItemId())
		{
			// case 1 - HomeFragment
			case 1:
				FragmentManager tempFM = RuWrdsMainActivity.this.getSupportFragmentManager();

				for(int i = 0; i < tempFM.getBackStackEntryCount(); ++i)
				{
					tempFM.popBackStack();
				}
				frag = new FirstScreenFrag();
				log.LogMsg("displayView(): displaying FirstScreenFrag");
				break;

			// case 2 - Dictionary
			case 2:
				// dismiss Drawer
				mDrawerLayout.closeDrawer(navigationView);

				// The dictionary, settings and help screens are started by action strings built
				// from the target language and the app type, so a matching activity must be
				// declared for each combination.
				log.LogMsg("displayView(): starting DictionaryActivity");

				// get action name of the activity to start
				String dicactname = "cc.lorderio.lib.dictionaryn.SearchableDictionaryActivity" + app.getTargetLanguage().toString() + app.getAppType().toString();
				// start dictionary
				startActivity(new Intent(dicactname));
				break;

			// case 3 - Settings
			case 3:
				// dismiss Drawer
				mDrawerLayout.closeDrawer(navigationView);

				// Request code 1 lets onActivityResult re-check the log screen setting and refresh
				// fragments when the settings screen returns.
				log.LogMsg("displayView(): starting PreferenceActivity");

				// get action name of the activity to start
				String setactname = "cc.lorderio.preferences.Preferences"
						+ app.getTargetLanguage().toString() + app.getAppType().toString();

				// start the settings activity and wait for return
				startActivityForResult(new Intent(setactname), 1);
				break;

			// case 4 - Help
			case 4:
				// dismiss Drawer
				mDrawerLayout.closeDrawer(navigationView);

				log.LogMsg("displayView(): starting HelpActivity");

				// get action name of the activity to start
				String helpactname = "cc.lorderio.Help" + app.getTargetLanguage().toString()
						+ app.getAppType().toString();

				// start the help activity
				startActivity(new Intent(helpactname));
				break;

			// case 5 - Shop
			case 5:
				log.LogMsg("displayView(): starting ShopDialog");
				// The shop dialog is added to the support fragment manager under the tag ff.
				new ShopDialog().show(getSupportFragmentManager(), "ff");
				mDrawerLayout.closeDrawer(navigationView);
				break;

			// case 6 - Consume (developer mode)
			case 6:
				log.LogMsg("displayView(): starting Consume");
				store.startConsumeQuery();
				mDrawerLayout.closeDrawer(navigationView);
				break;

			default:
				;
		}

		// insert Fragment into main layout and close the drawer
		if(frag != null)
		{
			FragmentManager fM = RuWrdsMainActivity.this.getSupportFragmentManager();

			fM.beginTransaction().setCustomAnimations(
				android.R.anim.fade_in,
				android.R.anim.fade_out,
				android.R.anim.fade_in,
				android.R.anim.fade_out
			).replace(R.id.frame_container, frag, ((FragmentUpdateable) frag).getFragmentTag()).commit();

			// A second closeDrawer runs on mHandler 500 ms later, after the one already issued in
			// the navigation listener.
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					mDrawerLayout.closeDrawer(navigationView);
				}
			} , 500);

		}
		else
		{
			// no fragment to display
			log.LogMsg("Error in creating fragment");
		}
	}

	/**
	 * Overrides the title with given Char-sequence
	 * @param title the new title
	 */
	@Override
	public void setTitle(final CharSequence title)
	{
		// Only the support action bar's title is set; the super implementation is not called, and
		// without an action bar the call does nothing.
		if(getSupportActionBar() != null)
			getSupportActionBar().setTitle(title);
	}

	/**
	 * starts the purchase of the premium item
	 */
	public void upgradeToPremium()
	{
		// Fragments are refreshed right away; the purchase result may arrive later through
		// onActivityResult code 12354 or the PURCHASED store event, both of which refresh them
		// again.
		store.purchaseItem("ruwords_s01_premium");
		updateActiveFragments();
	}

    /**
     * create main nav drawer
     * @param m new Menu
     * @return The new Menu
     */
    private Menu createNavDrawerMenu ( Menu m )
    {
    	// Each item uses one number as both id and order, and displayView switches on that id.
    	m.add(0, 1, 1, getResources().getString(R.string.drawer_name_home)).setIcon(R.drawable.ic_act_home_dth);

    	m.add(0, 2, 2, getResources().getString(R.string.drawer_name_dictionary)).setIcon(R.drawable.ic_act_dictionary_dth);

        m.add(0, 3, 3, getResources().getString(R.string.drawer_name_settings)).setIcon(R.drawable.ic_act_settings_dth);

    	m.add(0, 4, 4, getResources().getString(R.string.drawer_nameh_help)).setIcon(R.drawable.ic_act_help_dth);

    	// shop always create
    	m.add(0, 5, 5, getResources().getString(R.string.drawer_name_shop)).setIcon(R.drawable.ic_act_shop_dth);

		// The consume item with id 6 is added only in developer mode.
		if(app.isDeveloperMode()){
    		m.add(0, 6, 6, "consume").setIcon(R.drawable.ic_act_shop_dth);
		}
    	return m;
    }


	/**
	 * Used when the store inventory is retrieved; the questionnaire is left out of this refresh,
	 * while updateActiveFragments includes it.
	 */
	private void updateActiveFragmentsFromStoreListener()
	{
		List<Fragment> fragList = getActiveFragments();

		for(Fragment frag : fragList)
		{
			// update all fragments except the questionnaire
			if(frag instanceof FragmentUpdateable && !(frag instanceof WrdsQuestionnaireFrag))
			{
				FragmentUpdateable updFrag = (FragmentUpdateable) frag;
				updFrag.update();
			}
		}

	}

    private void updateActiveFragments()
	{
		List<Fragment> fragList = getActiveFragments();

		for(Fragment frag : fragList)
		{
            // always update all fragments
			if(frag instanceof FragmentUpdateable)
			{
				FragmentUpdateable updFrag = (FragmentUpdateable) frag;
				updFrag.update();
			}
		}
	}

	@Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data )
    {
		// Codes 1, 4 and 5 refresh the visible fragments; CODE_SYSTEM_ALERT_WINDOW goes to the
		// overlay log and 12354 goes to the store, each only when that object exists.
		switch (requestCode)
		{
			case 1:
				// the log screen may have been enabled in the settings
				if(app.isLogScreenActivated() && ovlLog == null)
				{
					ovlLog = OvlLog.getinstance(this);
					ovlLog.initiateLog();
				}
				updateActiveFragments();
				break;

			case 4:
				updateActiveFragments();
				break;

			case 5:
				updateActiveFragments();
				break;

			case CODE_SYSTEM_ALERT_WINDOW:
				if(ovlLog==null) break;
				ovlLog.handelActivityResult(requestCode, resultCode, data);
				break;

			case 12354:
				// Pass on the activity result to the helper for handling
				if(store==null) break;
				store.handleActivityResult(requestCode, resultCode, data);
				updateActiveFragments();
				break;
		}
    }

	/**
	 * returns a List of the active fragments
	 *
	 * @return list of fragments
	 */
	public List<Fragment> getActiveFragments()
	{
		ArrayList<Fragment> acFragList = new ArrayList<Fragment>();

		for(WeakReference<Fragment> ref : fragList)
		{
			Fragment f = ref.get();
			// Cleared references and fragments that are not visible are skipped, so the list is
			// empty when none is on screen.
			if(f != null) if(f.isVisible()) acFragList.add(f);
		}

		return acFragList;
	}

	/**
	 * Null when the app has the store disabled, and after onDestroy.
	 */
	@Override
	public Store getStore()
	{
		return store;
	}

	@Override
	public TalkManager getTalkManger()
	{
		return talkMan;
	}

	@Override
	public LogMe getLog()
	{
		return log;
	}

	/**
	 * Custom gesture listener
	 * used for catching double taps on the toolbar.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent ev)
		{
			// Returning true from onDown lets the detector follow the gesture, so onDoubleTap can
			// fire.
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent ev)
		{
			// The overlay opens only when the log screen is enabled and ovlLog was created, either
			// in onCreate or after the settings screen returned.
			if(app.isLogScreenActivated() && ovlLog != null)
			{
				log.LogMsg("GestureListener: double tap detected");
				ovlLog.showWindow();
			}

			return true;
		}

	}

	class MyStoreListener implements StoreListener
	{
		@Override
		public void getChoice(StoreEvent event)
		{
			log.LogMsg("entering storeListener ");

			if(store != null)
				log.LogMsg("store is not null");
			else
				log.LogMsg("store is null!!");

			// INITIALIZED starts the inventory query; RETRIEVED refreshes fragments other than the
			// questionnaire; PURCHASED starts a media pool UPGRADE and then refreshes every
			// visible fragment; other events are ignored. The null check above only logs, so
			// INITIALIZED still calls store.
			switch(event.getEvent())
			{
				case INITIALIZED:
					log.LogMsg("MyStoreListener(): Initialized");
					store.startInventoryQuery();
					break;
				case RETRIEVED:
					log.LogMsg("MyStoreListener(): Retrieved");
					updateActiveFragmentsFromStoreListener();
					break;
				case PURCHASED:
					log.LogMsg("MyStoreListener(): Purchased");
					new MediaPoolUpdater(RuWrdsMainActivity.this,
										 MediaPoolUpdater.MPUReason.UPGRADE);
					updateActiveFragments();
					break;
				default:
					;
			}
		}
	}

}
