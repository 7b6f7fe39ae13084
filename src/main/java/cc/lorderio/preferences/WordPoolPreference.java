/*
 * Lets the user pick which state-classification values make up the word pool, stores that choice
 * as a string, and applies it to several filters. The constructor builds a Filter and loads its
 * named "defined states", each a key such as "%" mapped to one checked flag per filter-list row.
 * onSetInitialValue loads or stores the persisted string and applies it to this preference's
 * filter. onBindDialogView then fills two multiple-choice lists from that filter: a general list
 * holding only "%" and a filter list of standard values. Two click listeners keep the lists in
 * step, and onDialogClosed writes the checked values to this filter and to the application's base
 * and work filters.
 */
package cc.lorderio.preferences;

import android.app.Activity;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.lorderio.R;
import cc.lorderio.lib.Helper;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.Filter;
import cc.lorderio.lib.words.database.FilterNotValidException;

import java.util.ArrayList;
import java.util.HashMap;

public class WordPoolPreference extends DialogPreference {
	

	private Context ctx;
	private Filter filter;

	// UI Elements
	private ListView generalListView;
	/**
	 * Holds the single "%" entry; setItemChecked finds rows by comparing their text with
	 * defined-state keys, so keys must match these strings exactly.
	 */
	private ArrayAdapter<String> generalListViewAdapter;
	private ListView filterListView;
	private ArrayAdapter<String> filterListViewAdapter;
	
	
	
	/**
	 * Selection in the string form built by Helper.createStringOutOfList and read back by
	 * Helper.createListOutOfString.
	 */
	private String filterValues;
	/**
	 * Loaded once in the constructor; index i of each flag list refers to row i of filterListView,
	 * which is how isDefinedState and setDefinedState line them up.
	 */
	private HashMap<String, ArrayList<Boolean>> generalListViewStates;
	

	
	// Constructor
	public WordPoolPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx=context;
		setDialogLayoutResource(R.layout.wordpoolpreference_dialog);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
		setDialogIcon(null);
		
