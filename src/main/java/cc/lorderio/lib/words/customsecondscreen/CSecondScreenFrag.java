/*
 * Shows the user's custom word collections in a CSecondScreenView and reacts to what the user
 * picks there. The view is built with a filter cloned from the application's base filter, and that
 * filter is restored from saved state when there is one. MyResultListener gets each choice back
 * from the view: a choice with no selection type opens a dictionary activity, and a plain tap on a
 * group that still has words left replaces the frame container with the questionnaire fragment. A
 * non-empty selection starts an action mode whose callback offers edit, delete and reset results;
 * delete runs SQL directly, while reset runs in an AsyncTask behind a progress dialog. The filter
 * is a static field that update() and the callbacks all read, so onCreateView must run before any
 * of them.
 */
package cc.lorderio.lib.words.customsecondscreen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.FragmentUpdateable;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DBAdapter;
import cc.lorderio.lib.words.database.DBHelper;
import cc.lorderio.lib.words.database.Filter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Set;

public class CSecondScreenFrag  extends Fragment implements FragmentUpdateable {
	
	private CSecondScreenView scdscrView;
	private LogMe log;

	
	private WordApplication app;
	private CDef.SelectionType selectionType;
	private Context ctx;
	/**
	 * Shared by all instances of this fragment. Each new view creation in onCreateView replaces
	 * it, and saving, the questionnaire, update() and the action-mode handlers all read it.
	 */
	private static Filter customSecondScreenFilter;
	private AdView adView;
	/**
	 * Kept after the first inflation so later onCreateView calls hand back the same view instead
	 * of building a new one.
	 */
	private View rootView;
	/**
	 * Null while no selection action mode is open; MyResultListener tests it to tell a plain tap
	 * from a change in selection.
	 */
	private ActionMode mActionMode;
	
