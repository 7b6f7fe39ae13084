/*
 * Runs a word quiz screen. It builds a filter from the fragment arguments or from saved state,
 * creates or resumes a PwrLst of words from that filter, and hands the list to a
 * WrdsBullionInterface view supplied by the application, which is then added to the layout. A
 * WrdsController drives the quiz: a manual one by default, swapped for a timer-based one when
 * drive mode is toggled from the action bar. Filter changes, whether from the filter dialog's
 * listener or from update(), close the current list, build a new one with both test counts set to
 * 1, and then reset and refill the view. Fling gestures open a detail or root-words fragment, or
 * trigger developer and learn-mode actions, while onSaveInstanceState writes the filter, list and
 * view state that initializeView reads back.
 */
package cc.lorderio.lib.words.questionnaire;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.FragmentUpdateable;
import cc.lorderio.lib.Helper;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.MainActivityInterface;
import cc.lorderio.lib.R;
import cc.lorderio.lib.RootWordsNeu;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DatabaseException;
import cc.lorderio.lib.words.database.Filter;
import cc.lorderio.lib.words.database.FilterNotValidException;
import cc.lorderio.lib.words.database.PwrLst;
import cc.lorderio.lib.words.filterdialog.FilterDialog;
import cc.lorderio.lib.words.filterdialog.FilterDialogResultEvent;
import cc.lorderio.lib.words.filterdialog.FilterDialogResultListener;
import cc.lorderio.lib.words.secondscreen.SecondScreenView;
import cc.lorderio.lib.words.words.TWord;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Classic Words learning by Questionnaire display.
 *
 */
public class WrdsQuestionnaireFrag extends Fragment implements FragmentUpdateable {
    /**
     * Fling thresholds in pixels and pixels per second: a fling needs more than 120 of travel and
     * more than 200 of velocity on its axis, and a vertical drift above 250 makes onFling treat it
     * as a vertical gesture.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Passed both when a PwrLst is created and when one is resumed, so a resumed list matches the
     * one that was saved.
     */
    private static String identifier = "QUEST";
    /**
     * Static, so every instance of this fragment shares it; it is reassigned on each fresh setup,
     * restore, dialog choice and update().
     */
    private static Filter questionnaireFilter;
    /**
     * Its name goes into the "callingIntent" argument of the fragments opened by left and right
     * swipes.
     */
    private static final WordApplication.Intents caller = WordApplication.Intents.QUESTIONNAIRE;
    private LinearLayout mainLayout;
    private WrdsBullionInterface selView;
    private View rootView;
    private PwrLst pwrLst;
    private LogMe log;
    private WrdsController controller;
    /**
     * Set by turnOnDriveMode and cleared by turnOffDriveMode; isDriveMode reports it and the
     * options menu reads it for its icons and the filter item's state.
     */
    private boolean timerRequested;
    private String cat_grps,collectionName;
    /**
     * The word that swipe actions act on; it is set when the list is created, resumed or rebuilt.
     */
    private TWord word;
    private Context context;
    private CDef.SelectionType selectionType;
    private MenuItem menItemVoiceOutput,menItemDriveMode,menItemFilter;
    private String displayName;
    private WordApplication app;
    private TalkManager talkMan;
    private GestureDetector gestureDetector;
    private GestureDetector gestureDetectorFirstView;
    View.OnTouchListener gestureListener;
    View.OnTouchListener gestureListenerFirstView;

    /**
     * The fragment framework needs a public no-argument constructor to re-create the fragment, so
     * all inputs travel through getArguments().
     */
    public WrdsQuestionnaireFrag(){}