		WordApplication wa = (WordApplication)  ctx.getApplicationContext();
		filter = new Filter(wa, "wordPool");
		generalListViewStates = filter.getSubFilter(Filter.FilterType.STATECLASS).getDefindedStates();
		
		
	}

	
	
	@Override
	protected void onBindDialogView(View view) {
		
		//DEBUG Info
		filter.debugInfoSetValues();
 		
 		

		Activity ctx_a = (Activity) ctx;
			
		View l = view.findViewById(R.id.fc_wppref_detail);
		l.setVisibility(View.VISIBLE);
		
		
		// generalListView
		generalListView = (ListView) view.findViewById(R.id.fc_wppref_listView1);
		generalListViewAdapter = new ArrayAdapter<String>(ctx_a,
				   android.R.layout.simple_list_item_multiple_choice,
				    new String[] {"%"});
		generalListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		generalListView.setAdapter(generalListViewAdapter);
		generalListView.setOnItemClickListener(new GeneralListViewListener());
		

		// filterListView
		filterListView = (ListView) view.findViewById(R.id.fc_wppref_listView2);
		filterListViewAdapter = new ArrayAdapter<String>(ctx_a,
				   android.R.layout.simple_list_item_multiple_choice,
				    filter.getSubFilter(Filter.FilterType.STATECLASS).getStandardValues());
		filterListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		filterListView.setAdapter(filterListViewAdapter);
		filterListView.setOnItemClickListener(new FilterListViewListener());
		
		// setDefaultState
		if (filter.getFilterStateClassification().getValues().contains("%")){
			
			// A stored "%" takes precedence: every filter row is set from the "%" flag list and
			// "%" is checked in the general list, instead of matching rows by name.
			setDefinedState("%", generalListViewStates.get("%"));
		}
		else {
			
			// Otherwise each row whose text appears in the stored values is checked, and the
			// general "%" row is left unchecked.
			for (int i =0; i < filterListView.getCount(); i++){
				String item = filterListViewAdapter.getItem(i);
				if (filter.getFilterStateClassification().getValues().contains(item)){
					filterListView.setItemChecked(i,true);
				}
			}
			
		}
		
		
		
 		
    	super.onBindDialogView(view);
		
	}

	
	
	




	@Override
	protected void onDialogClosed(boolean positiveResult) {
		
		if (positiveResult) {
			System.out.println("-----"+Helper.createStringOutOfList(getSelectedValues()));
			// don't save if getSelectedValues returns an empty list
			if (!Helper.createStringOutOfList(getSelectedValues()).isEmpty()) {
				persistString(Helper.createStringOutOfList(getSelectedValues()));
				filterValues = Helper.createStringOutOfList(getSelectedValues());
				
				
				//set Filter of this Preference
				try {
					// A FilterNotValidException is only printed; the string has already been
					// persisted above, and the app-level filters below are still attempted.
					filter.getFilterStateClassification().setFilterValues(Helper.createListOutOfString(filterValues));
				} catch (FilterNotValidException e) {
					e.printStackTrace();
				}
				
				//set Filter of the App
				WordApplication wa = (WordApplication)  this.ctx.getApplicationContext();
				try {
					wa.getBaseFilter().getFilterStateClassification().setFilterValues(Helper.createListOutOfString(filterValues));
				} catch (FilterNotValidException e2) {
					e2.printStackTrace();
				}
				
				
				try {
					// The work filter may be null, so it is updated only when present; the base
					// filter is always updated.
					if (wa.getWorkFilter() != null){
						wa.getWorkFilter().getFilterStateClassification().setFilterValues(Helper.createListOutOfString(filterValues));
					}
				} catch (FilterNotValidException e) {
					e.printStackTrace();
				}
				
			}
		}
		
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue,
			Object defaultValue) {
		super.onSetInitialValue(restorePersistedValue, defaultValue);
		// Restoring reads the stored string with the default as fallback; otherwise the default is
		// both used and persisted.
		if (restorePersistedValue) {
			filterValues = getPersistedString( (String) defaultValue);
			System.out.println("----- loaded: "+filterValues );
			
		}
		else {
			filterValues = (String) defaultValue;
			System.out.println("----- loaded Standard: "+filterValues );
			persistString(filterValues);
		}
		
		// Runs in both branches so this preference's filter matches the stored string before
		// onBindDialogView reads it.
		try {
			filter.getFilterStateClassification().setFilterValues(
					Helper.createListOutOfString(filterValues));
			
		} catch (FilterNotValidException e) {
			e.printStackTrace();
		}
	}
	

	// Internal

	/**
	 * Returns selected values from filterListView, or only "%" if its defined state is checked
	 */
	private ArrayList<String> getSelectedValues(){
		// If the checked rows match the "%" defined state, the result is just ["%"] rather than
		// every checked row; other matching keys have no effect here. Otherwise the checked row
		// texts are returned in row order.
		ArrayList<String> returnValues = new ArrayList<String>();
		SparseBooleanArray checkedPositions = filterListView.getCheckedItemPositions();
		
		for(String key: generalListViewStates.keySet() ){
			if (isDefinedState(generalListViewStates.get(key), checkedPositions)){
				if (key.equals("%")){
					returnValues.add(key);
					return returnValues;
				}
			}
		}
		
		for (int i = 0; i < filterListView.getCount(); i++){
			if (checkedPositions.get(i)) {
				returnValues.add(filterListViewAdapter.getItem(i));
			}
		}
		return returnValues ;
	}
	
	private boolean isDefinedState(ArrayList<Boolean> defStateArray, SparseBooleanArray checkedPositions){
		// Only the first defStateArray.size() rows are compared, and SparseBooleanArray.get gives
		// false for unset rows. Example: flags [true, false] with row 0 checked and row 1
		// unchecked gives true; checking row 1 as well gives false.
		boolean isDefinedState = true;
		for (int i = 0; i <defStateArray.size();i++){
			if (!defStateArray.get(i).equals(checkedPositions.get(i))) {
				isDefinedState=false;
			}
		}
		return isDefinedState;
	}
	

	private void setDefinedState(String defStateKey, ArrayList<Boolean> stateArray){
		// all Elements in filterListView -> checked status according to stateArray
		for (int i = 0; i < stateArray.size(); i++){
			filterListView.setItemChecked(i, stateArray.get(i));
		}
		setItemChecked(defStateKey, generalListView, true);	
	}
	
	/**
	 * Every row whose text equals key is set; with no match the list is left unchanged.
	 */
	private void setItemChecked(String key, ListView listView, boolean checked){
		ArrayAdapter adapter = (ArrayAdapter) listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++){
			if (((String) adapter.getItem(i)).equals(key)){
				listView.setItemChecked(i,checked);
			}
		}
	}
	
	
	
	
	// Listener
	
	public class FilterListViewListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (position == -1) return;
			
			// don't allow all uncheck
			
			// check, if one element is checked
			SparseBooleanArray checkedPositions = filterListView.getCheckedItemPositions();
			// The click has already toggled the row, so if nothing is now checked the clicked row
			// is re-checked, keeping at least one value selected.
			boolean allUncheckedBGL2 = true;
			for (int i = 0; i < filterListViewAdapter.getCount(); i++){
				if (checkedPositions.get(i)){
					allUncheckedBGL2 = false;
				}
			}
			// if no element is checked, check the element just clicked
			if (allUncheckedBGL2){
				filterListView.setItemChecked(position, true);
			}
			
			//activate/deactivate elements in generalListView according to checkedPositions
			else {
				// Each general row is checked exactly when the current filter checks match its
				// defined state, so changing a row after choosing "%" can clear the "%" check.
				for (String key: generalListViewStates.keySet()){
					if ( isDefinedState(generalListViewStates.get(key), checkedPositions)) {
						setItemChecked(key, generalListView, true);
					}
					else {
						setItemChecked(key, generalListView, false);
					}
				}
			}
			
		}
    	
    }
    
	
	/**
	 * Keeps at most one general row checked and, for "%", checks or clears every filter row.
	 */
	public class GeneralListViewListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == -1) return;
			
			String element = generalListViewAdapter.getItem(position);
			// Read after the list has toggled the row, so this is the state the click produced.
			boolean newstate = generalListView.getCheckedItemPositions().get(position); 
			//if one Item is checked -> uncheck others
			if (newstate == true){
				for (int i = 0; i < generalListView.getCount(); i++){
					if (i != position){
						generalListView.setItemChecked(i, false);						
					}
				}
			}
			// if Item % is chosen -> choose all others
			// if Item % is unchosen -> unchose all others
			if (element.equals("%")){
				
				// Checking "%" checks every filter row; unchecking it clears them all, and an
				// empty selection is then not saved by onDialogClosed.
				if (newstate == true){
					for (int i = 0; i < filterListView.getCount(); i++){
						filterListView.setItemChecked(i,true);
					}
				}
				else {
					for (int i = 0; i < filterListView.getCount(); i++){
						filterListView.setItemChecked(i,false);
					}
				}
			}
		}
    	
    }
	
	
	
	

}
