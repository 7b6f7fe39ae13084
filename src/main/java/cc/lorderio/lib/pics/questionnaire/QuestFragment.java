/*
 * Builds the questionnaire view for one pager page, picking its type from the ID argument that
 * QuestPagerAdapter sets to position + 1 (1 learn, 2 examine, 3 quiz, 4 find pairs). The view
 * receives the activity's TalkManager and an event listener, is created fresh or resumed from
 * saved state, and is activated only when its page is the pager's current item. The result is kept
 * in thisView, where the activity and adapter reach it to save, activate, deactivate or stop it.
 */
package cc.lorderio.lib.pics.questionnaire;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class QuestFragment extends Fragment {
	public static final String ARG_OBJECT = "object";
	/**
	 * Stays null until onCreateView runs, and also when the ID is outside 1..4; callers check
	 * instanceof before using it.
	 */
	public View thisView = null;
	private QuestionnaireEventListener questListener;
	
	/**
	 * Called by the adapter for a new page. A page the framework rebuilds (after a rotation) gets
	 * the activity's listener in onCreateView instead.
	 */
	public void initFragment(QuestionnaireEventListener questListener){
		this.questListener = questListener;
	}
	
	/**
	 * The view's state goes into this fragment's bundle, which comes back as savedInstanceState in
	 * onCreateView for resumeView.
	 */
	@Override
    public void onSaveInstanceState(Bundle outState) {
		((QuestionnaireInterface)thisView).saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        final Integer viewID = getArguments().getInt(ARG_OBJECT);
        final QuestActivity questActivity = (QuestActivity)getActivity();
        // Uses the same 1-based numbering as viewID; for example, current item 0 gives 1, the
        // learn page.
        final Integer lastViewID = questActivity.mViewPager.getCurrentItem()+1;
        QuestionnaireBase view = null;
        // questActivity.new QuestListener() binds the inner listener to the activity that
        // currently hosts the fragment.
        if (questListener == null) questListener = questActivity.new QuestListener();

        if(viewID.equals(1)){
            view = new Learn(getActivity(), questActivity.getTalkManager());
        }
        if(viewID.equals(2)){
            view = new Examine(getActivity(), questActivity.getTalkManager());
        }
        if(viewID.equals(3)){
            view = new GameQuiz(getActivity(), questActivity.getTalkManager());
        }
        if(viewID.equals(4)){
            view = new GameFindPairs(getActivity(), questActivity.getTalkManager());
        }

        if(view instanceof QuestionnaireInterface){
            QuestionnaireInterface qi = (QuestionnaireInterface) view;
            qi.setQuestionnaireEventListener(questListener);

            // If createView or resumeView returns false, the view stays inactive but is still
            // returned and stored.
            if(savedInstanceState == null){
                // fresh startup
                if(qi.createView()){
                    // if last visible view, then activate
                    if(viewID.equals(lastViewID)) qi.activateView();
                }
            }else{
                // restore after rotation or what ever
                if(qi.resumeView(savedInstanceState)){
                    // if last visible view, then activate
                    if(viewID.equals(lastViewID)) qi.activateView();
                }
            }
        }
        thisView = view;
        return (view);
	}
}
