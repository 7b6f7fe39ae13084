/*
 * Shows the opening word-type chooser, sets up the shared base filter and passes the user's choice
 * on to the next screen. onCreateView builds the view once and keeps it in rootView. It creates
 * the static firstScreenFilter from saved state and the prefWordPool preference, then registers it
 * with the application as the base filter; later calls reuse the kept view and only refresh it. A
 * FirstScreenChoiceListener receives each choice from the FirstScreenView and opens
 * SecondScreenFrag, CSecondScreenFrag or a toast. The banner ad, when present, follows the
 * fragment's pause, resume and destroy calls.
 */
package cc.lorderio.lib.words.firstscreen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.FragmentUpdateable;
import cc.lorderio.lib.Helper;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.MainActivityInterface;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.customsecondscreen.CSecondScreenFrag;
import cc.lorderio.lib.words.database.Filter;
import cc.lorderio.lib.words.database.FilterNotValidException;
import cc.lorderio.lib.words.secondscreen.SecondScreenFrag;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

@SuppressWarnings("ConstantConditions")
public class FirstScreenFrag extends Fragment implements FragmentUpdateable{
	
    private LogMe log;

	private View rootView;

	private Context ctx;

    private WordApplication app;

    private FirstScreenView fscrView;

    /**
     * Static, so the filter outlives this instance and is seen by any later instance; both
     * onSaveInstanceState and the reuse path in onCreateView read it.
     */
    private static Filter firstScreenFilter;

    /**
     * Stays null when ads are disabled, so each lifecycle method checks it before use.
     */
    private AdView adView=null;

	@Override
	public void onPause(){
		if(adView!=null){
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(adView!=null){
			adView.resume();
		}
	}
	
	@Override
	public void onDestroy(){
		if(adView!=null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState (Bundle outState){
		if(firstScreenFilter!=null){
			firstScreenFilter.saveState(outState);
		}
		outState.putString("lastActivity","FirstScreen");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assumes the hosting activity implements MainActivityInterface; the log is chained to the
		// activity's log when one exists, otherwise it stands alone.
		MainActivityInterface mainAct= (MainActivityInterface) getActivity();
		if(mainAct.getLog()==null){
			this.log=new LogMe("FrsScrFrag","FrsScrFrag");
		}else{
			this.log=new LogMe("FrsScrFrag",mainAct.getLog());
		}

        log.LogMsg("onCreateView()");
		
		app=(WordApplication)getActivity().getApplicationContext();
		String myTitle=app.getAppTitle();		
		getActivity().setTitle(myTitle);
		// A view kept from an earlier call is detached from its old parent before being returned,
		// since a view that still has a parent cannot be added to the new container; it is then
		// refreshed with the current filter.
		if(rootView!=null){
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent != null){
				parent.removeView(rootView);
			}
			 fscrView.update(firstScreenFilter);
			return rootView;
		}
		rootView = inflater.inflate(R.layout.words_firstscreen, container, false);
		ctx=getActivity();
		setHasOptionsMenu(true);


        //Adview-loading-process
        if(app.isAdEnabled()) {

            // The ad view comes from the application and is placed into the firstscreen layout
            // before its request is loaded.
            adView = app.getAdView(WordApplication.Intents.FIRSTSCREEN);
            LinearLayout adLayout = (LinearLayout) rootView.findViewById(R.id.firstscreen);

            adLayout.addView(adView);
            AdRequest adRequest=app.getAdRequest();

            adView.loadAd(adRequest);
        }
        if(app.isTrackerEnabled()){
            Tracker t = app.getTracker(WordApplication.TrackerName.APP_TRACKER);
            t.setScreenName("WordsFirstScreen");
            t.send(new HitBuilders.AppViewBuilder().build());
        }

        fscrView=(FirstScreenView) rootView.findViewById(R.id.fs_fsv);
        fscrView.addFirstViewResultListener(new FirstScreenChoiceListener());
        // Each full inflate replaces any earlier filter. Saved state is applied first and the word
        // pool preference afterwards, so the preference sets the classification values over the
        // restored ones.
        firstScreenFilter = new Filter(ctx, "firstScreen");
        if (savedInstanceState != null) {
            firstScreenFilter.loadState(savedInstanceState);
        }
        // prefWordPool defaults to "%" when unset; an invalid value only prints the exception and
        // setup continues.
        String stateCl = app.getPreferences().getString("prefWordPool","%");
        try {
            firstScreenFilter.getFilterStateClassification().setFilterValues(Helper.createListOutOfString(stateCl));
        } catch (FilterNotValidException e) {
            e.printStackTrace();
        }

        // Registered with the application so update() and other screens read the same filter
        // object.
        app.setBaseFilter(firstScreenFilter);


        fscrView.update(firstScreenFilter);



        return rootView;

 	}

    /** 
     * Starts the custom 2nd screen.
     */
    private void startCustomSecondScreen(){
        CSecondScreenFrag cSecondScreenfrag = new CSecondScreenFrag();
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out, android.R.anim.fade_in,
                        android.R.anim.fade_out)
                .replace(R.id.frame_container, cSecondScreenfrag)
                .addToBackStack("customSecondScreen")
                .commit();
    }

	/**
	 * The second screen works on a clone of the first-screen filter, named scdScreenFlt, with its
	 * word type set to the chosen one. The selection type travels as its enum name in the fragment
	 * arguments.
	 */
	private void startSecondScreen(CDef.SelectionType selectionType,CDef.WordType wordtype, View v) {
        log.LogMsg("starting SecondScreen");

        app.setScdScreenFilter(firstScreenFilter.clone("scdScreenFlt"));
        app.getScdScreenFilter().getFilterWordType().setFilterValue(wordtype);


        SecondScreenFrag setScr=new SecondScreenFrag();
        Bundle intentBundle = new Bundle();
        intentBundle.putString("selectionType", selectionType.name());
        setScr.setArguments(intentBundle);

        // Replaces whatever is in frame_container and pushes the change onto the back stack, so
        // Back returns here; the four animations cover entering, exiting and both directions of
        // popping.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out, android.R.anim.fade_in,
                        android.R.anim.fade_out)
                .replace(R.id.frame_container, setScr)
                .addToBackStack("secondScreen")
                .commit();
    }

