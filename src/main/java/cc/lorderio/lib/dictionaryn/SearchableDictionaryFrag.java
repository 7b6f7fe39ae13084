/*
 * Shows the dictionary as a list backed by a database cursor and narrows it by prefix as the user
 * types in the action-bar search field. onCreateView opens the DBAdapter and builds the adapter,
 * whose FilterQueryProvider sends each search text to getDirectoryList for a fresh cursor;
 * MyCursorAdapter reads that query's fixed column order. A tap opens the detail fragment through
 * trans, while a long press toggles a row in selectedList and starts the contextual action mode,
 * whose add action passes the chosen words to AddWordToListDialog. selectedList is shared by both
 * click handlers, by bindView, which marks chosen rows, and by ActionModeCallback, which empties
 * it when the mode ends.
 */
package cc.lorderio.lib.dictionaryn;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.TextViewAutoResize;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.detail.DetailFragmentInterface;
import cc.lorderio.lib.words.customsecondscreen.AddWordToListDialog;
import cc.lorderio.lib.words.database.DBAdapter;
import cc.lorderio.lib.words.database.DatabaseException;
import cc.lorderio.lib.words.words.TWord;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class SearchableDictionaryFrag extends Fragment{
	
	private LogMe log;
	private DBAdapter db;
	private WordApplication app;
	private Context ctx;
	private View rootView;
	private SimpleCursorAdapter adapter;
	private Cursor mCursor;
    private String testIt;
    private  SearchView searchView;
    private CDef.WordType wordType;
    private int THEME;

	/**
	 * Non-null only while the contextual action bar is showing; onDestroyActionMode sets it back
	 * to null so the next long press starts a new one.
	 */
	private ActionMode mActionMode;
	/***
	 * Necessary to store selected words
	 */
	private HashMap<String, Item> selectedList=new HashMap<String, Item>();
    private ActionModeCallback actionModeCallBack;
	/**
	 * Last search text; it is kept when a row is tapped or restored from saved state, and put back
	 * into the search view when the menu is built again.
	 */
	private String currentQuery="";
	View.OnTouchListener gestureListener;

    /**
     * Keeps the search text across recreation; nothing is stored before onCreateOptionsMenu has
     * built the search view.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
       if(searchView!=null) outState.putString("srchViewQuery", searchView.getQuery().toString());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if(THEME == R.style.Theme_AppCompat_Light) {
        }

        // The search view is themed from the action bar and rebuilt each time the options menu is
        // created, so its listener and restored query are set up here every time.
        searchView = new SearchView(((AppCompatActivity) getActivity()).getSupportActionBar().getThemedContext());
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new MyListener());

        MenuItem item = menu.add("Search").setIcon(R.drawable.abc_ic_search_api_material);
        MenuItemCompat.setActionView(item, searchView);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        log.LogMsg(testIt);

        // Restores the previous search. The query is set both before and after expanding the
        // collapsible item so the field shows it once expanded, and each setQuery fires
        // onQueryTextChange, which refilters the list.
        if(currentQuery !=null && !currentQuery.isEmpty()) {
            searchView.setQuery(currentQuery, true);
            searchView.clearFocus();
            MenuItemCompat.expandActionView(item);
            searchView.setQuery(currentQuery, true);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
	{

        // Needed for onCreateOptionsMenu to run, where the search field is built.
        setHasOptionsMenu(true);

        // reuse the already created view, detached from its former parent
        if (rootView != null) {
            // A View can have only one parent, so the kept view must be removed from its old
            // container before it is returned again; the early return also skips opening a second
            // DBAdapter.
            ViewGroup parentMostPropablyNULL = (ViewGroup) rootView.getParent();
            if (parentMostPropablyNULL != null) {
                parentMostPropablyNULL.removeView(rootView);
            }
            return rootView;
        }

        // Only a freshly built view reads the saved query; the reused-view path keeps the
        // currentQuery already in memory.
        if (savedInstanceState != null) {
            currentQuery = savedInstanceState.getString("srchViewQuery");
            testIt = "gh";
        }

		rootView = inflater.inflate(R.layout.searchabledictionary, container, false);
		log = new LogMe("DictionaryN");
		log.LogMsg("OnCreate(): ");

		ctx =getActivity();
		app = (WordApplication)ctx.getApplicationContext();

		//Get Tracker
		if(app.isTrackerEnabled()){
            Tracker mTracker = app.getTracker(WordApplication.TrackerName.APP_TRACKER);
            mTracker.setScreenName("WordsDictionary");
            mTracker.send(new HitBuilders.AppViewBuilder().build());
		}

		// This adapter stays open for the fragment's life and is closed in onDestroy; the filter
		// and addWordToList reuse it.
		db =new DBAdapter(ctx, app.getTargetLanguage(), app.getSourceLanguage(),
				app.getAppIdentifier());
		db.open();

		// A null filter loads every row of the target language, sorted.
		mCursor=getDirectoryList(null);
		log.LogWarn("found: " + mCursor.getCount() + " words");

		// Picks the two column names given to the adapter from target and source language; EN or a
		// source equal to the target falls through to the English pair. Example: target DE with
		// source RU maps Wort_DE and Wort_RU. The displayed text itself comes from
		// MyCursorAdapter.bindView, which does not call the superclass. Any other pair throws
		// IllegalArgumentException.
		switch (app.getTargetLanguage()) {
		case RU:
			switch (app.getSourceLanguage()) {
			case EN:				
			case RU:					
				adapter = new MyCursorAdapter(ctx, R.layout.searchabledictionary_lvitem, mCursor,
						new String[] {"Wort_RU","Wort_EN"}, new int[] {R.id.srdict_text1,R.id.srdict_text2});
				break;
			case DE:				
				adapter = new MyCursorAdapter(ctx, R.layout.searchabledictionary_lvitem, mCursor,
						new String[] {"Wort_RU","Wort_DE"}, new int[] {R.id.srdict_text1,R.id.srdict_text2});
				break;			
			case SP:				
				adapter = new MyCursorAdapter(ctx, R.layout.searchabledictionary_lvitem, mCursor,
						new String[] {"Wort_RU","Wort_SP"}, new int[] {R.id.srdict_text1,R.id.srdict_text2});
				break;
			case BG:				
				adapter = new MyCursorAdapter(ctx, R.layout.searchabledictionary_lvitem, mCursor,
						new String[] {"Wort_RU","Wort_BG"}, new int[] {R.id.srdict_text1,R.id.srdict_text2});
				break;
			default:
				throw new IllegalArgumentException("not yet implemented: "+app.getSourceLanguage().toString());
			}
			break;			
		case DE:
			switch (app.getSourceLanguage()) {
			case EN:

			case DE:
				adapter = new MyCursorAdapter(ctx, R.layout.searchabledictionary_lvitem, mCursor,
						new String[] {"Wort_DE","Wort_EN"}, new int[] {R.id.srdict_text1,R.id.srdict_text2});
				break;
			case RU:
				adapter = new MyCursorAdapter(ctx, R.layout.searchabledictionary_lvitem, mCursor,
						new String[] {"Wort_DE","Wort_RU"}, new int[] {R.id.srdict_text1,R.id.srdict_text2});
				break;
			case SP:
				adapter = new MyCursorAdapter(ctx, R.layout.searchabledictionary_lvitem, mCursor,
						new String[] {"Wort_DE","Wort_SP"}, new int[] {R.id.srdict_text1,R.id.srdict_text2});
				break;
			case BG:
				adapter = new MyCursorAdapter(ctx, R.layout.searchabledictionary_lvitem, mCursor,
						new String[] {"Wort_DE","Wort_BG"}, new int[] {R.id.srdict_text1,R.id.srdict_text2});
				break;
			default:
				throw new IllegalArgumentException("not yet implemented: "+app.getSourceLanguage().toString());
			}
			break;	
		case BG:
			switch (app.getSourceLanguage()) {
			case EN:

			case BG:
				adapter = new MyCursorAdapter(ctx, R.layout.searchabledictionary_lvitem, mCursor,
						new String[] {"Wort_BG","Wort_EN"}, new int[] {R.id.srdict_text1,R.id.srdict_text2});
				break;
			case RU:
				adapter = new MyCursorAdapter(ctx, R.layout.searchabledictionary_lvitem, mCursor,
						new String[] {"Wort_BG","Wort_RU"}, new int[] {R.id.srdict_text1,R.id.srdict_text2});
				break;
			case DE:
				adapter = new MyCursorAdapter(ctx, R.layout.searchabledictionary_lvitem, mCursor,
						new String[] {"Wort_BG","Wort_DE"}, new int[] {R.id.srdict_text1,R.id.srdict_text2});
				break;
			case SP:
				adapter = new MyCursorAdapter(ctx, R.layout.searchabledictionary_lvitem, mCursor,
						new String[] {"Wort_BG","Wort_SP"}, new int[] {R.id.srdict_text1,R.id.srdict_text2});
				break;
			default:
				throw new IllegalArgumentException("not yet implemented: "+app.getSourceLanguage().toString());
			}
			break;	
		default:
			throw new IllegalArgumentException("not yet implemented: "+app.getTargetLanguage().toString());	
		}
		
		ListView lv=(ListView)rootView.findViewById(R.id.list1);
		lv.setAdapter(adapter);

		lv.setFastScrollEnabled(true);

		lv.setTextFilterEnabled(true);
		
		//request focus to the list view
		lv.requestFocus();
		// Each filter request from MyListener runs this provider, so every change of the search
		// text produces a new cursor from getDirectoryList, which the adapter swaps in.
		adapter.setFilterQueryProvider(new FilterQueryProvider() {
			
			@Override
			public Cursor runQuery(CharSequence constraint) {
				return getDirectoryList(constraint);
			}
		});
		
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {					
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // In every query getDirectoryList builds, column 0 is the _id key and column 6 the
                // word type.
                Cursor c = (Cursor) adapter.getItem(position);
                String key = c.getString(0);
                String cn = c.getString(6);

                // while a selection is active, a click toggles the selection
                if(selectedList.size()>0) {
                    Item item = new Item(key, cn);
                    itemSelectedForAction(item);
                    if(mActionMode!=null)mActionMode.setTitle(String.valueOf(selectedList.size())+" selected");
                    return;
                }else{

                    // Kept so onCreateOptionsMenu can restore the search when this fragment's menu
                    // is built again.
                    currentQuery = searchView.getQuery().toString();
                    // valueOf throws IllegalArgumentException if the stored type string is not a
                    // WordType constant name.
                    wordType = CDef.WordType.valueOf(cn);
                    log.LogMsg("onListItemClick: starting Fragment Detail");
                    // Pronouns have no detail screen, so the tap ends with a toast.
                    if (wordType == CDef.WordType.PRONOUN) {
                        Toast.makeText(getActivity(), "nothing to display for Pronouns!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Fragment detailFragment = app.getDetailFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString("wordType", wordType.name());
                    bundle.putString("key", key);
                    bundle.putString("callingIntent", WordApplication.Intents.DICTIONARY.name());

                    detailFragment.setArguments(bundle);

                    // The word is loaded through a separate DBAdapter that is closed on both
                    // paths; if loading throws or returns null, no navigation happens.
                    DBAdapter db = new DBAdapter(ctx, app.getTargetLanguage(), app.getSourceLanguage(),
                            app.getAppIdentifier());

                    TWord word = null;
                    try {
                        word = db.getParticularWord(key, wordType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        db.close();
                        return;
                    }
                    db.close();

                    if (word == null) return;

                    // The word is stored on the application before the transaction, so it is in
                    // place when the detail fragment is shown.
                    app.setActiveWord(word);
                    trans(view);
                }
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int position,
                    long id) {

                Cursor c = (Cursor) adapter.getItem(position);
                String key = c.getString(0);
                String wt = c.getString(6);

                // A long press toggles the row; the action mode starts only when a selection
                // exists and none is running, and later long presses just update the count in its
                // title.
                Item item = new Item(key, wt);
                itemSelectedForAction(item);
                // Start the CAB using the ActionMode.Callback
                if(selectedList.size()>0 && mActionMode==null){
                    actionModeCallBack = new ActionModeCallback();
                    mActionMode =((AppCompatActivity)getActivity()).startSupportActionMode(actionModeCallBack);
                }

                if(mActionMode!=null) mActionMode.setTitle(String.valueOf(selectedList.size())+" selected");

                return true; // We HAVE CONSUMED THE EVENT!!!
            }
        });

		return rootView;
	}

	/**
	 * Feeds every change of the search text into the list adapter's filter; submission adds
	 * nothing.
	 */
	public class MyListener implements SearchView.OnQueryTextListener{

		@Override
		public boolean onQueryTextChange(String newText) {
					
			ListView lv=(ListView)rootView.findViewById(R.id.list1);
			SimpleCursorAdapter adap = (SimpleCursorAdapter) lv.getAdapter();
			
			// The filter calls the FilterQueryProvider set in onCreateView and swaps the resulting
			// cursor into the adapter.
			adap.getFilter().filter(newText);
			
			// Returning false leaves the SearchView's default handling in place.
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}
		
	}
	
		
	/**
	 * Binds rows by fixed cursor positions rather than by the from/to names: 1 Wort_RU, 2 Wort_DE,
	 * 3 Wort_EN, 4 Wort_SP, 5 Wort_BG.
	 */
	private class MyCursorAdapter extends SimpleCursorAdapter {

		private LayoutInflater mInflater;

		public MyCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
			// FLAG_REGISTER_CONTENT_OBSERVER registers a content observer on the cursor so the
			// adapter hears of changes to its content.
			super(context, layout, c, from, to, FLAG_REGISTER_CONTENT_OBSERVER);
			mInflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public void bindView(View v, Context context, Cursor c) {

			TextViewAutoResize tv1 = (TextViewAutoResize) v.findViewById(R.id.srdict_text1);
			TextView tv2 		   = (TextView) v.findViewById(R.id.srdict_text2);
			String key, t2;


			// The first line shows the word in the target language and the second its translation
			// in the source language; e.g. target RU with source DE shows column 1 over column 2.
			// Only the Russian line gets coloured pronunciation.
			switch (app.getTargetLanguage()) {
			case RU:
				key = c.getString(1);
				tv1.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
				t2 = getTranslation(app.getSourceLanguage(), c);
				break;
			case DE:
				key = c.getString(2);
				t2 = getTranslation(app.getSourceLanguage(), c);
				break;
			case BG:
				key = c.getString(5);
				t2 = getTranslation(app.getSourceLanguage(), c);

				break;
			case EN:
				key = c.getString(3);
				t2 = getTranslation(app.getSourceLanguage(), c);
				break;
			case SP:
				key = c.getString(4);
				t2 = getTranslation(app.getSourceLanguage(), c);
				break;
			default:
				throw new IllegalArgumentException("not yet implemented: " +
						app.getTargetLanguage().toString());
			}

			tv1.setText(key);
			tv2.setText(t2);

            // mark selected rows
            String rowid = c.getString(0);
            // The marker shows only for rows whose _id is in selectedList; since row views are
            // recycled, visibility must be set in both directions here.
            ImageView iv = (ImageView) v.findViewById(R.id.srdict_iv_contextmenu);
            if(selectedList.containsKey(rowid)) iv.setVisibility(View.VISIBLE);
            else iv.setVisibility(View.INVISIBLE);
		}

		/**
		 * Maps a source language to its cursor column; each index must match the order of the
		 * SELECT in getDirectoryList.
		 */
		private String getTranslation(CDef.SourceLanguage sourceLang, Cursor c) {

			switch (sourceLang) {
			case EN:
				return c.getString(3);
			case RU:
				return c.getString(1);				
			case DE:
				return c.getString(2);
			case SP:
				return c.getString(4);
			case BG:
				return c.getString(5);
			default:
				throw new IllegalArgumentException("not yet implemented: "+sourceLang.toString());
			}		
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {

			final View v = mInflater.inflate(R.layout.searchabledictionary_lvitem, parent, false);
			CardView cv;
			// On API 21 and later each card gets a transition name from the cursor position at
			// inflation time; trans reads it back to pair the card with the detail screen's shared
			// element.
			if(Build.VERSION.SDK_INT>=21){
				cv =(CardView)v.findViewById(R.id.srdict_lvitem);
				cv.setTransitionName("itemView"+cursor.getPosition());
			}
			else {
				cv =(CardView)v.findViewById(R.id.srdict_lvitem);
				cv.setPreventCornerOverlap(false);
				cv.setUseCompatPadding(false);
			}

			return v;
		}
	}

	/**
	 * Returns all rows sorted when the filter is null or empty, otherwise only rows whose
	 * target-language word starts with the filter. Single quotes are doubled before the text goes
	 * into the LIKE literal, so typing d'a gives LIKE 'd''a%'. RU reads RUWords and matches
	 * WortRuClean; DE and BG read Dictionary, matching Wort_DE or Wort_BG and ordering
	 * case-insensitively. Every branch returns the same seven columns in the order the adapter's
	 * index lookups expect; other target languages throw IllegalArgumentException.
	 */
	public Cursor getDirectoryList(CharSequence filter) {		

		switch (app.getTargetLanguage()) {
		case RU:
			if (filter==null || filter.length()==0)
				return db.getfirst_row("SELECT primkey AS _id, WortRU as Wort_RU, WortDE as Wort_DE, "
					+ "WortEN as Wort_EN, WortSP as Wort_SP, WortBG as Wort_BG, wordType FROM RUWords "+
					"ORDER BY WortRuClean");			
			
			return db.getfirst_row("SELECT primkey AS _id, WortRU as Wort_RU, WortDE as Wort_DE, "
							+ "WortEN as Wort_EN, WortSP as Wort_SP, WortBG as Wort_BG, wordType FROM RUWords "+
						" WHERE WortRuClean LIKE '" + filter.toString().replace("'", "''") + "%'"+
						" ORDER BY WortRuClean");

		case DE:
			if (filter==null || filter.length()==0)
				return db.getfirst_row("SELECT primkey AS _id, Wort_RU as Wort_RU, Wort_DE as Wort_DE, "
						+ "Wort_EN as Wort_EN, Wort_SP as Wort_SP, Wort_BG as Wort_BG, Wort_Typ FROM Dictionary "+
					"ORDER BY Wort_DE COLLATE NOCASE");
			
			return db.getfirst_row("SELECT primkey AS _id, Wort_RU as Wort_RU, Wort_DE as Wort_DE, "
					+ "Wort_EN as Wort_EN, Wort_SP as Wort_SP, Wort_BG as Wort_BG, Wort_Typ FROM Dictionary "+
				" WHERE Wort_DE LIKE '" + filter.toString().replace("'", "''") + "%'"+
				" ORDER BY WORT_DE COLLATE NOCASE");
		case BG:
			if (filter==null || filter.length()==0)
				return db.getfirst_row("SELECT primkey AS _id, Wort_RU as Wort_RU, Wort_DE as Wort_DE, "
						+ "Wort_EN as Wort_EN, Wort_SP as Wort_SP, Wort_BG as Wort_BG, Wort_Typ FROM Dictionary "+
						"ORDER BY Wort_BG COLLATE NOCASE");

			return db.getfirst_row("SELECT primkey AS _id, Wort_RU as Wort_RU, Wort_DE as Wort_DE, "
					+ "Wort_EN as Wort_EN, Wort_SP as Wort_SP, Wort_BG as Wort_BG, Wort_Typ FROM Dictionary "+
					" WHERE Wort_BG LIKE '" + filter.toString().replace("'", "''") + "%'"+
					" ORDER BY Wort_BG COLLATE NOCASE");
		default:
			throw new IllegalArgumentException("not yet implemented: "+app.getTargetLanguage().toString());
		}
	}

	/**
	 * On API 21 and later, animates the tapped card into the detail fragment as a shared element
	 * with a 300 ms transform-and-bounds transition, handing the card's transition name over
	 * through DetailFragmentInterface; older versions use slide animations. Both paths replace
	 * frame_container and add to the back stack, so Back returns to the list.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void trans(View v) {

	    if(Build.VERSION.SDK_INT>=21) {

         Fragment frag = ((WordApplication)getActivity().getApplicationContext()).getDetailFragment();

         TransitionSet ts = new TransitionSet();
         ChangeTransform ct = new ChangeTransform();
         ts.addTransition(ct);

         ChangeBounds cb = new ChangeBounds();
         ts.addTransition(cb);

         ts.setDuration(300);

         frag.setSharedElementEnterTransition(ts);
         // Clears this fragment's exit transition, so only the shared card animates.
         setExitTransition(null);
         View el = v.findViewById(R.id.srdict_lvitem); // shared element of the transition

         String  transName = el.getTransitionName();
         ((DetailFragmentInterface)frag).setTransitionName(transName);

         FragmentTransaction transaction = getFragmentManager().beginTransaction()
                 .replace(R.id.frame_container, frag)
                 .addToBackStack("transaction")
                 .addSharedElement(el, transName);
         transaction.commit();}else{
            Fragment detailFragment =app.getDetailFragment();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_fromleftin, R.anim.slide_torightout,
                R.anim.slide_fromrightin, R.anim.slide_toleftout )
                .replace(R.id.frame_container, detailFragment)
                .addToBackStack("tag")
                .commit();
        }
	}

	/**
	 * Drives the contextual action bar with a single add item; its lifetime bounds one selection
	 * session.
	 */
	private class ActionModeCallback implements ActionMode.Callback {

        private MenuItem addMenu;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            boolean light = WordApplication.isAppActionBarLight();
            // Id 14 is the value onActionItemClicked matches.
            addMenu = menu.add(Menu.NONE, 14, 14, "add");
            addMenu.setIcon(light ? R.drawable.ic_act_addword_lth : R.drawable.ic_act_addword_dth);
            MenuItemCompat.setShowAsAction(addMenu, MenuItem.SHOW_AS_ACTION_IF_ROOM);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // Returning false reports that nothing in the menu changes after creation.
            return false;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                case 14:
                    // With an empty selection the mode stays open.
                    if (selectedList.size() == 0) return false;
                    addWordToList(selectedList.values());

                    for (String l : selectedList.keySet()) {
                        log.LogMsg("would add: " + l);
                    }
                    // Finishing leads to onDestroyActionMode, which clears the selection.
                    mode.finish(); // Action picked, so close the CAB
                    return true;
                default:
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing and rebinding hides every selection marker; a null mActionMode lets the
            // next long press start a fresh mode.
            selectedList.clear();
             mActionMode = null;
             adapter.notifyDataSetChanged();
        }
    }

	/**
	 * Toggles by key, so a second call for the same row removes it; rebinding refreshes the
	 * markers drawn in bindView.
	 */
	private void itemSelectedForAction(Item item) {

		if(selectedList.containsKey(item.getKey())){
			selectedList.remove(item.getKey());
		}else{
			selectedList.put(item.getKey(), item);
		}

        adapter.notifyDataSetChanged();

    }

    /**
     * One selected row: its _id and word type, which is all addWordToList needs to load the full
     * word.
     */
    private class Item{

		private String key;
		private CDef.WordType wordType;

		public Item(String key, String wordType_S) {
			this.key = key;
			// valueOf throws IllegalArgumentException for a name that is not a WordType constant.
			wordType = CDef.WordType.valueOf(wordType_S);
		}

		public String getKey() {
			return key;
		}

        public CDef.WordType getWordType(){
            return wordType;
        }

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// db stays null if no view was ever created. The list's cursor, which a filter may have
		// replaced, is closed with it.
		if(adapter !=null)adapter.changeCursor(null);
		if(db !=null)db.close();
	}

    /**
     * Loads each selected word through the fragment's open DBAdapter, skipping any that throw
     * DatabaseException, then shows the dialog with the collected list; the order follows the
     * HashMap's iteration, not the order of selection.
     */
    private void addWordToList(Collection<Item> list) {

        AddWordToListDialog dialog = new AddWordToListDialog();

        ArrayList<TWord> words = new ArrayList<TWord>();
        for(Item item : list){
            try {
                TWord word = db.getParticularWord(item.getKey(), item.getWordType());
                words.add(word);
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
        }

        dialog.setWord(words);

        FragmentManager ft = getActivity().getSupportFragmentManager();
        dialog.show(ft,"d");
    }
}
