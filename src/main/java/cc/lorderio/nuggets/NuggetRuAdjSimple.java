/*
 * Shows a brief Russian adjective card: the translation plus the comparative and the antonym,
 * behind a covered face that becomes tappable after activate. The constructor inflates the layout
 * into this view, stores the base fields and two title labels, builds the spoken sequence once,
 * and then calls setWord. setWord fills the three texts only for a TRuAdjektiv and can be called
 * again for another word.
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
import cc.lorderio.lib.words.words.TRuAdjektiv;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;

public class NuggetRuAdjSimple extends NuggetBase implements Nugget {

	/**
	 * The two title labels are kept in fields and are also added to the shared titleViews list.
	 */
	private View translationView, titleTranslation, titleFirstGlance;

	
	public NuggetRuAdjSimple(Context context, TalkManager talker) {
		this(context, talker, new TWord("dummy"));
	}
	
	public NuggetRuAdjSimple(Context context, TalkManager talker, TWord word) {
		this(context, talker, word, NuggetMode.QESTIONNAIRE);
	}

	public NuggetRuAdjSimple(Context context, TalkManager talker, TWord word, NuggetMode nuggetMode) {
		super(context, talker, word, nuggetMode);

		rootView = 
				(( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE ) ).inflate (
						R.layout.nugget_ru_adj_simpel, this );
		covered    = rootView.findViewById(R.id.nu_ru_adj_sim_covered);
		uncovered  = rootView.findViewById(R.id.nu_ru_adj_sim_uncovered);
		persistenButtonBarView = rootView.findViewById(R.id.nu_ru_adj_sim_placeBottom);
		translationView = rootView.findViewById(R.id.nu_ru_adj_sim_translation);
		// Label
		titleTranslation = findViewById(R.id.nu_ru_adj_sim_tv_titleTrans);
		titleFirstGlance = findViewById(R.id.nu_ru_adj_sim_tv_titleFirstGlance);
		titleViews.add(titleTranslation);
		titleViews.add(titleFirstGlance);
		
		
		// Built once here, so the voice setting is read at construction; this class does not
		// rebuild the list if that setting changes later.
		speakItems=createSpeakItems();

		setWord(word);
	}
	
	
	@Override
	public void setWord(TWord word) {
		super.setWord(word);
		if (!(word instanceof TRuAdjektiv))
			return;
		TRuAdjektiv item = (TRuAdjektiv) word;

		final TextView  transword  = (TextView)  rootView.findViewById(R.id.nu_ru_adj_sim_tv_transword);
		final TextViewAutoResize adjKomparativ = (TextViewAutoResize) rootView.findViewById(R.id.nu_ru_adj_sim_tv_komparativ);
		final TextViewAutoResize adjAntonym = (TextViewAutoResize) rootView.findViewById(R.id.nu_ru_adj_sim_tv_antonym);
		transword.setText(app.getTranslation(this.word));
		// Colouring is set before each text is written.
		adjKomparativ.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		// The comparative comes from Steig_I, which is stored directly on the adjective.
		adjKomparativ.setText(item.Steig_I);
		adjAntonym.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		adjAntonym.setText(item.Antonym);
		
	}
	
	
	/**
	 *   ---------------------------------------------------------------------------
	 *   Im Erstdurchlauf aktivieren, nachdem die Objekte gefüllt wurden
	 *   --------------------------------------------------------------------------- **/
	@Override
	public void activate() {
		// The listener is attached only in activate, so the covered face reacts to taps after that
		// call; a second call replaces the listener.
		covered.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				turnChallengePage();
			}
		});
	}

	
	
	/**
	 *   ---------------------------------------------------------------------------
	 *   Materialdateien sammeln
	 *   --------------------------------------------------------------------------- **/
	private ArrayList<SpeakItem> createSpeakItems() {
		// With voice off the list stays empty. With voice on it holds four media keys in a fixed
		// order: the word in the source language, the word in the target language, then the
		// comparative and antonym cues. None of them depends on the word itself.
		ArrayList<SpeakItem>  speakItems = new ArrayList<SpeakItem>();

		if (app.isVoiceActivated()) {
			// Einleitung = Textausgabe in sourceLang
			SpeakItemMedia media = new SpeakItemMedia("Wort" + app.getSourceLanguage().toString(), 0);
			speakItems.add(media);
			
			media = new SpeakItemMedia("Wort" + app.getTargetLanguage().toString(), 0);
			speakItems.add(media);

			media = new SpeakItemMedia("RUADJ_KOMPI", 0);
			speakItems.add(media);
			media = new SpeakItemMedia("RUADJ_ANT", 0);
			speakItems.add(media);
		}
			
		return speakItems;
	}	
	
	
	// Spezialbehandlung  falls nicht durch Standardroutine realisiert
	@Override
	public void setShowTranslation(boolean showTranslation) {
		if (showTranslation) {
			// GONE also removes the block's space from the layout.
			translationView.setVisibility(View.VISIBLE);
		} else {
			translationView.setVisibility(View.GONE);
		}
	}

	// Keine Spezialbehandlung für Drive-Modus
	@Override
	public void setDriveModeUIOptions(boolean flag) {
		return;
	}
	
}
