/*
 * Shows a Russian adjective as a declension card: a covered face, and an uncovered face with the
 * translation and a four-by-six grid of gender, plural and case forms. The constructor inflates
 * the layout into this view, picks out the shared base fields and two title labels, builds the
 * spoken sequence, and then fills the grid through setWord. setWord can be called again for a new
 * word; for a word that is not a TRuAdjektiv it does nothing beyond the base call. A tap on the
 * covered face turns the page only after activate has attached the listener.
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

public class NuggetRuAdjExpert extends NuggetBase implements Nugget {

	/**
	 * Container of the translation block; setShowTranslation switches it between visible and gone.
	 */
	private View translationView;

	/**
	 * Builds a placeholder whose plain TWord is not a TRuAdjektiv, so setWord fills no forms until
	 * a real adjective is set.
	 */
	public NuggetRuAdjExpert(Context context, TalkManager talker) {
		this(context, talker, new TWord("dummy"));
	}

	/**
	 * Defaults the mode to questionnaire.
	 */
	public NuggetRuAdjExpert(Context context, TalkManager talker, TWord word) {
		this(context, talker, word, NuggetMode.QESTIONNAIRE);
	}

	public NuggetRuAdjExpert(Context context, TalkManager talker, TWord word,
			NuggetMode nuggetMode) {
		super(context, talker, word, nuggetMode);
		// Inflating with this as parent attaches the layout's content to this view, so the lookups
		// below and the later findViewById calls in setWord search it.
		rootView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.nugget_ru_adj_expert, this);
		covered = rootView.findViewById(R.id.nu_ru_adj_exp_covered);
		uncovered = rootView.findViewById(R.id.nu_ru_adj_exp_uncovered);
		persistenButtonBarView = rootView
				.findViewById(R.id.nu_ru_adj_exp_placeBottom);
		translationView = rootView
				.findViewById(R.id.nu_ru_adj_exp_translation);
		// Label
		titleViews
				.add(findViewById(R.id.nu_ru_adj_exp_tv_titleTrans));
		titleViews.add(findViewById(R.id.nu_ru_adj_exp_tv_titleFlexion));
		// Runs before setWord, so the speech list is built from the word field as the base
		// constructor left it, and setWord in this class does not rebuild it for a later word.
		speakItems = createSpeakItems();
		setWord(word);
	}

	@Override
	public void setWord(TWord word) {
		// Base handling runs for every word, and the rest only for adjectives; for any other word
		// the grid keeps whatever it showed before.
		super.setWord(word);
		if (!(word instanceof TRuAdjektiv))
			return;
		TRuAdjektiv item = (TRuAdjektiv) word;

		final TextView transWord = (TextView) rootView
				.findViewById(R.id.nu_ru_adj_exp_tv_transword);
		transWord.setText(app.getTranslation(this.word));

		final TextViewAutoResize M_NOM = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_M_NOM);
		final TextViewAutoResize M_GEN = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_M_GEN);
		final TextViewAutoResize M_DAT = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_M_DAT);
		final TextViewAutoResize M_AKK = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_M_AKK);
		final TextViewAutoResize M_INS = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_M_INS);
		final TextViewAutoResize M_PRA = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_M_PRA);
		final TextViewAutoResize N_NOM = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_N_NOM);
		final TextViewAutoResize N_GEN = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_N_GEN);
		final TextViewAutoResize N_DAT = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_N_DAT);
		final TextViewAutoResize N_AKK = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_N_AKK);
		final TextViewAutoResize N_INS = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_N_INS);
		final TextViewAutoResize N_PRA = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_N_PRA);
		final TextViewAutoResize F_NOM = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_F_NOM);
		final TextViewAutoResize F_GEN = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_F_GEN);
		final TextViewAutoResize F_DAT = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_F_DAT);
		final TextViewAutoResize F_AKK = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_F_AKK);
		final TextViewAutoResize F_INS = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_F_INS);
		final TextViewAutoResize F_PRA = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_F_PRA);
		final TextViewAutoResize PL_NOM = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_PL_NOM);
		final TextViewAutoResize PL_GEN = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_PL_GEN);
		final TextViewAutoResize PL_DAT = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_PL_DAT);
		final TextViewAutoResize PL_AKK = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_PL_AKK);
		final TextViewAutoResize PL_INS = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_PL_INS);
		final TextViewAutoResize PL_PRA = (TextViewAutoResize) findViewById(R.id.nu_ru_adj_exp_tv_PL_PRA);


        // Collects the 24 cells in row order M, N, F, PL, with the six cases inside each row; a
        // fresh list is built on each call.
        ArrayList<TextViewAutoResize> texts = new ArrayList<TextViewAutoResize>(0);
        texts.add(M_NOM); texts.add(M_GEN); texts.add(M_DAT); texts.add(M_AKK); texts.add(M_INS); texts.add(M_PRA);
        texts.add(N_NOM); texts.add(N_GEN); texts.add(N_DAT); texts.add(N_AKK); texts.add(N_INS); texts.add(N_PRA);
        texts.add(F_NOM); texts.add(F_GEN); texts.add(F_DAT); texts.add(F_AKK); texts.add(F_INS); texts.add(F_PRA);
        texts.add(PL_NOM); texts.add(PL_GEN); texts.add(PL_DAT); texts.add(PL_AKK); texts.add(PL_INS); texts.add(PL_PRA);
        // Dadurch sind bei Änderung der Buchstabengröße (autoresize) alle von dieser Art gleich groß
        for (int i=0; i<texts.size(); i++) {
            // Every cell gets the same list instance, replacing any list handed over by an earlier
            // setWord call.
            texts.get(i).connText=texts;
            // Pronunciation colouring is set on each cell before the forms are written below.
            texts.get(i).setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
        }


		transWord.setText(app.getTranslation(item));

		M_NOM.setTextSizeSensitive(item.M_NOM);
		M_GEN.setTextSizeSensitive(item.M_GEN);
		M_DAT.setTextSizeSensitive(item.M_DAT);
		// Accusative has two stored forms, B and U, and equals is called on B, so B must not be
		// null; when the two forms match only one is shown, otherwise both are stacked, e.g. "x"
		// and "y" give "x\ny".
		if (item.M_AKK_B.equals(item.M_AKK_U)) {
			M_AKK.setTextSizeSensitive(item.M_AKK_B);
		} else {
			M_AKK.setTextSizeSensitive(item.M_AKK_B + "\n" + item.M_AKK_U);
		}
		M_INS.setTextSizeSensitive(item.M_INS);
		M_PRA.setTextSizeSensitive(item.M_PRA);

		N_NOM.setTextSizeSensitive(item.N_NOM);
		N_GEN.setTextSizeSensitive(item.N_GEN);
		N_DAT.setTextSizeSensitive(item.N_DAT);
		if (item.N_AKK_B.equals(item.N_AKK_U)) {
			N_AKK.setTextSizeSensitive(item.N_AKK_B);
		} else {
			N_AKK.setTextSizeSensitive(item.N_AKK_B + "\n" + item.N_AKK_U);
		}
		N_INS.setTextSizeSensitive(item.N_INS);
		N_PRA.setTextSizeSensitive(item.N_PRA);

		F_NOM.setTextSizeSensitive(item.F_NOM);
		F_GEN.setTextSizeSensitive(item.F_GEN);
		F_DAT.setTextSizeSensitive(item.F_DAT);
		if (item.F_AKK_B.equals(item.F_AKK_U)) {
			F_AKK.setTextSizeSensitive(item.F_AKK_B);
		} else {
			F_AKK.setTextSizeSensitive(item.F_AKK_B + "\n" + item.F_AKK_U);
		}
		F_INS.setTextSizeSensitive(item.F_INS);
		F_PRA.setTextSizeSensitive(item.F_PRA);

		PL_NOM.setTextSizeSensitive(item.PL_NOM);
		PL_GEN.setTextSizeSensitive(item.PL_GEN);
		PL_DAT.setTextSizeSensitive(item.PL_DAT);
		if (item.PL_AKK_B.equals(item.PL_AKK_U)) {
			PL_AKK.setTextSizeSensitive(item.PL_AKK_B);
		} else {
			PL_AKK.setTextSizeSensitive(item.PL_AKK_B + "\n" + item.PL_AKK_U);
		}
		PL_INS.setTextSizeSensitive(item.PL_INS);
		PL_PRA.setTextSizeSensitive(item.PL_PRA);

	}


	/**
	 * ---------------------------------------------------------------------------
	 * Im Erstdurchlauf aktivieren, nachdem die Objekte gefüllt wurden
	 * ---------------------------------------------------------------------------
	 ***/
	@Override
	public void activate() {
		// The constructor attaches no listener, so the covered face in this class reacts to taps
		// only after activate; calling activate again replaces the listener rather than adding a
		// second one.
		covered.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				turnChallengePage();
			}
		});
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Materialdateien sammeln, TTS im Voraus sammeln
	 * ---------------------------------------------------------------------------
	 ***/
	private ArrayList<SpeakItem> createSpeakItems() {
		// Returns the intro alone, or the intro plus 24 spoken forms when detailed reading is on,
		// so the list holds either 1 or 25 items.
		ArrayList<SpeakItem> speakItems = new ArrayList<SpeakItem>();

		// Einleitung = Wort in Ausgangssprache
		SpeakItemMedia media = new SpeakItemMedia("Wort"
				+ app.getSourceLanguage().toString(), 0);
		speakItems.add(media);
		// Any other word type returns here with just the intro, as setWord does for such words.
		if (!(word instanceof TRuAdjektiv))
			return speakItems;
		TRuAdjektiv adj = (TRuAdjektiv) word;
		// Forms are spoken in the same order as the grid, all in the target language TL; the last
		// argument is 100 after each singular gender's prepositional form and 0 everywhere else,
		// including after the final plural form.
		if (app.prefTTSReadDetails()) {
			SpeakItemTTS tts = new SpeakItemTTS(adj.M_NOM,
					TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.M_GEN, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.M_DAT, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			// Unlike the grid, the accusative is always spoken as both forms joined by " / ", even
			// when they are identical.
			tts = new SpeakItemTTS(adj.M_AKK_B + " / " + adj.M_AKK_U,
					TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.M_INS, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.M_PRA, TalkManager.Language.TL, 100);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.N_NOM, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.N_GEN, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.N_DAT, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.N_AKK_B + " / " + adj.N_AKK_U,
					TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.N_INS, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.N_PRA, TalkManager.Language.TL, 100);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.F_NOM, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.F_GEN, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.F_DAT, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.F_AKK_B + " / " + adj.F_AKK_U,
					TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.F_INS, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.F_PRA, TalkManager.Language.TL, 100);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.PL_NOM, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.PL_GEN, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.PL_DAT, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.PL_AKK_B + " / " + adj.PL_AKK_U,
					TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.PL_INS, TalkManager.Language.TL, 0);
			speakItems.add(tts);
			tts = new SpeakItemTTS(adj.PL_PRA, TalkManager.Language.TL, 0);
			speakItems.add(tts);
		}

		return speakItems;
	}

	@Override
	public void setShowTranslation(boolean showTranslation) {
		if (showTranslation) {
			// GONE, unlike INVISIBLE, also frees the block's space in the layout.
			translationView.setVisibility(View.VISIBLE);
		} else {
			translationView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setDriveModeUIOptions(boolean flag) {
		// Keine Spezialbehandlung für Drive-Modus
		return;
	}
}
