/*
 * Fragment that lists every word whose root equals the "sel_stamm" argument, joining the target
 * language's words table with the Dictionary table and showing the target word beside the
 * translation in the current source language. Tapping a row loads that word, stores it as the
 * application's active word and replaces the frame container with the application's detail
 * fragment on the back stack. The list cursor and its database adapter stay open while the
 * fragment lives and are closed in onDestroy.
 */
package cc.lorderio.lib;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;

import cc.lorderio.lib.words.database.DBAdapter;
import cc.lorderio.lib.words.words.TWord;

public class RootWordsNeu extends Fragment {

	private CDef.WordType wordType;
	private SimpleCursorAdapter adapter;
	private DBAdapter db;
	private Cursor mCursor;
	private Context ctx;
	private WordApplication app;
	private LogMe log;

	@Override	        
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	    	

		View view = inflater.inflate(R.layout.rootwords, container, false);

		log = new LogMe("RootWordsNeu");
		log.LogMsg("OnCreate: Beginn");        	

		app = (WordApplication)getActivity().getApplicationContext();
		ctx = getActivity();

		//Hole Parameter ab
		Bundle bundle;
		bundle = getArguments();
		// The argument bundle and its "sel_stamm" entry are required; a missing bundle fails on
		// this call.
		if ( bundle.getString("sel_stamm") == null ) {
			throw new IllegalArgumentException("Did you forget to pass the root?");
		}
		String sel_stamm = bundle.getString("sel_stamm"); 

		// onCreateView runs again when the fragment's view is recreated, for example on return
		// from the back stack, so the earlier cursor and adapter are closed before new ones are
		// opened.
		if ( mCursor != null ) { mCursor.close(); }
		if ( db != null ) { db.close(); }
		db = new DBAdapter( ctx, app.getTargetLanguage(), app.getSourceLanguage(),
				"");
		db.open();
		mCursor = getDirectoryList(sel_stamm);
		log.LogMsg("found: " + mCursor.getCount());

		// columns shown in the list and the views they are bound to
		switch (app.getSourceLanguage()) {
		case EN:
			adapter = new SimpleCursorAdapter(ctx, R.layout.rootwords_lvitem,
					mCursor, new String[] { "Wort_RU", "Wort_EN" }, new int[] {
						R.id.text1, R.id.text2 }, 0);
			break;
		case DE:
			adapter = new SimpleCursorAdapter(ctx, R.layout.rootwords_lvitem,
					mCursor, new String[] { "Wort_RU", "Wort_DE" }, new int[] {
						R.id.text1, R.id.text2 }, 0);
			break;
		case SP:
			adapter = new SimpleCursorAdapter(ctx, R.layout.rootwords_lvitem,
					mCursor, new String[] { "Wort_RU", "Wort_SP" }, new int[] {
						R.id.text1, R.id.text2 }, 0);
			break;
		// A source language that is not handled in another case leaves the adapter as it was.
		case RU:
			throw new IllegalArgumentException("shoud not happen - RU!");
		default:
			break;
		}

		ListView list = (ListView) view.findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setFastScrollEnabled(true);
		list.setTextFilterEnabled(true);
		list.requestFocus();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Fragment detailFragment;
				Bundle args;
				TWord particularWord;
				DBAdapter db;

				Cursor showcursor = (Cursor) adapter.getItem(position);
				// Column 0 is the _id alias of primkey and column 5 is wordType, following the
				// column order of the SELECT in getDirectoryList.
				String key = showcursor.getString(0);
				// valueOf throws IllegalArgumentException for a type name that is not in the enum.
				wordType = CDef.WordType.valueOf(showcursor.getString(5));

				log.LogMsg("onListItemClick: starting Fragment Detail");

				detailFragment		= app.getDetailFragment();
				args = new Bundle();
				args.putString("wordType", wordType.name());
				args.putString("key", key);
				args.putString("callingIntent", WordApplication.Intents.DICTIONARY.name());
				// The arguments go onto the single detail fragment instance held by the
				// application, replacing those of the previous tap.
				detailFragment.setArguments(args);

				//participating word
				db = new DBAdapter(ctx,app.getTargetLanguage(), app.getSourceLanguage(), app.getAppIdentifier());
				try {
					particularWord = db.getParticularWord(key, wordType);
				} catch (Exception e)	{ e.printStackTrace(); db.close(); return;}
				db.close();
				// No word found means no transition.
				if (particularWord == null) return;

				app.setActiveWord(particularWord);
				
				doTransition(v);

			}

		});
		return view;
	}

	private void doTransition(View v) {

		Fragment detailFragment		= ((WordApplication)getActivity().getApplicationContext()).getDetailFragment();
	    // Animations are given in enter, exit, pop-enter and pop-exit order; adding to the back
	    // stack lets Back return to this list.
	    getActivity().getSupportFragmentManager()
        .beginTransaction()
			.setCustomAnimations(R.anim.slide_fromleftin, R.anim.slide_torightout, R.anim.slide_fromrightin, R.anim.slide_toleftout)
        .replace(R.id.frame_container, detailFragment)
        .addToBackStack("tag")
        .commit();	    	
	    	
	}

	/**
	 * The primary key is aliased to _id because the cursor adapter needs a column with that name.
	 * The LEFT JOIN keeps words with no Dictionary row, whose translation columns are then null.
	 */
	public Cursor getDirectoryList(String sel_dir) {

		String tblWords = app.getTargetLanguage().toString()+  "Words" ;
		StringBuilder query = new StringBuilder();

		query.append("SELECT ");
		query.append(tblWords + ".primkey AS _id, Wort_RU, WORT_DE, Wort_EN, Wort_SP, wordType ");
		query.append(" FROM ");
			query.append(tblWords + " LEFT JOIN Dictionary ON ");	
			query.append(tblWords + ".primKey = Dictionary.primkey ");

			query.append("WHERE ");
			query.append(tblWords + ".aStamm ='");
			// quotes are doubled so the value stays inside the SQL string literal
			query.append(String.valueOf(sel_dir).replace("'", "''") + "' ");
			log.LogMsg(query.toString());
			return db.getfirst_row(query.toString());
	}
	@Override
	public void onDestroy() {

		super.onDestroy();
		// Closes the list's cursor and database adapter together with the fragment.
		if ( mCursor != null ) { mCursor.close(); }
		if ( db != null ) { db.close(); }
	}
}
