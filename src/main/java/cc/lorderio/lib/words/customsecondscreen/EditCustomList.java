package cc.lorderio.lib.words.customsecondscreen;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import cc.lorderio.lib.R;
import cc.lorderio.lib.TextViewAutoResize;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DBAdapter;
import cc.lorderio.lib.words.database.DBHelper;

/**
 * Shows the words of one custom collection, each with a delete icon, and supports long-click
 * selection in an action mode.
 */
public class EditCustomList extends AppCompatActivity {
	private DBAdapter db;
	private SimpleCursorAdapter adapter;
	private ListView listView;
	private ActionMode mActionMode;
	private Cursor cursor;
	private String collectionName;
	private WordApplication app;
	private static int THEME;

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	// Initialization
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	@Override
	public void onDestroy() {
	    // db is still null if onCreate threw before opening it, for example when collectionName is
	    // missing.
	    // changeCursor(null) closes the cursor the list adapter currently holds.
	    if (adapter != null)
	      adapter.changeCursor(null);
	    if (db != null)
	      db.close();
	    super.onDestroy();
	  }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView so the inflated views use it. It is kept
		// static because ActionModeCallback compares against it.
		THEME = ((WordApplication) getApplicationContext()).getAppTheme();
		setTheme(THEME);
		setContentView(R.layout.editcustomlist);

		Bundle b = getIntent().getExtras();
		// The intent must carry extras with a non-null "collectionName", or the activity fails
		// during creation.
		if (b.getString("collectionName") == null) {
			throw new IllegalArgumentException(
					"Did you forget to pass the colleactionName as Bundle?");
		}
		collectionName = b.getString("collectionName");

		// create the database adapter
		app = (WordApplication) getApplication();
		getSupportActionBar().setTitle(collectionName);
		db = new DBAdapter(this, app.getTargetLanguage(),
				app.getSourceLanguage(), app.getAppIdentifier());
		// ..and open the database
		db.open();

		// Array that tells the CursorAdater which columns (from the cursor) to
		// use
		// for which View (specifed in the id array)
		// columns=from an id=to

		cursor = getDirectoryList(null);
		// "Wort" must match the column alias in getDirectoryList's SELECT. Renaming one requires
		// renaming the other.
		String[] columns = new String[] { "Wort" };
		int[] id = new int[] { R.id.edtcl_displayname };

		adapter = new MyCursorAdapter(this, R.layout.editcustomlist_item,
				cursor, columns, id);

		// reference to the listview
		listView = (ListView) findViewById(R.id.edtcl_listview);
		listView.setAdapter(adapter);

		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// fast scroll makes the list easier to scroll.
		listView.setFastScrollEnabled(true);

		// is the list filterable or not
		listView.setTextFilterEnabled(true);

		// a pointer to the class that filters the results
		// the code is looped in getDirectoryList
		listView.requestFocus();
		// Each typed constraint reruns the query as a prefix search on the word.
		adapter.setFilterQueryProvider(new FilterQueryProvider() {
			@Override
			public Cursor runQuery(CharSequence constraint) {
				return getDirectoryList(constraint);
			}
		});

