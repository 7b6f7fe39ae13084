/*
 * Shows a card for a TRuPronomen entry with its translation, its genus and the six M_ forms from
 * NOM to PRA, behind a covered area that must be tapped to reveal the rest. The constructor
 * inflates the layout into this view, hands the base class its covered, uncovered, bottom-bar and
 * title views, builds the speak list, and then calls setWord to fill the text fields. A tap turns
 * the card only after activate has installed its listener, and setShowTranslation toggles the
 * translation block separately from setWord.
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
import cc.lorderio.lib.words.words.TRuPronomen;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;

public class NuggetRuProExpert extends NuggetBase implements Nugget {
	
	private View translationView;
	
	/**
	 * A placeholder TWord lets the card be built before its real word is known; setWord can supply
	 * the actual pronoun later.
	 */
	public NuggetRuProExpert(Context context, TalkManager talkManager){
		this(context, talkManager, new TWord("dummy"));
	}
	public NuggetRuProExpert(Context context, TalkManager talkManager, TWord word){
		this(context, talkManager, word, NuggetMode.QESTIONNAIRE);
	}
	public NuggetRuProExpert(Context context, TalkManager talkManager, TWord word, NuggetMode mode){
		super(context, talkManager, word, mode);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.nugget_ru_pro_expert, this);
		covered = rootView.findViewById(R.id.nu_ru_pro_exp_covered);
		uncovered = rootView.findViewById(R.id.nu_ru_pro_exp_uncovered);
		persistenButtonBarView = rootView.findViewById(R.id.nu_ru_pro_exp_placeBottom);
		translationView = rootView.findViewById(R.id.nu_ru_pro_exp_translation);

		titleViews.add(findViewById(R.id.nu_ru_pro_exp_tv_titleTranslation));
		titleViews.add(findViewById(R.id.nu_ru_pro_exp_tv_titleFlexion));
		// Speak items are built once, from the word field as it stands at this point; setWord does
		// not rebuild them, so a later word change keeps the old speech list.
		speakItems = createSpeakItems();
		setWord(word);
	}
	
	@Override
	public void setWord(TWord word) {
		super.setWord(word);
		// A word that is not a TRuPronomen stops after the base call and leaves the fields as they
		// were, because the cast below needs this guard.
		if(!(word instanceof TRuPronomen))
			return;
		final TRuPronomen pronomen = (TRuPronomen) this.word;
		
		final TextView transWordView = (TextView) rootView.findViewById(R.id.nu_ru_pro_exp_tv_transword);
		final TextView genusView = (TextView) rootView.findViewById(R.id.nu_ru_pro_exp_tv_genus);
		final TextViewAutoResize nomView = 	(TextViewAutoResize) rootView.findViewById(R.id.nu_ru_pro_exp_tv_nom);
		final TextViewAutoResize genView = (TextViewAutoResize) rootView.findViewById(R.id.nu_ru_pro_exp_tv_gen);
		final TextViewAutoResize datView = (TextViewAutoResize) rootView.findViewById(R.id.nu_ru_pro_exp_tv_dat);
		final TextViewAutoResize akkView = (TextViewAutoResize) rootView.findViewById(R.id.nu_ru_pro_exp_tv_akk);
		final TextViewAutoResize insView = (TextViewAutoResize) rootView.findViewById(R.id.nu_ru_pro_exp_tv_ins);
		final TextViewAutoResize praView = (TextViewAutoResize) rootView.findViewById(R.id.nu_ru_pro_exp_tv_pra);
		
		// The six case views go into one list in NOM, GEN, DAT, AKK, INS, PRA order, and each view
		// receives this same list instance below, so any new case view must be added here too.
		ArrayList<TextViewAutoResize> viewList = new ArrayList<TextViewAutoResize>(0);
		viewList.add(nomView);
		viewList.add(genView);
		viewList.add(datView);
		viewList.add(akkView);
		viewList.add(insView);
		viewList.add(praView);

		// inform TextViews about each other (to be aligned:)
		for(int i = 0; i < viewList.size(); i++){
			viewList.get(i).connText = viewList;
			viewList.get(i).setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		}
		
		// output content to correct TextViews
		transWordView.setText(app.getTranslation(this.word));
		genusView.setText(pronomen.Genus);
		nomView.setTextSizeSensitive(pronomen.formItem.M_NOM);
		genView.setTextSizeSensitive(pronomen.formItem.M_GEN);
		datView.setTextSizeSensitive(pronomen.formItem.M_DAT);
		// A "-" in M_AKK_U means only M_AKK_B is shown; otherwise both are joined by a slash, so
		// "x" and "y" become "x/y".
		if(pronomen.formItem.M_AKK_U.equals("-")){
			akkView.setTextSizeSensitive(pronomen.formItem.M_AKK_B);
		} else {
			akkView.setTextSizeSensitive(pronomen.formItem.M_AKK_B+"/"+pronomen.formItem.M_AKK_U);
		}
		insView.setTextSizeSensitive(pronomen.formItem.M_INS);
		praView.setTextSizeSensitive(pronomen.formItem.M_PRA);
		
	}
	
	/**
	 * Until this runs, this class has installed no click listener on the covered area, so a tap
	 * there does not turn the page.
	 */
	@Override
	public void activate() {
		covered.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				turnChallengePage();
			}
		});
	}
	
	private ArrayList<SpeakItem> createSpeakItems(){
		ArrayList<SpeakItem> items = new ArrayList<SpeakItem>();
		// The source-language media item is added only when voice is on; with voice off and detail
		// reading off, the list stays empty.
		if(app.isVoiceActivated())
			items.add(new SpeakItemMedia("Wort"+app.getSourceLanguage().toString(), 0));
		if(app.prefTTSReadDetails() && word instanceof TRuPronomen){
			/* TTS of the target language forms */
			TRuPronomen pro = (TRuPronomen) word;
			items.add(new SpeakItemTTS(pro.formItem.M_NOM, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.M_GEN, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.M_DAT, TalkManager.Language.TL, 0));
			// The accusative is spoken as both values joined by " / ", so "x" and "y" become "x /
			// y"; every TTS item here uses the target language.
			items.add(new SpeakItemTTS(pro.formItem.M_AKK_B+" / "+pro.formItem.M_AKK_U, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.M_INS, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.M_PRA, TalkManager.Language.TL, 0));
		}
		return items;
	}
	
	/**
	 * GONE rather than INVISIBLE takes the block out of the layout, so other views can use its
	 * space.
	 */
	@Override
	public void setShowTranslation(boolean show) {
		if(show){
			translationView.setVisibility(View.VISIBLE);
		} else {
			translationView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setDriveModeUIOptions(boolean activate) {
		// nothing to change
	}
}
