/*
 * Shows a Russian verb card in expert form: translation, aspect, six person forms, four past forms
 * and two imperatives. The constructor inflates the layout into this view and hands the covered,
 * uncovered, button-bar and title views to the base class. It then builds the speech list once and
 * fills the views through setWord. setWord can be called again for another word, but the speech
 * list stays as built in the constructor. After activate, a click on the covered view calls
 * turnChallengePage.
 */
package cc.lorderio.nuggets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.lorderio.R;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.TextViewAutoResize;
import cc.lorderio.lib.words.questionnaire.Nugget;
import cc.lorderio.lib.words.questionnaire.NuggetBase;
import cc.lorderio.lib.words.words.TRuVerb;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;

public class NuggetRuVerExpert extends NuggetBase implements Nugget {
	/**
	 * Found once in the constructor and only switched between VISIBLE and GONE by
	 * setShowTranslation.
	 */
	private View translationView;

	public NuggetRuVerExpert(Context context, TalkManager talkManager) {
		// The placeholder is a plain TWord, not a TRuVerb, so setWord returns right after the base
		// call and no verb view is filled by this class.
		this(context, talkManager, new TWord("dummy"));
	}

	public NuggetRuVerExpert(Context context, TalkManager talkManager,
			TWord word) {
		this(context, talkManager, word, NuggetMode.QESTIONNAIRE);
	}

	public NuggetRuVerExpert(Context context, TalkManager talkManager,
			TWord word, NuggetMode _mode) {
		super(context, talkManager, word, _mode);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated layout to this view, so the findViewById
		// calls below search inside it.
		rootView = inflater.inflate(R.layout.nugget_ru_ver_expert, this);
		covered = rootView.findViewById(R.id.nu_ru_ver_exp_covered);
		uncovered = rootView.findViewById(R.id.nu_ru_ver_exp_uncovered);
		persistenButtonBarView = rootView
				.findViewById(R.id.nu_ru_ver_exp_placeBottom);
		translationView = rootView.findViewById(R.id.nu_ru_ver_exp_translation);

		// Titles are added in display order: translation, then the present, past and imperative
		// sections.
		titleViews.add(findViewById(R.id.nu_ru_ver_exp_tv_titleTranslation));
		titleViews.add(findViewById(R.id.nu_ru_ver_exp_tv_titleFlexionPresent));
		titleViews.add(findViewById(R.id.nu_ru_ver_exp_tv_titleFlexionPast));
		titleViews.add(findViewById(R.id.nu_ru_ver_exp_tv_titleFlexionImperativ));

		// Runs before setWord and reads the inherited word field, not the parameter; setWord here
		// never touches speakItems, so a later word change keeps the speech items of the first
		// word.
		speakItems = createSpeakItems();
		setWord(word);
	}

	@Override
	public void setWord(TWord word) {
		super.setWord(word);
		// Non-verb words stop after the base call, so the verb views keep whatever they showed
		// before.
		if (!(word instanceof TRuVerb))
			return;
		TRuVerb wordRuVer = (TRuVerb) word;

		TextView transword = (TextView) rootView
				.findViewById(R.id.nu_ru_ver_exp_tv_transword);
		transword.setText(app.getTranslation(this.word));

		TextView tv_aspekt = (TextView) rootView
				.findViewById(R.id.nu_ru_ver_exp_tv_aspekt);
		// Aspekt must be non-null because equals is called on it; "pf" and "impf" select the long
		// labels and any other value shows "-".
		if (wordRuVer.Aspekt.equals("pf"))
			tv_aspekt.setText(R.string.qual_aspekt_pf_long);
		else if (wordRuVer.Aspekt.equals("impf"))
			tv_aspekt.setText(R.string.qual_aspekt_impf_long);
		else
			tv_aspekt.setText("-");

		TextViewAutoResize Pers_1 = (TextViewAutoResize) findViewById(R.id.nu_ru_ver_exp_tvar_Pers_1);
		TextViewAutoResize Pers_2 = (TextViewAutoResize) findViewById(R.id.nu_ru_ver_exp_tvar_Pers_2);
		TextViewAutoResize Pers_3 = (TextViewAutoResize) findViewById(R.id.nu_ru_ver_exp_tvar_Pers_3);
		TextViewAutoResize Pers_4 = (TextViewAutoResize) findViewById(R.id.nu_ru_ver_exp_tvar_Pers_4);
		TextViewAutoResize Pers_5 = (TextViewAutoResize) findViewById(R.id.nu_ru_ver_exp_tvar_Pers_5);
		TextViewAutoResize Pers_6 = (TextViewAutoResize) findViewById(R.id.nu_ru_ver_exp_tvar_Pers_6);

		TextViewAutoResize Praet_M = (TextViewAutoResize) findViewById(R.id.nu_ru_ver_exp_tvar_Praet_M);
		TextViewAutoResize Praet_W = (TextViewAutoResize) findViewById(R.id.nu_ru_ver_exp_tvar_Praet_W);
		TextViewAutoResize Praet_S = (TextViewAutoResize) findViewById(R.id.nu_ru_ver_exp_tvar_Praet_S);
		TextViewAutoResize Praet_MZ = (TextViewAutoResize) findViewById(R.id.nu_ru_ver_exp_tvar_Praet_MZ);

		TextViewAutoResize Imp_1 = (TextViewAutoResize) findViewById(R.id.nu_ru_ver_exp_tvar_imp_I);
		TextViewAutoResize Imp_2 = (TextViewAutoResize) findViewById(R.id.nu_ru_ver_exp_tvar_imp_II);

		// All twelve form views go into one list, in the same order as the speech items.
		ArrayList<TextViewAutoResize> varelems = new ArrayList<TextViewAutoResize>(
				0);
		varelems.add(Pers_1);
		varelems.add(Pers_2);
		varelems.add(Pers_3);
		varelems.add(Pers_4);
		varelems.add(Pers_5);
		varelems.add(Pers_6);
		varelems.add(Praet_M);
		varelems.add(Praet_W);
		varelems.add(Praet_S);
		varelems.add(Praet_MZ);
		varelems.add(Imp_1);
		varelems.add(Imp_2);

		for (int i = 0; i < varelems.size(); i++) {
			// Every view gets a reference to the same list object, so the twelve views share one
			// group.
			varelems.get(i).connText = varelems;
			varelems.get(i).setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		}

		// Person forms 1 to 6 match the pronouns Я, Ты, Он, Мы, Вы, Они used in createSpeakItems.
		Pers_1.setTextSizeSensitive(wordRuVer.Dekl_Pers_1);
		Pers_2.setTextSizeSensitive(wordRuVer.Dekl_Pers_2);
		Pers_3.setTextSizeSensitive(wordRuVer.Dekl_Pers_3);
		Pers_4.setTextSizeSensitive(wordRuVer.Dekl_Pers_4);
		Pers_5.setTextSizeSensitive(wordRuVer.Dekl_Pers_5);
		Pers_6.setTextSizeSensitive(wordRuVer.Dekl_Pers_6);

		Praet_M.setTextSizeSensitive(wordRuVer.Praet_M);
		Praet_W.setTextSizeSensitive(wordRuVer.Praet_W);
		Praet_S.setTextSizeSensitive(wordRuVer.Praet_S);
		Praet_MZ.setTextSizeSensitive(wordRuVer.Praet_MZ);

		// The two imperatives use plain setText, unlike the ten forms above, which use
		// setTextSizeSensitive.
		Imp_1.setText(wordRuVer.Imp_I);
		Imp_2.setText(wordRuVer.Imp_II);
	}