		// Long click selects the item and starts the action mode
		listView.setOnItemLongClickListener(
		new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// While an action mode is open, long clicks are not consumed. Returning false lets
				// the normal click handling run.
				if (mActionMode != null)
					return false;

				onListItemSelect(position);
				arg1.setSelected(true);
				return true;
			}

		});
	}

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	// Class to implement the list's cursor
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	// Helper class to inflate the view
	private class MyCursorAdapter extends SimpleCursorAdapter {
		private LayoutInflater mInflater;

		public MyCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to) {
			super(context, layout, c, from, to,
					SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextViewAutoResize resize = (TextViewAutoResize) view
					.findViewById(R.id.edtcl_displayname);
			resize.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
			// Column 0 is the _id alias and column 1 is the "Wort" alias. Both hold primkey.
			resize.setText(cursor.getString(1));
			
			// Views are recycled, so the listener is replaced on every bind. The final copy ties
			// it to this row's word.
			final String row_key=cursor.getString(1);
			// the delete icon removes the word from the list
			ImageView iv = ((ImageView) view.findViewById(R.id.edtcl_iv_delete));
			iv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {

					Toast.makeText(getApplicationContext(),
							"ImageClickClick " + row_key, Toast.LENGTH_LONG)
							.show();
					deleteWordFromList(row_key);
				}
			});
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return mInflater
					.inflate(R.layout.editcustomlist_item, parent, false);
		}
	}

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	// action mode handling
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	private class ActionModeCallback implements ActionMode.Callback {
		@SuppressWarnings("deprecation")
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// ...initialize the context menu
			boolean light = (THEME == (R.style.Theme_AppCompat_Light));
			MenuItemCompat.setShowAsAction(
					menu.add(0, 7, 7, "Speak").setIcon(
							light ? R.drawable.ic_action_volume_on
									: R.drawable.ic_action_volume_on_holo_dark),
					MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case 1:
				// Handle menu item tap here
				mode.finish();
				return true;
			default:
				return false;
			}
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Clearing the field lets the next long click start a new action mode.
			mActionMode = null;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework the menu was not changed.
			return false;
		}
	}

	private void onListItemSelect(int position) {
		listView.setSelection(position);
		// The count is taken before this item is checked, so it reflects only earlier selections
		// made while an action mode is open. Without an open action mode, the action mode starts.
		boolean hasCheckedItems = mActionMode != null && getSelectedCount() > 0;

		listView.setItemChecked(position, true);
		setItemSelected(position, true);

		System.out.println(" item at pos " + position + " is checked!");
		if (hasCheckedItems == false && mActionMode == null) {
			// no item was checked before, start the actionMode
			mActionMode = startSupportActionMode(new ActionModeCallback());
		} else if (hasCheckedItems == false && mActionMode != null) {
			// no item was checked before, finish the actionMode
			mActionMode.finish();
		}

		if (mActionMode != null)
			mActionMode.setTitle(String.valueOf(getSelectedCount())
					+ " selected");
	}

	private int getSelectedCount() {
		SparseBooleanArray items = listView.getCheckedItemPositions();
		int selectedItemsCount = 0;
		if (items != null) {
			int count = items.size();
			for (int i = 0; i < count; i++) {
				// The array can hold false entries for unchecked positions, so only true values
				// are counted.
				if (items.get(items.keyAt(i)))
					selectedItemsCount++;
			}
		}
		return selectedItemsCount;
	}

	private void setItemSelected(int pos, boolean isSelected) {
		SparseBooleanArray items = listView.getCheckedItemPositions();
		if (isSelected) {
			items.put(pos, isSelected);
		} else {
			items.delete(pos);
		}
		listView.setItemChecked(pos, isSelected);
	}

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	// Database part
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	// doubles single quotes so the value can be embedded in an SQL string literal
	private static String escapeSql(String value) {
		// Embedded quotes are doubled, so O'Brien becomes O''Brien. A null value stays null.
		return value == null ? null : value.replace("'", "''");
	}

	// changes the Cursor depending on the letters in the search field
	public Cursor getDirectoryList(CharSequence constraint) {
		Cursor cursor;

		// search function of the Android List.
		/*
		 * We return the words of the current collection. If a constraint is
		 * entered, only words starting with the constraint are returned.
		 * We rename the primarykey to _id because Android requires this column
		 * name. The other column has the designated name Wort here.
		 */

		if ((constraint == null) || (constraint.length() == 0)) {
			cursor = db.getfirst_row("SELECT primkey AS _id, primkey AS Wort  FROM customCollections"
					+ " WHERE collName='" + escapeSql(collectionName) + "'"
					+ " ORDER BY primkey");
		} else {
			// This is a prefix match: constraint "ab" becomes LIKE 'ab%'. Only quotes are escaped,
			// so % or _ typed by the user still act as wildcards.
			cursor = db.getfirst_row("SELECT primkey AS _id, primkey AS Wort  FROM customCollections"
					+ "  WHERE primkey LIKE '" + escapeSql(constraint.toString())
					+ "%' AND  collName='" + escapeSql(collectionName)
					+ "' ORDER BY primkey");
		}

		return cursor;
	}

	private void deleteWordFromList(String word) {
		// A separate helper opens a writable database for the delete and closes it right after.
		DBHelper dbHelper = new DBHelper(this, app.getTargetLanguage());
		SQLiteDatabase writeDb = dbHelper.getWritableDatabase();
		
		String createTableStmt = "DELETE FROM customCollections ";
		createTableStmt += " WHERE collName = '"
				+ escapeSql(collectionName) + "' AND  primKey = '" + escapeSql(word)
				+ "' ";

		writeDb.execSQL(createTableStmt);

		writeDb.close(); 
		Toast.makeText(this, "deleted " + word, Toast.LENGTH_SHORT).show();

		// reset adaper to restart the cursor
		cursor = getDirectoryList(null);
		adapter.changeCursor(cursor);
		adapter.notifyDataSetChanged();
	}
	
}