    public void quitQuestionnaire(){
        // Schedules popping the top back-stack entry; it is also used from
        // within view creation when setup fails.
        this.getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * The bundle given to onCreate, kept so that onSaveInstanceState can pass it on when this
     * instance never built its view.
     */
    private Bundle restoredState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoredState = savedInstanceState;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // turnOffDriveMode stops the current controller and starts a manual one, which the next
        // controller check stops again, so no timer controller outlives the fragment.
        if(controller != null) turnOffDriveMode();
        if(talkMan != null) talkMan.stopAll();
        if(controller != null) controller.stop();
        // Closing the list is the final step, after speech and the controller that may still use
        // it have been stopped.
        if(pwrLst != null) pwrLst.close();
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        // The keys written here are the ones read back in initializeView: "questStateIdentifier"
        // goes to selView.restoreState, and the filter and pwrLst restore themselves from the same
        // bundle. Without a view, as on the back stack of a restored process, the restored state
        // is handed on.
        if (selView == null) {
            // Forwarding the earlier bundle keeps the saved quiz state across repeated saves when
            // no view was ever created.
            if (restoredState != null) savedInstanceState.putAll(restoredState);
            super.onSaveInstanceState(savedInstanceState);
            return;
        }
        savedInstanceState.putString("questStateIdentifier",selView.getStateIdentifier());
        // questionnaireFilter and pwrLst are set whenever selView is, except when a setup step
        // failed and the fragment is already leaving.
        questionnaireFilter.saveState(savedInstanceState);
        pwrLst.debugInfo(this.log);
        pwrLst.saveState(savedInstanceState);
        savedInstanceState.putString("lastActivity","Questionnaire");
        // The application adds its own state, which initializeView reloads with
        // app.loadInstanceState before rebuilding the filter.
        app.saveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity's log as a parent when it provides one, and otherwise a standalone
        // log.
        log = ((MainActivityInterface) getActivity()).getLog() == null ? new LogMe("QuestFrag","QuestFrag") : new LogMe("QuestrFrag", ((MainActivityInterface) getActivity()).getLog());
        app = (WordApplication)getActivity().getApplicationContext();
        Bundle extras = this.getArguments();
        //# very much needed values..
        if(extras.getString("selectionType")==null) throw new IllegalArgumentException("Did you forget to pass the selectionType?");
        // Enum.valueOf throws IllegalArgumentException for a name that matches no constant, just
        // like the missing-argument check above.
        selectionType = CDef.SelectionType.valueOf(extras.getString("selectionType"));
        // Without "selectedGroup" the group filter value is "%", and the display name stays empty.
        cat_grps = extras.getString("selectedGroup") != null ? extras.getString("selectedGroup") : "%";
        // The resource key comes from the group: "%" gives "name_kat_wrdgrp_alle", and a group "x"
        // gives "name_kat_wrdgrp_x"; getResString resolves the key.
        displayName = extras.getString("selectedGroup") != null ?
                (cat_grps.equals("%") ? getResString("name_kat_wrdgrp_alle") : getResString("name_kat_wrdgrp_"+cat_grps)) : "";
        collectionName = extras.getString("collectionName") != null ? extras.getString("collectionName") : "";
        //# Make sure this Fragment has an action bar item.
        this.setHasOptionsMenu(true);
        //# change Apps Headline to current WordType
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Only the WORDS app type gets a title per word type; every other app type keeps the app
        // name, and any selection type without its own case gets the custom collections title.
        String titleToSet = getResources().getString(R.string.app_name);
        if(app.getAppType().equals(WordApplication.AppType.WORDS)){
            titleToSet = getResources().getString(R.string.app_name);
            switch (selectionType){
                case NOUNLIST:titleToSet = getActivity().getResources().getString(R.string.name_substantive);break;
                case ADJECTIVELIST:titleToSet = getActivity().getResources().getString(R.string.name_adjektive);break;
                case ADVERBLIST:titleToSet = getActivity().getResources().getString(R.string.name_adverbien);break;
                case PRONOUNLIST:titleToSet = getActivity().getResources().getString(R.string.name_pronomen);break;
                case VERBLIST:titleToSet = getActivity().getResources().getString(R.string.name_verben);break;
                default: titleToSet = getActivity().getResources().getString(R.string.name_customcollections);
            }
        }
        ab.setTitle(titleToSet);
        //#
        if (rootView != null) {
            // Remove view from its parent, if it has one. It can only be a ViewGroup,
            // so it makes sense to cast it to that parent class.
            ViewParent parent = rootView.getParent();
            // When the fragment comes back from the back stack, onCreateView runs again on the
            // same instance; the cached view is detached from its old parent and reused, so
            // initializeView runs only while rootView is null.
            if(parent != null) ((ViewGroup) parent).removeView(rootView);
            return rootView;
        }
        // The field is assigned only after initializeView returns, so the early returns inside it
        // pass back whatever the field holds at that point.
        rootView = initializeView(inflater, container, savedInstanceState);
        return rootView;
    }
    private View initializeView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        // This local rootView shadows the field of the same name; the normal path returns the
        // local view.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.wrdsquestionnairefrag,container,false);
        this.context = getActivity();
        log.LogMsg("starting WrdsQuestionnaireFrag with sourceLanguage: "+app.getSourceLanguage().toString());
        //#### Analytics
        if(app.isTrackerEnabled()){
            // The screen view is reported only when the application enables its tracker.
            Tracker t = app.getTracker(WordApplication.TrackerName.APP_TRACKER);t.setScreenName("WordsQuestionnaire");t.send(new HitBuilders.AppViewBuilder().build());
        }
        //####
        if(savedInstanceState == null){
            log.LogMsg("savedInstance is null");
        }else{
            log.LogMsg("savedInstance is set");
        }
        mainLayout = (LinearLayout) rootView.findViewById(R.id.questionnair_questView);
        talkMan = (((MainActivityInterface)getActivity()).getTalkManger());
        // The application supplies the quiz view and gets this fragment as its host, which the
        // view can use to reach getPwrLst and getController.
        selView = app.getWrdsBullion(context,talkMan,this);
        selView.setDisplayName(displayName);
        //
        if(savedInstanceState != null){
            // App state is reloaded before the filter because the filter and the list are rebuilt
            // from the same bundle.
            app.loadInstanceState(savedInstanceState);
            // On restore the filter is rebuilt from the bundle under the name "quest" rather than
            // copied from the app's work filter.
            questionnaireFilter = new Filter(getActivity(),"quest");
            questionnaireFilter.loadState(savedInstanceState);
        }else{
            // A fresh start copies the app's work filter, then narrows it to the requested word
            // type and group.
            questionnaireFilter = app.getWorkFilter().clone("quest");
            questionnaireFilter.debugInfoSetValues(log);
            questionnaireFilter.getFilterWordType().setFilterValue(selectionType);
            // PICS apps filter on the secondary word group and all other app types on the primary
            // group; an invalid group toasts and leaves the screen.
            if(app.getAppType().equals(WordApplication.AppType.PICS)){
                try {
                    questionnaireFilter.getFilterWordGroupSecondary().setFilterValue(cat_grps);
                } catch (FilterNotValidException e) {
                    log.LogMsg("onCreate: "+cat_grps+" is not a valid filter term");
                    Toast.makeText(context,context.getString(R.string.toast_flr_filterexception)+" "+e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                    quitQuestionnaire();
                    return this.rootView;
                }
            }else{
                try {
                    questionnaireFilter.getFilterWordGroup().setFilterValue(cat_grps);
                } catch (FilterNotValidException e) {
                    log.LogMsg("onCreate: "+cat_grps+" is not a valid filter term");
                    Toast.makeText(context,context.getString(R.string.toast_flr_filterexception)+" "+e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                    quitQuestionnaire();
                    return this.rootView;
                }
            }
        }
        // From here both paths share one filter, which becomes the app-wide work filter that
        // startFilterDialog and update() later read back.
        questionnaireFilter.debugInfoSetValues(log);
        //# that would be the first Filter for application.
        app.setWorkFilter(questionnaireFilter);

        // Test counts for a new list: 1 and 1 by default, or 5 and 2 when power learning is
        // requested; filter changes always rebuild with 1 and 1.
        Integer pwr_NumberofTestWords = 1;
        Integer pwr_NumberOfTestsNeeded = 1;
        // Stays true, so a freshly created list is shown right away through setWord.
        Boolean showFirstWord = true;
        if(savedInstanceState != null){
            //#
            //# resuming pwrLst
            //#
            log.LogMsg("resuming pwrLst");
            // Resuming uses the same identifier and filter as creation, so it reads the state that
            // pwrLst.saveState wrote.
            pwrLst = PwrLst.resumePwrLst(context, savedInstanceState, questionnaireFilter, identifier);
            pwrLst.debugInfo(log);
            try{
                // The word is read only to check that the list works and to give swipes their
                // word; a DatabaseException toasts and leaves the screen.
                word = pwrLst.pwr_getcurrentword();
            }catch(DatabaseException dbe){
                log.LogMsg("error while resuming pwrLst");
                dbe.printStackTrace();
                Boolean.valueOf(false);
                Toast.makeText(context,context.getString(R.string.toast_flr_databaseexception)+" "+dbe.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                quitQuestionnaire();
                return this.rootView;
            }
            String id = savedInstanceState.getString("questStateIdentifier");
            // On restore the view gets the list together with its saved state identifier through
            // restoreState, and setWord is not called.
            selView.restoreState(pwrLst, id);
            //
        }else{
            //#
            //# create new pwrLst
            //#
            if(app.isPowerLearningRequested()){
                // Power learning asks for 5 test words, each needing 2 tests.
                pwr_NumberofTestWords = 5;
                pwr_NumberOfTestsNeeded = 2;
            }
            // The null argument and the identifier are passed here exactly as in the filter-change
            // rebuilds.
            pwrLst = new PwrLst(context, selectionType, collectionName, app.getTargetLanguage(), app.getSourceLanguage(), questionnaireFilter, pwr_NumberofTestWords, pwr_NumberOfTestsNeeded, null, identifier);
            // A list that failed to build ends the screen before any word is read from it.
            if(!pwrLst.isSuccess()){
                Boolean.valueOf(false);
                Toast.makeText(context,R.string.toast_flr_pwrlstfailure,Toast.LENGTH_SHORT).show();
                quitQuestionnaire();
                return this.rootView;
            }
            log.LogMsg("creating");
            pwrLst.debugInfo(log);
            try{
                word = pwrLst.pwr_getcurrentword();
            }catch(DatabaseException dbe){
                log.LogMsg("error while accessing pwrLst");
                dbe.printStackTrace();
                Boolean.valueOf(false);
                Toast.makeText(context,context.getString(R.string.toast_flr_databaseexception)+" "+dbe.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                quitQuestionnaire();
                return this.rootView;
            }
            // setWord hands the whole list to the view, which takes the current word from it.
            if(showFirstWord)selView.setWord(pwrLst);
        }
            // On ACTION_UP the listener calls performClick, so the view's click handling still
            // runs, and then returns the detector's verdict as the touch result.
            gestureDetector = new GestureDetector(context, new MyGestureDetector());
            gestureListener = new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // do this upon touch
                    int action = event.getAction();
                    switch (action){
                        case MotionEvent.ACTION_DOWN:break;
                        // performClick is called on every ACTION_UP, fling or not, before the
                        // event reaches the detector.
                        case MotionEvent.ACTION_UP:v.performClick();break;
                        default:break;
                    }
                    // do the gesture intent
                    return gestureDetector.onTouchEvent(event);
                }
            };
            //# gesture detection for the first view
            gestureDetectorFirstView = new GestureDetector(context, new MyGestureDetectorFirstView());
            // Same listener shape as above, but bound to the first-view detector, whose onDown
            // returns false.
            gestureListenerFirstView = new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // do this upon touch
                    int action = event.getAction();
                    switch (action){
                        case MotionEvent.ACTION_DOWN:break;
                        case MotionEvent.ACTION_UP:v.performClick();break;
                        default:break;
                    }
                    // do the gesture intent
                    return gestureDetectorFirstView.onTouchEvent(event);
                }
            };
            // A manual controller is the starting mode; drive mode later replaces it through
            // turnOnDriveMode.
            setController(new ControllerManual(this));
            controller.start();
            //##### draw selection view
            mainLayout.addView((View) selView);
            // Drive mode is reset after setup, so a re-created fragment starts in manual mode,
            // matching the manual controller just started.
            timerRequested = false;
            return rootView;
    }
    //########
    //# Feature : ActionBar ACTIONS
    //# create OptionsMenu - what's to do ?
    /*
• set icon for voice output
• set icon for drive mode
    */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Icons come in light and dark theme variants, chosen by whether the app's action bar is
        // light.
        boolean actionBarIsLight = WordApplication.isAppActionBarLight();
        // Item ids 3, 2 and 45 match the cases in onOptionsItemSelected, and each id doubles as
        // the item's order.
        if(isDriveMode()){
            menItemDriveMode = menu.add(Menu.NONE, 3, 3, "Drive Mode").setIcon(actionBarIsLight ? R.drawable.ic_act_drivemode_lth: R.drawable.ic_act_drivemode_dth);
            MenuItemCompat.setShowAsAction(menItemDriveMode, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        }else{
            menItemDriveMode = menu.add(Menu.NONE, 3, 3, "Drive Mode").setIcon(actionBarIsLight ? R.drawable.ic_act_drivemodeoff_lth: R.drawable.ic_act_drivemodeoff_dth);
            MenuItemCompat.setShowAsAction(menItemDriveMode, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        }
        // The voice icon reflects the current voice setting; tapping it flips the setting and
        // swaps the icon in onOptionsItemSelected.
        if(app.isVoiceActivated()){
            menItemVoiceOutput = menu.add(Menu.NONE, 2, 2, "Voice Output").setIcon(actionBarIsLight ? R.drawable.ic_act_voiceon_lth : R.drawable.ic_act_voiceon_dth);
            MenuItemCompat.setShowAsAction(menItemVoiceOutput, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        }else{
            menItemVoiceOutput = menu.add(Menu.NONE, 2, 2, "Voice Output").setIcon(actionBarIsLight ? R.drawable.ic_act_voiceoff_lth : R.drawable.ic_act_voiceoff_dth);
            MenuItemCompat.setShowAsAction(menItemVoiceOutput, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        }
        // The filter item exists only in the WORDS app type, so menItemFilter stays unset for
        // other app types.
        if(app.getAppType().equals(WordApplication.AppType.WORDS)){
            // The filter is shown with the inactive icon and disabled during drive mode or for
            // custom lists; setDriveModeUIOptions invalidates the menu so this check runs again.
            if(isDriveMode() || selectionType.equals(CDef.SelectionType.CUSTOMLIST)){
                menItemFilter = menu.add(Menu.NONE, 45, 45, "Filter").setIcon(actionBarIsLight ? R.drawable.ic_act_filter_lth_inact : R.drawable.ic_act_filter_dth_inact);
            }else{
                menItemFilter = menu.add(Menu.NONE, 45, 45, "Filter").setIcon(actionBarIsLight ? R.drawable.ic_act_filter_lth : R.drawable.ic_act_filter_dth);
            }
            MenuItemCompat.setShowAsAction(menItemFilter, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            if(isDriveMode() || selectionType.equals(CDef.SelectionType.CUSTOMLIST)){
                menItemFilter.setEnabled(false);
            }else{
                menItemFilter.setEnabled(true);
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // The icon is switched before the mode, so it shows the state the mode is about to
            // enter.
            case 3: // DriveMode
                if(isDriveMode()){
                    menItemDriveMode.setIcon(WordApplication.isAppActionBarLight() ? R.drawable.ic_act_drivemodeoff_lth : R.drawable.ic_act_drivemodeoff_dth);
                    turnOffDriveMode();
                }else{
                    menItemDriveMode.setIcon(WordApplication.isAppActionBarLight() ? R.drawable.ic_act_drivemode_lth : R.drawable.ic_act_drivemode_dth);
                    // Both interval values come from the app preferences and go straight to
                    // ControllerTimer.
                    turnOnDriveMode(app.prefDriveModeChallengeSpan(), app.prefDriveModeAnswerSpan());
                }
                break;
            // Voice output is an application-wide setting, so toggling it here affects other
            // screens as well.
            case 2: // OptionSound
                if(!app.isVoiceActivated()){
                    app.setVoiceActivated();
                    menItemVoiceOutput.setIcon(WordApplication.isAppActionBarLight() ? R.drawable.ic_act_voiceon_lth : R.drawable.ic_act_voiceon_dth);
                }else{
                    app.setVoiceDeActivated();
                    menItemVoiceOutput.setIcon(WordApplication.isAppActionBarLight() ? R.drawable.ic_act_voiceoff_lth : R.drawable.ic_act_voiceoff_dth);
                }
                break;
            // The filter dialog opens on the LEVEL filter type.
            case 45: // OptionFilter
                startFilterDialog(Filter.FilterType.LEVEL);
                break;
            // Id 44 is never added by onCreateOptionsMenu, so this case runs only if the item
            // comes from elsewhere.
            case 44: // OptionRegularity
                //# not added to the menu here.
                startFilterDialog(Filter.FilterType.REGULARITY);
                break;
        }
        // Returns true for every id, including ones with no case, so the event counts as handled
        // here.
        return true;
    }
    /**
     * The old controller is stopped before it is replaced, so two controllers never run at once.
     */
    public void turnOnDriveMode(int challengeInterval,int answerInterval){
        timerRequested=true;
        getController().stop();
        setController(new ControllerTimer(challengeInterval, answerInterval,this));
        getController().start();
    }
    /**
     * Mirrors turnOnDriveMode; onDestroy also calls it, and it needs a controller to be present.
     */
    public void turnOffDriveMode(){
        timerRequested=false;
        getController().stop();
        setController(new ControllerManual(this));
        controller.start();
    }
    public boolean isDriveMode(){
        return timerRequested;
    }
    /**
     * Publishing this screen's filter as the work filter first means the dialog opens against the
     * filter the quiz is using.
     */
    public void startFilterDialog(Filter.FilterType flr){
        app.setWorkFilter(questionnaireFilter);
        FilterDialog filterDialog = new FilterDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("filterType",flr);
        filterDialog.setArguments(bundle);
        filterDialog.addCustomDialogResultListener(new CustomFilterDialogListener());
        // The result arrives later, through CustomFilterDialogListener, after the user has made a
        // choice.
        filterDialog.show(getActivity().getSupportFragmentManager(),"f");
    }
    //# contrarily in FilterEvents we are called after Dialog has  done its Selection.
    private class CustomFilterDialogListener implements FilterDialogResultListener {
        @Override
        public void getChoice(FilterDialogResultEvent event) {
            // Only a finished choice rebuilds the list; any other result leaves the quiz
            // unchanged.
            if(event.getSelectionDone()){
                log.LogMsg("CustomFilterDialogListener selected: "+ Helper.createStringOutOfList(event.getSelectedValues()));
                // The chosen filter is cloned under "quest", so later changes to the dialog's
                // filter object do not reach the quiz.
                questionnaireFilter = event.getFilter().clone("quest");
                //# power learning is something to disable by filter change
                //# careful, we have to call pwrLst.close()
                pwrLst.close();
                // The list is rebuilt with counts 1 and 1, so power learning stops after a filter
                // change; the old list is closed first.
                pwrLst = new PwrLst(context, selectionType, collectionName, app.getTargetLanguage(), app.getSourceLanguage(), questionnaireFilter, 1, 1, null,identifier);
                if(!pwrLst.isSuccess()){
                    Toast.makeText(context,R.string.toast_flr_pwrlstfailure,Toast.LENGTH_SHORT).show();
                    quitQuestionnaire();
                    return;
                }
                try{
                    // getWord is used here instead of pwr_getcurrentword; a DatabaseException
                    // shows a toast and leaves the screen.
                    word = pwrLst.getWord();
                }catch(DatabaseException dbe){
                    Toast.makeText(context,R.string.toast_flr_databaseexception,Toast.LENGTH_SHORT).show();
                    quitQuestionnaire();
                    return;
                }
                //# Selectionview shows first word after set()
                selView.reset();
                // reset clears the view's state before the new list is handed over, so its first
                // word is shown.
                selView.setWord(pwrLst);
            }
        }
    }
    //##### Service
    private String getResString(String diff) {
        // The key is normalized and looked up through SecondScreenView, and an id of 0 means it
        // was not found.
        int resID = SecondScreenView.getResId(SecondScreenView.normalize(diff));
        // An unknown key comes back as a visible diagnostic string instead of an exception, so the
        // title still shows something.
        if(resID==0) return ("rN for " + diff + " nf!");
        String s;
        try{
            // An id that exists but cannot be resolved here is logged and replaced by "not found".
            s=getActivity().getString(resID);
        }catch(Resources.NotFoundException e) {
            log.LogWarn("could not find Res.String for id:"+resID);
            return "not found";
        }
        return s;
    }
    @Override
    public LogMe getLog(){return log;}


    //#######
    //# interface And to be implemented
    //#######
    public PwrLst getPwrLst(){return pwrLst;}
    /**
     * Gives controllers and other callers access to the quiz view.
     */
    public WrdsBullionInterface getQuest(){
        return selView;
    }
    public void setController(WrdsController c){this.controller = c;}
    public WrdsController getController(){return controller;}
    /**
     * Changes the view's drive-mode options and rebuilds the action bar menu, so the filter item's
     * state follows isDriveMode.
     */
    public void setDriveModeUIOptions(boolean setUIOptions){
        this.getQuest().setDriveModeUIOptions(setUIOptions);
        this.getAppCompatActivity().getSupportActionBar().invalidateOptionsMenu();
    }
    private AppCompatActivity getAppCompatActivity(){
        return (AppCompatActivity)this.getActivity();
    }

    //#######
    //# Dealing with Filter-changes.
    //# reaction implicates single word selection
    //#######
    @Override
    public void update(){
        // Unlike the dialog path, the app's work filter is used directly rather than cloned.
        questionnaireFilter = app.getWorkFilter();
        // Closing the old list before building the new one mirrors the dialog path; both rebuild
        // with counts 1 and 1.
        pwrLst.close();
        pwrLst = new PwrLst(context, selectionType, collectionName, app.getTargetLanguage(), app.getSourceLanguage(), questionnaireFilter, 1, 1, null,identifier);
        pwrLst.debugInfo(log);
        if(!pwrLst.isSuccess()){
            Toast.makeText(context,R.string.toast_flr_pwrlstfailure,Toast.LENGTH_SHORT).show();
            quitQuestionnaire();
            return;
        }
        try{
            word = pwrLst.getWord();
        }catch(DatabaseException dbe){
            Toast.makeText(context,R.string.toast_flr_databaseexception,Toast.LENGTH_SHORT).show();
            quitQuestionnaire();
            return;
        }
        // An empty result, where getWord gives null, also leaves the screen; the dialog path has
        // no such check.
        if(word == null){quitQuestionnaire();return;}
        //# Selectionview shows first word after set()
        selView.reset();
        selView.setWord(pwrLst);
    }
    //# contrarily SelectionView-Gestures are not introduced in every Controller
    //# so we keep it at this place, to switch over to DetailFragment
    //# swipeLeft here

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true from onDown makes the touch listener claim ACTION_DOWN, so the detector
         * receives the rest of the gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Every fling is logged, even one that triggers no action.
            log.LogMsg("Gesture detected!");

            try {
                // With no braces, this if takes the whole if/else chain as its body: a vertical
                // drift above 250 always returns from within it, and only flatter flings reach the
                // horizontal checks.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    if(e2.getY()-e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY){
                        swipeDown();return false; // top to bottom
                    }else if (e1.getY()-e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY){
                        swipeUp();return false; // bottom to top
                    }else{
                        return false;
                    }
                // For example, a fling from x 400 to x 200 at velocityX -500 travels 200, more
                // than 120, with a speed above 200, so it is a left swipe; a 100 pixel move does
                // nothing.
                if (e1.getX()-e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
                    swipeLeft();
                }else if (e2.getX()-e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
                    swipeRight();
                }
            } catch (Exception e) {
                // nothing
            }
            // Returns false on every path, and the catch swallows any exception from the
            // coordinates or from a swipe action.
            return false;
        }
        /**
         * Pronouns and adverbs only get a toast; other word types open the app's detail fragment
         * for the current word.
         */
        public void swipeLeft(){
            switch (word.getWordType()){
                case PRONOUN: Toast.makeText(context,"not yet enabled for Pronouns!",Toast.LENGTH_SHORT).show();break;
                case ADVERB:Toast.makeText(context,"nothing to display for Adverbs!",Toast.LENGTH_SHORT).show();break;
                default:{
                    log.LogMsg("MyGestureDetector: Left Swipe -> DetailIntent");
                    // The active word is set on the app as well as passed by type and key in the
                    // arguments.
                    Fragment detailIntent = app.getDetailFragment();
                    app.setActiveWord(word);
                    Bundle bnd = new Bundle();
                    bnd.putString("wordType", word.getWordType().name());
                    bnd.putString("key", word.Key);
                    bnd.putString("callingIntent",caller.name());
                    detailIntent.setArguments(bnd);
                    // The animations are given as enter, exit, pop-enter and pop-exit, so the
                    // detail screen slides in from the right and the back button reverses the
                    // slide.
                    getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_fromrightin, R.anim.slide_toleftout, R.anim.slide_fromleftin, R.anim.slide_torightout)
                        .replace(R.id.frame_container, detailIntent).addToBackStack("tag").commit();
                    break;
                }
            }
        }
        /**
         * Opens the root-words screen for the word's stem; pronouns get only a toast.
         */
        public void swipeRight(){
            switch (word.getWordType()){
                case PRONOUN: Toast.makeText(context,"Pronnouns are not in root list!",Toast.LENGTH_SHORT).show();break;
                default:
                    log.LogMsg("swipeRight: starte Rootwords");
                    RootWordsNeu rW = new RootWordsNeu();
                    Bundle bnd = new Bundle();
                    bnd.putString("sel_stamm",word.WA_Stamm);
                    bnd.putString("callingIntent",caller.name());
                    rW.setArguments(bnd);
                    // The slide runs the other way from swipeLeft, and the entry goes on the back
                    // stack as "rootWords".
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_fromleftin,R.anim.slide_torightout,R.anim.slide_fromrightin,R.anim.slide_toleftout).replace(R.id.frame_container, rW).addToBackStack("rootWords").commit();
                    break;
            }
        }
        /**
         * Only in developer mode: marks the current word's key in "checkfile.txt" on SD card
         * storage.
         */
        public void swipeUp(){
            if(app.isDeveloperMode()){
                pwrLst.writeToCheckFile("checkfile.txt", word.Key, CDef.MemoryType.SDCARD);
                Toast.makeText(context,"wordToWrite has been marked",Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * Only the REPSIMPLE learn mode reacts, and only with a toast; every other mode does
         * nothing.
         */
        public void swipeDown(){
            switch(app.getLearnMode()){
                case REPSIMPLE:Toast.makeText(context,"EV: is downgraded",Toast.LENGTH_SHORT).show();break;
                default:{
                    break;
                }
            }
        }
    }
    //#####
    //# Gestures on the first view in Frame.
    class MyGestureDetectorFirstView extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Same thresholds and branch structure as MyGestureDetector.onFling, with its own
            // copies of the swipe actions.
            log.LogMsg("Gesture detected for firstView!");
            try {
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    if(e2.getY()-e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY){
                        swipeDown();return false; // top to bottom
                    }else if (e1.getY()-e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY){
                        swipeUp();return false; // bottom to top
                    }else{
                        return false;
                    }
                // right to left swipe
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    swipeLeft();
                }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    swipeRight();
                }
            } catch (Exception e) {
                // nothing
            }
            // Unlike the other detector, this path returns true, reporting the fling as consumed;
            // the vertical branch still returns false.
            return true;
        }
        /**
         * Same behaviour as MyGestureDetector.swipeLeft, including the same log text.
         */
        public void swipeLeft(){
            switch (word.getWordType()){
                case PRONOUN: Toast.makeText(context,"not yet enabled for Pronouns!",Toast.LENGTH_SHORT).show();break;
                case ADVERB:Toast.makeText(context,"nothing to display for Adverbs!",Toast.LENGTH_SHORT).show();break;
                default:{
                    log.LogMsg("MyGestureDetector: Left Swipe -> DetailIntent");
                    Fragment detailIntent = app.getDetailFragment();
                    app.setActiveWord(word);
                    Bundle bnd = new Bundle();
                    bnd.putString("wordType", word.getWordType().name());
                    bnd.putString("key", word.Key);
                    bnd.putString("callingIntent",caller.name());
                    detailIntent.setArguments(bnd);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_fromrightin, R.anim.slide_toleftout, R.anim.slide_fromleftin, R.anim.slide_torightout)
                            .replace(R.id.frame_container, detailIntent).addToBackStack("tag").commit();
                    break;
                }
            }
        }
        /**
         * Same behaviour as MyGestureDetector.swipeRight.
         */
        public void swipeRight(){
            switch (word.getWordType()){
                case PRONOUN: Toast.makeText(context,"Pronnouns are not in root list!",Toast.LENGTH_SHORT).show();break;
                default:
                    log.LogMsg("swipeRight: starte Rootwords");
                    RootWordsNeu rW = new RootWordsNeu();
                    Bundle bnd = new Bundle();
                    bnd.putString("sel_stamm",word.WA_Stamm);
                    bnd.putString("callingIntent",caller.name());
                    rW.setArguments(bnd);
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_fromleftin,R.anim.slide_torightout,R.anim.slide_fromrightin,R.anim.slide_toleftout).replace(R.id.frame_container, rW).addToBackStack("rootWords").commit();
                    break;
            }
        }
        /**
         * Same developer-mode marking as MyGestureDetector.swipeUp.
         */
        public void swipeUp(){
            if(app.isDeveloperMode()){
                pwrLst.writeToCheckFile("checkfile.txt", word.Key, CDef.MemoryType.SDCARD);
                Toast.makeText(context,"wordToWrite has been marked",Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * Same learn-mode toast as MyGestureDetector.swipeDown.
         */
        public void swipeDown(){
            switch(app.getLearnMode()){
                case REPSIMPLE:Toast.makeText(context,"EV: is downgraded",Toast.LENGTH_SHORT).show();break;
                default:{
                    break;
                }
            }
        }
        /**
         * Returning false makes the touch listener decline ACTION_DOWN, which leaves the down
         * event to the view's own handling.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    }
    /**
     * A fixed tag for this fragment, separate from the back-stack names used by the swipes.
     */
    @Override
    public String getFragmentTag() {
        return "QuestFrag";
    }

}