	private ActionModeCallback actionModeCallBack;
	private MenuItem voiceOutput;
	private MenuItem menItemPwrLearning;
	/**
	 * Kept so onSaveInstanceState can rebuild a filter from it when no view was ever created.
	 */
	private Bundle restoredState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoredState = savedInstanceState;
	}

	
	@Override
	public void onDestroy() {

		super.onDestroy();
		
	}
	
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		// This uses the static filter assigned in onCreateView, which is shared by every instance
		// of this fragment. Without a view, the filter is rebuilt from the restored state.
		Filter filterToSave = customSecondScreenFilter;
		if (filterToSave == null && restoredState != null) {
			filterToSave = ((WordApplication) getActivity().getApplicationContext()).getBaseFilter().clone("customSecondScreen");
			filterToSave.loadState(restoredState);
		}
		if (filterToSave != null) {
			filterToSave.saveState(outState);
		}
		outState.putString("lastActivity", "SecondScreen");
		
		super.onSaveInstanceState(outState);

	}	
	
	
	@Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned. This early return skips the ads, tracking, title and filter
        // setup, which therefore happen once per cached view.
        if (rootView != null){
            //remove view from parent
            ViewParent parent = rootView.getParent();
            if (parent != null) ((ViewGroup)parent).removeView(rootView);
            //update gui
            update ();
	        return rootView;
        }
		
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.words_csecondscreen, container, false); 
		app = (WordApplication) getActivity().getApplicationContext();
		ctx = getActivity();
		log = new LogMe("CustomSecondScreenFrag", app.getLogger());
		
		// The ad view is appended as the last child of the csecondscreen layout and loaded with
		// the application's shared request.
		if (app.isAdEnabled()) {
			adView = app.getAdView(WordApplication.Intents.SECONDSCREEN);
			LinearLayout lila = (LinearLayout) rootView.findViewById(R.id.csecondscreen);
			lila.addView(adView);
			AdRequest adRequest = app.getAdRequest();
			adView.loadAd(adRequest);
		}
		
		if (app.isTrackerEnabled()) {
			Tracker mTracker = app.getTracker(WordApplication.TrackerName.APP_TRACKER);
			mTracker.setScreenName("WordsCustomSecondScreen");
			mTracker.send(new HitBuilders.AppViewBuilder().build());
		}

		
		selectionType = CDef.SelectionType.CUSTOMLIST;
		String cyclicTitle = getActivity().getResources().getString(R.string.name_customcollections);
		getActivity().setTitle(cyclicTitle);
		((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(cyclicTitle);	
		
		// A fresh clone named "customSecondScreen" replaces the static filter. Saved state
		// restores its values; otherwise only its word-type value is set to CUSTOMLIST.
		customSecondScreenFilter = app.getBaseFilter().clone("customSecondScreen");
		if (savedInstanceState != null){
			customSecondScreenFilter.loadState(savedInstanceState);
		}else{		
			customSecondScreenFilter.getFilterWordType().setFilterValue(selectionType);
		}
		scdscrView = (CSecondScreenView) rootView.findViewById(R.id.css_scdsv);
		// The view gets the same filter object that update() later passes back, so filter changes
		// reach both.
		scdscrView.createView(selectionType, customSecondScreenFilter);
					
		scdscrView.addSecondViewResultListener(new MyResultListener());

		((AppCompatActivity)getActivity()).getSupportActionBar().show();
	
		return rootView;
	}


	
	
	
	/**
	 * Opens the questionnaire for one group. A clone of the current filter named "workFlt" becomes
	 * the application's work filter, and the group "alle" is passed on as "%". The questionnaire
	 * replaces this fragment in frame_container and is pushed onto the back stack as
	 * "questionnaire", so Back returns here.
	 */
	public void startQuestionnaire(CDef.SelectionType selectionType, String selectedGroup) {
		
		if (selectedGroup.equals("alle")) { selectedGroup = "%"; }
		app.setWorkFilter(customSecondScreenFilter.clone("workFlt"));
		Fragment questionnaireFragment = app.getQuestionnaire();		
		Bundle bundle = new Bundle();
		bundle.putString("selectionType", selectionType.name());									
		bundle.putString("collectionName", selectedGroup);
		questionnaireFragment.setArguments(bundle);
		
		FragmentManager fragmentManager  = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, questionnaireFragment).addToBackStack("questionnaire").commit();
		
		
	}

	public void startEditList(String selectedGroup) {
		
		// The action string is a fixed prefix plus the target language and the app type, so each
		// language and app variant resolves its own edit activity. Because the request (code 5) is
		// started from the activity, its result arrives in the activity's onActivityResult, not in
		// this fragment's.
		Intent intent = new Intent("cc.lorderio.lib.words.customsecondscreen.CEditList" + app.getTargetLanguage().toString() + app.getAppType().toString());	
		log.LogMsg("startEditList " + selectedGroup);
		Bundle bundle = new Bundle();
		bundle.putString("collectionName", selectedGroup);
		intent.putExtras(bundle);		
		getActivity().startActivityForResult(intent, 5);
	
	}	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		boolean isLightTheme = WordApplication.isAppActionBarLight();
		// Icons mirror the current power-learning and voice flags. Ids 3 and 2 are the ones
		// onOptionsItemSelected switches on.
		if (app.isPowerLearningRequested()){
			menItemPwrLearning = menu.add(0, 3, 3, "PowerLearning").setIcon(isLightTheme ? R.drawable.ic_act_pwrlearning_lth : R.drawable.ic_act_pwrlearning_dth);
		}else{
			menItemPwrLearning = menu.add(0, 3, 3, "PowerLearning").setIcon(isLightTheme ? R.drawable.ic_act_pwrlearningoff_lth : R.drawable.ic_act_pwrlearningoff_dth);
		}
		MenuItemCompat.setShowAsAction(menItemPwrLearning, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

		if (app.isVoiceActivated()){
			voiceOutput = menu.add(0, 2, 2, "Voice Output").setIcon(isLightTheme ? R.drawable.ic_act_voiceon_lth : R.drawable.ic_act_voiceon_dth);
			MenuItemCompat.setShowAsAction(voiceOutput, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);			
		}else{
			voiceOutput = menu.add(0, 2, 2, "Voice Output").setIcon(isLightTheme ? R.drawable.ic_act_voiceoff_lth : R.drawable.ic_act_voiceoff_dth);
			MenuItemCompat.setShowAsAction(voiceOutput, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		}
	}	
	


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isLightTheme = WordApplication.isAppActionBarLight();
		
		switch (item.getItemId()) {
		case 3:
			
			
			// The flag is flipped first and then read again, so the icon always shows the new
			// state.
			app.setPowerLearningRequested(!app.isPowerLearningRequested());
			if (app.isPowerLearningRequested()){
				menItemPwrLearning.setIcon(isLightTheme ? R.drawable.ic_act_pwrlearning_lth : R.drawable.ic_act_pwrlearning_dth);
			}else{
				menItemPwrLearning.setIcon(isLightTheme ? R.drawable.ic_act_pwrlearningoff_lth : R.drawable.ic_act_pwrlearningoff_dth);
			}
			break;
		case 2:
			
			
			// Voice output toggles through separate setters; the icon is swapped to match the
			// state just set.
			if (!app.isVoiceActivated()){
				app.setVoiceActivated();
				voiceOutput.setIcon(isLightTheme ? R.drawable.ic_act_voiceon_lth : R.drawable.ic_act_voiceon_dth);

			}else{
				app.setVoiceDeActivated();
				voiceOutput.setIcon(isLightTheme ? R.drawable.ic_act_voiceoff_lth : R.drawable.ic_act_voiceoff_dth);

			}
			break; 			
		default:
			// unknown menu item pressed do nothing here
		}
		return true;
	}

	
	
	private class MyResultListener implements CSecondViewResultListener {
		@Override
		public void getChoice(CSecondViewResultEvent obj) {


			// A choice without a selection type opens the dictionary activity with request code 4,
			// again delivered to the activity.
			if (obj.getSelectionType() == null){
				Intent intent = new Intent("cc.lorderio.lib.dictionaryn.SearchableDictionaryActivity" + app.getTargetLanguage().toString() + app.getAppType().toString());
				log.LogMsg("starte Dictionary");
				getActivity().startActivityForResult(intent, 4);
			}else{
				// An empty selection outside the action mode means a plain tap, not a selection
				// change. The questionnaire starts only if the group still has words left.
				if (obj.getSelectedList().size() == 0 && mActionMode == null) {
						if (obj.getSelectedItem().getWordsLeft() > 0){
							System.out.println(obj.getSelectedItem().getWordsLeft());
							startQuestionnaire(obj.getSelectionType(), obj.getSelectedGroup());
						}else{
							Toast.makeText(ctx, "no words Left", Toast.LENGTH_SHORT).show();
						}
			    }else{
			    	// The first selected item opens the action mode, and emptying the selection
			    	// closes it. For example, selecting two items gives the title "2 selected" and
			    	// hides edit through setItemsSelected.
			    	if (obj.getSelectedList().size() > 0 && mActionMode == null){
			    		
			    		
			    		actionModeCallBack = new ActionModeCallback();
			    		mActionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(actionModeCallBack);
			    		
			    		
			    	}else if (obj.getSelectedList().size() == 0 && mActionMode != null){
			    		mActionMode.finish();			    		
			    		// Cleared here as well as in onDestroyActionMode, so the next empty tap is
			    		// treated as a plain tap at once.
			    		mActionMode = null;
			    	}
			    	if (mActionMode != null){
			    		mActionMode.setTitle(String.valueOf(obj.getSelectedList().size()) + " selected");
			    	}
			    	actionModeCallBack.setItemsSelected(obj.getSelectedList().size());
			    }
			
			}
		}
	}			
	
    /**
     * Contextual menu for selected collections, with ids 10 delete, 11 edit and 17 reset results;
     * onActionItemClicked dispatches on these ids.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        
    	private MenuItem delete;
    	private MenuItem edit;
		private MenuItem reset;
    	   	
		
		@Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        	
    		boolean isLightTheme = WordApplication.isAppActionBarLight();

    		delete = menu.add(0, 10, 10, "delete").setIcon(isLightTheme ? R.drawable.ic_act_delete_lth : R.drawable.ic_act_delete_dth);    		
    		MenuItemCompat.setShowAsAction(delete, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);		
    		
    		edit = menu.add(0, 11, 11, "edit").setIcon(isLightTheme ? R.drawable.ic_act_edit_lth : R.drawable.ic_act_edit_dth);    		
    		MenuItemCompat.setShowAsAction(edit, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);    	
    		
    		reset = menu.add(0, 17, 17, "reset results").setIcon(isLightTheme ? R.drawable.ic_act_reset_lth : R.drawable.ic_act_reset_dth);    		
    		MenuItemCompat.setShowAsAction(reset, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);    	

    		return true;
        }


        /**
         * Edit is shown only when at most one item is selected. With 1 it stays visible; with 3 it
         * is hidden, since editing takes a single collection.
         */
        public void setItemsSelected(int listSize) {
        	if (listSize > 1){
        		edit.setVisible(false);
        	}else{
        		edit.setVisible(true);
        	}
		}


		@Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the action menu is not changed when the mode is refreshed.
            return false;
        }

		@Override
		public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
			String collName;
			switch (item.getItemId()) {
				case 11:
					// Acts only with exactly one selected item. keyAt(0) gives that item's
					// position in the view's item list, and that item's name picks the collection
					// to edit.
					if (scdscrView.getSelectedList().size()==1){
						int clickedPosition = scdscrView.getSelectedList().keyAt(0);
						CSecondScreenView.CSSV_Item item1 = scdscrView.getItemList().get(clickedPosition);
						collName = item1.getName();
						log.LogMsg("starting edit for " + collName);			
						startEditList(collName);						
						mode.finish();	
						return true;
					}
					break;
	
				case 17:
					log.LogMsg("selected " + String.valueOf(scdscrView.getSelectedList().size()) + " for reset!");
					if (scdscrView.getSelectedList().size() != 0){
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
						alertDialog.setTitle(R.string.res_dlg_titel);
						alertDialog.setMessage(R.string.res_dlg_msg).setCancelable(false);
						alertDialog.setPositiveButton(R.string.res_dlg_posbutton, new DialogInterface.OnClickListener() {
					    	public void onClick(DialogInterface dialog,int id) {
							
					    		// Keys from every selected collection are merged into one map. A
					    		// word shared by two collections gives the same key twice, so it
					    		// is counted and reset once. The loop runs over item positions and
					    		// asks the selection about each; with items 0 to 4 and positions 1
					    		// and 3 selected, the keys of those two collections are merged.
					    		HashMap<String, String> correctedValues = new HashMap<String,String>();
					    		for (int i = 0; i < scdscrView.getItemList().size(); i++){	    			
					    			
					    			if (scdscrView.getSelectedList().get(i)) { 
					    				log.LogMsg("would reset: " + scdscrView.getItemList().get(i).getName());
					    				correctedValues.putAll(scdscrView.getKeysFromCustomCollection(scdscrView.getItemList().get(i).getName()));
					    			}
					    		}
					    		log.LogMsg("alertDialog: " + String.valueOf(correctedValues.size()) + " words to be reset if achnowledged!");					    	
								// The reset runs asynchronously, so the update() below redraws
								// before the database work ends; onPostExecute calls update()
								// again once it has finished.
								ResetResults rr = new ResetResults(correctedValues.keySet());
								rr.execute();
								mode.finish();
								update();
					    	}
				        });
						alertDialog.setNegativeButton(R.string.res_dlg_negbutton, new DialogInterface.OnClickListener() {
					    	public void onClick(DialogInterface dialog,int id) {
					    	log.LogMsg("cancelled");
					    	mode.finish();
					    	}
				        });
				    	alertDialog.create().show();
				        return true;
					}
					break;
							

				case 10:
					log.LogMsg("selected " + String.valueOf(scdscrView.getSelectedList().size()) + " for deletion!");
					if (scdscrView.getSelectedList().size() != 0){
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
						alertDialog.setTitle(R.string.del_dlg_titel);
						alertDialog.setMessage(R.string.del_dlg_msg).setCancelable(false);
						alertDialog.setPositiveButton(R.string.del_dlg_posbutton, new DialogInterface.OnClickListener() {
					    	public void onClick(DialogInterface dialog,int id) {
					    		String collName;
					    		// Each selection entry is mapped by keyAt to an item position, and
					    		// that item's collection is deleted. The view is redrawn only
					    		// after all deletes are done.
					    		for (int i = 0; i < scdscrView.getSelectedList().size(); i++){	    			
					    			int clickedPosition = scdscrView.getSelectedList().keyAt(i);
					    			CSecondScreenView.CSSV_Item item1 = scdscrView.getItemList().get(clickedPosition);
					    			collName = item1.getName();
					    			log.LogMsg("deleting collection: " + collName);
					    			deleteWordList(collName);					
					    		}
					    		scdscrView.update(customSecondScreenFilter);
					    		mode.finish();
					    		update();
					    	}
				        });
						alertDialog.setNegativeButton(R.string.del_dlg_negbutton, new DialogInterface.OnClickListener() {
					    	public void onClick(DialogInterface dialog,int id) {
					    	log.LogMsg("cancelled");
					    	mode.finish();
					    	}
				        });
				    	alertDialog.create().show();
				        return true;
					}
					break;
			}
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Every exit from the mode clears the selection, whether it comes from a menu action,
			// Back or the listener, so the next tap starts from an empty selection.
			scdscrView.getSelectedList().clear();
			mActionMode = null;
			scdscrView.update(customSecondScreenFilter);
		}
   
    }

    
    /**
     * onPreExecute runs on the UI thread, opens a DBAdapter and shows a non-cancelable horizontal
     * progress dialog. doInBackground publishes progress 1 to change the dialog message, then
     * hands the dialog and the key set to the helper's resetResults. onPostExecute dismisses the
     * dialog, reports the number of keys and redraws.
     */
    public class ResetResults extends AsyncTask<Void, Integer, Void> {

    	private DBAdapter db;
    	private Set<String> list;
    	/**
    	 * Built with ctx when the task is constructed, so ctx must already be set by onCreateView.
    	 */
    	ProgressDialog dialog = new ProgressDialog(ctx);

    	int myProgress;
    	
    	
     	public ResetResults(Set<String> list){
    		this.list = list;
    	}
     	
        @Override
        protected void onPostExecute(Void result) {
        	dialog.dismiss();
        	Toast.makeText(ctx, "did reset " + String.valueOf(list.size()) + " words!", Toast.LENGTH_SHORT).show();
        	update();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        	super.onProgressUpdate(values[0]);
        	// Progress value 1 is the only one that changes the message; other values are ignored.
        	switch(values[0].intValue()) {
        		case 1:
        			log.LogMsg("onProgressUpdate: dialog: showing message - resetting Results - please wait");
					dialog.setMessage("resetting Results - please wait");
        			break;
        	}        	
        }
        
        @Override
		protected void onPreExecute() {
			db = new DBAdapter(ctx, app.getTargetLanguage(), app.getSourceLanguage(), app.getAppIdentifier()); 
			dialog.setMessage("resetting - please wait");
        	dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        	dialog.setIndeterminate(false);
        	dialog.setCancelable(false);
        	dialog.show();
		}

		@Override
        protected Void doInBackground(Void... params)  {
        	log.LogMsg("resetResults: doInBackground: resetResults");
			publishProgress(new Integer[]{1});
			db.dbHelper.resetResults(dialog, list);
			return null;
        } 
    }
    
	@Override
	public void update() {
		// Redraws the view with the shared static filter, so it needs onCreateView to have run
		// first.
		scdscrView.update(customSecondScreenFilter);
		
	}
	
	@Override
    public LogMe getLog(){
    	return log;
    }
    
    @Override
    public String getFragmentTag(){
    	return "CstScdScrFrag";
    }

	
    /**
     * Removes a collection by name from customCollections and then from customCollectionsAdmin.
     * The name is bound as a parameter, not pasted into the SQL. Each call opens its own writable
     * database, closes it after both deletes and runs on the calling thread. It shows one toast
     * per call, so deleting three collections shows three toasts.
     */
    private void deleteWordList(String collName) {
		
		DBHelper dbh = new DBHelper(ctx, app.getTargetLanguage());
		SQLiteDatabase db = dbh.getWritableDatabase();
		String sql = "DELETE FROM " + "customCollections" + " ";
		sql += " WHERE " + "collName" + " = ";
		sql += "?";
		db.execSQL(sql, new Object[]{collName});
		
		String sqlad = "DELETE FROM " + "customCollectionsAdmin" + " ";
		sqlad += " WHERE " + "collName" + " = ";
		sqlad += "?";
		db.execSQL(sqlad, new Object[]{collName});
		
		db.close();
		Toast.makeText(ctx, "deleted " + collName, Toast.LENGTH_SHORT).show();

		
	}

}
