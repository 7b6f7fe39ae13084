/*
 * Shows the word groups of one selection type, which arrives as the "selectionType" argument. The
 * list is drawn by SecondScreenView, driven by a static filter taken from the application's
 * second-screen filter. A plain tap on a group that still has words left builds a work filter for
 * that group and replaces this screen with the questionnaire fragment. Selecting groups opens a
 * contextual action mode; its reset action clears the selected groups' results after a
 * confirmation dialog. The options menu toggles voice output and power learning on the application
 * object. Filter state, scroll position and application state are saved with the instance and
 * reloaded in onCreateView.
 */
package cc.lorderio.lib.words.secondscreen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import cc.lorderio.lib.AppRaterDialogFragment;
import cc.lorderio.lib.CDef;
import cc.lorderio.lib.FragmentUpdateable;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.MainActivityInterface;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DatabaseException;
import cc.lorderio.lib.words.database.Filter;
import cc.lorderio.lib.words.database.FilterNotValidException;
import cc.lorderio.lib.words.database.PwrLst;
import cc.lorderio.lib.words.words.TWord;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SecondScreenFrag extends Fragment implements FragmentUpdateable

{
	// Store instance variables

	private SecondScreenView scdscrView;

	/**
	 * Parsed from the arguments in onCreateView; it picks the title, the filter's word type and
	 * the word type passed to resetSelected.
	 */
	private CDef.SelectionType selectionType;

	/**
	 * Static, so every instance shares one filter. A restore loads state into the existing object,
	 * building one first when the process was recreated.
	 */
	private static Filter secondScreenFilter;

	/**
	 * Assigned only when onCreateView inflates a new layout; the saving, menu and update methods
	 * all read it.
	 */
	private WordApplication app;

	/**
	 * Applied to the recycler view only inside onCreateView, so a name set after the view exists
	 * has no effect until the view is built again.
	 */
	private String transitionName="";

	/**
	 * Kept so onOptionsItemSelected can swap icons on them; the power-learning item is created
	 * only for the WORDS app type.
	 */
	private MenuItem voiceOutput, menItemPwrLearning;

	private AdView adView;

	/**
	 * Scroll position of the group list, passed to createView and update. It is refreshed when a
	 * questionnaire starts and when an instance is restored.
	 */
	private int lastVisPos = 0;

	/**
	 * When set, onCreateView reuses this view instead of inflating a new one.
	 */
	private View rootView;

	private LogMe log;

	/**
	 * Non-null while the contextual action mode is open; MyResultListener uses it to tell a plain
	 * tap from a change of selection.
	 */
	private ActionMode mActionMode;

	private ActionModeCallback actionModeCallBack;

	public SecondScreenFrag () {}

	@Override
	public void onDestroy () {
		super.onDestroy ();
	}

	@Override
	public void onSaveInstanceState (final Bundle outState) {
		// The static filter is still null if onCreateView never ran in this process.
		if (secondScreenFilter != null) {
			secondScreenFilter.saveState (outState);
		}
		outState.putString ("lastActivity", "SecondScreen");
		// getPositionIndex is stored under "lastPosView", which onCreateView reads back.
		if (scdscrView != null) { // we make this conditional, because
									// onSaveInstance is called before
									// dialogfragments are closed.
									// The SecondScreenView is of course not
									// created at that time.
			outState.putInt ("lastPosView", scdscrView.getPositionIndex ());
		}
		
		// The application state is saved here so that onCreateView can reload it before it
		// restores the filter.
		app.saveInstanceState (outState);
		super.onSaveInstanceState (outState);
	}

	@Override
	public View onCreateView (final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// The log becomes a child of the activity's log when the activity has one.
		MainActivityInterface act = (MainActivityInterface) getActivity ();
		LogMe topLvlLog = act.getLog ();
		if (topLvlLog == null) {
			this.log = new LogMe ("ScdScrFrag", "ScdScrFrag");
		} else {
			this.log = new LogMe ("ScdScrFrag", topLvlLog);
		}
		log.LogMsg ("onCreateView()");

		
		// Without this call onCreateOptionsMenu is never invoked.
		this.setHasOptionsMenu (true);
		
		
		// Reuse path: the data is refreshed and the view is detached from its old parent, since a
		// view can have only one parent, before it is returned.
		if (rootView != null) {
			this.update ();
			ViewGroup parent = (ViewGroup) rootView.getParent ();
			parent.removeView (rootView);
			return rootView;
		}

		System.out.println (lastVisPos);

		// Inflate the layout for this fragment
		View view = inflater.inflate (R.layout.words_secondscreen, container, false);
		app = (WordApplication) getActivity ().getApplicationContext ();
		// The ad view is appended to the end of the second-screen layout, below the views inflated
		// from the layout.
		if (app.isAdEnabled ()) {
			adView = app.getAdView (WordApplication.Intents.SECONDSCREEN);
			LinearLayout layout = (LinearLayout) view.findViewById (R.id.secondscreen);
			layout.addView (adView);
			AdRequest adReq = app.getAdRequest ();
			adView.loadAd (adReq);
		}
		if (app.isTrackerEnabled ()) {
			// Obtain the shared Tracker instance.
			Tracker tracker = this.app.getTracker (WordApplication.TrackerName.APP_TRACKER);
			tracker.setScreenName ("WordsSecondScreen");
			tracker.send (new HitBuilders.AppViewBuilder ().build ());
		}
		Bundle bundle = this.getArguments ();
		// The argument is required. valueOf below also throws IllegalArgumentException for a name
		// that is not a SelectionType constant.
		if (bundle.getString ("selectionType") == null) {
			throw (new IllegalArgumentException ("Did you forget to pass the selectionType?"));
		}
		selectionType = CDef.SelectionType.valueOf (bundle.getString ("selectionType"));

		String titleLine = this.getResources ().getString (R.string.app_name);

		// Only the WORDS app type gets a title per word type; other app types keep the app name.
		if (app.getAppType ().equals (WordApplication.AppType.WORDS)) {
			switch (selectionType) {
			case ADJECTIVELIST:
				titleLine = this.getActivity ().getResources ().getString (R.string.name_adjektive);
				break;
			case ADVERBLIST:
				titleLine = this.getActivity ().getResources ().getString (R.string.name_adverbien);
				break;
			case NOUNLIST:
				titleLine = this.getActivity ().getResources ().getString (R.string.name_substantive);
				break;
			case PRONOUNLIST:
				titleLine = this.getActivity ().getResources ().getString (R.string.name_pronomen);
				break;
			case VERBLIST:
				titleLine = this.getActivity ().getResources ().getString (R.string.name_verben);
				break;
			default:
				titleLine = "should not happen!";
				break;
			}
		}
		this.getActivity ().setTitle (titleLine);
		((AppCompatActivity)(this.getActivity ())).getSupportActionBar ().setTitle (titleLine);
		((AppCompatActivity)(this.getActivity ())).getSupportActionBar ().show ();
		
		// Order matters: the application state is loaded before the filter is cloned from it. If
		// the static filter was lost with the process, a fresh clone is made first, and loadState
		// then fills it from the bundle.
		if (savedInstanceState != null) {
			app.loadInstanceState (savedInstanceState);
			if (secondScreenFilter == null) {
				secondScreenFilter = app.getScdScreenFilter ().clone ("secondScreen");
			}
			secondScreenFilter.loadState (savedInstanceState);
		} else {
			// On a fresh start the clone is narrowed to the word type of this screen.
			secondScreenFilter = app.getScdScreenFilter ().clone ("secondScreen");
			secondScreenFilter.getFilterWordType ().setFilterValue (selectionType);
		}
		scdscrView = (SecondScreenView) view.findViewById (R.id.ss_scdsv);
		if (savedInstanceState != null) {
			// Bundle.getInt returns 0 when "lastPosView" is absent, for example when the state was
			// saved while the view did not exist.
			lastVisPos = savedInstanceState.getInt ("lastPosView");
		}
		// Last selected position is restored in createView
		scdscrView.createView (selectionType, secondScreenFilter, lastVisPos);
		scdscrView.addSecondViewResultListener (new MyResultListener ());
		// The rating prompt is only offered to non-premium users.
		if (!app.isPremium ()) {
			AppRaterDialogFragment.app_launched (getActivity (), getFragmentManager ());
		}
		// setTransitionName exists only from API 21 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			View theCardView = scdscrView.findViewById(R.id.scdsv_recyclerview);
			if(theCardView != null)
				theCardView.setTransitionName(transitionName);
		}

		return view;

	}

	/**
	 * Replaces this screen with the questionnaire for one group. The group name is compared
	 * exactly and case-sensitively with "alle". The resulting value goes both into the work filter
	 * and into the questionnaire's "selectedGroup" argument.
	 */
	public void startQuestionnaire (final CDef.SelectionType type, final String selectedGroup) {
		String wrkSelectedGroup = selectedGroup;
		if (wrkSelectedGroup.equals ("alle")) { // hard code
			wrkSelectedGroup = "%";
		}
		// The application's work filter is replaced with a clone named "workFlt"; the group value
		// below is set on that work filter, not on secondScreenFilter.
		app.setWorkFilter (secondScreenFilter.clone ("workFlt"));

		// WORDS apps filter by the primary word group, all others by the secondary group. A
		// rejected value is only logged, and the questionnaire still starts.
		if (app.getAppType ().equals (WordApplication.AppType.WORDS)) {
			try {
				app.getWorkFilter ().getFilterWordGroup ().setFilterValue (wrkSelectedGroup);
			} catch (final FilterNotValidException e) {
				log.LogMsg ("startQuestionnaire(): " + e.getLocalizedMessage ());
			}
		} else {
			try {
				app.getWorkFilter ().getFilterWordGroupSecondary ().setFilterValue (wrkSelectedGroup);
			} catch (FilterNotValidException e) {
				log.LogMsg ("startQuestionnaire(): " + e.getLocalizedMessage ());
			}
		}


		// Remembering the position lets update and createView scroll back to this group on return.
		lastVisPos = scdscrView.getPositionIndex ();
		Fragment fragment = app.getQuestionnaire ();
		Bundle bundle = new Bundle ();
		bundle.putString ("selectionType", type.name ());
		bundle.putString ("selectedGroup", wrkSelectedGroup);
		fragment.setArguments (bundle);
		
		// The transaction goes on the back stack under "questionnaire", so Back returns to this
		// list, with fade animations in both directions.
		getActivity ().getSupportFragmentManager ()
				.beginTransaction ()
				.setCustomAnimations (android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in,
						android.R.anim.fade_out)
				.replace (R.id.frame_container, fragment)
				.addToBackStack ("questionnaire").commit ();
	}

	/**
	 * Turns SecondScreenView events into either a questionnaire start or action-mode handling.
	 */
	private class MyResultListener implements SecondViewResultListener {

		@Override
		public void getChoice (final SecondViewResultEvent sce) {
			
			// An empty selection outside the action mode means a plain tap. The questionnaire
			// starts only if the group still has words left.
			if (sce.getSelectedList ().size () == 0 && mActionMode == null) {
				if (sce.getSelectedItem ().getWordsLeft () > 0) {
					startQuestionnaire (sce.getSelectionType (), sce.getSelectedGroup ());
				} else {
					Toast.makeText (getActivity (), "no words Left", Toast.LENGTH_SHORT).show ();
				}
			} else { // selection mode, do sth. else

				// There are three cases. A selection with no mode starts the mode. An empty
				// selection with an open mode finishes it. A selection with an open mode only
				// updates the title.
				if (sce.getSelectedList ().size () > 0 && mActionMode == null) {
					// there are some selected items, start the actionMode
					actionModeCallBack =
							new ActionModeCallback ();
					mActionMode =
							((AppCompatActivity)(getActivity ())).startSupportActionMode (actionModeCallBack);
				} else if (sce.getSelectedList ().size () == 0 && mActionMode != null) {
					// no selected items, so finish the actionMode
					mActionMode.finish ();
					mActionMode = null;
				}
				if (mActionMode != null) { // update the action mode's title subtitle
					// For example, three selected groups give the title "3 selected".
					mActionMode.setTitle (String.valueOf (sce.getSelectedList ().size ()) + " selected");
				}
			}

		}
	}

	/**
	 * Drives the contextual action bar shown while groups are selected; it adds the reset action
	 * and handles its clicks.
	 */
	private class ActionModeCallback implements ActionMode.Callback {

		private MenuItem readAllWords, reset;

		public ActionModeCallback () {
			super ();
		}

		// Called when the action mode is created; startActionMode() was called
		@Override
		public boolean onCreateActionMode (final ActionMode mode, final Menu menu) {
			boolean isAppActionBarLight = WordApplication.isAppActionBarLight ();
			// Id and order 17 match the reset branch in onActionItemClicked.
			reset = menu.add (0, 17, 17, "reset results");
			reset.setIcon (isAppActionBarLight ? R.drawable.ic_act_reset_lth : R.drawable.ic_act_reset_dth);
			MenuItemCompat.setShowAsAction (reset, MenuItem.SHOW_AS_ACTION_IF_ROOM);
			return true;
		}

		// Called each time the action mode is shown. Always called after onCreateActionMode, but
		// may be called multiple times if the mode is invalidated.
		@Override
		public boolean onPrepareActionMode (final ActionMode mode, final Menu menu) {
			// False tells the framework the menu was not changed.
			return false; // Return false if nothing is done
		}

		// Called when the user selects a contextual menu item
		@Override
		public boolean onActionItemClicked (final ActionMode mode, final MenuItem item) {
			switch (item.getItemId ()) {
			// Acts only when exactly one group is selected. It takes that group's name, sets it as
			// the secondary word group of a new filter, and reads every matching word aloud. With
			// any other count the click is consumed and nothing happens.
			case 16: // read all words
				if (scdscrView.getSelectedList ().size () == 1) {
					final int wordGroupPos = scdscrView.getSelectedList ().keyAt (0);
					final String wordGroup = scdscrView.getItemList ().get (wordGroupPos).getName ();
					log.LogMsg ("would read: " + wordGroup);
					final Filter wrkFlt = secondScreenFilter.clone ("wrkFlt");
					try {
						wrkFlt.getFilterWordGroupSecondary ().setFilterValue (wordGroup);
					} catch (final FilterNotValidException e) {
						log.LogMsg ("startQuestionnaireNewVersion(): failure while setting Filter: "
								+ e.getLocalizedMessage ());
						return true;
					}
					readAllWords (wrkFlt);
					mode.finish (); // Action picked, so close the CAB
					return true;
				} else
					return true;
		
			// A reset with nothing selected is consumed without showing the dialog.
			case 17: // reset Item
				log.LogMsg ("selected " + scdscrView.getSelectedList ().size () + " for reset!");
				if (scdscrView.getSelectedList ().size () == 0) {
					return true;
				}
				// The dialog cannot be cancelled, so the user must press one of its buttons; both
				// buttons close the action mode.
				final AlertDialog.Builder builder = new AlertDialog.Builder (getActivity ());
				// Add the buttons
				builder.setPositiveButton (R.string.res_dlg_posbutton, new DialogInterface.OnClickListener () {
					@Override
					public void onClick (final DialogInterface dialog, final int id) {
						// Maps the list type to the word type whose results are reset; any other
						// type resets nothing.
						switch (selectionType) {
						case NOUNLIST:
							scdscrView.resetSelected (CDef.WordType.NOUN);
							break;
						case VERBLIST:
							scdscrView.resetSelected (CDef.WordType.VERB);
							break;
						case ADJECTIVELIST:
							scdscrView.resetSelected (CDef.WordType.ADJECTIVE);
							break;
						case ADVERBLIST:
							scdscrView.resetSelected (CDef.WordType.ADVERB);
							break;
						case PRONOUNLIST:
							scdscrView.resetSelected (CDef.WordType.PRONOUN);
							break;
						default:
							break; // should not happen
						}
						// Finishing triggers onDestroyActionMode, which clears the selection;
						// update then redraws the cards with their new results.
						mode.finish ();
						update ();
					}
				});
				builder.setNegativeButton (R.string.res_dlg_negbutton, new DialogInterface.OnClickListener () {
					@Override
					public void onClick (final DialogInterface dialog, final int id) {
						mode.finish ();

						// User cancelled the dialog
					}
				});
				// Set other dialog properties
				builder.setCancelable (false);
				builder.setTitle (R.string.res_dlg_titel);
				builder.setMessage (R.string.res_dlg_msg);
				// Create the AlertDialog
				final AlertDialog dialog = builder.create ();
				dialog.show ();
				return true;
			default:
				return false;
			}
		}

		// Called when the user exits the action mode
		@Override
		public void onDestroyActionMode (final ActionMode mode) {
			scdscrView.clearSelection (); // no card should remain selected after leaving the selection mode
			// Cleared here as well, so that a mode closed by the framework is not treated as still
			// open.
			mActionMode = null;
		}
	}

	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater){
		// Each icon shows the current on or off state in the variant for a light or dark action
		// bar.
		boolean isAppActionBarLight = WordApplication.isAppActionBarLight();
		
		// Item 3, power learning, exists only for the WORDS app type; item 2, voice output, is
		// always added.
		if (app.getAppType().equals(WordApplication.AppType.WORDS)){
			if(app.isPowerLearningRequested()){
				menItemPwrLearning = menu.add (0, 3, 3, "PowerLearning").
					setIcon(isAppActionBarLight ? R.drawable.ic_act_pwrlearning_lth : R.drawable.ic_act_pwrlearning_dth);
			}else{
				menItemPwrLearning = menu.add (0, 3, 3, "PowerLearning").
					setIcon(isAppActionBarLight ? R.drawable.ic_act_pwrlearningoff_lth : R.drawable.ic_act_pwrlearningoff_dth);			
			}
			MenuItemCompat.setShowAsAction (menItemPwrLearning, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
	    if (app.isVoiceActivated()){
	    	voiceOutput = menu.add (0, 2, 2, "Voice Output").
				setIcon(isAppActionBarLight ? R.drawable.ic_act_voiceon_lth : R.drawable.ic_act_voiceon_dth);
	    	MenuItemCompat.setShowAsAction (voiceOutput, MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    }else{
	    	voiceOutput = menu.add (0, 2, 2, "Voice Output").
				setIcon(isAppActionBarLight ? R.drawable.ic_act_voiceoff_lth : R.drawable.ic_act_voiceoff_dth);
		    MenuItemCompat.setShowAsAction (voiceOutput, MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    }
	}

	/**
	 * Each switch flips the setting on the application object and then swaps the icon to match.
	 */
	@Override
	public boolean onOptionsItemSelected (final MenuItem item) {// Handle presses on the action bar items
		switch (item.getItemId ()) {
		case 2:// voice output switch
			if (!app.isVoiceActivated()) {
				app.setVoiceActivated();
				voiceOutput.setIcon(WordApplication.isAppActionBarLight () ? R.drawable.ic_act_voiceon_lth : R.drawable.ic_act_voiceon_dth);
			} else {
				app.setVoiceDeActivated();
				voiceOutput.setIcon(WordApplication.isAppActionBarLight () ? R.drawable.ic_act_voiceoff_lth : R.drawable.ic_act_voiceoff_dth);
			}
		
			return true;
		
		// This branch falls through to default, which also returns true, so every item is reported
		// as handled.
		case 3:// power learning switch
			app.setPowerLearningRequested (!app.isPowerLearningRequested ());// toggle
			if (app.isPowerLearningRequested() == true) {
				menItemPwrLearning.setIcon(WordApplication.isAppActionBarLight () ? R.drawable.ic_act_pwrlearning_lth : R.drawable.ic_act_pwrlearning_dth);
			} else {
				menItemPwrLearning.setIcon(WordApplication.isAppActionBarLight () ? R.drawable.ic_act_pwrlearningoff_lth : R.drawable.ic_act_pwrlearningoff_dth);
			}
		default:
			return true;
		}
	}

	@Override
	public void update () {
		// The view is refreshed from the application's second-screen filter, not from the static
		// clone this fragment built.
		scdscrView.update (app.getScdScreenFilter (), lastVisPos);
		// If the user became premium after the ad was loaded, the ad is hidden rather than
		// removed.
		if ((adView != null) && app.isPremium ()) {
			adView.setVisibility (View.GONE);
		}
		
	}
	
	public void setTransitionName(String name){
		this.transitionName = name;
	}
	
	@Override
	public LogMe getLog () {
		return this.log;
	}

	/**
	 * Walks the word list built from the group filter and queues each word with the talk manager,
	 * tagged "Wort" plus the target language, with a job index of 0 for every word. hit_neutral is
	 * called before getWord fetches the next word, and the loop ends when getWord returns null.
	 * Database errors are only printed.
	 */
	private void readAllWords (Filter fltGrp) {
		MainActivityInterface act = (MainActivityInterface) getActivity();
		PwrLst wList = new PwrLst (this.getActivity(),
				CDef.SelectionType.NOUNLIST, "",
				app.getTargetLanguage (), app.getSourceLanguage (), fltGrp,
				10, 0, null, "temp");
		// If the list could not be built, nothing is read.
		if (wList.isSuccess () == false) { // we return immediately
			return;
		} // wList has been created and is ready to use.
		try {
			TWord curWord = wList.pwr_getcurrentword ();
			Integer jobIndex = 0;
			while (curWord != null) {
				// Without a talk manager the list is still walked, but nothing is spoken.
				if (act.getTalkManger () != null)
					act.getTalkManger ().queueJobFromMedia (curWord,
							"Wort" + app.getTargetLanguage ().toString (), jobIndex);
				wList.hit_neutral ();
				curWord = wList.getWord ();
				if (curWord != null )
					log.LogMsg (curWord.Key);
			}
			wList.close ();
		} catch (DatabaseException e) {
			e.printStackTrace ();
		}
	}

	@Override
	public String getFragmentTag () {
		// The same string is used as this fragment's log name.
		return "ScdScrFrag";
	}

}
