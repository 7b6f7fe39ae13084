/*
 * Builds the detail view of the word stored as the application's active word. The question nugget
 * sits above the expert answer nugget in INFO mode, in a vertical layout wrapped in a ScrollView.
 * The ScrollView carries the transition name passed in earlier through setTransitionName.
 */
package cc.lorderio.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import cc.lorderio.flashcardview.QuestFactory;
import cc.lorderio.lib.MainActivityInterface;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.detail.DetailFragmentInterface;
import cc.lorderio.lib.words.questionnaire.Nugget;
import cc.lorderio.lib.words.questionnaire.NuggetBase.NuggetMode;
import cc.lorderio.lib.words.words.TWord;
import cc.lorderio.nuggets.NuggetRuQuestion;

/**
 * Shows the application's active word: the word itself and all its forms, with the nuggets of the
 * flash cards in their uncovered INFO mode. The host activity implements MainActivityInterface.
 */
public class WordDetailFrag extends Fragment implements DetailFragmentInterface {

	private String transitionName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The active word must be set on the application before this view is created; it is read
		// only once, here.
		TWord word = ((WordApplication) getActivity().getApplicationContext()).getActiveWord();
		TalkManager talkMan = ((MainActivityInterface) getActivity()).getTalkManger();

		LinearLayout content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);
		Nugget question = new NuggetRuQuestion(getActivity(), talkMan, word);
		// Passing true for expert makes verbs, nouns, adjectives and pronouns show all their
		// forms; adverbs still get the simple nugget.
		Nugget forms = QuestFactory.getAnswer(getActivity(), talkMan, word, true, NuggetMode.INFO);
		question.titlesShow();
		forms.titlesShow();
		content.addView(question.getView());
		content.addView(forms.getView());

		ScrollView rootView = new ScrollView(getActivity());
		rootView.addView(content);
		// This is null until setTransitionName is called, so that call must come before
		// onCreateView.
		rootView.setTransitionName(transitionName);
		return rootView;
	}

	@Override
	public void setTransitionName(String name) {
		transitionName = name;
	}
}
