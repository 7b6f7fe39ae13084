/*
 * Hosts the picture-based category screen. On first creation it inflates the layout, optionally
 * attaches an ad, reports a screen view and clones a filter from the application's base filter. It
 * then waits for the database update check before building the grid view. Clicks coming back
 * through MyResultListener are logged to analytics and open SecondScreenFrag with a copy of the
 * filter narrowed to the chosen group. The root view is kept across view recreations, so coming
 * back from the back stack only reattaches and refreshes it.
 */
package cc.lorderio.lib.pics.firstscreen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.FragmentUpdateable;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.billing.store.Store;
import cc.lorderio.lib.billing.store.StoreEvent;
import cc.lorderio.lib.billing.store.StoreListener;
import cc.lorderio.lib.words.database.DBAdapter;
import cc.lorderio.lib.words.database.DBHelper;
import cc.lorderio.lib.words.database.Filter;
import cc.lorderio.lib.words.database.FilterNotValidException;
import cc.lorderio.lib.words.secondscreen.SecondScreenFrag;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PicsFirstScreenFrag extends Fragment implements FragmentUpdateable {

	private PicsFirstScreenView frstscrView;
	private View rootView;
	private LogMe log;
	private WordApplication app;
	/**
	 * Shared by every instance; it is disposed and cleared in onDestroy and read by
	 * MyStoreListener when the store reports initialization.
	 */
	private static Store store;
	private Context ctx;
	/**
	 * Static, so it outlives this instance; it is passed to the view on build and refresh, saved
	 * with instance state and cloned for the second screen.
	 */
	private static Filter picFirstScreenFilter;
	private AdView adView;

	@Override
	public void onDestroy() {

		if (store != null) {
			store.dispose();
		}
		store = null;

		super.onDestroy();

	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// The filter is still null if onCreateView never ran, so its state is only written when
		// present.
		if (picFirstScreenFilter != null)
			picFirstScreenFilter.saveState(bundle);
		bundle.putString("lastActivity", "SecondScreen");
		super.onSaveInstanceState(bundle);
}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A kept root view may still belong to its former container, and Android will not add a
		// view that already has a parent, so it is detached first and refreshed rather than
		// rebuilt.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
			frstscrView.update(picFirstScreenFilter);
			return rootView;
		}
		rootView = inflater.inflate(R.layout.pics_firstscreen, container, false);

		log = new LogMe("PicFirstScreen");
		app = (WordApplication) getActivity().getApplicationContext();
		
		
		/**************** Ads ************************************************/
		if (app.isAdEnabled()) {
			adView = app.getAdView(WordApplication.Intents.FIRSTSCREEN);
			LinearLayout lly = (LinearLayout) rootView.findViewById(R.id.picsfirstscreen);
			lly.addView(adView);
			AdRequest adRequest = app.getAdRequest();
			adView.loadAd(adRequest);
		}
		/**********************************************************************/
		ctx = getActivity();

		/********************************** Analytics **************************************/
		Tracker tracker = app.getTracker(WordApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("PicsFirstScreen");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		/******************************** new Filter *************************************/
		picFirstScreenFilter = app.getBaseFilter().clone("picFrstScreen");
		// After a restore the cloned filter loads its saved values; otherwise a fresh clone of the
		// base filter is used.
		if (savedInstanceState != null) {
			picFirstScreenFilter.load();
		} else
			picFirstScreenFilter = app.getBaseFilter().clone("picFrstScreen");
		/********************* Datenbank auf Updates prüfen ********************************/

		// Dafür: Datenbankadapter per Hand
		log.LogMsg("vor DBadapter");
		final DBAdapter db = new DBAdapter(ctx, app.getTargetLanguage(), app.getSourceLanguage(), app.getAppIdentifier());
		
		// Registered before the update check starts so its completion is not missed; only then is
		// the grid view looked up, filled, wired to click handling, and the adapter closed.
		DBHelper.setOnDatabaseReadyListener(new cc.lorderio.lib.words.database.DBHelper.OnDatabaseReadyListener() {	
			@Override
			public void onDatabaseReady() {
				app.setDataBaseReady(true);
				frstscrView = (PicsFirstScreenView) rootView.findViewById(R.id.pics_fs_scdsv);
				frstscrView.createView(picFirstScreenFilter);
				frstscrView.addPicsFirstViewResultListener(new MyResultListener());
				db.close();
			}
		});
		
		db.dbHelper.checkDBForUpdates();
		
		return rootView;
	}

	private void startSecondScreen(String selectedGroup) {
		Fragment SecondScreenFrag = new SecondScreenFrag();
		Bundle args = new Bundle();
		args.putString("selectionType", CDef.SelectionType.NOUNLIST.toString());
		SecondScreenFrag.setArguments(args);
		log.LogMsg("starting SecondScreen");
		// The second screen gets its own clone, so narrowing it to the chosen group leaves this
		// screen's filter unchanged; if the value is rejected the method logs and stays here.
		app.setScdScreenFilter(picFirstScreenFilter.clone("scdScreenFlt"));
		try {
			app.getScdScreenFilter().getFilterWordGroup().setFilterValue(selectedGroup);
		} catch (FilterNotValidException e) {
			log.LogMsg("startSecondScreen(): failure while setting scdScreenFilter: " + e.getLocalizedMessage());
			return;
		}
		// Adding to the back stack lets the back key return here, where the kept root view is
		// reused.
		getActivity().getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
				.replace(R.id.frame_container, SecondScreenFrag).addToBackStack("secondScreen").commit();
	}

	@Override
	public void update() {
		// make sure we redraw and recalculate all the icons
		frstscrView.update(picFirstScreenFilter);
		if (adView != null && app.isPremium())
			adView.setVisibility(View.GONE);
	}

	private class MyResultListener implements PicsFirstScreenViewResultListener {

		public void getChoice(PicsFirstScreenViewResultEvent event) {
			// A click sends an analytics event labelled with the group and opens the second
			// screen, a long click only logs the item's main code, and any other event value
			// throws.
			switch (event.getEvent()) {
			case CLICK: {
				Tracker tracker = app.getTracker(WordApplication.TrackerName.APP_TRACKER);
				tracker.send(new HitBuilders.EventBuilder().setCategory("CatSelected").setAction("MainCatSelected")
						.setLabel(event.getSelectedGroup()).build());
				startSecondScreen(event.getSelectedGroup());
				break;
			}
			case LONGCLICK: {
				log.LogMsg("MyResultListener: was mach ich mit dem? " + event.getSelectedItem().getMainCode());
				break;
			}
			default:
				throw new IllegalArgumentException("not yet implemented!");
			}
		}

	}

	@Override
	public LogMe getLog() {
		return log;
	}

	@Override
	public String getFragmentTag() {
		return "PicsFrsScrFrag";
	}

	/**
	 * On INITIALIZED it starts the inventory query on the shared store; other events are ignored.
	 */
	class MyStoreListener implements StoreListener {

		@Override
		public void getChoice(StoreEvent event) {

			switch (event.getEvent()) {
			case INITIALIZED:
				store.startInventoryQuery();
				break;
			default:

			}
		}
	}
}
