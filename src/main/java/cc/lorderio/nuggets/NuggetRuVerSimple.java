/*
 * Shows a Russian verb card in simple form: translation, aspect, and the verb beside its aspect
 * partner, each placed in a fixed imperfective or perfective view. The constructor inflates the
 * layout into this view and hands its parts and two title views to the base class. It builds the
 * speech list from the starting word and then fills the views through setWord. Speech items are
 * built only in the constructor, while setWord can refill the views later.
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

public class NuggetRuVerSimple extends NuggetBase implements Nugget {
	private View translationView;

	public NuggetRuVerSimple(Context context, TalkManager talkManager) {
		// The placeholder is not a TRuVerb, so setWord and createSpeakItems stop early and only
		// the source-language media item is kept.
		this(context, talkManager, new TWord("dummy"));
	}

	public NuggetRuVerSimple(Context context, TalkManager talkManager,
			TWord word) {
		this(context, talkManager, word, NuggetMode.QESTIONNAIRE);
	}

	public NuggetRuVerSimple(Context context, TalkManager talkManager,
			TWord word, NuggetMode _mode) {
		super(context, talkManager, word, _mode);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout here, so later lookups search inside it.
		rootView = inflater.inflate(R.layout.nugget_ru_ver_simpel, this);
		covered = rootView.findViewById(R.id.nu_ru_ver_sim_covered);
		uncovered = rootView.findViewById(R.id.nu_ru_ver_sim_uncovered);
		persistenButtonBarView = rootView
				.findViewById(R.id.nu_ru_ver_sim_placeBottom);
		translationView = rootView.findViewById(R.id.nu_ru_ver_sim_translation);

		TextView title1 = (TextView) findViewById(R.id.nu_ru_ver_sim_tv_titleTrans);
		TextView title2 = (TextView) findViewById(R.id.nu_ru_ver_sim_tv_titleFirstGlance);
		titleViews.add(title1);
		titleViews.add(title2);

		// Reads the inherited word field before setWord runs; setWord here does not rebuild this
		// list.
		speakItems = createSpeakItems();
		setWord(word);
	}

	@Override
	public void setWord(TWord word) {
		super.setWord(word);
		// Non-verb words stop after the base call and leave the form views unchanged.
		if (!(word instanceof TRuVerb))
			return;
		TRuVerb wo = (TRuVerb) word;

		TextView transword = (TextView) rootView
				.findViewById(R.id.nu_ru_ver_sim_tv_transword);
		TextViewAutoResize ImperfektWort = (TextViewAutoResize) rootView
				.findViewById(R.id.nu_ru_ver_sim_tv_imperfekt);
		TextViewAutoResize PerfektWort = (TextViewAutoResize) rootView
				.findViewById(R.id.nu_ru_ver_sim_tv_perfekt);
		TextView aspekt = (TextView) rootView
				.findViewById(R.id.nu_ru_ver_sim_tv_aspekt);

		transword.setText(app.getTranslation(this.word));

		// Aspekt must be non-null; any value other than "pf" or "impf" shows "-".
		if (wo.Aspekt.equals("pf"))
			aspekt.setText(R.string.qual_aspekt_pf_long);
		else if (wo.Aspekt.equals("impf"))
			aspekt.setText(R.string.qual_aspekt_impf_long);
		else
			aspekt.setText("-");

		ArrayList<TextViewAutoResize> groupVar = new ArrayList<TextViewAutoResize>(
				0);
		groupVar.add(ImperfektWort);
		groupVar.add(PerfektWort);
		for (int i = 0; i < groupVar.size(); i++) {
			// Both views get the same list object, linking the pair as one group.
			groupVar.get(i).connText = groupVar;
			groupVar.get(i).setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		}

		// The word goes in the perfective view only when Aspekt is "pf"; for "impf" or any other
		// value it goes in the imperfective view and its partner in the perfective one.
		if (wo.Aspekt.equals("pf")) {
			ImperfektWort.setText(wo.Aspekt_Partner);
			PerfektWort.setText(wo.Wort);
		} else {
			ImperfektWort.setText(wo.Wort);
			PerfektWort.setText(wo.Aspekt_Partner);
		}
	}

	@Override
	public void activate() {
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
		ArrayList<SpeakItem> ret = new ArrayList<SpeakItem>();
		ret.add(new SpeakItemMedia("Wort" + app.getSourceLanguage().toString(),
				0));

		// Non-verbs get only the source-language item.
		if (!(word instanceof TRuVerb))
			return ret;
		TRuVerb wo = (TRuVerb) word;
		// The two keys swap order under the same "pf" test that swaps the two form views in
		// setWord.
		if (wo.Aspekt.equals("pf")) {
			ret.add(new SpeakItemMedia("RUVR_AP", 0));
			ret.add(new SpeakItemMedia("Wort"
					+ app.getTargetLanguage().toString(), 0));

		} else {
			ret.add(new SpeakItemMedia("Wort"
					+ app.getTargetLanguage().toString(), 0));
			ret.add(new SpeakItemMedia("RUVR_AP", 0));
		}
		return ret;
	}

	@Override
	public void setShowTranslation(boolean b) {
		// GONE also frees the layout space, unlike INVISIBLE.
		if (b)
			translationView.setVisibility(View.VISIBLE);
		else
			translationView.setVisibility(View.GONE);
	}
}
