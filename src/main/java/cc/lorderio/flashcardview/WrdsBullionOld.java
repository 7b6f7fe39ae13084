/*
 * Shows one flashcard at a time for a word quiz, as a custom view that inflates a layout with two
 * card containers, an OK/not-OK button bar and a toolbar. Each word becomes a card holding a
 * question nugget and an answer nugget, with the answer nugget picked by word type and level.
 * setWord shows the first card directly, while showNextWord builds the next card in the hidden
 * container, slides it in, and activates both nuggets when the animation ends. Button presses go
 * to result listeners and nugget readiness goes to quest-state listeners. The toolbar offers
 * adding the word to a list or opening its root-related words, which are found with a raw SQL
 * query.
 */
package cc.lorderio.flashcardview;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import cc.lorderio.R;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.RootWordsNeu;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.animation.AnimationHelper;
import cc.lorderio.lib.words.customsecondscreen.AddWordToListDialog;
import cc.lorderio.lib.words.database.DBAdapter;
import cc.lorderio.lib.words.database.PwrLst;
import cc.lorderio.lib.words.questionnaire.BullionStateEvent;
import cc.lorderio.lib.words.questionnaire.Nugget;
import cc.lorderio.lib.words.questionnaire.NuggetBase;
import cc.lorderio.lib.words.questionnaire.NuggetStateEvent;
import cc.lorderio.lib.words.questionnaire.NuggetStateListener;
import cc.lorderio.lib.words.questionnaire.OnChallengeEvent;
import cc.lorderio.lib.words.questionnaire.OnChallengeListener;
import cc.lorderio.lib.words.questionnaire.OnResultEvent;
import cc.lorderio.lib.words.questionnaire.OnResultListener;
import cc.lorderio.lib.words.questionnaire.WrdsBullionInterface;
import cc.lorderio.lib.words.words.TRuPronomen;
import cc.lorderio.lib.words.words.TWord;
import cc.lorderio.nuggets.NuggetRuAdjExpert;
import cc.lorderio.nuggets.NuggetRuAdjSimple;
import cc.lorderio.nuggets.NuggetRuAdvSimple;
import cc.lorderio.nuggets.NuggetRuProExpert;
import cc.lorderio.nuggets.NuggetRuProExpertFull;
import cc.lorderio.nuggets.NuggetRuProSimple;
import cc.lorderio.nuggets.NuggetRuQuestion;
import cc.lorderio.nuggets.NuggetRuSubExpert;
import cc.lorderio.nuggets.NuggetRuSubSimple;
import cc.lorderio.nuggets.NuggetRuVerExpert;
import cc.lorderio.nuggets.NuggetRuVerSimple;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * The question and answer fields always refer to the nuggets of the card built last by
 * createCardView, so every method that delegates to answer works on the newest card, even while an
 * older card is still sliding out.
 */
