/*
 * Shows a card for a TRuPronomen entry with its translation and a grid of 24 forms, NOM to PRA for
 * each of the M_, N_, F_ and PL_ rows, behind a covered area that is revealed by a tap. The
 * constructor inflates the layout into this view, registers the covered, uncovered, bottom-bar and
 * two title views with the base class, builds the speak list, and then calls setWord to fill the
 * grid. All 24 form views share one list so that their text sizing can be aligned together. The
 * click listener is set only by activate, and setShowTranslation switches the translation block on
 * and off.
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

public class NuggetRuProExpertFull extends NuggetBase implements Nugget {
	
	/**
	 * Looked up once in the constructor; setShowTranslation toggles only this view.
	 */
	private View translationView;
	
	/**
	 * A placeholder TWord lets the card be built before a real pronoun is known; setWord takes the
	 * real one later.
	 */
	public NuggetRuProExpertFull(Context context, TalkManager talkManager){
		this(context, talkManager, new TWord("dummy"));
	}
	public NuggetRuProExpertFull(Context context, TalkManager talkManager, TWord word){
		this(context, talkManager, word, NuggetMode.QESTIONNAIRE);
	}
	public NuggetRuProExpertFull(Context context, TalkManager talkManager, TWord word, NuggetMode mode){
		super(context, talkManager, word, mode);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as parent attaches the layout to this card, so the findViewById
		// calls that follow search its children.
		rootView = inflater.inflate(R.layout.nugget_ru_pro_expertfull, this);
		covered = rootView.findViewById(R.id.nu_ru_pro_expfull_covered);
		uncovered = rootView.findViewById(R.id.nu_ru_pro_expfull_uncovered);
		persistenButtonBarView = rootView.findViewById(R.id.nu_ru_pro_expfull_placeBottom);
		translationView = rootView.findViewById(R.id.nu_ru_pro_expfull_translation);

		titleViews.add(findViewById(R.id.nu_ru_pro_expfull_tv_titleTranslation));
		titleViews.add(findViewById(R.id.nu_ru_pro_expfull_tv_titleFlexion));
		// Speak items come from the word field at this point and setWord does not rebuild them, so
		// changing the word later leaves the old speech list in place.
		speakItems = createSpeakItems();
		setWord(word);
	}
	
	@Override
	public void setWord(TWord word) {
		super.setWord(word);
		// A word that is not a TRuPronomen stops after the base call and leaves all 24 form views
		// unchanged; the cast below depends on this guard.
		if(!(word instanceof TRuPronomen))
			return;
		TRuPronomen pro = (TRuPronomen) word;
		
		TextView transWordView = (TextView) rootView.findViewById(R.id.nu_ru_pro_expfull_tv_transword);
		// The translation text is written again from pro further below, after the form views have
		// been wired.
		transWordView.setText(app.getTranslation(this.word));
		// begin (male)
		TextViewAutoResize mNomView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_M_NOM);
		TextViewAutoResize mGenView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_M_GEN);
		TextViewAutoResize mDatView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_M_DAT);
		TextViewAutoResize mAkkView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_M_AKK);
		TextViewAutoResize mInsView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_M_INS);
		TextViewAutoResize mPraView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_M_PRA);
		// begin (neutrum)
		TextViewAutoResize nNomView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_N_NOM);
		TextViewAutoResize nGenView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_N_GEN);
		TextViewAutoResize nDatView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_N_DAT);
		TextViewAutoResize nAkkView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_N_AKK);
		TextViewAutoResize nInsView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_N_INS);
		TextViewAutoResize nPraView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_N_PRA);
		// begin (feminine)
		TextViewAutoResize fNomView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_F_NOM);
		TextViewAutoResize fGenView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_F_GEN);
		TextViewAutoResize fDatView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_F_DAT);
		TextViewAutoResize fAkkView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_F_AKK);
		TextViewAutoResize fInsView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_F_INS);
		TextViewAutoResize fPraView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_F_PRA);
		// begin (plural)
		TextViewAutoResize plNomView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_PL_NOM);
		TextViewAutoResize plGenView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_PL_GEN);
		TextViewAutoResize plDatView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_PL_DAT);
		TextViewAutoResize plAkkView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_PL_AKK);
		TextViewAutoResize plInsView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_PL_INS);
		TextViewAutoResize plPraView = 	(TextViewAutoResize) findViewById(R.id.nu_ru_pro_expfull_tv_PL_PRA);

		// Views are listed row by row (M_, N_, F_, then PL_), each row in NOM, GEN, DAT, AKK, INS,
		// PRA order, for 24 in total; each view keeps a reference to this one list.
		ArrayList<TextViewAutoResize> viewList = new ArrayList<TextViewAutoResize>(0);
		// begin (male)
		viewList.add(mNomView);
		viewList.add(mGenView);
		viewList.add(mDatView);
		viewList.add(mAkkView);
		viewList.add(mInsView);
		viewList.add(mPraView);
		// begin (neutrum)
		viewList.add(nNomView);
		viewList.add(nGenView);
		viewList.add(nDatView);
		viewList.add(nAkkView);
		viewList.add(nInsView);
		viewList.add(nPraView);
		// begin (feminine)
		viewList.add(fNomView);
		viewList.add(fGenView);
		viewList.add(fDatView);
		viewList.add(fAkkView);
		viewList.add(fInsView);
		viewList.add(fPraView);
		// begin (plural)
		viewList.add(plNomView);
		viewList.add(plGenView);
		viewList.add(plDatView);
		viewList.add(plAkkView);
		viewList.add(plInsView);
		viewList.add(plPraView);

		// inform TextViews about each other (to be aligned:)
		for(int i = 0; i < viewList.size(); i++){
			// Every view gets the same list instance, so all 24 can size against each other, and
			// this wiring happens before any form text is set.
			viewList.get(i).connText = viewList;
			viewList.get(i).setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		}
		
		// output content to correct TextViews
		transWordView.setText(app.getTranslation(pro));
		mNomView.setTextSizeSensitive(pro.formItem.M_NOM);
		mGenView.setTextSizeSensitive(pro.formItem.M_GEN);
		mDatView.setTextSizeSensitive(pro.formItem.M_DAT);
		// When both accusative values are equal, the view shows a single copy; otherwise it stacks
		// them on two lines, so "a" and "b" become "a\nb". The N_, F_ and PL_ rows below follow
		// the same rule.
		if(pro.formItem.M_AKK_B.equals(pro.formItem.M_AKK_U)){
			mAkkView.setTextSizeSensitive(pro.formItem.M_AKK_B);
		} else{
			mAkkView.setTextSizeSensitive(pro.formItem.M_AKK_B+"\n"+pro.formItem.M_AKK_U);
		}
		mInsView.setTextSizeSensitive(pro.formItem.M_INS);
		mPraView.setTextSizeSensitive(pro.formItem.M_PRA);

		nNomView.setTextSizeSensitive(pro.formItem.N_NOM);
		nGenView.setTextSizeSensitive(pro.formItem.N_GEN);
		nDatView.setTextSizeSensitive(pro.formItem.N_DAT);
		if(pro.formItem.N_AKK_B.equals(pro.formItem.N_AKK_U)){
			nAkkView.setTextSizeSensitive(pro.formItem.N_AKK_B);
		} else{
			nAkkView.setTextSizeSensitive(pro.formItem.N_AKK_B+"\n"+pro.formItem.N_AKK_U);
		}
		nInsView.setTextSizeSensitive(pro.formItem.N_INS);
		nPraView.setTextSizeSensitive(pro.formItem.N_PRA);

		fNomView.setTextSizeSensitive(pro.formItem.F_NOM);
		fGenView.setTextSizeSensitive(pro.formItem.F_GEN);
		fDatView.setTextSizeSensitive(pro.formItem.F_DAT);
		if(pro.formItem.F_AKK_B.equals(pro.formItem.F_AKK_U)){
			fAkkView.setTextSizeSensitive(pro.formItem.F_AKK_B);
		} else{
			fAkkView.setTextSizeSensitive(pro.formItem.F_AKK_B+"\n"+pro.formItem.F_AKK_U);
		}
		// The feminine instrumental view reads F_INS_I, while the other rows read their plain _INS
		// field.
		fInsView.setTextSizeSensitive(pro.formItem.F_INS_I);
		fPraView.setTextSizeSensitive(pro.formItem.F_PRA);

		plNomView.setTextSizeSensitive(pro.formItem.PL_NOM);
		plGenView.setTextSizeSensitive(pro.formItem.PL_GEN);
		plDatView.setTextSizeSensitive(pro.formItem.PL_DAT);
		if(pro.formItem.PL_AKK_B.equals(pro.formItem.PL_AKK_U)){
			plAkkView.setTextSizeSensitive(pro.formItem.PL_AKK_B);
		} else{
			plAkkView.setTextSizeSensitive(pro.formItem.PL_AKK_B+"\n"+pro.formItem.PL_AKK_U);
		}
		plInsView.setTextSizeSensitive(pro.formItem.PL_INS);
		plPraView.setTextSizeSensitive(pro.formItem.PL_PRA);
		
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
	
	/**
	 * Items are added in speaking-list order: two media items first, then, if detail reading is
	 * on, the 24 forms row by row.
	 */
	private ArrayList<SpeakItem> createSpeakItems(){
		ArrayList<SpeakItem> items = new ArrayList<SpeakItem>();
		/* media source and target language */
		items.add(new SpeakItemMedia("Wort"+app.getSourceLanguage().toString(), 0));
		// Both media items are added unconditionally, so the list always holds at least two items.
		items.add(new SpeakItemMedia("Wort"+app.getTargetLanguage().toString(), 0));
		// Form items are added only when detail reading is enabled and the word is a TRuPronomen;
		// otherwise only the two media items remain.
		if(app.prefTTSReadDetails() && word instanceof TRuPronomen){
			/* TTS of the target language forms */
			TRuPronomen pro = (TRuPronomen) word;
			// male
			items.add(new SpeakItemTTS(pro.formItem.M_NOM, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.M_GEN, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.M_DAT, TalkManager.Language.TL, 0));
			// Speech always joins both accusative values with " / ", so "a" and "b" become "a /
			// b", even when the values are equal, while the display shows equal values once.
			items.add(new SpeakItemTTS(pro.formItem.M_AKK_B+" / "+pro.formItem.M_AKK_U, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.M_INS, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.M_PRA, TalkManager.Language.TL, 0));
			// neutrum
			items.add(new SpeakItemTTS(pro.formItem.N_NOM, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.N_GEN, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.N_DAT, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.N_AKK_B+" / "+pro.formItem.N_AKK_U, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.N_INS, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.N_PRA, TalkManager.Language.TL, 0));
			// feminine
			items.add(new SpeakItemTTS(pro.formItem.F_NOM, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.F_GEN, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.F_DAT, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.F_AKK_B+" / "+pro.formItem.F_AKK_U, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.F_INS_I, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.F_PRA, TalkManager.Language.TL, 0));
			// plural
			items.add(new SpeakItemTTS(pro.formItem.PL_NOM, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.PL_GEN, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.PL_DAT, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.PL_AKK_B+" / "+pro.formItem.PL_AKK_U, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.PL_INS, TalkManager.Language.TL, 0));
			items.add(new SpeakItemTTS(pro.formItem.PL_PRA, TalkManager.Language.TL, 0));
		}
		return items;
	}

	
	/**
	 * GONE takes the translation block out of the layout, so other views can use its space instead
	 * of leaving a gap.
	 */
	@Override
	public void setShowTranslation(boolean show){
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