	@Override
	public void activate() {
		// Each call replaces the click listener, so calling activate twice does not stack
		// handlers.
		covered.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				turnChallengePage();
			}
		});
	}

	@Override
	public void setDriveModeUIOptions(boolean enableDriveMode) {
		//Nothing TODO
	}

	private ArrayList<SpeakItem> createSpeakItems() {
		ArrayList<SpeakItem>ret = new ArrayList<SpeakItem>();
		// This media item is always first, so the list has one item for non-verbs or when detail
		// reading is off, and thirteen otherwise.
		ret.add(new SpeakItemMedia("Wort" + app.getSourceLanguage().toString(),
				0));

		// The inherited word may be a plain TWord, as with the placeholder constructor, so it is
		// checked before the cast.
		TRuVerb wo = word instanceof TRuVerb ? (TRuVerb) word : null;
		if (wo != null && app.prefTTSReadDetails()) {
			ret.add(new SpeakItemTTS("Я " + wo.Dekl_Pers_1, TalkManager.Language.TL, 0));
			ret.add(new SpeakItemTTS("Ты " + wo.Dekl_Pers_2, TalkManager.Language.TL, 0));
			ret.add(new SpeakItemTTS("Он " + wo.Dekl_Pers_3, TalkManager.Language.TL, 0));
			ret.add(new SpeakItemTTS("Мы " + wo.Dekl_Pers_4, TalkManager.Language.TL, 0));
			ret.add(new SpeakItemTTS("Вы " + wo.Dekl_Pers_5, TalkManager.Language.TL, 0));
			// The third argument is 100 only on the last person form and on the last past form,
			// and 0 everywhere else.
			ret.add(new SpeakItemTTS("Они " + wo.Dekl_Pers_6, TalkManager.Language.TL, 100));
			ret.add(new SpeakItemTTS("Он " + wo.Praet_M, TalkManager.Language.TL, 0));
			ret.add(new SpeakItemTTS("Она " + wo.Praet_W, TalkManager.Language.TL, 0));
			ret.add(new SpeakItemTTS("Оно " + wo.Praet_S, TalkManager.Language.TL, 0));
			ret.add(new SpeakItemTTS("Они " + wo.Praet_MZ, TalkManager.Language.TL, 100));
			ret.add(new SpeakItemTTS("Ты " + wo.Imp_I, TalkManager.Language.TL, 0));
			ret.add(new SpeakItemTTS("Вы " + wo.Imp_II, TalkManager.Language.TL, 0));
		}
		return ret;
	}

	@Override
	public void setShowTranslation(boolean b) {
		// GONE removes the view from layout entirely, so the space it took is freed, unlike
		// INVISIBLE.
		if (b)
			translationView.setVisibility(View.VISIBLE);
		else
			translationView.setVisibility(View.GONE);
	}
}