public class WrdsBullionOld extends
		WrdsBullionBase implements WrdsBullionInterface {
	private ViewGroup rootView;
	private LogMe log;
	/**
	 * cardViewA and cardViewB are the two containers that cards alternate between, and actualView
	 * tracks which of them is currently on screen.
	 */
	private View cardViewA;
	private View cardViewB;
	private View actualView;
	private Nugget question;
	private Nugget answer;
	private MenuItem menItemRootRelated;
	private MenuItem menItemAddWord;
	/**
	 * Holds the OK and not-OK buttons; it is hidden while an answer nugget that is not
	 * self-decisive shows its challenge page.
	 */
	private View persistenButtonBar;

	private Toolbar toolbar;


	public WrdsBullionOld(final Context context,
                          TalkManager talkKind, Fragment driver) {
		super(context, talkKind);
		this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

		// getActivity casts context, so context must be an AppCompatActivity or the cast throws
		// ClassCastException; in landscape the activity's action bar is hidden and only this
		// view's toolbar remains.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getActivity().getSupportActionBar().hide();

		} else {
			getActivity().getSupportActionBar().show();
		}

		log = new LogMe("WordsQuest");
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
                                        (Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with this as root attaches the layout to this view, so findViewById on this or
		// on rootView finds the same children.
		rootView =
                (ViewGroup)inflater.inflate(R.layout.wrdsbullion, this);

		persistenButtonBar = findViewById(R.id.wq_persistenButtonBar);


		Button okButton = (Button)findViewById(R.id.wq_bt_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Speech is stopped before reporting; the event carries the answer nugget and true
				// for OK, false for not-OK.
				talkMan.stopAll();
				notifyResultListener(new OnResultEvent(answer, true));
			}
		});
		Button nokButton = (Button)rootView.findViewById(R.id.wq_bt_nok);
		nokButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				talkMan.stopAll();
				notifyResultListener(new OnResultEvent(answer, false));
			}
		});

		this.toolbar = (Toolbar) this.findViewById(R.id.wq_toolbar);
		this.toolbar.setTitle("MY toolbar");
		this.toolbar.setSubtitle("Subtitle");
		Menu menu = this.toolbar.getMenu();

		// menu item ids: 5 = add word, 4 = root related words
		this.menItemAddWord = menu.add(Menu.NONE, 5, 5,
				"add to myWords");
		this.menItemAddWord.setIcon(
				WordApplication.isAppActionBarLight() ?
						R.drawable.ic_act_addword_lth :
						R.drawable.ic_act_addword_dth);
		MenuItemCompat.setShowAsAction(this.menItemAddWord,
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

		this.menItemRootRelated = menu.add(Menu.NONE, 4, 4,
				"root words");
		this.menItemRootRelated.setIcon(
				WordApplication.isAppActionBarLight() ?
						R.drawable.ic_act_rootrelated_lth :
						R.drawable.ic_act_rootrelated_dth);
		MenuItemCompat.setShowAsAction(this.menItemRootRelated,
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

		this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final MenuItem menuItem) {
				switch (menuItem.getItemId()) {
					case 5:
						// The dialog receives a one-element list holding the word currently shown.
						final AddWordToListDialog dlg = new AddWordToListDialog();
						final ArrayList<TWord> words = new ArrayList<TWord>();
						words.add(getCurrentWord());
						dlg.setWord(words);
						dlg.show(
								WrdsBullionOld.this.getActivity().getSupportFragmentManager(), "d");
						return true;
					case 4:
						// The database is queried again on each click, so the outcome does not
						// depend on which icon handleToolbarMenu chose earlier.
						if (hasRootRelatedWords(word.WA_Stamm)) {
							startRootWords();
						} else {
							Snackbar.make(rootView, "no root", Snackbar.LENGTH_LONG).show();
						}
						return true;
				}
				return false;
			}
		});
	}


	private AppCompatActivity getActivity() {
		return (AppCompatActivity) context;
	}

	/**
	 * Builds a card from nugget_basecard without attaching it (attachToRoot is false) and replaces
	 * the question and answer fields as a side effect; the caller adds the returned view to a
	 * container.
	 */
	private View createCardView(final TWord word) {
		final LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.nugget_basecard, this, false);

		final LinearLayout questLay =
				(LinearLayout) view.findViewById(R.id.nu_bc_question);
		question = new NuggetRuQuestion(context, talkMan, word);
		question.setNuggetStateListener(new QuestionNuggetStateListener());
		questLay.addView(question.getView());

		final LinearLayout ansLay =
				(LinearLayout) view.findViewById(R.id.nu_bc_answer);
		// A level below 5 selects the simple nugget and 5 or above the expert one, e.g. a noun at
		// level 4 gets NuggetRuSubSimple and at level 5 NuggetRuSubExpert; adverbs always get the
		// simple nugget, and expert pronouns depend on whether the form item is PRO_FULL.
		switch (word.getWordType()) {
			case VERB:
				if (word.level.intValue() < 5) {
					answer = new NuggetRuVerSimple(context, talkMan, word);
				} else {
					answer = new NuggetRuVerExpert(context, talkMan, word);
				}
				break;
			case NOUN:
				if (word.level.intValue() < 5) {
					answer = new NuggetRuSubSimple(context, talkMan, word);
				} else {
					answer = new NuggetRuSubExpert(context, talkMan, word);
				}
				break;
			case ADJECTIVE:
				if (word.level.intValue() < 5) {
					answer = new NuggetRuAdjSimple(context, talkMan, word);
				} else {
					answer = new NuggetRuAdjExpert(context, talkMan, word);
				}
				break;
			case ADVERB:
				answer = new NuggetRuAdvSimple(context, talkMan, word);
				break;
			case PRONOUN:
				if (word.level.intValue() < 5) {
					answer = new NuggetRuProSimple(context, talkMan, word);
				} else {
					// The cast requires every PRONOUN word reaching this branch to be a
					// TRuPronomen, otherwise ClassCastException is thrown.
					if (((TRuPronomen)word).formItem.getFormItemType() ==
							TRuPronomen.PronounFormItemType.PRO_FULL) {
						answer = new NuggetRuProExpertFull(context, talkMan, word);
					} else {
						answer = new NuggetRuProExpert(context, talkMan, word);
					}
				}
				break;
			default:
				// Unsupported word types return the card with only the question filled in,
				// skipping the answer's listeners, button bar setup and title handling below.
				Snackbar.make(rootView, word.getWordType().toString() + " not yet ready!",
						Snackbar.LENGTH_SHORT).show();
				return view;
		}
		answer.setNuggetStateListener(new AnswerNuggetStateListener());
		answer.setChallengeListener(
				(NuggetRuQuestion)question);
		ansLay.addView(answer.getView());
		// Only answers that are not self-decisive use the OK/not-OK bar: it starts hidden while
		// the challenge page is up, and the listener set next shows it once the challenge page
		// reports a true result.
		if (!answer.isSelfDecisive()) {
			if (answer.isChallengePage()) {
				setPersistenButtonBarVisible(false);
			} else {
				setPersistenButtonBarVisible(true);
			}
			answer.setChallengeListener(new OnChallengeListener() {
				@Override
				public void onChallenge(final OnChallengeEvent event) {
					if (event.getResult() == true) {
						log.LogMsg("challengePage touched");
						setPersistenButtonBarVisible(true);
					}
				}
			});
		}

		// Nugget titles are shown only on tablets.
		if (((WordApplication)context.getApplicationContext()).getDeviceType().
				equals(WordApplication.DeviceType.TABLET)) {
			question.titlesShow();
			answer.titlesShow();
		} else {
			question.titlesHide();
			answer.titlesHide();
		}
		return view;
	}

	protected void challengePageTouched() {
		// Reports a true challenge event with this view as source to the listeners kept by the
		// base class.
		notifyChallengeListener(new OnChallengeEvent(this, true));
	}

	protected void positiveAnswer() {
		log.LogMsg("positive Button Hit");
        // Uses this view as the event source, unlike the OK button, whose event carries the answer
        // nugget.
        notifyResultListener(new OnResultEvent(this, true));
	}


	@Override
	public void setWord(final PwrLst word) {
		// The base call runs first because the menu check and the card below read this.word.
		super.setWord(word);

		handleToolbarMenu(this.hasRootRelatedWords(this.word.WA_Stamm));

		// The first card goes straight into the active container without animation; the nuggets
		// are activated only after createCardView has assigned them.
		View v = createCardView(this.word);

		cardViewA = rootView.findViewById(R.id.wq_active);
		((ViewGroup)cardViewA).removeAllViews();
		((ViewGroup)cardViewA).addView(v);
		cardViewA.setVisibility(View.VISIBLE);
		// cardViewB is only looked up here; showNextWord later fills it with the next card.
		cardViewB = rootView.findViewById(R.id.wq_inactive);
		this.actualView = this.cardViewA;

		// The subtitle comes from setProgress, e.g. position 3 in a set of 10 shows "3 out of 10".
		setProgress(getPosition(), getSetSize());
		answer.activate();
		question.activate();
	}


	private void handleToolbarMenu(final boolean hasRoots) {
		if (hasRoots) {
			this.menItemRootRelated.setIcon(
					WordApplication.isAppActionBarLight() ?
							R.drawable.ic_act_rootrelated_lth :
							R.drawable.ic_act_rootrelated_dth);
		} else {
			this.menItemRootRelated.setIcon(
					WordApplication.isAppActionBarLight() ?
							R.drawable.ic_act_rootrelated_lth :
							R.drawable.ic_act_rootrelated_dth_inact);
		}
	}


	@Override
	public TWord getCurrentWord() {
		return word;
	}


	@Override
	public void showNextWord(final TWord word, final int pos, final int setSize) {
		super.showNextWord(word, pos, setSize);

		View v = createCardView(word);
		handleToolbarMenu(this.hasRootRelatedWords(word.WA_Stamm));
		// The new card goes into whichever container is off screen and the two are swapped by a
		// left slide; actualView takes the container AnimationHelper returns, and
		// NewViewAnimationListener activates the nuggets when the slide ends, not this method.
		if (actualView == cardViewA ) {
			((ViewGroup)cardViewB).removeAllViews();
			((ViewGroup)cardViewB).addView(v);
			actualView = AnimationHelper.exchangeViewsSlideLeft(cardViewA, cardViewB,
					new NewViewAnimationListener());
		} else {
			((ViewGroup)cardViewA).removeAllViews();
			((ViewGroup)cardViewA).addView(v);
			actualView = AnimationHelper.exchangeViewsSlideLeft(cardViewB, cardViewA,
					new NewViewAnimationListener());
		}
		setProgress(pos, setSize);
	}

	@Override
	public boolean isChallengePage() {
		return answer.isChallengePage();
	}

	@Override
	public void turnPageFromChallengePage() {
		super.turnPageFromChallengePage();
		answer.turnChallengePage();
	}

	@Override
	public String getStateIdentifier() {
		// Gives the answer nugget's state as text; restoreState turns it back into a NuggetState
		// with valueOf.
		return answer.getState().toString();
	}

	@Override
	public void setResultListener(final OnResultListener l) {
		super.setResultListener(l);
		// The listener is registered both on this view and on the current answer nugget.
		answer.setResultListener(l);
	}

	@Override
	public void removeResultListener() {
		super.removeResultListener();
		answer.removeResultListener();
	}


	@Override
	public void restoreState(final PwrLst word, final String stateIdentifier) {
		super.restoreState(word, stateIdentifier);
		// setWord rebuilds the card and its nuggets before the saved state goes to the new answer;
		// valueOf throws IllegalArgumentException if the identifier names no NuggetState constant.
		setWord(word);
		NuggetBase.NuggetState state = NuggetBase.NuggetState.valueOf(stateIdentifier);
		answer.setState(state);

		// Applies the button bar rule from createCardView again after setState, so the bar matches
		// the restored page.
		if (!answer.isSelfDecisive()) {
			if (answer.isChallengePage()) {
				persistenButtonBar.setVisibility(View.INVISIBLE);
			} else {
				persistenButtonBar.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void setDisplayName(String name) {
		toolbar.setTitle(name);
	}


	private void setProgress(final Integer pos, final Integer setSize) {
		// The Integer parameters are formatted with toString, so a null argument throws
		// NullPointerException.
		toolbar.setSubtitle(pos.toString() + " out of " + setSize.toString());
	}


	/**
	 * Returns false when the cursor is null or holds exactly one row, and true for any other row
	 * count; the adapter is closed on every path and the cursor on both non-null paths.
	 */
	public boolean hasRootRelatedWords(String stamm) {
		WordApplication wapp = (WordApplication) context.getApplicationContext();
		final DBAdapter dbAdapter = new DBAdapter(
				context, wapp.getTargetLanguage(), wapp.getSourceLanguage(), "");
		dbAdapter.open();
		// The table name is the target language's text followed by Words.
		String TN = wapp.getTargetLanguage().toString() + "Words";
		// quotes are doubled so the root cannot break out of the SQL literal
		String safeStamm = stamm == null ? null : stamm.replace("'", "''");
		String SQL = "SELECT ";
		SQL += TN + ".primkey AS _id, Wort_RU, WORT_DE, Wort_EN, Wort_SP, wordType ";
		SQL += "FROM " + TN + " LEFT JOIN Dictionary ON ";
		SQL += TN + ".primKey = Dictionary.primkey ";
		SQL += "WHERE " + TN + ".aStamm ='";
		SQL += safeStamm + "' ";

		final Cursor myCursor = dbAdapter.getfirst_row(SQL);
		if (myCursor == null) {
			dbAdapter.close();
			return false;
		}
		if (myCursor.getCount() == 1) {
			myCursor.close();
			dbAdapter.close();
			return false;
		}
		myCursor.close();
		dbAdapter.close();
		return true;
	}


	private void startRootWords() {
		// Opens RootWordsNeu in frame_container, passing the root under "sel_stamm" and the
		// calling screen's name, and stores the word as the application's active word; the
		// transaction is added to the back stack, so Back returns here.
		final Fragment fragment = new RootWordsNeu();
		Bundle b = new Bundle();
		b.putString("sel_stamm", word.WA_Stamm);
		b.putString("callingIntent", WordApplication.Intents.QUESTIONNAIRE.name());
		fragment.setArguments(b);

        ((WordApplication)context.getApplicationContext()).setActiveWord(word);

		((AppCompatActivity)context)
				.getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.frame_container, fragment)
				.addToBackStack("rootWords").commit();
	}


	@Override
	public void setDriveModeUIOptions(boolean driveMode) {
		// Both menu items were added with Menu.NONE, which is group 0, so drive mode disables
		// both; question is null before the first card is built, hence the check.
		this.toolbar.getMenu().setGroupEnabled(0, !driveMode);

		if (question != null) {
			question.setDriveModeUIOptions(driveMode);
		}

		if (driveMode) {
			this.menItemAddWord.setIcon(
					WordApplication.isAppActionBarLight() ?
							R.drawable.ic_act_addword_lth_inact :
							R.drawable.ic_act_addword_dth_inact);
		} else {
			this.menItemAddWord.setIcon(
					WordApplication.isAppActionBarLight() ?
							R.drawable.ic_act_addword_lth :
							R.drawable.ic_act_addword_dth);
		}
	}

	/**
	 * INVISIBLE keeps the bar's space in the layout, unlike GONE, so the cards do not shift when
	 * it toggles.
	 */
	private void setPersistenButtonBarVisible(boolean visible) {
		if (visible) {
			this.persistenButtonBar.setVisibility(VISIBLE);
		} else {
			this.persistenButtonBar.setVisibility(INVISIBLE);
		}
	}

	/**
	 * The question nugget may only report INFO, which becomes CHALLENGEPAGEREADY; any other state
	 * throws IllegalArgumentException inside the nugget's callback.
	 */
	private class QuestionNuggetStateListener implements NuggetStateListener {
		@Override
		public void getEvent(NuggetStateEvent e) {
			if (e.getNuggetState().equals(NuggetBase.NuggetState.INFO)) {
				log.LogMsg("questionrNugget is ready!");
				notifyQuestStateListeners(new BullionStateEvent(
						WrdsBullionOld.this, BullionStateEvent.QuestState.CHALLENGEPAGEREADY));
			} else {
				throw new IllegalArgumentException(
						"we expected NuggetState.Info, is nugget correctly implemented?");
			}
		}
	}

	/**
	 * The answer nugget may only report ANSWER, which becomes ANSWERPAGEREADY; any other state
	 * throws IllegalArgumentException.
	 */
	private class AnswerNuggetStateListener implements NuggetStateListener {
		@Override
		public void getEvent(NuggetStateEvent e) {
			if (e.getNuggetState().equals(NuggetBase.NuggetState.ANSWER)) {
				log.LogMsg("answerNugget is ready!");
				notifyQuestStateListeners(
						new BullionStateEvent(WrdsBullionOld.this,
								BullionStateEvent.QuestState.ANSWERPAGEREADY));
			} else {
				throw new IllegalArgumentException(
						"we expected NuggetState.Answer, is nugget correctly implemented?");
			}
		}
	}

	@Override
	public void reset() {
	}

	/**
	 * After a slide ends it activates question and answer, which by then refer to the card that
	 * has just come fully into view.
	 */
	public class NewViewAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			question.activate();
			answer.activate();
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