    @Override
    public void update() {
        this.fscrView.update(app.getBaseFilter());
        if(adView!=null) {
            if (app.isPremium()) {
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public LogMe getLog() {
        return this.log;
    }

    @Override
    public String getFragmentTag() {
        return "FrsScrFrag";
    }

    /**
     * Maps each word-type choice to its list selection type and word type. Every case except
     * CUSTOM first requires at least one word left and otherwise shows only the no-words-left
     * toast; for example, a NOUN choice with getWordsLeft() of 0 stays on this screen.
     */
    private class FirstScreenChoiceListener implements FirstViewResultListener{
        @Override
        public void getChoice(FirstViewResultEvent res) {
            FirstScreenFrag.this.log.LogMsg("onItemClick is now here");
            switch (res.getResult().getChoice()){
                case ADJECTIVE:
                    if(res.getResult().getWordsLeft()>0) {
                        FirstScreenFrag.this.startSecondScreen(CDef.SelectionType.ADJECTIVELIST, CDef.WordType.ADJECTIVE, res.getView());
                    }else{
                        Toast.makeText(
                                FirstScreenFrag.this.ctx,
                                FirstScreenFrag.this.getResources()
                                        .getString(R.string.toast_msg_nowordsleft),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ADVERB:
                    if(res.getResult().getWordsLeft()>0) {
                        FirstScreenFrag.this.startSecondScreen(CDef.SelectionType.ADVERBLIST, CDef.WordType.ADVERB, res.getView());
                    }else{
                        Toast.makeText(
                                FirstScreenFrag.this.ctx,
                                FirstScreenFrag.this.getResources()
                                        .getString(R.string.toast_msg_nowordsleft),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CUSTOM:
                    // The custom screen opens without any words-left check.
                    FirstScreenFrag.this.startCustomSecondScreen();
                    break;
                case NOUN:
                    if(res.getResult().getWordsLeft()>0) {
                        FirstScreenFrag.this.startSecondScreen(CDef.SelectionType.NOUNLIST, CDef.WordType.NOUN, res.getView());
                    }else{
                        Toast.makeText(
                                FirstScreenFrag.this.ctx,
                                FirstScreenFrag.this.getResources()
                                        .getString(R.string.toast_msg_nowordsleft),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case PRONOUN:
                    if(res.getResult().getWordsLeft()>0) {
                        FirstScreenFrag.this.startSecondScreen(CDef.SelectionType.PRONOUNLIST, CDef.WordType.PRONOUN, res.getView());
                    }else{
                        Toast.makeText(
                                FirstScreenFrag.this.ctx,
                                FirstScreenFrag.this.getResources()
                                        .getString(R.string.toast_msg_nowordsleft),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case VERB:
                    if(res.getResult().getWordsLeft()>0) {
                        FirstScreenFrag.this.startSecondScreen(CDef.SelectionType.VERBLIST, CDef.WordType.VERB, res.getView());
                    }else{
                        Toast.makeText(
                                FirstScreenFrag.this.ctx,
                                FirstScreenFrag.this.getResources()
                                        .getString(R.string.toast_msg_nowordsleft),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
