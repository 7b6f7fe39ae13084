/*
 * Shows a Russian adverb's translation, comparative and antonym behind a covered face. Setup runs
 * in the same order as the adjective cards: inflate into this view, collect the base fields and
 * two titles, build the speech list, then call setWord. setWord fills the texts only for a
 * TRuAdverb. Tapping the covered face turns the page only after activate has attached the
 * listener.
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
import cc.lorderio.lib.words.words.TRuAdverb;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;

public class NuggetRuAdvSimple extends NuggetBase implements Nugget {

	/**
	 * Translation block that setShowTranslation shows or removes from the layout.
	 */
	private View translationView;

	/**
	 * The placeholder is a plain TWord rather than a TRuAdverb, so setWord leaves the three texts
	 * unset.
	 */
	public NuggetRuAdvSimple(Context context, TalkManager talker) {
		this(context, talker, new TWord("dummy"));
	}

	public NuggetRuAdvSimple(Context context, TalkManager talker, TWord word) {
		this(context, talker, word, NuggetMode.QESTIONNAIRE);
	}

	public NuggetRuAdvSimple(Context context, TalkManager talker, TWord word,
			NuggetMode nuggetMode) {
		super(context, talker, word, nuggetMode);

		rootView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.nugget_ru_adv_simpel, this);
		covered = rootView.findViewById(R.id.nu_ru_adv_sim_covered);
		uncovered = rootView.findViewById(R.id.nu_ru_adv_sim_uncovered);
		persistenButtonBarView = rootView
				.findViewById(R.id.nu_ru_adv_sim_placeBottom);
		translationView = rootView
				.findViewById(R.id.nu_ru_adv_sim_translation);
		// Label
		this.titleViews
				.add(findViewById(R.id.nu_ru_adv_sim_tv_titleTranslation));
		this.titleViews
				.add(findViewById(R.id.nu_ru_adv_sim_tv_titleFirstGlance));

		// Built before setWord, and this class does not rebuild it when the word changes; its
		// items do not depend on the word.
		this.speakItems = createSpeakItems();

		setWord(word);
	}

	@Override
	public void setWord(TWord word) {
		super.setWord(word);
		if (!(word instanceof TRuAdverb))
			return;
		TRuAdverb item = (TRuAdverb) word;

		final TextView transWord = (TextView) rootView
				.findViewById(R.id.nu_ru_adv_sim_tv_transword);
		final TextViewAutoResize advKomparativ = (TextViewAutoResize) rootView
				.findViewById(R.id.nu_ru_adv_sim_tv_komparativ);
		final TextViewAutoResize advAntonym = (TextViewAutoResize) rootView
				.findViewById(R.id.nu_ru_adv_sim_tv_antonym);
		transWord.setText(app.getTranslation(this.word));
		advKomparativ.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		// Unlike the adjective card, the comparative is read from the nested formItem, so formItem
		// must be non-null for an adverb.
		advKomparativ.setText(item.formItem.Steig_I);
		advAntonym.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		advAntonym.setText(item.Antonym);

	}

	/**
	 * ---------------------------------------------------------------------------
	 * Im Erstdurchlauf aktivieren, nachdem die Objekte gefüllt wurden
	 * ---------------------------------------------------------------------------
	 ***/
	@Override
	public void activate() {
		// A repeated activate call replaces the listener rather than adding a second one.
		covered.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				turnChallengePage();
			}
		});
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Materialdateien sammeln
	 * ---------------------------------------------------------------------------
	 ***/
	private ArrayList<SpeakItem> createSpeakItems() {
		// Always four media items, whether or not voice is enabled: the word in the source
		// language, the word in the target language, then the adverb comparative and antonym cues,
		// each with 0 as last argument.
		ArrayList<SpeakItem> speakItems = new ArrayList<SpeakItem>();

		// Einleitung = Textausgabe in sourceLang
		SpeakItemMedia media;

		media = new SpeakItemMedia("Wort" + app.getSourceLanguage().toString(), 0);
		speakItems.add(media);
		media = new SpeakItemMedia("Wort" + app.getTargetLanguage().toString(), 0);
		speakItems.add(media);

		media = new SpeakItemMedia("RUADV_KOMPI", 0);
		speakItems.add(media);
		media = new SpeakItemMedia("RUADV_ANT", 0);
		speakItems.add(media);

		return speakItems;
	}

	// Spezialbehandlung falls nicht durch Standardroutine realisiert
	@Override
	public void setShowTranslation(boolean showTranslation) {
		if (showTranslation) {
			// GONE also frees the block's space in the layout.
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
