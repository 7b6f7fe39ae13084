/*
 * Shows a card for a TRuPronomen entry with only its translation, behind a covered area that a tap
 * reveals once activate has run. The constructor inflates the layout, registers its views with the
 * base class, builds a speech list of at most two media items, and fills the translation through
 * setWord.
 */
package cc.lorderio.nuggets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.lorderio.R;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.words.questionnaire.Nugget;
import cc.lorderio.lib.words.questionnaire.NuggetBase;
import cc.lorderio.lib.words.words.TRuPronomen;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;

public class NuggetRuProSimple extends NuggetBase implements Nugget {
	
	/**
	 * Looked up once in the constructor and toggled only by setShowTranslation.
	 */
	private View translationView;
	
	public NuggetRuProSimple(Context context, TalkManager talkManager){
		this(context, talkManager, new TWord("dummy"));
	}
	public NuggetRuProSimple(Context context, TalkManager talkManager, TWord word){
		this(context, talkManager, word, NuggetMode.QESTIONNAIRE);
	}
	public NuggetRuProSimple(Context context, TalkManager talkManager, TWord word, NuggetMode mode){
		super(context, talkManager, word, mode);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.nugget_ru_pro_simpel, this);
		covered = rootView.findViewById(R.id.nu_ru_pro_sim_covered);
		uncovered = rootView.findViewById(R.id.nu_ru_pro_sim_uncovered);
		persistenButtonBarView = rootView.findViewById(R.id.nu_ru_pro_sim_placeBottom);
		translationView = rootView.findViewById(R.id.nu_ru_pro_sim_translation);

		// Only the translation title is registered with the base class here.
		titleViews.add(findViewById(R.id.nu_ru_pro_sim_tv_titleTranslation));
		
		// Built once from the word field at this point; a later setWord does not rebuild the
		// speech list.
		speakItems = createSpeakItems();
		setWord(word);
	}
	
	@Override
	public void setWord(TWord word) {
		super.setWord(word);
		// Words that are not a TRuPronomen stop after the base call, so the translation text stays
		// as it was.
		if(!(word instanceof TRuPronomen))
			return;
		
		TextView transWordView = (TextView) rootView.findViewById(R.id.nu_ru_pro_sim_tv_transword);
		
		transWordView.setText(app.getTranslation(this.word));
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
	
	private ArrayList<SpeakItem> createSpeakItems(){
		ArrayList<SpeakItem> items = new ArrayList<SpeakItem>();
		// With voice off the list stays empty; with voice on, the source-language item is added
		// before the target-language one.
		if(app.isVoiceActivated()){
			/* media source and target language */
			items.add(new SpeakItemMedia("Wort"+app.getSourceLanguage().toString(), 0));
			items.add(new SpeakItemMedia("Wort"+app.getTargetLanguage().toString(), 0));
		}
		return items;
	}
	
	/**
	 * GONE takes the block out of the layout rather than leaving blank space.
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
		// empty because no UI-Elements to adjust
	}

}
